package com.nd.hilauncherdev.kitset.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the image to crop fitted into the view, with its crop rectangles (CropHighlight) over it.
 * Two fingers zoom the image (1x to 4x); one finger moves or resizes the rectangle it touches.
 */
public class CropImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * The crop rectangles, in the order they were added.
     */
    public final ArrayList<CropHighlight> highlights = new ArrayList<CropHighlight>();

    private Bitmap bitmap;
    /** Fits the bitmap into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and the centring, applied after baseMatrix. */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];

    private final ScaleGestureDetector scaleDetector;
    private CropHighlight motionHighlight;
    private int motionEdge;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /**
     * Shows bitmap fitted into the view. With reset the user's zoom is dropped; otherwise it is
     * kept.
     */
    public void setBitmap(Bitmap bitmap, boolean reset) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        if (reset) {
            suppMatrix.reset();
        }
        fitBitmap();
    }

    /**
     * @return the user's zoom, 1 when not zoomed
     */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Along each axis asked for, centres the image when it is smaller than the view, and otherwise
     * closes any gap between its edges and the view's.
     */
    public void center(boolean horizontal, boolean vertical) {
        if (bitmap == null) {
            return;
        }
        final RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(suppMatrix);
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (horizontal) {
            final int width = getWidth();
            if (rect.width() < width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
        }
        if (vertical) {
            final int height = getHeight();
            if (rect.height() < height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
        }
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    public void addHighlight(CropHighlight highlight) {
        highlights.add(highlight);
        invalidate();
    }

    /**
     * A null or unknown highlight is ignored.
     */
    public void removeHighlight(CropHighlight highlight) {
        highlights.remove(highlight);
        if (motionHighlight == highlight) {
            motionHighlight = null;
        }
        invalidate();
    }

    private void fitBitmap() {
        baseMatrix.reset();
        final int width = getWidth();
        final int height = getHeight();
        // Before the first layout the size is 0; onLayout fits the bitmap then.
        if (bitmap != null && width > 0 && height > 0) {
            final float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
        for (CropHighlight highlight : highlights) {
            highlight.setMatrix(displayMatrix);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitBitmap();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropHighlight highlight : highlights) {
            highlight.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            motionHighlight = null;
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (CropHighlight highlight : highlights) {
                    final int edge = highlight.getHit(event.getX(), event.getY());
                    if (edge != CropHighlight.GROW_NONE) {
                        motionHighlight = highlight;
                        motionEdge = edge;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionHighlight != null) {
                    motionHighlight.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                motionHighlight = null;
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            final float scale = getScale();
            final float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
            suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
            center(true, true);
            return true;
        }
    }
}
