/*
 * Draws the lightbar's left cap bitmap at its own size, centered at offsetX on centerY, only while
 * the cap is visible.
 */
package com.nd.hilauncherdev.framework.view;

import android.graphics.Canvas;

class WaveSprite {
    int offsetX;
    final WaterLightbar lightbar;

    WaveSprite(WaterLightbar lightbar) {
        this.lightbar = lightbar;
    }

    final void draw(Canvas canvas) {
        if (!lightbar.isCapVisible() || canvas == null) {
            return;
        }

        // The bounds center the bitmap; e.g. a 20-pixel-wide bitmap at offsetX 100 spans 90 to
        // 110.
        int l = offsetX - lightbar.leftCapBitmap.getWidth() / 2;
        int t = lightbar.centerY - lightbar.leftCapBitmap.getHeight() / 2;
        int r = l + lightbar.leftCapBitmap.getWidth();
        int b = t + lightbar.leftCapBitmap.getHeight();
        lightbar.rightRect.set(l, t, r, b);
        canvas.drawBitmap(lightbar.leftCapBitmap, null, lightbar.rightRect, lightbar.innerShadowPaint);
    }

    /**
     * Same formula as WaveFrame: oldX 10, itemSpacing 40, midX 2 give 90.
     */
    public void updatePosition(int oldX, int midX) {
        offsetX = oldX + lightbar.itemSpacing * midX;
    }

}
