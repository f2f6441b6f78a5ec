package com.nd.hilauncherdev.launcher.view;

import android.content.Context;
import android.view.View;

import com.nd.hilauncherdev.launcher.screens.CellLayoutParams;
import com.nd.hilauncherdev.launcher.screens.DragLayer;

/**
 * 浮在拖动层上的View。While a drag runs, the drag layer lays it out at the x and y of its
 * CellLayoutParams, so it is moved by setting those.
 */
public class DragLayerView extends View {

    protected DragLayer dragLayer;

    private final int viewWidth;
    private final int viewHeight;

    public DragLayerView(Context context, int width, int height) {
        super(context);
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * Adds this view to the drag layer, at the layer's top left until moved.
     */
    public void setDragLayer(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
        dragLayer.addView(this, new CellLayoutParams(viewWidth, viewHeight, 0, 0));
    }

    /**
     * Puts the top left corner at the screen point (screenX, screenY).
     */
    protected void moveTo(int screenX, int screenY) {
        int[] layer = new int[2];
        dragLayer.getLocationOnScreen(layer);
        CellLayoutParams lp = (CellLayoutParams) getLayoutParams();
        lp.x = screenX - layer[0];
        lp.y = screenY - layer[1];
        requestLayout();
    }
}
