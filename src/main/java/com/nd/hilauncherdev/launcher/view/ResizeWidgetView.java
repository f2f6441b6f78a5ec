/*
 * Draws the outline of its own bounds, 2dp wide and in a fixed blue.
 */
package com.nd.hilauncherdev.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 调整小部件大小时画在小部件外的边框；WidgetResizeHelper takes it off the drag layer when the resize
 * ends.
 */
public class ResizeWidgetView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ResizeWidgetView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF33B5E5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the rectangle's edge, so a half-width inset keeps the line
        // inside the view: at density 2, the 4px stroke sits 2px in.
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
