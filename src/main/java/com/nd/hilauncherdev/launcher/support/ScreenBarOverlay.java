/*
 * Draws an edge bar over the drag layer: state 0 shows nothing, 1 the left bar and 2 the right
 * bar. The reset and show methods set the state and invalidate the drag layer only when it
 * changes, and drawAfter paints the bar. Each bitmap is decoded from resources on first use and
 * kept until the state returns to 0. drawBefore hands the canvas to the WallpaperScroller
 * listener, so setDragLayer and setListener must be called first, as both fields are used without
 * null checks.
 */
package com.nd.hilauncherdev.launcher.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.screens.DragLayer;

public class ScreenBarOverlay {

    private DragLayer dragLayer;

    WallpaperScroller listener;

    Bitmap leftBarBitmap;

    Bitmap rightBarBitmap;

    Rect bounds = new Rect();

    Paint paint = new Paint();

    /**
     * 0 is none, 1 left, 2 right; drawBars treats any other nonzero value as right.
     */
    int state = 0;

    public ScreenBarOverlay() {
    }

    public void setDragLayer(DragLayer inDragLayer) {
        dragLayer = inDragLayer;
    }

    public void drawBefore(Canvas canvas) {
        listener.drawWallpaper(canvas);
    }

    public void drawAfter(Canvas canvas) {
        drawBars(canvas);
    }

    public void resetBars() {
        setState(0);
    }

    public void showLeftBar() {
        setState(1);
    }

    public void showRightBar() {
        setState(2);
    }

    private void setState(int inState) {
        int lastState = this.state;
        state = inState;
        // Bitmaps are released on reset and decoded again on the next show; switching between left
        // and right keeps both.
        if (state == 0) {
            leftBarBitmap = null;
            rightBarBitmap = null;
        }
        // Invalidates only on a change, so repeated show calls cause no extra redraws.
        if (lastState != state) {
            dragLayer.invalidate();
        }
    }

    private void drawBars(Canvas canvas) {
        if (state != 0) {

            if (state == 1) {
                if (leftBarBitmap == null) {
                    leftBarBitmap = BitmapFactory.decodeResource(dragLayer.getResources(),
                            R.drawable.move_to_left_screen_bar_bg);
                }

                // getMatrix returns a copy of the current transform and setTranslate below
                // replaces its contents, so concat adds a pure translation.
                Matrix mMatrix = canvas.getMatrix();

                if (leftBarBitmap != null) {
                    int centerValueX = 0;
                    int centerValueY = 0;
                    bounds.left = centerValueX;
                    bounds.top = centerValueY;
                    bounds.bottom = dragLayer.getHeight();
                    // Stretched to the full drag layer height at its natural width; e.g. a 20 px
                    // bitmap on an 800 px layer fills (0,0) to (20,800).
                    bounds.right = centerValueX + leftBarBitmap.getWidth();
                    // save and restore keep the translation from reaching later drawing.
                    canvas.save();
                    mMatrix.setTranslate(centerValueX, centerValueY);
                    canvas.concat(mMatrix);
                    canvas.drawBitmap(leftBarBitmap, null, bounds, paint);
                    canvas.restore();
                }

            } else {

                if (rightBarBitmap == null) {
                    rightBarBitmap = BitmapFactory.decodeResource(dragLayer.getResources(),
                            R.drawable.move_to_right_screen_bar_bg);
                }

                Matrix mMatrix = canvas.getMatrix();

                if (rightBarBitmap != null) {
                    // E.g. a 480 px wide layer and a 20 px bar translate by 460, so the bar covers
                    // x 460 to 480.
                    int centerValueX = dragLayer.getWidth() - rightBarBitmap.getWidth();
                    int centerValueY = 0;
                    // the bar is positioned by the matrix translation, so the bounds start at the origin
                    bounds.left = 0;
                    bounds.top = centerValueY;
                    bounds.bottom = dragLayer.getHeight();
                    bounds.right = rightBarBitmap.getWidth();
                    canvas.save();
                    mMatrix.setTranslate(centerValueX, centerValueY);
                    canvas.concat(mMatrix);
                    canvas.drawBitmap(rightBarBitmap, null, bounds, paint);
                    canvas.restore();
                }
            }
        }
    }

    public void setListener(WallpaperScroller inListener) {
        listener = inListener;
    }
}
