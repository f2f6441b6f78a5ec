/*
 * Stretches the globally configured overlay bitmap over the destination rectangle. It draws
 * nothing while that bitmap is unset.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.nd.hilauncherdev.kitset.util.PaintCache;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconData;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.OverlayBase;

public class ImageOverlay extends OverlayBase {
    private static ImageOverlay instance;

    public static ImageOverlay getInstance() {
        if (instance == null) {
            instance = new ImageOverlay();
        }
        return instance;
    }

    private ImageOverlay() {
    }

    @Override
    public void draw(Canvas canvas, IconHost host, LauncherIconData data,
                     Rect srcCanvasRect, Rect dstCanvasRect, boolean forEditMode, boolean forEditMenu) {
        if (LauncherConfig.overlayBitmap != null) {
            // A null source rectangle scales the entire bitmap into dstCanvasRect. The filter
            // paint is used when overlayFilter is unset, and the dst-over paint when it is set;
            // both are requested with 0xff.
            canvas.drawBitmap(LauncherConfig.overlayBitmap, null, dstCanvasRect, LauncherConfig.overlayFilter == null ? PaintCache.getFilterPaint(0xff) : PaintCache.getDstOverPaint(0xff));
        }
    }
}
