package com.nd.hilauncherdev.launcher.support;

/**
 * 切换到导航页前的准备
 */
public class NavigationSnapTracker {

    /**
     * Called before the workspace layer snaps to the navigation page on its left: the wallpaper
     * follows the layer's leftward scroll.
     */
    public static void beforeSnap() {
        WallpaperScroller.enableScrollingLeft();
    }
}
