/*
 * Declares two no-argument notifications, onOpen and onClose, for lock visibility.
 */
package com.baidu.lock.mini.lockview;

/**
 * 描述：当前锁屏可见监听
 */
public interface LockVisibilityListener {

    void onOpen();

    void onClose();
}
