package com.nd.hilauncherdev.launcher.view.icon.ui.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconData;

/**
 * 图标的一层绘制（图标、遮罩、标题、提示等），由IconHost按绘制阶段持有
 */
public abstract class OverlayBase {

    /**
     * Draws this layer. srcCanvasRect is the icon's rect and dstCanvasRect its frame (the label
     * rect); the two flags are passed on as the icon view gives them.
     */
    public abstract void draw(Canvas canvas, IconHost host, LauncherIconData data,
                              Rect srcCanvasRect, Rect dstCanvasRect, boolean forEditMode, boolean forEditMenu);
}
