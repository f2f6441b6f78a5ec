/*
 * Single callback run when the lock should close; LockFinisher implements it by finishing its
 * Activity.
 */
package com.baidu.lock.mini.lockview;

/**
 * 描述：锁屏解锁动作监听
 */

public interface OnFinishListener {

    void onFinish();

}
