package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.graphics.Rect;

/**
 * 一块绘制区域及其缩放比例
 * <p>
 * scale is 1 unless the icon had to shrink to fit its cell (see IconRectCache.computeFitRect).
 */
public class ScaledRect {

    public Rect bounds;

    public float scale = 1f;
}
