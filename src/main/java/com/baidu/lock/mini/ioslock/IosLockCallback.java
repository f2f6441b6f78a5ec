package com.baidu.lock.mini.ioslock;

/**
 * 锁屏view回调
 */
public interface IosLockCallback {

	/** 解锁完成 */
	void onSlideComplete();
}
