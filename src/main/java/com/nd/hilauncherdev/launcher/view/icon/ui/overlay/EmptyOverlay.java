/*
 * An overlay whose draw does nothing, used where an icon needs no decoration. getInstance lazily
 * creates one shared instance and returns it on every later call.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconData;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.OverlayBase;

public class EmptyOverlay extends OverlayBase {

    private static EmptyOverlay instance;

    public static EmptyOverlay getInstance() {
        if (instance == null) {
            instance = new EmptyOverlay();
        }
        return instance;
    }

    private EmptyOverlay() {
    }

    /**
     * Ignores all arguments and leaves the canvas untouched.
     */
    @Override
    public void draw(Canvas canvas, IconHost host, LauncherIconData data,
                     Rect srcCanvasRect, Rect dstCanvasRect, boolean forEditMode, boolean forEditMenu) {

    }
}
