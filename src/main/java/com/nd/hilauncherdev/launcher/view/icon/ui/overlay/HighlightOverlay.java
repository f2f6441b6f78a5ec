/*
 * Draws the icon bitmap into the source rectangle and, in edit contexts, the global highlight
 * bitmap over the destination rectangle. Both draws go through drawWithFilter, which tints them
 * red while the host is dimmed.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.nd.hilauncherdev.kitset.util.PaintCache;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconData;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.OverlayBase;

public class HighlightOverlay extends OverlayBase {
    private static HighlightOverlay instance;

    public static HighlightOverlay getInstance() {
        if (instance == null) {
            instance = new HighlightOverlay();
        }
        return instance;
    }

    private HighlightOverlay() {
    }

    @Override
    public void draw(Canvas canvas, IconHost host, LauncherIconData data,
                     Rect srcCanvasRect, Rect dstCanvasRect, boolean forEditMode, boolean forEditMenu) {
        Bitmap originIcon = data.getIcon();
        if (originIcon != null) {
            // A null src draws the whole bitmap, scaled into srcCanvasRect. Nothing is drawn at
            // all when the icon is null.
            drawWithFilter(host, canvas, originIcon, null, srcCanvasRect, data.iconPaint);

            // The highlight needs forEditMenu and forEditMode both true, a loaded highlight
            // bitmap, and a highlightable host that is not being dragged.
            if (forEditMenu && LauncherConfig.highlightBitmap != null) {
                if (host.isHighlightable() && !host.isDragging() && forEditMode) {
                    drawWithFilter(host, canvas, LauncherConfig.highlightBitmap, null, dstCanvasRect, data.iconPaint);
                }
            }
        }
    }

    /**
     * For a dimmed host, the red color filter and default alpha are swapped onto the shared paint
     * for this single draw.
     */
    private void drawWithFilter(IconHost host, Canvas canvas, Bitmap bitmap, Rect src, Rect dst, Paint paint) {
        if (!host.isDimmed()) {
            canvas.drawBitmap(bitmap, src, dst, paint);
        } else {
            ColorFilter filter = paint.getColorFilter();
            int alpha = paint.getAlpha();
            paint.setColorFilter(PaintCache.getRedColorFilter());
            paint.setAlpha(PaintCache.getDefaultAlpha());
            canvas.drawBitmap(bitmap, src, dst, paint);
            // The original filter and alpha are restored because the paint is data.iconPaint,
            // which later draws reuse; otherwise they would inherit the red tint.
            paint.setColorFilter(filter);
            paint.setAlpha(alpha);
        }
    }

}
