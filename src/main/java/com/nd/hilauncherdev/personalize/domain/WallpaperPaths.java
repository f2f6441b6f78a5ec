/*
 * Builds the wallpaper directory and its PicturesOneKey subfolder once, from LauncherConfig's base
 * directory, when the class loads.
 */
package com.nd.hilauncherdev.personalize.domain;

import com.nd.hilauncherdev.launcher.LauncherConfig;

public class WallpaperPaths {

    public final static String wallpaperDir = LauncherConfig.getBaseDir() + "/myphone/wallpaper";

    public final static String picturesOneKeyDir = wallpaperDir + "/PicturesOneKey/";

}
