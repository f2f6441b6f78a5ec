/*
 * Draws an edit-mode overlay bitmap over a launcher icon and turns touches into a delayed long
 * press while edit mode is on. drawIcon decodes one of two resources, depending on whether the
 * last touch-down landed inside iconBounds. It keeps both bitmaps through weak references and
 * recycles them when no overlay should show. onTouchEvent records the press and that inside flag,
 * and drawIcon reads both to pick the bitmap and its alpha. A Runnable posted 150 ms after
 * touch-down fires the long press if the finger is still down, and both it and the release path
 * synchronize on pressing.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.launcher.LauncherItemManager;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 可编辑的图标， 点亮状态，边框状态等
 */
public class EditableIconView extends View {

    private boolean pendingLongPress = false;
    private boolean wasLongPressed = false;
    /**
     * Delay in milliseconds, passed to handler.postDelayed, between touch-down and the long-press
     * check.
     */
    private final long longPressDelay = 150;

    /**
     * The overlay bitmap decoded from resId. A weak reference lets it be collected, so drawIcon
     * re-decodes whenever it is gone or recycled.
     */
    protected WeakReference bitmapRef;
    protected WeakReference altBitmapRef;

    /**
     * Gates both the overlay drawing and the custom touch handling. When false, onTouchEvent
     * defers entirely to View.
     */
    protected boolean editMode = false;
    protected Rect iconBounds = new Rect();

    /**
     * Pixels added around the drawn bitmap when iconBounds is first computed.
     */
    private int framePadding = 3;

    /**
     * Set from the touch-down point and cleared on release. It selects the alternate bitmap and
     * suppresses the long click.
     */
    protected boolean inSelectedArea = false;
    private boolean releasedInside = false;

    protected boolean pressed = false;

    protected boolean isSpecialItem = false;

    protected boolean isInstalling = false;

    // 是不是隐藏元素
    protected boolean hidden = false;

    /**
     * True from touch-down until up or cancel. The long-press runnable acts only while it is true,
     * and the object also serves as the lock shared with the release path.
     */
    AtomicBoolean pressing = new AtomicBoolean(false);
    /**
     * Set by the runnable whenever the press is still held, even if no long click is dispatched. A
     * release then skips super.onTouchEvent, so the gesture yields no click.
     */
    AtomicBoolean longPressFired = new AtomicBoolean(false);

    private Paint paint = new Paint();

    /**
     * A Handler built with no arguments posts to the looper of the thread that created the view,
     * so the runnables run on that thread.
     */
    private Handler handler = new Handler();

    private Runnable longPressRunnable = new Runnable() {
        public void run() {
            synchronized (pressing) {
                if (pressing.get()) {
                    longPressFired.set(true);
                    if (editMode && pressed && !inSelectedArea && slidingView != null) {
                        slidingView.onLongClick(EditableIconView.this);
                    }
                }
            }
        }
    };
    CommonSlidingView slidingView;

    public EditableIconView(Context context) {
        super(context);
    }

    public EditableIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditableIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void drawIcon(Canvas canvas, float x, float y,
            int resId, int altResId) {

        // No overlay is drawn outside edit mode or for special, installing or hidden items. Both
        // cached bitmaps are recycled and dropped, so the next edit-mode draw decodes them again.
        if (!editMode || isSpecialItem || isInstalling || hidden) {
            if (bitmapRef != null && bitmapRef.get() != null) {
                ((Bitmap) bitmapRef.get()).recycle();
            }
            bitmapRef = null;

            if (altBitmapRef != null && altBitmapRef.get() != null) {
                ((Bitmap) altBitmapRef.get()).recycle();
            }
            altBitmapRef = null;
            return;
        }

        Bitmap bitmap = null;
        if (!inSelectedArea) {
            // The bitmap is decoded again when the reference is missing, was collected, or holds a
            // recycled bitmap.
            if (bitmapRef == null || bitmapRef.get() == null || ((Bitmap) bitmapRef.get()).isRecycled()) {
                Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), resId);
                bitmapRef = new WeakReference(bm);
            }
            bitmap = (Bitmap) bitmapRef.get();
        } else {
            if (altBitmapRef == null || altBitmapRef.get() == null || ((Bitmap) altBitmapRef.get()).isRecycled()) {
                Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), altResId);
                altBitmapRef = new WeakReference(bm);
            }
            bitmap = (Bitmap) altBitmapRef.get();
        }

        // An alpha of 155 out of 255 dims the normal overlay while it is pressed outside the
        // selected area. The alternate bitmap always draws opaque.
        if (pressed && !inSelectedArea) {
            paint.setAlpha(155);
        } else {
            paint.setAlpha(255);
        }

        canvas.drawBitmap(bitmap, getPaddingLeft(), getPaddingTop(), paint);

        // The bounds are computed once, on the first edit-mode draw. For example, with left
        // padding 10 and a 48-pixel bitmap, left is 10-3=7 and right is 7+48+3=58. Until then the
        // Rect is empty and containsPoint reports false for every touch.
        if (iconBounds.isEmpty()) {
            iconBounds.top = getPaddingTop() - framePadding;
            iconBounds.left = getPaddingLeft() - framePadding;
            iconBounds.right = iconBounds.left + bitmap.getWidth() + framePadding;
            iconBounds.bottom = iconBounds.top + bitmap.getHeight() + framePadding;
        }
    }

    private boolean containsPoint(int x, int y) {
        if (iconBounds == null) {
            return false;
        }
        return iconBounds.contains(x, y);
    }

    @Override
    public void setSelected(boolean selected) {
        // The background is cleared only for an unselected icon in edit mode. Every other case
        // uses the selector drawable.
        if (editMode && !selected) {
            setBackgroundResource(0);
        } else {
            setBackgroundResource(R.drawable.icon_bg_selector);
        }
        super.setSelected(selected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = true;
        if (!editMode) {
            res = super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressing.set(true);
                    longPressFired.set(false);
                    pressed = true;
                    releasedInside = false;
                    // Whether the press started inside the icon frame decides which bitmap
                    // drawIcon shows and whether the long click may fire.
                    inSelectedArea = containsPoint((int) event.getX(), (int) event.getY());
                    invalidate();
                    // If the finger is still down 150 ms later, the runnable marks the long press
                    // as fired.
                    handler.postDelayed(longPressRunnable, longPressDelay);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    synchronized (pressing) {
                        pressing.set(false);
                        pressed = false;
                        inSelectedArea = false;
                        releasedInside = containsPoint((int) event.getX(), (int) event.getY());
                        // Releasing before the 150 ms elapse cancels the pending long press, so
                        // longPressFired stays false and normal click handling continues.
                        handler.removeCallbacks(longPressRunnable);
                        // The redraw is delayed by 50 ms, so the icon repaints with pressed and
                        // inSelectedArea already cleared.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                invalidate();
                            }
                        }, 50);
                        // the long press already consumed this gesture
                        if (longPressFired.get()) {
                            return res;
                        }
                    }
                    break;
            }
            // Runs for touch-down, for moves, and for a release not consumed by a long press, so
            // View's own click handling still applies.
            res = super.onTouchEvent(event);
        }
        return res;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Object object = getTag();
        if (object != null && object instanceof AppInfo) {
            // A fixed item is special, and drawIcon draws no overlay for it. These flags are read
            // only on attach, so a tag changed later is not reflected.
            isSpecialItem = LauncherItemManager.getInstance().isFixedItem((ItemInfo) object);
            isInstalling = LauncherItemManager.getInstance().isInstalling((ItemInfo) object);
        }
    }

}
