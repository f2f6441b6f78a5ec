package com.nd.hilauncherdev.widget.cleaner;

import android.graphics.drawable.Drawable;

/**
 * Per-particle animation state for CleanerFlashView. All fields are public so the view can update
 * them in place.
 */
class FlashParams {
    final CleanerFlashView flashView;
    public int frame;
    public int index;
    public float scale;
    public float targetScale;
    public float speedX;
    public float speedY;
    public float positionX;
    public float positionY;
    public float targetX;
    public float targetY;
    public int alpha;
    public int alphaOffset;
    public float offsetX;
    public float offsetY;
    public float targetRadius;
    public int color;
    public Drawable icon;

    FlashParams(CleanerFlashView view) {
        flashView = view;
    }

    /**
     * Sets the target and the current X together, so the particle starts at its target.
     */
    public void setPositionX(float value) {
        this.targetX = value;
        this.positionX = value;
    }

    public void setPositionY(float value) {
        this.targetY = value;
        this.positionX = value;
    }

    public void setScale(float value) {
        this.targetScale = value;
        this.offsetY = value;
    }

    public void setRadius(float value) {
        this.targetRadius = value;
        this.offsetX = value;
    }

    /**
     * The alpha and its offset start from the same value.
     */
    public void setAlpha(int value) {
        this.alpha = value;
        this.alphaOffset = value;
    }
}
