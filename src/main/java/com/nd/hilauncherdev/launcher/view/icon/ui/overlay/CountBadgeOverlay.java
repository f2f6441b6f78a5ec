/*
 * Paints a notification badge bitmap near the icon's top-right area and writes data.badgeCount
 * centered inside it, using the shared metrics and count paint held in data.iconCache.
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
 * 创建桌面图标的通知、数字显示
 */
public class CountBadgeOverlay extends OverlayBase {
    private static CountBadgeOverlay instance;

    public static CountBadgeOverlay getInstance() {
        if (instance == null) {
            instance = new CountBadgeOverlay();
        }
        return instance;
    }

    private CountBadgeOverlay() {
    }

    @Override
    public void draw(Canvas canvas, IconHost host, LauncherIconData data,
                     Rect srcCanvasRect, Rect dstCanvasRect, boolean forEditMode, boolean forEditMenu) {
        // A zero badgeCount draws no badge; any other value, negatives included, is drawn as
        // its decimal text.
        if (data.badgeCount != 0) {
            Bitmap badgeDrawable = DefaultIconBitmaps.getInstance().getBadgeBitmap();
            // The badge is lifted above the icon top by badgeOffset but is clamped at 0, so it
            // never starts above the canvas.
            int countTop = Math.max(0, srcCanvasRect.top - data.iconCache.badgeOffset);
            // The icon rectangle is centered in data.width, the badge is placed 80% of the way
            // across it and then shifted left by badgeOffset. The result is capped so the badge's
            // right edge stays within dstCanvasRect.right. For example, width 100, icon 60 and
            // offset 6 give 20 + 48 - 6 = 62, unless dst.right minus the badge width is smaller.
            int countLeft = Math.min((int) ((data.width - srcCanvasRect.width()) / 2 + srcCanvasRect.width() * 0.8f - data.iconCache.badgeOffset), dstCanvasRect.right - badgeDrawable.getWidth());
            canvas.drawBitmap(badgeDrawable, countLeft, countTop, null);
            String count = String.valueOf(data.badgeCount);
            // Centers the text horizontally inside the badge using the paint's measured text
            // width.
            float countX = countLeft + (badgeDrawable.getWidth() - data.iconCache.countPaint.measureText(count + "")) / 2;
            // The baseline is at the badge's middle (integer half-height) plus a third of
            // textBaseline, which pushes the text down to look vertically centered.
            float countY = countTop + badgeDrawable.getHeight() / 2 + data.iconCache.textBaseline / 3;
            canvas.drawText(count, countX, countY, data.iconCache.countPaint);
        }
    }
}
