/*
 * An overlay that leaves the canvas untouched, with the same lazily created single instance
 * pattern as EmptyOverlay.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconData;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.OverlayBase;

public class NoneOverlay extends OverlayBase {
    private static NoneOverlay instance;

    public static NoneOverlay getInstance() {
        if (instance == null) {
            instance = new NoneOverlay();
        }
        return instance;
    }

    private NoneOverlay() {
    }

    @Override
    public void draw(Canvas canvas, IconHost host, LauncherIconData data,
                     Rect srcCanvasRect, Rect dstCanvasRect, boolean forEditMode, boolean forEditMenu) {
    }
}
