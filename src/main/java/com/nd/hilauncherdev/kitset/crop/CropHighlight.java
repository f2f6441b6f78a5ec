package com.nd.hilauncherdev.kitset.crop;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The crop rectangle shown over a CropImageView. It is kept in the coordinates of the bitmap the
 * view shows and drawn through the view's image matrix. The user moves it by dragging inside it;
 * an oversized image also lets the user resize it by dragging its edges. It never leaves the image.
 */
public class CropHighlight {

    static final int GROW_NONE = 1;
    static final int GROW_LEFT = 1 << 1;
    static final int GROW_RIGHT = 1 << 2;
    static final int GROW_TOP = 1 << 3;
    static final int GROW_BOTTOM = 1 << 4;
    static final int MOVE = 1 << 5;

    /** Touch slop around an edge, in dp. */
    private static final float EDGE_SLOP = 20f;
    /** Smallest side the rectangle may be resized to, in bitmap pixels. */
    private static final float MIN_SIZE = 25f;

    private CropImageView view;
    private final Matrix matrix = new Matrix();
    private Rect imageRect = new Rect();
    /** The rectangle in the coordinates of the shown bitmap. */
    private final RectF cropRect = new RectF();
    /** The rectangle on screen. */
    private final Rect drawRect = new Rect();
    private boolean keepAspect;
    private float aspectRatio = 1f;
    private float scale = 1f;
    private boolean focused;
    private boolean oversized;
    private boolean rolling;

    private final float density;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropHighlight(CropImageView view) {
        this.view = view;
        density = view.getResources().getDisplayMetrics().density;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * density);
        outlinePaint.setColor(0xFFFFFFFF);
        dimPaint.setColor(0x99000000);
        handlePaint.setColor(0xFFFF8A00);
    }

    /**
     * @param imageMatrix the view's image matrix
     * @param imageRect   the bounds of the shown bitmap
     * @param cropRect    the starting rectangle, in the shown bitmap's coordinates
     * @param keepAspect  true to keep cropRect's width to height ratio while resizing
     */
    public void setup(Matrix imageMatrix, Rect imageRect, RectF cropRect, boolean keepAspect) {
        matrix.set(imageMatrix);
        this.imageRect = new Rect(imageRect);
        this.cropRect.set(cropRect);
        this.keepAspect = keepAspect;
        if (cropRect.width() > 0 && cropRect.height() > 0) {
            aspectRatio = cropRect.width() / cropRect.height();
        }
        computeLayout();
    }

    /**
     * @return the rectangle in the source image's coordinates: the shown bitmap's coordinates
     * divided by the scale given to setScale
     */
    public Rect getCropRect() {
        return new Rect((int) (cropRect.left / scale), (int) (cropRect.top / scale),
                (int) (cropRect.right / scale), (int) (cropRect.bottom / scale));
    }

    /**
     * A focused rectangle darkens the image around it and shows its resize handles.
     */
    public void setFocused(boolean focused) {
        this.focused = focused;
        invalidateView();
    }

    /**
     * True when the image is larger than the wallpaper it is cut for; only then can the rectangle
     * be resized.
     */
    public void setOversized(boolean oversized) {
        this.oversized = oversized;
        invalidateView();
    }

    /**
     * A rolling wallpaper spans two screens; the rectangle then shows a line where they meet.
     */
    public void setRolling(boolean rolling) {
        this.rolling = rolling;
        invalidateView();
    }

    /**
     * @param scale the shown bitmap's size over the source image's size
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Takes the rectangle off its view; it is not used afterwards.
     */
    public void release() {
        if (view != null) {
            view.removeHighlight(this);
            view = null;
        }
    }

    void setMatrix(Matrix imageMatrix) {
        matrix.set(imageMatrix);
        computeLayout();
    }

    private void computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        drawRect.set(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    private void invalidateView() {
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * @return which part a touch at x, y (view coordinates) takes: a combination of the GROW_
     * edges, MOVE inside the rectangle, or GROW_NONE
     */
    int getHit(float x, float y) {
        final Rect r = drawRect;
        final float slop = EDGE_SLOP * density;
        int hit = GROW_NONE;
        if (oversized) {
            final boolean vertical = y >= r.top - slop && y < r.bottom + slop;
            final boolean horizontal = x >= r.left - slop && x < r.right + slop;
            if (Math.abs(r.left - x) < slop && vertical) {
                hit |= GROW_LEFT;
            }
            if (Math.abs(r.right - x) < slop && vertical) {
                hit |= GROW_RIGHT;
            }
            if (Math.abs(r.top - y) < slop && horizontal) {
                hit |= GROW_TOP;
            }
            if (Math.abs(r.bottom - y) < slop && horizontal) {
                hit |= GROW_BOTTOM;
            }
        }
        if (hit == GROW_NONE && r.contains((int) x, (int) y)) {
            hit = MOVE;
        }
        return hit;
    }

    /**
     * Moves or resizes the rectangle by a finger movement of dx, dy view pixels.
     */
    void handleMotion(int edge, float dx, float dy) {
        if (edge == GROW_NONE || drawRect.width() == 0 || drawRect.height() == 0) {
            return;
        }
        // View pixels to bitmap pixels.
        float xDelta = dx * (cropRect.width() / drawRect.width());
        float yDelta = dy * (cropRect.height() / drawRect.height());
        if (edge == MOVE) {
            moveBy(xDelta, yDelta);
            return;
        }
        if ((edge & (GROW_LEFT | GROW_RIGHT)) == 0) {
            xDelta = 0;
        }
        if ((edge & (GROW_TOP | GROW_BOTTOM)) == 0) {
            yDelta = 0;
        }
        // Dragging the left or top edge outwards is a negative movement that grows the rectangle.
        growBy((edge & GROW_LEFT) != 0 ? -xDelta : xDelta, (edge & GROW_TOP) != 0 ? -yDelta : yDelta);
    }

    private void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        computeLayout();
        invalidateView();
    }

    /**
     * Grows each side by dx, dy (shrinks for negative values), keeping the centre where the
     * image allows.
     */
    private void growBy(float dx, float dy) {
        if (keepAspect) {
            if (dx != 0) {
                dy = dx / aspectRatio;
            } else if (dy != 0) {
                dx = dy * aspectRatio;
            }
        }
        final RectF r = new RectF(cropRect);
        if (dx > 0 && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2;
            if (keepAspect) {
                dy = dx / aspectRatio;
            }
        }
        if (dy > 0 && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2;
            if (keepAspect) {
                dx = dy * aspectRatio;
            }
        }
        r.inset(-dx, -dy);
        if (r.width() < MIN_SIZE || r.height() < MIN_SIZE) {
            return;
        }
        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0);
        } else if (r.right > imageRect.right) {
            r.offset(imageRect.right - r.right, 0);
        }
        if (r.top < imageRect.top) {
            r.offset(0, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0, imageRect.bottom - r.bottom);
        }
        cropRect.set(r);
        computeLayout();
        invalidateView();
    }

    void draw(Canvas canvas) {
        final Rect r = drawRect;
        if (focused) {
            final int w = view.getWidth();
            final int h = view.getHeight();
            canvas.drawRect(0, 0, w, r.top, dimPaint);
            canvas.drawRect(0, r.bottom, w, h, dimPaint);
            canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
            canvas.drawRect(r.right, r.top, w, r.bottom, dimPaint);
        }
        canvas.drawRect(r, outlinePaint);
        if (rolling) {
            canvas.drawLine(r.centerX(), r.top, r.centerX(), r.bottom, outlinePaint);
        }
        if (focused && oversized) {
            final float radius = 6 * density;
            canvas.drawCircle(r.left, r.centerY(), radius, handlePaint);
            canvas.drawCircle(r.right, r.centerY(), radius, handlePaint);
            canvas.drawCircle(r.centerX(), r.top, radius, handlePaint);
            canvas.drawCircle(r.centerX(), r.bottom, radius, handlePaint);
        }
    }
}
