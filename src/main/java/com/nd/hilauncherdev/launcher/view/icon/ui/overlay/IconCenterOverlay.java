/*
 * Draws the shared center bitmap at a horizontal position derived from the icon rectangle, with
 * its top at the cached icon top offset.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.nd.hilauncherdev.launcher.view.icon.ui.DefaultIconBitmaps;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconData;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.OverlayBase;

public class IconCenterOverlay extends OverlayBase {
    private static IconCenterOverlay instance;

    public static IconCenterOverlay getInstance() {
        if (instance == null) {
            instance = new IconCenterOverlay();
        }
        return instance;
    }

    private IconCenterOverlay() {
    }

    @Override
    public void draw(Canvas canvas, IconHost host, LauncherIconData data,
                     Rect srcCanvasRect, Rect dstCanvasRect, boolean forEditMode, boolean forEditMenu) {
        // x is the right edge of the icon rectangle centered in data.width, minus centerOffset.
        // For example, width 100 and icon width 60 give (160)/2 = 80 minus centerOffset. y is
        // iconTopOffset.
        canvas.drawBitmap(DefaultIconBitmaps.getInstance().getCenterBitmap(), (data.width + srcCanvasRect.width()) / 2 - data.iconCache.centerOffset, data.iconCache.iconTopOffset, null);
    }
}
