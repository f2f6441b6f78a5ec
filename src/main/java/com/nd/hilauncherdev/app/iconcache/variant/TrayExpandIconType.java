/*
 * Shared icon behavior that draws a fixed tray-expand drawable from the drawable cache in place of
 * an app icon.
 */
package com.nd.hilauncherdev.app.iconcache.variant;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.nd.hilauncherdev.kitset.util.BitmapColorUtil;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.view.icon.behavior.IconBehavior;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.personalize.theme.helper.DrawableCache;

public class TrayExpandIconType extends IconBehavior {
    private static TrayExpandIconType instance;

    private TrayExpandIconType() {

    }

    public static TrayExpandIconType getInstance() {
        if (instance == null) {
            instance = new TrayExpandIconType();
        }
        return instance;
    }



    @Override
    public Bitmap loadIcon(IconHost host, Object tag, Context context, Handler handler) {
        // The base load runs first and its result is discarded, and then masking is disabled. Only
        // items of type 2015 receive the tray drawable, which is stored on the item and returned.
        // Any other tag yields null.
        super.loadIcon(host, tag, context, handler);
        host.setMaskEnabled(false);
        if (tag != null && tag instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) tag;
            if (appInfo.itemType == 2015) {
                appInfo.icon = BitmapColorUtil.toBitmap(DrawableCache.getInstance().getDrawable("pandahome_style_icon_tray_expand"));
                return appInfo.icon;
            }
        }
        return null;
    }
}
