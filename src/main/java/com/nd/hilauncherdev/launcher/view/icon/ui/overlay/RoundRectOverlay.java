/*
 * Paints a rounded rectangle of data.badgePaint behind the icon title, sized from the title width
 * plus the cached insets. Its vertical position depends on edit mode. Afterwards it clears shadow
 * layers on the title and icon paints.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconData;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.OverlayBase;

public class RoundRectOverlay extends OverlayBase {
    private static RoundRectOverlay instance;

    public static RoundRectOverlay getInstance() {
        if (instance == null) {
            instance = new RoundRectOverlay();
        }
        return instance;
    }

    private RoundRectOverlay() {
    }

    @Override
    public void draw(Canvas canvas, IconHost host, LauncherIconData data,
                     Rect srcCanvasRect, Rect dstCanvasRect, boolean forEditMode, boolean forEditMenu) {
        if (!StringUtils.isEmpty(data.getTitle())) {
            int titleWidth = data.getTitleWidth();
            // The title is centered in data.width, then widened to the left by leftInset and
            // clamped at 0.
            int titleLeft = (data.width - titleWidth) / 2 - data.iconCache.leftInset;
            titleLeft = titleLeft < 0 ? 0 : titleLeft;
            // delta is how far the left edge actually moved, so the right edge gets the same
            // padding. For example, width 100, title 60 and inset 4 give left 16, delta 4 and
            // right 60 + 20 + 4 = 84. With inset 30, left clamps to 0, delta is 20 and right is
            // 100.
            int delta = Math.abs(titleLeft - (data.width - titleWidth) / 2);
            int titleRight = titleWidth + (titleLeft + delta) + delta;
            titleRight = titleRight >= data.width ? data.width : titleRight;
            // titleRect belongs to the shared metrics and is overwritten on every draw.
            RectF titleRect = data.iconCache.titleRect;
            if (forEditMode) {
                // In edit mode the box sits below the large icon's bounds rather than the source
                // rectangle. Both branches add icon gravity and topInset, and the height is
                // textHeight plus bottomInset.
                int y = data.layout.largeIcon.bounds.bottom + data.getIconGravity(host) + data.iconCache.topInset;
                titleRect.set(titleLeft, y, titleRight, y + data.textHeight + data.iconCache.bottomInset);
            } else {
                int y = srcCanvasRect.bottom + data.getIconGravity(host) + data.iconCache.topInset;
                titleRect.set(titleLeft, y, titleRight, y + data.textHeight + data.iconCache.bottomInset);
            }
            // The corners use a fixed 8 px radius on both axes.
            canvas.drawRoundRect(titleRect, 8, 8, data.badgePaint);

            // Shadows are cleared on all three paints, so title and icon text drawn afterwards
            // over the box render without a shadow layer.
            data.titleHighlightPaint.clearShadowLayer();
            data.iconPaint.clearShadowLayer();
            data.titlePaint.clearShadowLayer();
        }
    }
}
