/*
 * Draws the shared corner bitmap so that its bottom-right corner lines up with the bottom-right
 * corner of the source icon rectangle. One lazily created instance is reused for every icon.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.nd.hilauncherdev.launcher.view.icon.ui.DefaultIconBitmaps;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconData;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.OverlayBase;

/**
 * 创建桌面图标右下角的小图标显示
 */
public class CornerOverlay extends OverlayBase {
    private static CornerOverlay instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static CornerOverlay getInstance() {
        if (instance == null) {
            instance = new CornerOverlay();
        }
        return instance;
    }

    private CornerOverlay() {
    }

    @Override
    public void draw(Canvas canvas, IconHost host, LauncherIconData data,
                     Rect srcCanvasRect, Rect dstCanvasRect, boolean forEditMode, boolean forEditMenu) {
        try {
            Bitmap cornerBitmap = DefaultIconBitmaps.getInstance().getCornerBitmap();
            // The bitmap is offset back by its own size so that it ends exactly at the rectangle's
            // corner. For example, a rectangle ending at right 120 and bottom 96 with a 24x24
            // bitmap draws the bitmap at left 96, top 72.
            int thirdSlideLeft = srcCanvasRect.right - cornerBitmap.getWidth();
            int thirdSlideTop = srcCanvasRect.bottom - cornerBitmap.getHeight();
            canvas.drawBitmap(cornerBitmap, thirdSlideLeft, thirdSlideTop, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
