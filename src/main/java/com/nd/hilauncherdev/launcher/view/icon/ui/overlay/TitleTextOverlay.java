/*
 * Draws the icon title text centered horizontally below the icon, choosing the highlight paint
 * while the icon is pressed.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconData;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.OverlayBase;

public class TitleTextOverlay extends OverlayBase {
    private static TitleTextOverlay instance;

    public static TitleTextOverlay getInstance() {
        if (instance == null) {
            instance = new TitleTextOverlay();
        }
        return instance;
    }

    private TitleTextOverlay() {
    }

    @Override
    public void draw(Canvas canvas, IconHost host, LauncherIconData data,
                     Rect srcCanvasRect, Rect dstCanvasRect, boolean forEditMode, boolean forEditMenu) {
        if (!StringUtils.isEmpty(data.title)) {
            int titleWidth = data.getTitleWidth();
            // The left edge is set so the measured title is centered in data.width. For example,
            // width 100 and title 60 give 20.
            int titleLeft = (data.width - titleWidth) / 2;
            Paint titlePaint = data.pressed ? data.titleHighlightPaint : data.titlePaint;
            int titleTop;
            // drawText takes a baseline, so textHeight is added to the icon bottom to keep the
            // text below the icon. Edit mode measures from the large icon's bounds instead of
            // srcCanvasRect.
            if (forEditMode) {
                titleTop = data.layout.largeIcon.bounds.bottom + data.textHeight + data.getIconGravity(host);
            } else {
                titleTop = srcCanvasRect.bottom + data.textHeight + data.getIconGravity(host);
            }
            canvas.drawText(data.title.toString(), titleLeft, titleTop, titlePaint);
        }
    }
}
