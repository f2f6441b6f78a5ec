/*
 * Relative layout that draws its children shrunk around its centre right after a touch goes down,
 * and can draw them through a translucent layer.
 */
package com.nd.hilauncherdev.folder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class FolderBoxedViewGroup extends RelativeLayout {

    private final int layerFlags = Canvas.ALL_SAVE_FLAG;

    private boolean useLayerAlpha = false;

    float pressScale = 0.9f;

    boolean pressed = false;

    public FolderBoxedViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderBoxedViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When useLayerAlpha is set, children draw into an offscreen layer at alpha 155 of 255,
        // which restore then composites back.
        if (useLayerAlpha) {
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 155, layerFlags);
        }
        // The flag is cleared as soon as it is used, so the shrink to pressScale lasts one draw
        // pass only; any later redraw is full size.
        if (pressed) {
            pressed = false;
            canvas.scale(pressScale, pressScale, getWidth() / 2, getHeight() / 2);
        }

        super.dispatchDraw(canvas);

        if (useLayerAlpha) {
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

}
