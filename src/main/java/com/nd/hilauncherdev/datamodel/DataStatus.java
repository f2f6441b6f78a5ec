/*
 * Checks readiness through the launcher held by AppContextProvider; it is false before init or
 * after that launcher is gone.
 */
package com.nd.hilauncherdev.datamodel;

import com.nd.hilauncherdev.launcher.Launcher;

/**
 * 桌面数据的状态
 */
public class DataStatus {

    /**
     * 桌面数据已加载并绑定到当前桌面
     */
    public static boolean isReady() {
        Launcher launcher = AppContextProvider.getLauncher();
        return launcher != null && launcher.isBound();
    }
}
