/*
 * Launcher icon view that draws its icon without a mask and with most refresh hooks turned off.
 * setIconSize disables the mask and receiver before sizing. onDraw draws only once iconBitmap
 * exists. updateTextPaint, refresh and setBadgeCount do nothing here, so badges change only
 * through setShowHint.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconData;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;

/**
 * 显示的图标没有遮罩
 */
public class AppMaskTextView extends LauncherIconView {

    public AppMaskTextView(Context context) {
        super(context);
    }

    public AppMaskTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppMaskTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setIconSize(int width, int height) {
        // The mask is switched off before updateSize, so sizing is computed for an unmasked icon.
        receiverEnabled = false;
        iconRenderer.setMaskEnabled(false);
        iconData.updateSize(width, height);
    }

    /**
     * Has no effect. The mask stays disabled by setIconSize.
     */
    public void setMaskEnabled(boolean enabled) {
    }

    /**
     * Shows or hides the hint (the count badge) over the icon.
     */
    public void setShowHint(boolean show) {
        iconRenderer.setBadgeVisible(show);
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        initialize(attrs);
    }

    @Override
    protected LauncherIconData createIconData(AttributeSet attrs) {
        return new LauncherIconData(getContext(),attrs);
    }

    @Override
    public void updateTextPaint() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void setBadgeCount(int count) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing at all is drawn while the icon bitmap is missing, and no reload is attempted.
        if(iconBitmap != null) {
            super.drawIcon(canvas, iconRenderer, iconData);
        }
    }
}
