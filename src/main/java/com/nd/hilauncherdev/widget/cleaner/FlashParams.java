/*
 * Holds the mutable per-item animation state for one element of a CleanerFlashView: frames,
 * positions, speeds, scale, rotation, alpha, color and icon. Each setter writes one value into a
 * pair of fields.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.graphics.drawable.Drawable;

class FlashParams {
    final CleanerFlashView flashView;
    public int mFrame;
    /**
     * Frame at which a star's flash ends; mFrame is where it starts.
     */
    public int mEndFrame;
    public int mIndex;
    public float mScale;
    public float mTargetScale;
    public float mSpeedX;
    public float mSpeedY;
    /**
     * Drawn scale; a particle's setPositionX/setPositionY start it at its target.
     */
    public float mScaleX;
    public float mScaleY;
    public float mRotation;
    public float mTargetX;
    public float mTargetY;
    public int mAlpha;
    public int mAlphaOffset;
    public float mOffsetX;
    public float mOffsetY;
    public float mTargetRadius;
    public int mColor;
    public Drawable mIcon;

    FlashParams(CleanerFlashView view) {
        flashView = view;
    }

    /**
     * The target X and the drawn X both get the same value.
     */
    public void setPositionX(float value) {
        this.mTargetX = value;
        this.mScaleX = value;
    }

    public void setPositionY(float value) {
        this.mTargetY = value;
        this.mScaleY = value;
    }

    /**
     * The scale also goes into mOffsetY, and setRadius below puts the radius into mOffsetX.
     */
    public void setScale(float value) {
        this.mTargetScale = value;
        this.mOffsetY = value;
    }

    public void setRadius(float value) {
        this.mTargetRadius = value;
        this.mOffsetX = value;
    }

    /**
     * mAlphaOffset starts equal to mAlpha.
     */
    public void setAlpha(int value) {
        this.mAlpha = value;
        this.mAlphaOffset = value;
    }
}
