/*
 * Applies a theme-change broadcast to the running launcher, returning early when the intent or
 * AppContextProvider's launcher is null. Unless the applyScene extra is true, it first relayouts
 * the dock. When changeRolling is true or absent, it also turns wallpaper rolling back on and
 * clears the crop temp cache. It then reloads ThemeManager, refreshes the workspace theme and the
 * bubbles, and calls snapToScreen(500).
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.view.bubble.BubbleManager;
import com.nd.hilauncherdev.kitset.crop.CropImageActivity;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastListener;
import com.nd.hilauncherdev.launcher.LauncherPrefs;
import com.nd.hilauncherdev.theme.ThemeManager;

class ThemeChangeReceiver implements BroadcastListener {
    final ReceiverRegistry registry;

    ThemeChangeReceiver(ReceiverRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (intent == null) {
            return;
        }
        final Launcher launcher = AppContextProvider.getLauncher();
        if (launcher == null) {
            return;
        }

        // A scene apply skips only the dock and wallpaper steps; the reload and refreshes below
        // still run.
        boolean isApplyScene = intent.getBooleanExtra("applyScene", false);
        if (!isApplyScene) {
            // 切换完主题刷新Dock栏
            launcher.relayoutDockbar();

            // 切换主题后默认恢复主屏幕滚动
            boolean shouldChangeRolling = intent.getBooleanExtra("changeRolling", true);
            if (shouldChangeRolling) {
                LauncherPrefs.setWallpaperRolling(context, true);

                CropImageActivity.clearTempCache(launcher);
            }
        }
        // 重新加载主题
        ThemeManager.getInstance().reload();

        // 刷新workspace
        launcher.getWorkspace2().refreshTheme();
        // 刷新气泡
        BubbleManager.getInstance().refresh();

        launcher.snapToScreen(500);
    }
}
