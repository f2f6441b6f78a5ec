/*
 * Circle drawn around centerX on the lightbar's centerY with its tint paint; topAt and bottomAt
 * give its upper and lower edges at a given x.
 */
package com.nd.hilauncherdev.framework.view;

import android.graphics.Canvas;

class WaveArc {
    float radius;
    float centerX;
    final WaterLightbar lightbar;

    WaveArc(WaterLightbar lightbar) {
        this.lightbar = lightbar;
    }

    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Draw circle
        canvas.drawCircle(centerX, lightbar.centerY, radius, lightbar.tintPaint);
    }

    
    /**
     * Gives sqrt(radius² − dx²); e.g. radius 5 and dx 3 give 4, and it is NaN once |dx| exceeds
     * radius.
     */
    private float halfChordAt(float x) {
        final float dx = x - centerX;
        return (float) Math.sqrt(radius * radius - dx * dx);
    }

    public float topAt(float x) {
        return lightbar.centerY - halfChordAt(x);
    }

    public float bottomAt(float x) {
        return lightbar.centerY + halfChordAt(x);
    }

}
