/*
 * Turns the icon size type setting into a pixel size, reading the setting on every call. Icon and
 * label sizes agree for types 0, 1, 3 and any other value, and differ only for type 2.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.content.Context;

import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.LauncherUtils;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

public class IconSizeUtils {

    public static int getIconSize(Context context){
        int iconSize = 0;
        // Type 2 gives the large size in compact mode and the small size otherwise; type 3 and any
        // unknown type fall back to the stored app icon size.
        switch (LauncherSettings.getInstance().getIconSizeType()){
            case 0:
                iconSize = LauncherUtils.getSmallSize(context);
                break;
            case 1:
                iconSize = LauncherUtils.getMediumSize(context);
                break;
            case 2:
                if (LauncherConfig.isCompactMode()) {
                    iconSize = LauncherUtils.getLargeSize(context);
                } else {
                    iconSize = LauncherUtils.getSmallSize(context);
                }
                break;
            case 3:
                iconSize = LauncherSettings.getInstance().getAppIconSize();
                break;
            default:
                iconSize = LauncherSettings.getInstance().getAppIconSize();
                break;
        }
        return iconSize;
    }

    public static int getLabelSize(Context context){
        int labelSize = 0;
        // Unlike getIconSize, type 2 maps to the medium size here, whatever the compact mode.
        switch (LauncherSettings.getInstance().getIconSizeType()){
            case 0:
                labelSize = LauncherUtils.getSmallSize(context);
                break;
            case 1:
                labelSize = LauncherUtils.getMediumSize(context);
                break;
            case 2:
                labelSize = LauncherUtils.getMediumSize(context);
                break;
            case 3:
                labelSize = LauncherSettings.getInstance().getAppIconSize();
                break;
            default:
                labelSize = LauncherSettings.getInstance().getAppIconSize();
                break;
        }
        return labelSize;
    }
}
