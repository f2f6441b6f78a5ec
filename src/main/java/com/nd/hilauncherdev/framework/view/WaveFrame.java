/*
 * Draws the lightbar's body bitmap into a square of half-size indicatorSizeLarge centered at
 * offsetX on the lightbar's centerY, clipped to that square.
 */
package com.nd.hilauncherdev.framework.view;

import android.graphics.Canvas;

class WaveFrame {
    int offsetX;
    final WaterLightbar lightbar;

    WaveFrame(WaterLightbar lightbar) {
        this.lightbar = lightbar;
    }

    /**
     * Example: oldX 10, itemSpacing 40 and midX 2 give offsetX 90.
     */
    public void updatePosition(int oldX, int midX) {
        offsetX = oldX + lightbar.itemSpacing * midX;
    }

    final void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        canvas.save();
        canvas.translate(offsetX, lightbar.centerY);

        lightbar.leftRect.set(-lightbar.indicatorSizeLarge, -lightbar.indicatorSizeLarge,
                lightbar.indicatorSizeLarge, lightbar.indicatorSizeLarge);
        canvas.clipRect(lightbar.leftRect);

        // Draw water.
        canvas.drawBitmap(lightbar.bodyBitmap, null, lightbar.leftRect, lightbar.outerShadowPaint);
        canvas.restore();
    }

}
