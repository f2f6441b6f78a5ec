/*
 * Sets a bitmap-filtering, anti-aliasing draw filter on the canvas and scales it by the icon's
 * scale factor, so the overlays and icon drawn after it on the same canvas come out resized.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconData;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.OverlayBase;

/**
 * 按图标比例缩放画布
 */
public class ScaleOverlay extends OverlayBase {
    private static ScaleOverlay instance;

    public static ScaleOverlay getInstance() {
        if (instance == null) {
            instance = new ScaleOverlay();
        }
        return instance;
    }

    private ScaleOverlay() {
    }

    @Override
    public void draw(Canvas canvas, IconHost host, LauncherIconData data,
                     Rect srcCanvasRect, Rect dstCanvasRect, boolean forEditMode, boolean forEditMenu) {
        // The draw filter stays on the canvas until something replaces it, so it affects every
        // later draw.
        canvas.setDrawFilter(DrawFilters.create(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        float scale = data.getIconScale(host);
        // Scaling is skipped for 1 and -1. Other values scale about the top-center: width 100 with
        // scale 0.8 pivots at (50, 0), leaving the top edge in place. The canvas is not saved
        // here, so the scale persists.
        if (scale != 1.0F && scale != -1) {
            canvas.scale(scale, scale, data.width / 2, 0);
        }
    }
}
