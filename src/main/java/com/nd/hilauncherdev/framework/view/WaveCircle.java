/*
 * Draws the lightbar's right cap bitmap only while the lightbar is locked, as a square of
 * half-size radius at offsetX on centerY. The square is rotated by −angle and faded by alpha;
 * setProgress derives all three values.
 */
package com.nd.hilauncherdev.framework.view;

import android.graphics.Canvas;

class WaveCircle {
    int offsetX;
    float angle;
    float radius;
    private int alpha;
    final WaterLightbar lightbar;

    WaveCircle(WaterLightbar lightbar) {
        this.lightbar = lightbar;
    }

    /**
     * Draw Circular waves
     * 
     * @param canvas
     *            Draw object
     */
    void draw(Canvas canvas) {
        if (!lightbar.isLocked() || canvas == null) {
            return;
        }
        canvas.save();
        canvas.translate(offsetX, lightbar.centerY);

        // Rotation angle
        canvas.rotate(-angle);

        // Draw the wave bitmap
        lightbar.fillPaint.setAlpha(alpha);
        lightbar.barRect.set(-radius, -radius, radius, radius);
        canvas.clipRect(lightbar.barRect);
        canvas.drawBitmap(lightbar.rightCapBitmap, null, lightbar.barRect, lightbar.fillPaint);
        canvas.restore();
    }

    /**
     * Clamps progress to 0–1; e.g. 0.5 gives radius edgeMargin/2, angle 180 and alpha 127.
     */
    public void setProgress(float currentProgress) {
        currentProgress = currentProgress > 1.0f ? 1.0f : currentProgress;
        currentProgress = currentProgress < 0 ? 0 : currentProgress;
        radius = lightbar.edgeMargin * currentProgress;
        angle = 360 * currentProgress;
        alpha = (int) (255 * currentProgress);
    }

}
