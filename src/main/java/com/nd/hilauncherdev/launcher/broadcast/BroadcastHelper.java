/*
 * Forwards each launcher start to LauncherStartManager, which holds the start listeners; this
 * class keeps no state of its own.
 */
package com.nd.hilauncherdev.launcher.broadcast;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.support.LauncherStartManager;

/**
 * 把桌面的启动通知给各启动监听
 */
public class BroadcastHelper {

    /**
     * 桌面每次 onStart 时调用：LauncherStartManager 按各监听的类型决定是否执行。
     */
    public static void onLauncherStart(BaseLauncher launcher) {
        LauncherStartManager.getInstance().notifyLauncherStart(launcher);
    }
}
