/*
 * Draws a pager indicator: one WaveFrame per page, spaced along a centered row, plus a colored
 * wave that stretches from the current page's frame toward its neighbour as the pager scrolls.
 * Positions arrive through setScrollPosition, either directly, via onScroll, or converted from a
 * Workspace scroll in onScrollUpdate. Each call re-lays out the row with layoutItems, then
 * updateBarsForScroll sets the two WaveArc halves and rebuilds wavePath, and onDraw fills
 * lightColor clipped to that path. startScroll hides the last frame and locks, adding a
 * centerLight slot after the row, finishScroll undoes both, and each slides the row over 300 ms.
 * Nothing is drawn until a pager is bound and the page width is non-zero.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.commonsliding.SlidingCallback;
import com.nd.hilauncherdev.framework.view.commonsliding.SlidingListener;
import com.nd.hilauncherdev.kitset.ActivityHelper;
import com.nd.hilauncherdev.launcher.Workspace;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseLineLightBar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Light bar in line mode.
 */
public class WaterLightbar extends BaseLineLightBar
    implements SlidingListener, SlidingCallback {

    Paint outerShadowPaint = null;
    Paint fillPaint;

    /**
     * One WaveFrame per page; layoutItems trims or grows it to the page count. It is a raw List,
     * so each read casts the element.
     */
    List items;
    /**
     * leftEdge sits at the row start when hasLeftEdge() is true; centerLight takes the slot after
     * the last item while locked; leftHalf and rightHalf are the wave's two ends.
     */
    WaveSprite leftEdge;
    WaveCircle centerLight;
    WaveArc leftHalf;
    WaveArc rightHalf;
    /**
     * Reset on each update; when no bridge is built it stays empty, and the clip in onDraw then
     * shows no colour.
     */
    private Path wavePath;
    RectF barRect;
    RectF leftRect;
    RectF rightRect;
    private ValueAnimator animator;

    /** Pixel values. */
    int centerY;
    /**
     * Distance in pixels between the offsetX values of neighbouring slots.
     */
    int itemSpacing;
    int indicatorSizeLarge;
    /**
     * Radii the wave arcs blend between: activeSize on the page in view, inactiveSize on the
     * neighbour the wave stretches to.
     */
    private int inactiveSize;
    private int activeSize;
    int edgeMargin;
    private int curveOffset;

    /** The size of current view. */
    private int viewWidth;
    private int viewHeight;

    /**
     * When positive, used as the page width instead of the pager's width.
     */
    private int fixedWidth;

    private int lightColor;

    /** The current page position. */
    private int currentPage;
    /** The current scroll position. */
    private int scrollPosition;
    /** True is the center item is locked at the last position. */
    private boolean locked;
    /** True if hide the last icon. */
    private boolean hideLast;

    /**
     * Its child count is the page count and, unless fixedWidth is set, its width is the page
     * width.
     */
    ViewGroup pager;

    Paint innerShadowPaint;
    Paint tintPaint ;

    Bitmap leftCapBitmap;
    Bitmap bodyBitmap;
    Bitmap rightCapBitmap;

    public WaterLightbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    public WaterLightbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public WaterLightbar(Context context) {
        super(context);

        initialize();
    }

    /**
     * Shared by the three constructors: creates the paints and sprites, reads pixel sizes from
     * dimension resources, sets the shadow layers and applies style 0.
     */
    private void initialize() {
        outerShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        items = new ArrayList();
        leftEdge = new WaveSprite(this);
        centerLight = new WaveCircle(this);
        leftHalf = new WaveArc(this);
        rightHalf = new WaveArc(this);
        wavePath = new Path();

        itemSpacing = (int)(getResources().getDimension(R.dimen.cl_indicator_item_spacing));
        indicatorSizeLarge = (int) (getResources().getDimension(R.dimen.cl_wave_inner_radius));
        activeSize = (int) (getResources().getDimension(R.dimen.cl_wave_outer_radius1));
        inactiveSize = (int) getResources().getDimension(R.dimen.cl_wave_outer_radius2);
        curveOffset = (int) getResources().getDimension(R.dimen.cl_wave_curve_offset);
        edgeMargin = (int) getResources().getDimension(R.dimen.cl_wave_margin_width);
        barRect = new RectF();
        leftRect = new RectF();
        rightRect = new RectF();

        outerShadowPaint.setShadowLayer(getResources().getDimension(R.dimen.cl_circle_outer_shadow_radius),
                getResources().getDimension(R.dimen.cl_circle_shadow_offset_x),
                getResources().getDimension(R.dimen.cl_circle_shadow_offset_y),
                getResources().getColor(R.color.shadow_color));
        innerShadowPaint.setShadowLayer(getResources().getDimension(R.dimen.cl_circle_inner_shadow_radius),
                getResources().getDimension(R.dimen.cl_circle_shadow_offset_x),
                getResources().getDimension(R.dimen.cl_circle_shadow_offset_y),
                getResources().getColor(R.color.shadow_color));
        tintPaint.setShadowLayer(getResources().getDimension(R.dimen.cl_circle_inner_shadow_radius),
                getResources().getDimension(R.dimen.cl_circle_shadow_offset_x),
                getResources().getDimension(R.dimen.cl_circle_shadow_offset_y),
                getResources().getColor(R.color.shadow_color));
        applyStyle(0);

        ActivityHelper.disableHardwareAcceleration(this);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Without a pager or page width the positions were never computed, so nothing is drawn.
        if (pager == null || getPageWidth() == 0) return;
        leftEdge.draw(c);
        // Bounded by getVisibleCount(), so while hideLast is set the last frame is not drawn.
        for (int i = 0; items != null && i < items.size() && i < getVisibleCount(); i++) {
            WaveFrame s = (WaveFrame)items.get(i);
            s.draw(c);
        }

        // The center light and arcs go over the frames; the colour fill comes last, so it lies on
        // top.
        centerLight.draw(c);
        rightHalf.draw(c);
        leftHalf.draw(c);


        //绘制遮罩层，限制颜色显示区域.
        c.save();
        try {
            // Clipping confines lightColor to the bridge between the arcs.
            c.clipPath(wavePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.drawColor(lightColor);
        c.restore();

    }

    @Override
    public void refresh() {
        // The settings keep the desktop grid, not the number of screens, so the pager counts them.
        if (pager != null) super.setPageCount(pager.getChildCount());
        // Re-applies the stored position so the layout and the wave follow the new count.
        setScrollPosition(scrollPosition);
    }

    @Override
    public void onScroll(int position) {
        setScrollPosition(position);
    }

    @Override
    public void setPageCount(int pages) {
        super.setPageCount(pages);
        // While locked, the layout is left alone here; the next scroll update recomputes it.
        if (!isLocked())
            setScrollPosition(scrollPosition);
    }

    @Override
    public void setSlidingView(View view) {
        super.setSlidingView(view);
        // Other views reach only the base class and leave pager unchanged.
        if (view instanceof ViewGroup)
            pager = (ViewGroup)view;
    }

    @Override
    public void bindPager(ViewGroup vg, int position) {
        pager = vg;
        super.setPageCount(pager.getChildCount());
        // position is in pixels, e.g. 2160 / 1080 gives page 2.
        if (getPageWidth() != 0) currentPage = position / getPageWidth();
        setScrollPosition(position);
    }

    @Override
    public void setScrollPosition(int position) {
        // Stored even when nothing can be laid out yet, so refresh and setPageCount can replay it
        // later.
        scrollPosition = position;
        if (pager != null && getPageWidth() != 0) {
            layoutItems();
            updateBarsForScroll(position);
        }

        invalidate();
    }

    @Override
    public void onPageChanged(int type, int position) {
        // Requires a bound pager.
        super.setPageCount(pager.getChildCount());
        currentPage = position;
        // Replays the Workspace's current scroll x so the wave lines up with the new page.
        if (pager instanceof Workspace)
            onScrollUpdate(-1,  ((Workspace)pager).getScrollX());
    }

    @Override
    public void onScrollUpdate(int type, int position) {
        if (pager instanceof Workspace) {
            Workspace wk = (Workspace)pager;
            if (wk.isScrollIndicatorEnabled()) {
                // Maps the raw scroll x into indicator coordinates, only while the indicator is
                // enabled: position 2200, offset x 40, scroll offset 0 and scroll start 0 give
                // 2160.
                int scrollX = position - wk.getScrollInfo().getOffsetX();
                scrollX += wk.getScrollOffset();
                setScrollPosition(scrollX + wk.getScrollStart());
            }
        }
    }

    /**
     * 根据实际情况求贝塞尔曲线的顶点和控制点.
     */
    private void drawWave(float progress, int leftEdge, int rightEdge) {
        // Control y values for the lower curve sit curveOffset below the center line, and those
        // for the upper curve sit the same distance above it.
        final int C1 = centerY + curveOffset,
                C2 = centerY - curveOffset;
        // Near full progress the arcs have almost merged, so no bridge is added and wavePath stays
        // empty.
        if (progress >= 0.99) {
            return;
        } else if (leftEdge <= rightEdge) {
            // No bridge when the left arc already reaches as far right as the right arc.
            if ((leftHalf.radius + leftHalf.centerX) >= (rightHalf.centerX + rightHalf.radius)) return;
            // Bridge ends lie 0.7 radius inside each arc toward the other, and the control x
            // values a further 0.8333 radius on: centers 100 and 200 with radii 12 give startX
            // 108.4, endX 191.6, P1 118.4 and P2 181.6.
            float startX = leftHalf.centerX + leftHalf.radius * 0.7f;
            float endX = rightHalf.centerX - rightHalf.radius * 0.7f;
            float P1 = startX + leftHalf.radius * 0.8333333f;
            float P2 = endX - rightHalf.radius * 0.8333333f;
            // The outline runs down the left chord, along the lower curve, up the right chord and
            // back along the upper curve.
            wavePath.moveTo(startX, leftHalf.topAt(startX));
            wavePath.lineTo(startX, leftHalf.bottomAt(startX));
            wavePath.cubicTo(P1, C1, P2, C1, endX, rightHalf.bottomAt(endX));
            wavePath.lineTo(endX, rightHalf.topAt(endX));
            wavePath.cubicTo(P2, C2, P1, C2, startX, leftHalf.topAt(startX));

        } else {
            // Mirror case for a neighbour on the left: rightHalf now forms the bridge's left end.
            if ((rightHalf.radius + rightHalf.centerX) >= (leftHalf.centerX + leftHalf.radius)) return;
            float startX = rightHalf.centerX + rightHalf.radius * 0.7f;
            float endX = leftHalf.centerX - leftHalf.radius * 0.7f;
            float P1 = startX + rightHalf.radius * 0.8333333f;
            float P2 = endX - leftHalf.radius * 0.8333333f;

            wavePath.moveTo(startX, rightHalf.topAt(startX));
            wavePath.lineTo(startX, rightHalf.bottomAt(startX));
            wavePath.cubicTo(P1, C1, P2, C1, endX, leftHalf.bottomAt(endX));
            wavePath.lineTo(endX, leftHalf.topAt(endX));
            wavePath.cubicTo(P2, C2, P1, C2, startX, rightHalf.topAt(startX));
        }
    }

    private void updateBarsForScroll(int position) {
        // Cleared first so a stale bridge never survives an update that returns early.
        wavePath.reset();

        // Pages scrolled relative to currentPage: currentPage 2, width 1080 and position 2700 give
        // 0.5; the integer part offsets leftIndex and the fraction drives the wave.
        final float progress = (position - currentPage * getPageWidth()) * 1.0f / getPageWidth();
        int leftIndex = (int)progress + currentPage;

        // Outside the item list the arcs keep their last values and no wave is drawn.
        if (leftIndex < 0 || leftIndex >= items.size()) return;

        final int leftEdge = ((WaveFrame) items.get(leftIndex)).offsetX;

        // Keeps the sign, since the cast truncates toward zero: -0.25 stays -0.25, with leftIndex
        // equal to currentPage.
        final float rightProgress = progress - (int)progress;

        // Resting exactly on a page: the large arc and the small one share that frame and no
        // bridge is built.
        if (rightProgress == 0) {
            leftHalf.centerX = leftEdge;
            leftHalf.radius = activeSize;
            rightHalf.centerX = leftEdge;
            rightHalf.radius = inactiveSize;
        } else {
            int rightEdge = 0;
            if (rightProgress > 0) {
                // Past the last item the neighbour is the center light while locked, or else the
                // first item in a rolling cycle.
                if (getItemCount() - 1 == leftIndex) {
                    // At the last item, with neither lock nor rollingCycle, there is nothing to
                    // stretch toward.
                    if (!isLocked() && !rollingCycle) return;
                    rightEdge = isLocked() ? centerLight.offsetX : ((WaveFrame) items.get(0)).offsetX;
                } else if (leftIndex < getItemCount() - 1) {
                    rightEdge = ((WaveFrame) items.get(leftIndex + 1)).offsetX;
                } else {
                    return;
                }
            } else {
                // Negative progress stretches toward the previous frame, wrapping to the last
                // frame only with rollingCycle.
                if (leftIndex > 0) {
                    rightEdge = ((WaveFrame) items.get(leftIndex - 1)).offsetX;
                } else if (rollingCycle) {
                    rightEdge = ((WaveFrame) items.get(items.size() - 1)).offsetX;
                } else {
                    return;
                }
            }
            float repProgress = Math.abs(rightProgress);

            // leftHalf holds still for the first 70% and catches up over the last 30%: going from
            // 100 toward 200, at 0.85 it sits at 150.
            if(repProgress < 0.7) {
                leftHalf.centerX = leftEdge;
            }else {

                leftHalf.centerX = leftEdge + (rightEdge - leftEdge) * (repProgress - 0.7f) / 0.3f;
            }
            // Radii cross-fade linearly: leftHalf shrinks from activeSize to inactiveSize as
            // rightHalf grows, and rightHalf's center follows progress directly.
            leftHalf.radius = inactiveSize + (activeSize - inactiveSize) * (1 - repProgress);
            rightHalf.centerX = leftEdge + ((rightEdge - leftEdge) * repProgress);
            rightHalf.radius = inactiveSize + (activeSize - inactiveSize) * repProgress;
            drawWave(repProgress, leftEdge, rightEdge);

        }
    }

    /**
     * The row starts at (viewWidth - size) / 2: width 1080, five visible frames, spacing 40, no
     * left edge and unlocked give size 160 and left 460.
     */
    private void layoutItems() {
        int size = computeTotalWidth();
        int left = (viewWidth - size) / 2;
        if (isLocked()) {
            // While locked, size already counts the center light's slot, so left + size is its x.
            centerLight.offsetX = left + size;
        }
        int i = 0;
        if (hasLeftEdge()) {
            leftEdge.offsetX = left;
            left += itemSpacing;
        }
        // Trims or grows items to the page count, keeping the existing frames.
        if (items.size() > getItemCount()) {
            for (i = items.size() - 1; i >= getItemCount(); i--) {
                items.remove(i);
            }
        } else if (items.size() < getItemCount()) {
            for (i = items.size(); i < getItemCount(); i++) {
                WaveFrame s = new WaveFrame(this);
                items.add(s);
            }
        }

        // Every frame gets a slot, the hidden last one too, although size counted only the visible
        // frames.
        for (i = 0; i < getItemCount(); i++) {
            ((WaveFrame) items.get(i)).offsetX = left;
            left += itemSpacing;
        }
    }

    private int computeTotalWidth() {
        // Slots are the left edge, the visible frames and, while locked, the center light; the
        // span is (slots - 1) * spacing, e.g. 5 slots at 40 give 160.
        int width = (hasLeftEdge() ? 1 : 0) + getVisibleCount() + (!isLocked() ? 0 : 1);
        width = (width - 1) * itemSpacing;
        return width;
    }

    @Override
    public void stopScroll(int position) {
        // Unlocks at once, without animating.
        setLocked(false);
        currentPage = position;
    }

    public void startScroll(int position) {
        currentPage = position;
        if (isLocked()) return;

        // Measures the row before and after locking with the last frame hidden, so the row slides
        // from the old centered start to the new one.
        hideLast = true;
        int size = computeTotalWidth();
        int left = (viewWidth - size) / 2;

        setLocked(true);
        size = computeTotalWidth();
        int newLeft = (viewWidth - size) / 2;

        centerLight.offsetX = newLeft + size;
        // The center light starts empty; the animator then drives its progress from 0 to 1.
        centerLight.radius = 0;
        centerLight.angle = 0;

        animateBars(left, newLeft, 0);
    }

    public void finishScroll() {
        if (!isLocked()) return;

        hideLast = false;
        int size = computeTotalWidth();
        int left = (viewWidth - size) / 2;

        // Unlocks only to measure the unlocked width, then relocks so the center light stays drawn
        // while the row slides; the animation's end or cancel clears the lock.
        setLocked(false);
        size = computeTotalWidth();
        int newLeft = (viewWidth - size) / 2;
        setLocked(true);

        animateBars(left, newLeft, 1);
    }

    private void animateBars(int left, int newLeft, final int direction) {
        // If the wave already sits on the center light, the view unlocks at once with no
        // animation.
        if (direction == 1 && leftHalf.centerX == centerLight.offsetX) {
            setLocked(false);
        } else {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            // Animates the row start x over 300 ms; on each update the edge and every frame
            // receive that x and their slot index.
            animator = ValueAnimator.ofInt(left, newLeft);
            animator.setDuration(300).setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator anim) {
                    int offsetIndex = 0;
                    if (hasLeftEdge()) {
                        leftEdge.updatePosition((Integer) anim.getAnimatedValue(), 0);
                        offsetIndex = 1;
                    }
                    for (int i = 0; i < items.size(); i++, offsetIndex++) {
                        WaveFrame s = (WaveFrame) items.get(i);
                        s.updatePosition((Integer) anim.getAnimatedValue(), offsetIndex);
                    }
                    // Progress runs from 0 to 1 for direction 0 and from 1 to 0 for direction 1;
                    // halfway gives 0.5 either way.
                    centerLight.setProgress(direction + (direction == 1 ? -1.0f : 1.0f) * anim.getCurrentPlayTime()
                            / anim.getDuration());
                    int pageWidth = getPageWidth();
                    // Keeps leftHalf on the frame of the scrolled page and hides rightHalf while
                    // the row moves.
                    int pageIndex = pageWidth != 0 ? scrollPosition / pageWidth : -1;
                    if (pageIndex >= 0 && pageIndex < items.size())
                        leftHalf.centerX = ((WaveFrame) items.get(pageIndex)).offsetX;
                    rightHalf.radius = 0;
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    // Whether it ends or is cancelled, a finishing slide leaves the view unlocked.
                    if (direction == 1) {
                        setLocked(false);
                    }
                }

                @Override
                public void onAnimationCancel(Animator anim) {
                    if (direction == 1) {
                        setLocked(false);
                    }
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        super.onMeasure(wSpec, hSpec);
        // centerY is half the measured height and serves as the wave's vertical middle.
        viewWidth = MeasureSpec.getSize(wSpec);
        viewHeight = MeasureSpec.getSize(hSpec);
        centerY = viewHeight / 2;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    private int getItemCount() {
        return pageCount;
    }

    public int getVisibleCount() {
        // With hideLast set, one page fewer is drawn and counted in the row width.
        return hideLast ? pageCount - 1 : pageCount;
    }

    public void applyStyle(int style) {
        // Style 1 is green, style 2 purple and any other value red; the bitmaps are decoded again
        // on every call.
        if (style == 1) {
            lightColor = getResources().getColor(R.color.light_bar_tint_green);
            leftCapBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.frame_mycard_lightbar_group_l);
            bodyBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.frame_mycard_lightbar_group_body);
            rightCapBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.frame_mycard_lightbar_group_r);
        } else if (style == 2) {
            lightColor = getResources().getColor(R.color.light_bar_tint_purple);
            leftCapBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.frame_mycard_lightbar_app_l);
            bodyBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.frame_mycard_lightbar_app_body);
            rightCapBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.frame_mycard_lightbar_app_r);
        } else {
            lightColor = getResources().getColor(R.color.light_bar_tint_red);
            leftCapBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.frame_mycard_lightbar_home_l);
            bodyBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.frame_mycard_lightbar_home_body);
            rightCapBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.frame_mycard_lightbar_home_r);
        }

        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tintPaint.setColor(lightColor);

    }

    @Override
    public void setStyle(int style) {
        applyStyle(style);
    }

    /** Same as {@link #applyStyle(int)}. */
    public void setLightModel(int model) {
        applyStyle(model);
    }

    /** Binds to pager, as {@link #setSlidingView(View)} does. */
    public void setPager(ViewGroup pager) {
        setSlidingView(pager);
    }

    /** Binds to a pager, as {@link #bindPager(ViewGroup, int)} does. */
    public void bindView(ViewGroup view, int position) {
        bindPager(view, position);
    }

    /** Same as {@link #setPageCount(int)}. */
    public void setCount(int count) {
        setPageCount(count);
    }

    /** Moves to scroll position (pixels), as {@link #setScrollPosition(int)} does. */
    public void moveTo(int position) {
        setScrollPosition(position);
    }

    /** Takes page as the one scrolling starts from. */
    public void setCurrentPage(int page) {
        currentPage = page;
    }

    /** Follows the workspace's scroll x, as {@link #onScrollUpdate(int, int)} does. */
    public void updateScrollOffset(int scrollX) {
        onScrollUpdate(-1, scrollX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch event, returning true without acting on it.
        return true;
    }

    public int getPageWidth() {
        // fixedWidth takes priority over the pager; with neither, the width is 0 and layout and
        // drawing are skipped.
        if (fixedWidth > 0) return fixedWidth;
        return pager != null ? pager.getWidth() : 0;
    }

    public void setFixedWidth(int fixedWidth) {
        this.fixedWidth = fixedWidth;
    }
}
