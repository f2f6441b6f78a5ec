package com.nd.hilauncherdev.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.PaintCache;
import com.nd.hilauncherdev.launcher.screens.CellLayoutParams;

/**
 * 拖动中跟随手指的图标：被拖动View的截图，半透明地画在拖动层上
 * <p>
 * The drag manager creates it at the touch point, adds it to the drag layer (setDragLayer), sets
 * where the finger holds it (setTouchOffset) and then moves it by its CellLayoutParams. Targets
 * change its look: shrunk over a folder (scale state 1), tinted red where it cannot be dropped
 * (drop state 1).
 */
public class DragView extends DragLayerView {

    /**
     * 155 of 255: the dragged view comes back from this alpha when the drag ends.
     */
    private static final int DRAG_ALPHA = 155;

    /**
     * Size of the view, relative to its own, while it hovers over a folder.
     */
    private static final float FOLDER_SCALE = 0.8f;

    private final View sourceView;
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private final int touchX;
    private final int touchY;

    private int scaleState = 0;

    /**
     * A snapshot of view, width by height, for a drag that starts at the screen point
     * (touchX, touchY).
     */
    public DragView(Context context, View view, int touchX, int touchY, int width, int height) {
        super(context, width, height);
        sourceView = view;
        this.touchX = touchX;
        this.touchY = touchY;
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        } else {
            bitmap = null;
        }
        paint.setAlpha(DRAG_ALPHA);
    }

    /**
     * Where the finger holds the view, from its top left corner; places the view under the finger.
     */
    public void setTouchOffset(int offsetX, int offsetY) {
        moveTo(touchX - offsetX, touchY - offsetY);
    }

    /**
     * The screen point under the centre of the view, where the item would be dropped.
     */
    public int[] getDropPosition() {
        CellLayoutParams lp = (CellLayoutParams) getLayoutParams();
        int[] position = new int[2];
        dragLayer.getLocationOnScreen(position);
        position[0] += lp.x + lp.width / 2;
        position[1] += lp.y + lp.height / 2;
        return position;
    }

    /**
     * The view being dragged; it stays in its layout, hidden, while the drag runs.
     */
    public View getSourceView() {
        return sourceView;
    }

    /**
     * Same as getSourceView.
     */
    public View getOriginalView() {
        return sourceView;
    }

    /**
     * Same as getSourceView: the view a drop target should ignore when it looks for free cells.
     */
    public View getDraggedView() {
        return sourceView;
    }

    /**
     * 1 shrinks the view (it hovers over a folder that would take it), 0 gives it its size back.
     */
    public void setScaleState(int state) {
        scaleState = state;
        invalidate();
    }

    /**
     * 1 tints the view red (it cannot be dropped where it is), 0 takes the tint off.
     */
    public void setDropState(int state) {
        paint.setColorFilter(state == 1 ? PaintCache.getRedColorFilter() : null);
        invalidate();
    }

    /**
     * Sets the scale and the drop state together; 0 gives the view its normal look.
     */
    public void setState(int state) {
        setScaleState(state);
        setDropState(state);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        if (scaleState == 1) {
            canvas.scale(FOLDER_SCALE, FOLDER_SCALE, getWidth() / 2f, getHeight() / 2f);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
