/*
 * Holds the navigation page and the main screen side by side and slides between them, following
 * horizontal drags and animating to a chosen child, with an optional loop that wraps past either
 * end. Children are laid out one layer width apart, and the first measure scrolls one width in so
 * child 1, the main screen, shows; currentScreen names the child in view and pendingScreen a
 * scroll target that computeScroll settles once the scroller stops. onInterceptTouchEvent decides
 * whether a drag belongs to the layer or to the workspace's own pages, and onTouchEvent scrolls
 * the layer and on release hands a target to scrollToScreen. While moving, dispatchDraw draws the
 * two children in view, shifting one across the loop seam, and fades a shade over the navigation
 * page while sliding the dock bar with it. The wallpaper follows through the WallpaperScroller
 * helper; setLauncher and setWorkspaceHelper must be called before any scroll or touch.
 */
package com.nd.hilauncherdev.launcher.screens;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.LauncherItemManager;
import com.nd.hilauncherdev.launcher.LauncherPrefs;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.support.WallpaperScroller;

/**
 * 工作区抽象层
 * */
public class WorkspaceLayer extends ViewGroup {
    /**
     * Animates scrollX for scrollToScreen; computeScroll applies each step and, once it ends,
     * settles pendingScreen.
     */
    private Scroller scroller;
    private int touchSlop;
    private int maxFlingVelocity;
    /**
     * The workspace child, taken in onMeasure as the last ScreenViewGroup child; touch and draw
     * code calls it without a null check, so a measure must come before any touch.
     */
    private ScreenViewGroup screenGroup;
    /**
     * Width from the last measure spec, which is also each child's width because every child is
     * measured with that same spec.
     */
    private int screenWidth;
    private WallpaperScroller workspaceHelper;
    // 拖动状态： 0实现不可拖动 1允许拖动
    private int dragState = 0;
    // 锁住的要显示的子控件
    private int pendingScreen = -999;
    /**
     * Index of the child shown or being scrolled to: 0 is the navigation page, 1 the main screen.
     * scrollToScreen sets it when an animation starts, not when it ends.
     */
    private int currentScreen;
    // 是否循环滑动
    private boolean circular = true;
    /**
     * Cleared after the first measure so the initial jump to child 1 happens only once.
     */
    private boolean firstLayout = true;
    /**
     * Whether child 0, the navigation page, is shown; while false the layer intercepts no touches
     * and draws no edge shade.
     */
    private boolean childVisible = false;
    private BaseLauncher launcher;
    private boolean ignoreNextUp = false;
    /**
     * draggedLeft and draggedRight are set by intercepted moves toward an edge and read at the
     * next ACTION_DOWN, before resetTouchFlags clears them, to decide whether a running layer
     * scroll is caught mid-flight.
     */
    private boolean draggedLeft = false;
    private boolean draggedRight = false;
    /**
     * Set when a layer drag on the navigation page scrolls toward the main screen; cleared at each
     * intercepted down.
     */
    private boolean prevFlingPending = false;
    /**
     * Set when, in circular mode, the finger moves right on the main screen while the workspace is
     * past its first page; a fast rightward release on its last page then pages the workspace back
     * one instead of moving the layer.
     */
    private boolean flingPrevious = false;
    /**
     * Scales every shade alpha, so the darkest shade has alpha 0.67 × 255 ≈ 170.
     */
    private float alphaFactor = 0.67f;
    /**
     * Set by enterPreview; a release only picks a scroll target while it is true, and the resting
     * shade over navigation needs it.
     */
    private boolean hasPreview = false;
    /**
     * While true, scrollToScreen does nothing and both touch methods consume every event.
     */
    private boolean inputLocked = false;
    /**
     * Reference touch point: set at down, and during a layer drag moved to each new point so
     * deltaX is the motion per event.
     */
    private float touchDownX, touchDownY;
    // 最近一次滚动的目标是否为工作区屏幕（而非第0屏）
    boolean scrollPending = true;
    /**
     * Page position and page count for the multi-page checks: with pageCount above 1 and the last
     * scroll aimed at navigation, moves that have a page to go to on their side are not taken by
     * this layer.
     */
    private int pageIndex = 0;
    private int pageCount = 1;
    /**
     * True once a drag in onTouchEvent has scrolled the layer; cleared on release.
     */
    private boolean touchMoved = false;

    private boolean debug = false;

    /**
     * Share of the width the navigation page shows, 0 to 1, set by drawEdgeShade; drawScreen uses
     * it as child 0's layer alpha.
     */
    public float pageAlpha = 0f;
    private final int saveFlags = Canvas.ALL_SAVE_FLAG;


    public WorkspaceLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Slop and maximum fling speed are in display-scaled pixels, matching the MotionEvent
        // coordinates they are compared with.
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * child visibility stuff
     */

    public void updateVisibility() {
        if (LauncherSettings.getInstance().isNavigationView()) {
            if (getChildAt(0).getVisibility() != View.VISIBLE) getChildAt(0).setVisibility(View.VISIBLE);
            childVisible = true;
        } else {
            if (getChildAt(0).getVisibility() != View.INVISIBLE) getChildAt(0).setVisibility(View.INVISIBLE);
            // Turning navigation off while it is current jumps the layer to the main screen with
            // no animation, so the hidden child is not left in view.
            if (childVisible && currentScreen == 0) {
                currentScreen = 1;
                scrollTo(screenWidth, 0);
                resetPreview();
            }
            childVisible = false;
        }
    }

    public void refreshNavigation() {
        updateVisibility();
        invalidate();
    }

    public void showChild() {
        // Shows child 0 only if the navigation view setting allows it, while hideChild hides it
        // regardless.
        if (getChildAt(0).getVisibility() != View.VISIBLE && LauncherSettings.getInstance().isNavigationView()) {
            getChildAt(0).setVisibility(View.VISIBLE);
            childVisible = true;
            invalidate();
        }
    }

    public void hideChild() {
        if (getChildAt(0).getVisibility() != View.INVISIBLE) {
            getChildAt(0).setVisibility(View.INVISIBLE);
            childVisible = false;
            invalidate();
        }
    }

    public boolean isChildVisible() {
        return childVisible;
    }

    /**
     * How far the layer is scrolled left of the workspace, toward the page before it; 0 while the
     * workspace shows.
     */
    public int getOffsetX() {
        // Example: width 1080 with scrollX 1080 gives 0; at scrollX 0, navigation fully shown, it
        // gives 1080.
        return screenWidth - getScrollX();
    }

    public void setChildVisible(boolean b) {
        childVisible = b;
    }

    /**
     * 设置launcher
     * */
    public void setLauncher(BaseLauncher launcher) {
        this.launcher = launcher;
    }

    public void setWorkspaceHelper(WallpaperScroller workspaceHelper) {
        this.workspaceHelper = workspaceHelper;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        // Every child gets the layer's own spec, so each is as wide as the layer and onLayout
        // places them one width apart; if several children are ScreenViewGroup, the last one is
        // kept.
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i) instanceof ScreenViewGroup) {
                screenGroup = (ScreenViewGroup) getChildAt(i);
            }
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        // On the first measure the view scrolls one width in, so child 1 shows. currentScreen is
        // set to 1 to match.
        if (firstLayout) {
            scrollTo(screenWidth, 0);
            currentScreen = 1;
            firstLayout = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Child i starts at i × width, which every scroll position in this class assumes.
        int childLeft = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
            childLeft += childWidth;
        }
    }


    @Override
    public void computeScroll() {
        // Runs each frame while the scroller animates; postInvalidate keeps frames coming until it
        // ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // In cycle mode the wallpaper follows only while the scroll heads across the loop seam
            // (targets -1 and 2) or overshoots the rest position of child 0 or 1; otherwise it
            // follows every step.
            if (workspaceHelper.isCycleMode()) {
                if ((currentScreen == 1 && pendingScreen == -1)
                        || (currentScreen == 0 && pendingScreen == 2)
                        || (currentScreen == 1 && pendingScreen == 1 && getScrollX() > getWidth())
                        || (currentScreen == 0 && pendingScreen == 0 && getScrollX() < 0)) {
                    workspaceHelper.updateWallpaperScroll(getContext(), getScrollX(), false);
                }
            } else {
                workspaceHelper.updateWallpaperScroll(getContext(), getScrollX(), false);
            }
            postInvalidate();
            // computeScrollOffset still returns true on the frame that reaches the end, so this
            // block runs once per scroll and tells the workspace whether it is now on screen.
            if (scroller.isFinished()) {
                if (childVisible && !isOnMainScreen()) screenGroup.onMovedOffScreen(); else screenGroup.onMovedOnScreen();
                launcher.onWorkspaceLayerScrollFinished();
            }
        } else if (pendingScreen != -999) {
            if (pendingScreen == -1) {
                currentScreen = getChildCount() - 1;
                scrollTo(currentScreen * getWidth(), 0);
            } else if (pendingScreen == getChildCount()) {
                currentScreen = 0;
                scrollTo(0, 0);
            } else {
                currentScreen = Math.max(0, Math.min(pendingScreen, getChildCount() - 1));
            }
            pendingScreen = -999;
        } else if (dragState == 1) {
            if (workspaceHelper.isCycleMode()) {
                if ((currentScreen == 0 && pendingScreen == -999 && getScrollX() < 0)
                        || (currentScreen == 1 && pendingScreen == -999 && getScrollX() > getWidth())) {
                    workspaceHelper.updateWallpaperScroll(getContext(), getScrollX(), false);
                }
            } else {
                workspaceHelper.updateWallpaperScroll(getContext(), getScrollX(), false);
            }
            postInvalidate();
        }
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        // Refreshed here, so a settings change takes effect at the next draw.
        circular = LauncherSettings.getInstance().isRollingCycle();
        int childCount = getChildCount();
        int indexToDraw;
        int indexToAdjacent;
        // True when the layer is at rest, with no drag and no pending scroll; then only the
        // current child is drawn.
        boolean isDragInProgress = !(dragState == 1 || pendingScreen != -999);

        if (isDragInProgress) {
            // At rest on navigation with a preview, the full shade is drawn and the dock bar
            // pushed out of view; anywhere else the dock bar is put back.
            if (hasPreview && isAtFirstScreen()) {
                drawShade(canvas, getShadeColor(255));
                hideTopBar();
            } else {
                resetTopBar();
            }
            drawChild(canvas, getChildAt(currentScreen), getDrawingTime());
        } else {
            long drawingTime = getDrawingTime();
            final int screenWidth = getWidth();
            final int scrollX = getScrollX();
            // Scroll measured in widths. Example: width 1080, scrollX 1620 gives 1.5, so child 1
            // is drawn with child 2 beside it, which with 2 children in circular mode becomes
            // child 0 past the seam.
            final float scaledX = (float) scrollX / screenWidth;
            boolean isWrappingAround = false;
            // Left of child 0: circular mode draws the last child to its left; otherwise only
            // child 0 is drawn, with bare space beside it.
            if (scaledX < 0 && circular) {
                indexToDraw = childCount - 1;
                indexToAdjacent = 0;
            } else if (scaledX < 0) {
                indexToDraw = -1;
                indexToAdjacent = 0;
            } else {
                // isWrappingAround is set for any circular scroll, not only at the seam, so the
                // checks below also test indexToAdjacent for 0.
                indexToDraw = Math.min((int) scaledX, childCount - 1);
                indexToAdjacent = indexToDraw + 1;
                if (circular) {
                    indexToAdjacent %= childCount;
                    isWrappingAround = true;
                }
            }
            // The rolling wallpaper is drawn only when the loop seam is in view, on either side.
            final boolean isRollingWallpaperEnabled = LauncherPrefs.isRollingWallpaperEnabled(getContext());
            if (isRollingWallpaperEnabled) {
                if (isValidScreen(indexToDraw) && indexToAdjacent == 0 && !isWrappingAround) {
                    workspaceHelper.drawRollingWallpaper(canvas,isWrappingAround,getScrollX(),getRight(),getLeft());
                }
                if (scaledX != indexToDraw && isValidScreen(indexToAdjacent)) {
                    if (circular && indexToAdjacent == 0 && isWrappingAround) {
                        workspaceHelper.drawRollingWallpaper(canvas,isWrappingAround,getScrollX(),getRight(),getLeft());
                    }
                }
            }
            if (isValidScreen(indexToDraw)) {
                // Child 0 on the left of the view gets the fading edge shade, measured with the
                // wrap-right offset.
                if (indexToDraw == 0) drawLeftEdge(canvas, true);
                // indexToAdjacent 0 without wrapping only happens for a negative scroll, so the
                // last child is shifted left by the whole row width to sit just left of child 0.
                // Example: 2 children, width 1080, scrollX -540: child 1, laid out at 1080, is
                // drawn at -1080 with its right half in view.
                if (indexToAdjacent == 0 && !isWrappingAround) {
                    final int shiftedDrawX = childCount * screenWidth;
                    canvas.translate(-shiftedDrawX, 0);
                    // onscreen
                    drawPage(canvas, indexToDraw, drawingTime, isWrappingAround);
                    canvas.translate(shiftedDrawX, 0);
                } else {
                    // onscreen
                    drawPage(canvas, indexToDraw, drawingTime, isWrappingAround);
                }
            }
            // Skipped when the scroll sits exactly on a child's edge, since the neighbour is then
            // fully out of view.
            if (scaledX != indexToDraw && isValidScreen(indexToAdjacent)) {
                if (indexToAdjacent == 0) drawLeftEdge(canvas, false);
                // Past the last child in circular mode, child 0 is shifted right by the row width
                // to follow it. Example: 2 children, width 1080, scrollX 1620: child 0 is drawn at
                // 2160 with its left half in view.
                if (circular && indexToAdjacent == 0 && isWrappingAround) {
                    final int shiftedDrawX = childCount * screenWidth;
                    canvas.translate(shiftedDrawX, 0);
                    drawAdjacentPage(canvas, indexToAdjacent, drawingTime, isWrappingAround);
                    canvas.translate(-shiftedDrawX, 0);
                } else {
                    drawAdjacentPage(canvas, indexToAdjacent, drawingTime, isWrappingAround);
                }
            }
        }
    }

    public void drawPage(Canvas canvas, int index, long drawingTime, boolean wrapping) {
        LauncherItemManager.getInstance().drawLayerPage(this, canvas, index, drawingTime, wrapping);
    }

    public void drawAdjacentPage(Canvas canvas, int index, long drawingTime, boolean wrapping) {
        LauncherItemManager.getInstance().drawLayerAdjacentPage(this, canvas, index, drawingTime, wrapping);
    }


    /**
     * With more than one page, child 0 is drawn into an offscreen layer at pageAlpha so the
     * navigation page fades with the edge shade; otherwise it is drawn directly.
     */
    public void drawScreen(Canvas canvas, int index, long drawingTime){
        if (index == 0 && pageCount > 1) {
            canvas.saveLayerAlpha(0,0, getWidth(), getHeight(), (int) (pageAlpha * 255),saveFlags);
            drawChild(canvas, getChildAt(index), drawingTime);
            canvas.restore();
        } else {
            drawChild(canvas, getChildAt(index), drawingTime);
        }
    }


    private boolean isValidScreen(final int screenIndex) {
        return screenIndex >= 0 && screenIndex < getChildCount();
    }

    public void scrollToScreen(final int screenIndex, final int velocity) {
        if (isInputLocked())
            return;
        // Clamps the target: circular mode allows -1 and the child count, one step past either
        // end, to scroll onto the wrapped copies; otherwise 0 to the last child.
        int scaledScreenIndex = Math.max(circular ? -1 : 0,
                Math.min(screenIndex, getChildCount() - (circular ? 0 : 1)));
        // Targets 0 and the child count both land on child 0, so both count as navigation; every
        // other target, -1 included, counts as workspace.
        if (scaledScreenIndex != 0 && getChildCount() != scaledScreenIndex) {
            launcher.onScrollToWorkspace();
            scrollPending = true;
        } else {
            launcher.onScrollToNavigation();
            scrollPending = false;
        }
        // If the layer already sits at the target nothing else happens, and currentScreen and
        // pendingScreen keep their values.
        if (getScrollX() != (getWidth() * scaledScreenIndex)) {
            final int delta = getWidth() * scaledScreenIndex - getScrollX();
            final int anchorVelocity = 2500;
            // Duration is 150 ms per screen crossed, at least one, plus 150, then stretched by 0.4
            // of itself times 2500 over the fling speed, with speed 0 taken as 2500. Example for
            // one screen: speed 0 gives 300 + 120 = 420 ms, 5000 px/s gives 360 ms, 1250 px/s
            // gives 540 ms.
            int duration = (Math.max(1, Math.abs(scaledScreenIndex - currentScreen)) + 1) * 150;
            int deltaVelocity = Math.abs(velocity);
            deltaVelocity = (deltaVelocity == 0) ? anchorVelocity : deltaVelocity;
            if (deltaVelocity > 0) {
                final float influence = (deltaVelocity / (float) anchorVelocity);
                duration += (duration / influence) * 0.4f;
            } else {
                duration += 200;
            }
            scroller.startScroll(getScrollX(), 0, delta, 0, duration);
            // Target and current child are set now, before the animation runs; computeScroll reads
            // pendingScreen each frame and settles it once the scroller ends.
            pendingScreen = scaledScreenIndex;
            if (pendingScreen == -1 && circular)
                currentScreen = getChildCount() - 1;
            else if (pendingScreen == getChildCount() && circular)
                currentScreen = 0;
            else
                currentScreen = Math.max(0, Math.min(pendingScreen, getChildCount() - 1));
            if (currentScreen == 0)
                launcher.onNavigationScreenSelected();
            invalidate(); // Redraw the layout
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event first asks the launcher to handle a back press; if it does, or input is
        // locked, the event is consumed unused.
        if (launcher.handleBackPress() || isInputLocked())
            return true;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running layer scroll at its end position, so the finger starts
                // from a settled place.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    scrollTo(scroller.getFinalX(), 0);
                }
                touchDownX = x;
                touchDownY = y;

                if (debug) {
                    Log.e("WorkspaceLayer onTouchEvent", "MotionEvent.ACTION_DOWN");
                }
                // With several pages and the last scroll aimed at navigation, a down on the first
                // page asks LauncherItemManager to snap to the next page and the layer declines
                // the rest of the gesture.
                if (!scrollPending && hasMultipleScreens() && pageIndex == 0) {
                    LauncherItemManager.getInstance().snapToPage(pageIndex + 1);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                touchMoved = false;
                dragState = 0;
                if (ignoreNextUp) {
                    ignoreNextUp = false;
                    break;
                }
                final VelocityTracker tracker = velocityTracker;
                // Velocity in pixels per second, capped at the system maximum; 300 px/s is the
                // fling threshold below.
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int screenCount = getChildCount();
                int velocityX = (int) tracker.getXVelocity();
                // Only in preview mode with the navigation view on does a release pick a target;
                // otherwise the layer stays where the drag left it.
                if (hasPreview && LauncherSettings.getInstance().isNavigationView()) {
                    if (flingPrevious && velocityX > 300 && isMainScreenLast() && screenGroup.getChildCount() > 1) {
                        WallpaperScroller.stopLayerScroll();
                        int targetScreen = screenGroup.getChildCount() - 2;
                        screenGroup.snapToScreen(targetScreen, velocityX, false, false, false);
                        flingPrevious = false;
                        break;
                    }
                    int snapScreen;
                    // A rightward fling from navigation or from the workspace's first page goes
                    // one child left: from 1 to navigation, from 0 to -1, the wrapped last child.
                    if (velocityX > 300 && (isAtFirstScreen() || isMainScreenLeftmost())) {
                        snapScreen = currentScreen - 1;
                    } else if (velocityX < -300 && isAtFirstScreen()) {
                        snapScreen = currentScreen + 1;
                    } else if (velocityX > 300 || velocityX < -300) {
                        if (getScrollX() > 0) {
                            snapScreen = screenCount;
                        } else {
                            snapScreen = -1;
                        }
                        if ((isMainScreenLeftmost() && velocityX < -300 || isMainScreenLast() && velocityX > 300) &&
                                snapScreen == screenCount && screenGroup.getChildCount() > 1) {
                            snapScreen = 1;
                        }
                    } else {
                        // A slow release rounds to the nearest child. Example: width 1080, scrollX
                        // 400 gives floor(940 / 1080) = 0, navigation; scrollX 600 gives 1.
                        snapScreen = (int) Math.floor((float) (getScrollX() + screenWidth / 2) / screenWidth);
                        velocityX = 0;
                    }
                    // Arriving on the main screen across navigation, the workspace is first
                    // snapped to the page beside it: its first page when arriving at 1, its last
                    // page when arriving at -1.
                    if (circular && snapScreen == 1 && screenGroup.getCurrentScreen() != 0 && snapScreen != currentScreen)
                        screenGroup.snapToScreen(0, 0, false, true, false);
                    if (circular && snapScreen == -1 && screenGroup.getCurrentScreen() != screenGroup.getChildCount() - 1 && snapScreen != currentScreen)
                        screenGroup.snapToScreen(screenGroup.getChildCount() - 1, 0, false, true, false);
                    if (screenGroup.getCurrentScreen() == 0 && snapScreen == 1 && screenGroup.getScrollX() != 0)
                        screenGroup.snapToScreen(0, 0, false, true, false);
                    scrollToScreen(snapScreen, velocityX);
                    // Landing on child 0 hides the dock bar and tells the launcher navigation
                    // shows; landing on child 1 restores the dock bar.
                    if (currentScreen == 0)
                        settleToScreen();
                    if (currentScreen == 1 || currentScreen == screenCount)
                        resetPreview();
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    dragState = 0;
                    touchConsumed = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (debug) {
                    Log.e("WorkspaceLayer onTouchEvent", "MotionEvent.ACTION_MOVE");
                }
                // Positive when the finger moves left, which scrolls the layer right.
                int deltaX = (int) (touchDownX - x);
                if (circular && deltaX < 0 && isOnMainScreen() && !draggedRight && screenGroup.getCurrentScreen() != 0
                        && screenGroup.getChildCount() > 1) {
                    flingPrevious = true;
                }
                // Multi-page case: a leftward swipe that has not yet moved the layer, with a page
                // to its right, is left to the pages.
                if (!scrollPending && hasMultipleScreens() && !touchMoved && x < touchDownX && pageIndex < pageCount - 1) {
                    return false;
                }
                // 处理滑动事件
                if (!ignoreNextUp) {
                    if (dragState == 1) {
                        IntentUtils.hideSoftInput(this);
                        touchDownX = x;
                        touchDownY = y;
                        // Dragging from navigation toward the main screen puts the workspace on
                        // its first page so the page entering view is the one beside navigation;
                        // dragging left past navigation in circular mode puts it on its last page.
                        if (currentScreen == 0 && getScrollX() + deltaX > 0 && screenGroup.getCurrentScreen() != 0)
                            screenGroup.setCurrentScreen(0);
                        if (circular && currentScreen == 0 && getScrollX() + deltaX < 0
                                && screenGroup.getCurrentScreen() != screenGroup.getChildCount() - 1)
                            screenGroup.setCurrentScreen(screenGroup.getChildCount() - 1);
                        // 当screengrouop滑动到边缘的位置时候，不滑动
                        if ((isMainScreenLeftmost() && (getScrollX() + deltaX > screenWidth)
                        || isMainScreenLast() && (getScrollX() + deltaX < screenWidth)) && screenGroup.getChildCount() > 1) {
                                break;
                        }
                        // workspace滑动
                        if (LauncherItemManager.getInstance().isOverScrollEnabled() || circular || (getScrollX() + deltaX) >= 0) {
                            scrollBy(deltaX, 0);
                            if (deltaX > 0 && isAtFirstScreen()) {
                                prevFlingPending = true;
                            }
                            touchMoved = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture returns to navigation: the scroll jumps to 0, and
                // pendingScreen 0 lets the next computeScroll set currentScreen to 0.
                dragState = 0;
                touchConsumed = false;
                scroller.abortAnimation();
                pendingScreen = 0;
                scrollTo(0, 0);
                settleToScreen();
                break;
        }
        return true;
    }

    /**
     * The screen preview covers the layer; the layer takes no touches until it goes.
     */
    public void onPreviewShow() {
        setInputLocked(true);
    }

    public void onPreviewHide() {
        setInputLocked(false);
    }

    public boolean isInputLocked() {
        return inputLocked;
    }

    public void setInputLocked(boolean inputLocked) {
        this.inputLocked = inputLocked;
    }

    private boolean hasMultipleScreens() {
        return pageCount > 1;
    }

    /**
     * Shared by both touch methods: obtained on the first event, recycled on up or cancel during
     * interception and after a handled release.
     */
    private VelocityTracker velocityTracker;

    /**
     * Set once a move is classed as horizontal or vertical, so a gesture is classed only once;
     * cleared on down, up and cancel.
     */
    private boolean touchConsumed;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Search mode or a lock takes every event from the children; with navigation hidden the
        // layer leaves every touch to them.
        if (launcher.isSearchMode() || isInputLocked()) return true;
        if (!childVisible)
            return false;
        int action = event.getAction();
        // Once a layer drag is under way, each further move is taken without more checks.
        if (action == MotionEvent.ACTION_MOVE && dragState != 0)
            return true;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        float y = event.getY();
        int distanceX, distanceY;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchConsumed = false;
                touchDownX = x;
                touchDownY = y;
                // A down also stops the workspace's own page scroll at its end, so both levels
                // start from rest.
                if (!screenGroup.getScroller().isFinished()) {
                    screenGroup.getScroller().abortAnimation();
                    screenGroup.scrollTo(screenGroup.getScroller().getFinalX(), 0);
                    resetPreview();
                }
                boolean canUseScroller = false;
                // A running layer scroll is caught mid-flight, making this touch a drag, only when
                // no fling is pending and the layer is off the main screen or the previous gesture
                // pushed toward an edge; otherwise the scroll is finished at once and the touch
                // starts undecided.
                if (!flingPrevious && !prevFlingPending && (!isOnMainScreen() || draggedLeft || draggedRight))
                    canUseScroller = true;
                if (canUseScroller) {
                    if (debug) {
                        Log.e("xxxxxxxxxxxxx", "" + scroller.isFinished());
                    }
                    dragState = scroller.isFinished() ? 0 : 1;
                } else {
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                        scrollTo(scroller.getFinalX(), 0);
                        if (isOnMainScreen())
                            resetPreview();
                    }
                    dragState = 0;
                }
                // Edge flags are cleared only after the check above has read the ones left by the
                // previous gesture.
                resetTouchFlags();
                if (!scrollPending && hasMultipleScreens()) {
                    dragState = 0;
                }
                if (debug) {
                    Log.e("WorkspaceLayer onInterceptTouchEvent", "MotionEvent.ACTION_DOWN:" + (dragState != 0));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragState = 0;
                touchConsumed = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (debug) {
                    Log.e("WorkspaceLayer onInterceptTouchEvent", "MotionEvent.ACTION_MOVE");
                }
                distanceX = (int) Math.abs(touchDownX - x);
                distanceY = (int) Math.abs(touchDownY - y);
                // Rightward finger motion off the main screen or on the workspace's first two
                // pages sets draggedLeft; leftward motion off the main screen or on its last page
                // in circular mode sets draggedRight.
                if ((touchDownX - x) < 0 && (!isOnMainScreen() || isMainScreenLeftmost() || isMainScreenSecondPage()))
                    draggedLeft = true;
                if ((touchDownX - x) > 0 && (!isOnMainScreen() || isMainScreenLast()))
                    draggedRight = true;
                if (!scrollPending && hasMultipleScreens() && (x > touchDownX && pageIndex > 0
                        || x < touchDownX && pageIndex < pageCount - 1)) {
                    return false;
                }
                // 主屏上且不是向边缘方向拖动时，不拦截
                if (isOnMainScreen() && !((touchDownX - x) < -touchSlop && isMainScreenLeftmost())
                        && !((touchDownX - x) > touchSlop && isMainScreenLast())) {
                    if (!isAtFirstScreen())
                        WallpaperScroller.stopLayerScroll();
                    break;
                }
                // 判定滑动workspace
                if ((distanceX <= touchSlop && distanceY <= touchSlop) || touchConsumed)
                    break;
                // Angle from the x axis in degrees, with 3.14 for pi. Example: dx 30, dy 20 gives
                // about 33.7°, a horizontal drag; dx 20, dy 30 gives about 56°, not one. With dx 0
                // the quotient is infinite and the angle 90°.
                double angle = (Math.atan((double) distanceY / (double) distanceX)) / 3.14 * 180;
                if (distanceX > touchSlop && angle < 50) {
                    dragState = 1;  //沿x轴移动
                    touchConsumed = true;
                    WallpaperScroller.startLayerScroll();
                    break;
                }
                // A vertical move marks the gesture consumed, so later moves in it are not tested
                // again and the layer never takes it.
                if (distanceY > touchSlop) {
                    touchConsumed = true; //沿y轴移动
                    if (isAtFirstScreen()) IntentUtils.hideSoftInput(this);
                }
                break;
        }
        // Intercepts only once dragState is 1; onTouchEvent then receives the rest of the gesture.
        return (dragState != 0);
    }

    private void resetTouchFlags() {
        draggedLeft = false;
        draggedRight = false;
        prevFlingPending = false;
    }

    /**
     * True only with navigation visible and child 0 current, so a hidden navigation page never
     * counts.
     */
    public boolean isAtFirstScreen() {
        return childVisible && currentScreen == 0;
    }

    /**
     * The navigation page on the left shows.
     */
    public boolean isOnNavigation() {
        return isAtFirstScreen();
    }

    /**
     * The layer is shown on screen (not hidden with the launcher content).
     */
    public boolean isShowing() {
        return isShown();
    }

    /**
     * The layer is still scrolling between the workspace and the navigation page.
     */
    public boolean isAnimating() {
        return !scroller.isFinished();
    }

    /**
     * Stops a running scroll where it is headed.
     */
    public void stopAnimation() {
        scroller.abortAnimation();
        scrollTo(scroller.getFinalX(), 0);
    }

    private boolean isOnMainScreen() {
        return currentScreen == 1;
    }

    /**
     * These checks pair the layer position with the workspace page: its first page, its second
     * when it has more than one, or, in circular mode only, its last.
     */
    private boolean isMainScreenLeftmost() {
        return isOnMainScreen() && screenGroup.getCurrentScreen() == 0;
    }

    private boolean isMainScreenSecondPage() {
        return screenGroup.getChildCount() != 1 && isOnMainScreen() && screenGroup.getCurrentScreen() == 1;
    }

    private boolean isMainScreenLast() {
        return circular && isOnMainScreen() && screenGroup.getCurrentScreen() == screenGroup.getChildCount() - 1;
    }

    /**
     * Pushes the dock bar out of view and lets the launcher know navigation now shows.
     */
    private void settleToScreen() {
        hideTopBar();

        launcher.onShowNavigation(this);
    }

    /**
     * Brings the dock bar back and, when the status bar is shown, hides the soft keyboard.
     */
    private void resetPreview() {
        resetTopBar();
        if (!LauncherConfig.isStatusBarHidden())
            IntentUtils.hideSoftInput(this);
    }

    public void goHome() {
        scrollToPage(screenGroup.getDefaultScreen());
    }

    public void scrollToPage(int index) {
        // The layer scroll to the main screen starts first; if the workspace is already on the
        // page, only the wallpaper moves, to that page's offset screenWidth × index.
        scrollToScreen(1, 0);
        resetPreview();
        WallpaperScroller.stopLayerScroll();
        if (screenGroup.getCurrentScreen() != index)
            screenGroup.snapToScreen(index, 0, false, true, false);
        else
            workspaceHelper.updateWallpaperScroll(getContext(), screenWidth * index, true);
    }

    public void snapToNavigation() {
        // Does nothing while navigation is hidden.
        if (childVisible) {
            WallpaperScroller.startLayerScroll();
            scrollToScreen(0, 0);
            settleToScreen();
        }
    }

    private void drawLeftEdge(Canvas canvas, boolean sameSides) {
        if (childVisible) {
            // shadeWidth is how much of child 0 is in view. Example: width 1080, 2 children,
            // scrollX 540 with sameSides: (-540 - 2160) % 2160 = -540, so 540 px show; at scrollX
            // 0 all 1080 show.
            int shadeWidth = getWidth() - Math.abs(getWrapOffset(this, 0, sameSides));
            // Outside circular mode, child 0 drawn as the neighbour, which only happens when
            // scrolled left of it, gets the full flat shade.
            if (sameSides) drawEdgeShade(canvas, shadeWidth); else if (circular) drawEdgeShade(canvas, shadeWidth); else drawShade(canvas, getShadeColor(255));
        }
    }

    private void drawEdgeShade(Canvas canvas, int shadeWidth) {
        // The dock bar slides up in step with the fade: with half the width in view it moves up by
        // its full height. pageAlpha becomes the visible share, e.g. 540 / 1080 = 0.5, giving
        // shade alpha 0.67 × 127.5 ≈ 85.
        float scale = (launcher.getDockbarContainer().getHeight() * shadeWidth) / (getWidth() * 0.5f);
        launcher.getDockbarContainer().scrollTo(0, -(int) scale);
        pageAlpha = 1.0f * shadeWidth / getWidth();
        drawShade(canvas, getShadeColor(255 * pageAlpha));
    }

    private void drawShade(Canvas canvas, int shadeColor) {
        if (LauncherItemManager.getInstance().isShadeEnabled()) {
            // With system-window fitting outside circular mode the shade is painted into the
            // status bar mask instead of the canvas.
            if (launcher.isFitsSystemWindows() && !circular) launcher.setStatusMaskColor(shadeColor); else canvas.drawColor(shadeColor);
        }
    }

    private int getShadeColor(float f) {
        return Color.argb((int) (alphaFactor * f), 0, 0, 0);
    }

    /**
     * Offset of child childIndex from the scroll position, reduced modulo the whole row width; the
     * row width is subtracted for wrapRight and added otherwise before the remainder, which in
     * Java keeps the sign of the dividend.
     */
    private int getWrapOffset(WorkspaceLayer root, int childIndex, boolean wrapRight) {
        final int childWidth = root.getWidth() * root.getChildCount();
        return wrapRight ? (root.getWidth() * childIndex - root.getScrollX() - childWidth)
                % childWidth : (root.getWidth() * childIndex - root.getScrollX() + childWidth)
                % childWidth;
    }

    /**
     * Also sets currentScreen to the main screen without moving the scroll.
     */
    public void enterPreview(boolean b) {
        hasPreview = b;
        currentScreen = 1;
    }

    /**
     * Moves the dock bar's content 1000 px up; resetTopBar scrolls it back to 0.
     */
    public void hideTopBar() {
        if (launcher != null && launcher.getDockbarContainer() != null)
            launcher.getDockbarContainer().scrollTo(0, -1000);
    }

    public void resetTopBar() {
        // Acts only if the dock bar was moved, showing its container again first if it was hidden.
        if (launcher != null && launcher.getDockbarContainer() != null && launcher.getDockbarContainer().getScrollY() != 0) {
            if (launcher.getDockbarContainer().getVisibility() != View.VISIBLE)
                launcher.showDockbarContainer();
            launcher.getDockbarContainer().scrollTo(0, 0);
        }
    }

}
