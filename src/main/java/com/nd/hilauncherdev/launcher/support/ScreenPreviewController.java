/*
 * Runs the zoomed-out preview of the launcher's screens: animateSpread shrinks every CellLayout to
 * scale and shifts each page toward currentPage so that all pages line up, and animateScaleIn
 * grows them back to full size. Padding and gap come from the screen width, either as fixed
 * fractions or as ratios, and updateLayoutSizes derives cellWidth, scale, pageStride and
 * pageSpacing from them. Those fields, with currentPage and addingScreen, are shared by the
 * animations, the touch handling and deleteScreen. setLauncher must run before any show, hide or
 * delete call, and a layout method must run before a spread so that scale is no longer 1. Taps
 * during preview become item clicks, blank clicks, add-screen or delete-screen actions.
 */
package com.nd.hilauncherdev.launcher.support;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.commonsliding.SlidingListener;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.config.preference.LauncherPreferences;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;

/**
 * 屏幕预览控制器，供ScreenViewGroup使用。
 */
public class ScreenPreviewController {
    /**
     * Set only by setLauncher, from the same launcher object; used for dialogs and dip conversion.
     */
    private Context context;
    private BaseLauncher launcher;
    /**
     * Is cast to View when it is shown, added or removed, so it must be a View that also
     * implements SlidingListener.
     */
    public SlidingListener callback;

    /**
     * 0: 正常预览 1: 添加屏 2: 删除屏
     */
    public int mode;
    /**
     * Set when animateSpread appends an empty trailing screen; scale-in end and deleteScreen both
     * use it to remove that screen again.
     */
    public boolean addingScreen;
    // 为true时不回调页面切换
    public boolean callbackDisabled;
    /**
     * If true, we are currently animating the scale of the workspaceView.
     */
    private boolean animating;

    /**
     * If true, we are currently in preview mode.
     */
    private boolean previewing;

    private ScreenViewGroup screens;

    /**
     * Preview size factor, used as the end scale of a spread and the start scale of a scale-in; it
     * stays 1 until updateLayoutSizes runs.
     */
    private float scale = 1;
    /**
     * Page index the preview is laid out around; page translations and getCurrentPageX are
     * measured from it.
     */
    int currentPage;
    private int padding;
    private int gap;
    private int offset;
    /**
     * Always screenWidth - 2 * (padding + gap), so a scaled page plus its padding and gap on both
     * sides fills one screen width.
     */
    private int cellWidth;
    /**
     * Distance between the left edges of neighbouring preview pages (cellWidth + gap).
     */
    private int pageStride;
    /**
     * Shift per page index applied during a spread (2 * padding + gap); with width 1080 and both
     * ratios at 0.10 this is 324, while pageStride is 756.
     */
    private int pageSpacing;
    /**
     * True only while deleteScreen is removing screens.
     */
    private boolean scrolling = false;

    /**
     * Chooses which layout refreshLayout re-applies.
     */
    private boolean ratioLayout = false;
    private float gapRatio = 0.10f;
    private float paddingRatio = 0.10f;
    /* 是否启用预览 */
    private boolean enabled = false;

    public ScreenPreviewController(ScreenViewGroup screens) {
        this.screens = screens;
    }

    public void setLauncher(BaseLauncher launcher) {
        this.launcher = launcher;
        // Both animation paths call launcher methods, so a scale-in or spread before this call
        // fails.
        this.context = launcher;
    }

    public void showPreview(boolean resetPage) {
        // Clears ratio mode before the scale-in, so a later refreshLayout falls back to the
        // default fractions.
        screens.prepareExitPreview();
        clearRatioLayout();
        animateScaleIn(resetPage, 400, false);
    }

    public void hidePreview(boolean resetPage) {
        // Same 400 ms scale-in as showPreview, but pivoting at defaultScale of the page height
        // instead of 0.1.
        animateScaleIn(resetPage, 400, true);
    }

    /**
     * addScreenIfEmpty only picks the vertical pivot; whether an empty screen is removed depends
     * on addingScreen and resetPage.
     */
    public void animateScaleIn(final boolean resetPage, final long duration, final boolean addScreenIfEmpty) {
        launcher.enterWorkspaceMode();

        // 动画从当前的scale值开始
        final float startScale = scale;
        setAnimating(false);
        setPreviewing(true);
        // The page-indicator view is taken out before the pages start to grow.
        screens.removePreviewView((View) callback, this);

        // Vertical pivot as a fraction of page height; 0.1 matches the pivot a non-forced spread
        // used, so pages grow back along the path they shrank on.
        final float range = addScreenIfEmpty ? defaultScale : 0.1f;

        final int childCount = screens.getChildCount();
        final int centerIndex = screens.getCurrentScreen();
        for (int i = 0; i < childCount; i++) {
            final CellLayout cl = (CellLayout) screens.getChildAt(i);
            cl.setAddScreenState(false);
            cl.setAnimationDelay(0L);
            final int index = i;
            final Animation scaleAnimation = new ScaleAnimation(startScale, 1.0f, startScale, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, range);
            if (index == centerIndex) {
                scaleAnimation.setDuration(duration);
            } else {
                // Other pages snap back in 10 ms; only the current page shows the full-length
                // animation and carries the end callback.
                scaleAnimation.setDuration(10);
            }

            if (index == centerIndex) {
                // Returns the scroll to the unscaled position of the current page, since the
                // spread translations are no longer applied.
                screens.scrollTo(screens.getPageWidth() * centerIndex, 0);
            }

            // Keeps the final transform until clearCellAnimations removes it at the end.
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                // Cleanup in onAnimationEnd runs only after a reported start, and the flag is
                // reset so a second end callback does nothing.
                private boolean animationStarted = false;

                public void onAnimationEnd(Animation animation) {
                    if (animationStarted) {
                        animationStarted = false;
                        if (index == centerIndex) {
                            setPreviewing(false);
                            screens.onScaleInEnd();
                            clearCellAnimations();

                            // The appended screen is removed only if it is still the last screen
                            // and has no children, resetPage is set and auto-removal is enabled.
                            if (addingScreen && resetPage && LauncherPreferences.getInstance().isAutoRemoveEmptyScreen()) {
                                final int lastIndex = screens.getChildCount() - 1;
                                if (screens.getCellLayoutAt(lastIndex) != null
                                        && screens.getCellLayoutAt(lastIndex).getChildCount() == 0) {
                                    screens.removeScreen(lastIndex);
                                }
                            }

                            LauncherPreferences.getInstance().setLayoutChanged(false);
                            addingScreen = false;
                            // Runs after the possible removal, so the indicator gets the final
                            // screen count.
                            screens.getScreenIndicator().setScreenCount(screens.getChildCount());
                            screens.refreshScreens();
                            screens.getCurrentCellLayout().invalidate();
                            screens.onScaleInFinished();
                        }
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    animationStarted = true;
                    if (index == centerIndex) {
                        screens.onScaleInStart();
                    }
                }
            });
            cl.startAnimation(scaleAnimation);
        }
    }

    public void showOrHidePreview(boolean resetPage, boolean delete) {
        launcher.showDockbarContainer();
        if (delete) {
            // A 50 ms scale-in; previewing is cleared at once instead of waiting for the end
            // callback.
            animateScaleIn(resetPage, 50, true);
            setPreviewing(false);
        } else {
            hidePreview(resetPage);
        }
    }

    public void showPreviewForScreen(boolean isCurrentMode, String focusableScreenIconKey) {
        // The ratio layout must be applied first, because updateOffset reads the new scale.
        setRatioLayout();
        currentPage = screens.getCurrentScreen();
        updateOffset();
        screens.resetPreviewState(false, 0);
        screens.showAddScreenIcon(computeNewScreenX(), focusableScreenIconKey);
        showNormalPreview(isCurrentMode);
    }

    /**
     * 正常模式下动画预览所有界面(支持添加或者删除)
     */
    public void showNormalPreview(boolean isCurrentMode) {
        mode = 0;
        // Mode 0 starts from full size, so pages visibly shrink over 400 ms.
        animateSpread(isCurrentMode, 400, false);
    }

    /**
     * 添加模式下动画预览所有界面(只支持添加)
     */
    public void showAddScreenPreview() {
        mode = 1;
        // Starts the spread from the current preview scale, so pages that are already shrunk only
        // re-lay out, taking 200 ms.
        animateSpread(true, 200, false);
    }

    /**
     * Animates scaling of the workspace view so that all children are seen at a preview scale
     */
    public void animateSpread(final boolean isCurrentMode, final long duration, final boolean forced) {
        screens.prepareEnterPreview();
        launcher.exitWorkspaceMode();
        // In add mode pages are already at preview size; starting from 1.0 would make them jump to
        // full size first.
        final float startScale = mode == 1 ? scale : 1.0f;
        float finalScale = scale;
        final int scount = screens.getChildCount();
        // An empty screen is appended only when the count is below ScreenViewGroup.maxScreenCount
        // and isCurrentMode is set; the layout is then marked changed.
        if (scount < ScreenViewGroup.maxScreenCount && isCurrentMode) {
            screens.addEmptyScreen();
            LauncherPreferences.getInstance().setLayoutChanged(true);
            addingScreen = true;
        } else {
            addingScreen = false;
        }
        // Runs after the possible append so the new screen also gets a preview centre.
        layoutCellPositions();
        int cur = screens.getCurrentScreen();
        ((View) callback).setVisibility(View.VISIBLE);
        callback.setPageInfo(screens.getChildCount(), cur);
        screens.addPreviewView((View) callback, this);
        setPreviewing(false);
        setAnimating(true);

        // Pivot Y fraction; 0.1 keeps the shrunk page near the top of its slot, and
        // handleTouchEvent assumes this pivot.
        final float range = forced ? defaultScale : 0.1f;
        final int childCount = screens.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final CellLayout cl = (CellLayout) screens.getChildAt(i);

            // Only an appended last screen is drawn in add-screen state.
            if ((i == childCount - 1) && addingScreen) {
                cl.setAddScreenState(true);
            } else {
                cl.setAddScreenState(false);
            }

            cl.setScreenIndex(i);
            cl.preparePreview();
            cl.refreshPreview();

            cl.setAnimationDelay(0L);
            final ScaleAnimation scaleAnimation = new ScaleAnimation(startScale, finalScale, startScale, finalScale,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, range);

            final AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);

            final int index = i;
            // Moves each page toward currentPage; with currentPage 2 and pageSpacing 324, page 0
            // moves by +648 and page 3 by -324, leaving scaled pages pageStride apart.
            final float pageX = (currentPage - index) * pageSpacing;
            final TranslateAnimation trans = new TranslateAnimation(0, pageX, 0, 0);
            animationSet.addAnimation(trans);
            animationSet.setFillAfter(true);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // Only the current page ends the animating state and triggers the delayed
                    // refresh; every page still reports its own end.
                    if (index == currentPage) {// 当前界面
                        setAnimating(false);
                        screens.refreshScreensDelayed(50);
                        screens.onSpreadEnd();
                    }
                    screens.onSpreadAnimationEnd(index);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    if (index == currentPage) {
                        screens.onSpreadStart();
                    }
                }
            });
            // Only the current screen and its direct neighbours animate over the given duration;
            // farther pages take their final place at once.
            if (index >= cur - 1 && index <= cur + 1) {
                animationSet.setDuration(duration);
            } else {
                animationSet.setDuration(0);
            }
            cl.startAnimation(animationSet);
        }
    }

    /**
     * 是否在预览时添加了新屏
     */
    public boolean isAddingScreen() {
        return addingScreen;
    }

    /**
     * Clears cell animations for each cell layout of the workspaceView
     */
    final void clearCellAnimations() {
        final int childCount = screens.getChildCount();
        CellLayout cl;
        for (int i = 0; i < childCount; i++) {
            cl = (CellLayout) screens.getChildAt(i);
            // Null children are skipped; clearing drops the fill-after transforms kept from the
            // spread or scale-in.
            if (cl != null)
                cl.clearAnimation();
        }
    }

    /**
     * Returns true if we're in an animation
     */
    public boolean isAnimating() {
        return animating;
    }

    /**
     * Sets whether or not we're in an animation
     */
    public void setAnimating(final boolean animating) {
        this.animating = animating;
    }

    /**
     * @return Returns true if we're currently previewing
     */
    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * @param previewing 设置previewing变量
     */
    public void setPreviewing(final boolean previewing) {
        this.previewing = previewing;
    }

    /**
     * Sets the previewing state to false if we're not touching the workspaceView anymore.
     */
    public void endPreviewIfIdle() {
        // Previewing ends here only when no touch is in progress.
        if (isPreviewing() && !screens.isTouching()) {
            setPreviewing(false);
        }
    }

    /**
     * Preview centre x of each page, rebuilt by layoutCellPositions on every spread.
     */
    private int[] cellPositions;

    private void layoutCellPositions() {
        final int childCount = screens.getChildCount();
        cellPositions = new int[childCount];

        // position of the first cell
        final int startPos = getCurrentPageX();

        for (int i = 0; i < childCount; i++) {
            // With padding and gap both 108, cellWidth 648 and currentPage 0, startPos is 216, so
            // page 0 is centred at 540 and page 1 at 1296.
            final int pos = startPos + i * (cellWidth + gap) + cellWidth / 2;
            cellPositions[i] = pos;
            CellLayout cl = (CellLayout) screens.getChildAt(i);
            cl.setPreviewCenterX(pos);
        }
    }

    /**
     * @return 当前index屏的x坐标值
     */
    public int getCurrentPageX() {
        // Equals padding + gap + currentPage * pageSpacing; for currentPage 2 with padding and gap
        // of 108 this gives 216 + 648 = 864.
        return padding + gap + currentPage * (gap + padding * 2);
    }

    public int getScrollOffset() {
        // How far the scroll has moved from currentPage, in spread units; for current screen 3 and
        // currentPage 2 this is 324.
        return (screens.getCurrentScreen() - currentPage) * pageSpacing;
    }

    public int getPageX(final int i) {
        // Same distance as the spread translation of page i, but with the opposite sign.
        return (i - currentPage) * pageSpacing;
    }

    public void checkCallback() {
        if (callback == null) {
        }
    }

    public void setCallback(SlidingListener cb) {
        checkCallback();
        this.callback = cb;
    }

    public void notifyPageChanged(final int old) {
        // Page changes reach the callback only during a user touch, when callbacks are not
        // disabled and one is set.
        if (screens.isTouching() && !callbackDisabled) {
            if (callback != null) {
                callback.onPageChanged(screens.getCurrentScreen(), old);
            }
        }
    }

    public float getScale() {
        return scale;
    }

    public int getPadding() {
        return padding;
    }

    public int getGap() {
        return gap;
    }

    private void updateLayoutSizes(final int padding, final int gap) {
        this.padding = padding;
        this.gap = gap;
        // With width 1080 and a padding and gap of 108, cellWidth is 648 and scale is 0.6 before
        // any bar adjustment.
        cellWidth = screens.getScreenWidth() - 2 * (this.padding + this.gap);
        scale = (float) cellWidth / screens.getScreenWidth();
        if (LauncherConfig.isShowBottomBar()) {
            scale = adjustScaleForBar(scale);
        }
        pageStride = cellWidth + this.gap;
        pageSpacing = 2 * this.padding + this.gap;
    }

    public void setDefaultLayout() {
        // Default layout: width / 14 padding and width / 30 gap; with 1080 that is 77 and 36,
        // giving cellWidth 854.
        updateLayoutSizes(screens.getScreenWidth() / 14, screens.getScreenWidth() / 30);
    }

    public void setRatioLayout() {
        ratioLayout = true;
        // Ratio products are truncated to whole pixels.
        updateLayoutSizes((int) (screens.getScreenWidth() * paddingRatio), (int) (screens.getScreenWidth() * gapRatio));
    }

    public void refreshLayout() {
        if (ratioLayout) {
            setRatioLayout();
        } else {
            setDefaultLayout();
        }
    }

    /**
     * Shrinks the scale further so a scaled page fits between the top padding and the bottom bar.
     */
    private float adjustScaleForBar(float upperScale) {
        if (LauncherConfig.isShowBottomBar()) {
            int bottomBarHeight = launcher.getResources().getDimensionPixelSize(R.dimen.button_bar_height);

            // 可用高度与单屏高度之比
            float bar_div = (float) (screens.getScreenHeight() - CellMetrics.getTopPadding() - bottomBarHeight)/ (screens.getCellLayoutHeight());

            // 该比例不应大于1
            if (! (bar_div > 1.0f)) {
                upperScale *= bar_div;
            }

            // Sets the shared static defaultScale as a side effect, which changes the scale-in
            // pivot for every instance; nothing in this class sets it back to 0.75.
            if (CellMetrics.getScreenMode() == 0) {
                defaultScale  = 0.5f;
            }
        }
        return upperScale;
    }

    /**
     * 获取添加新屏功能图标在当前View坐标系位置
     */
    public float computeNewScreenX() {
        // The result is built only from vertical sizes: screen height minus the top offsets, the
        // scaled page height and a 15 dip margin.
        float itemLeft = CellMetrics.getTopPadding() + CellFinder.topOffset;
        final int screenWidth = screens.getScreenWidth();
        // Scale taken from the ratios rather than the current layout; with both ratios at 0.10 it
        // is 0.6 for any width.
        float upperScale = ((screenWidth - 2
                * (screenWidth * paddingRatio + screenWidth * gapRatio))) / screenWidth;
        if (LauncherConfig.isShowBottomBar()) {
            upperScale = adjustScaleForBar(upperScale);
        }
        final float showHeight = screens.getCellLayoutHeight() * upperScale;
        itemLeft = itemLeft + showHeight;
        int rightMargin = 15;
        return screens.getScreenHeight() - itemLeft - DisplayUtils.dip2px(context, rightMargin);
    }

    private void clearRatioLayout() {
        ratioLayout = false;
        screens.resetRatioLayout();
    }

    /**
     * 处理屏幕预览时候的点击事件
     *
     * @param ev Incoming motion event
     */
    public void handleTouchEvent(final MotionEvent ev) {
        // Rectangle of the current page on screen in preview: the horizontal inset is padding +
        // gap, and the top is 0.1 * h * (1 - scale), where scaling about a pivot at 10% of the
        // height leaves the top edge.
        final int offsetX = padding + gap;
        final int offsetY = CellMetrics.getTopPadding() + (int) (screens.getCellLayoutHeight() * (1 - scale) * 0.1f);
        final Rect cellRect = new Rect(offsetX, offsetY, offsetX + cellWidth, offsetY
                + (int) (screens.getCellLayoutHeight() * scale));
        // Removes the shift between the current screen and currentPage so x can be tested against
        // cellRect.
        final int x = (int) (ev.getX()) - getScrollOffset();
        final int y = (int) (ev.getY());

        // In add-screen mode, a tap on the page only re-runs the spread in add mode.
        if (screens.isInAddScreenMode()) {
            if (cellRect.contains(x, y)) {
                showAddScreenPreview();
            }
        } else {
            int[] a = {x, y};
            // Converts the point in place to cell coordinates for findChildAt and
            // isDeleteButtonHit.
            CellFinder.toCellCoordinate(a);

            CellLayout cl = screens.getCurrentCellLayout();
            // Check order: item click on a non-empty page outside delete mode, then the delete
            // button (only with more than two screens), then any other tap on the page.
            if(!BaseLauncher.previewDeleteMode && cl.getChildCount() > 0 && cellRect.contains(x, y)){
                handleCellClick(cl, a);
            }else if(screens.getChildCount() > 2 && cl.isDeleteButtonHit(a[0], a[1])){
                if(cl.getChildCount() > 0){
                    for (int i=0; i<cl.getChildCount(); i++){
                        // One undeletable item blocks the deletion; a tip is shown and nothing
                        // else happens.
                        if(screens.isUndeletableItem(cl.getChildAt(i))){
                            ViewFactory.createDialog(context, context.getString(R.string.common_tip), context.getString(R.string.message_preview_delete_screen_not_allow), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }, true).show();
                            return;
                        }
                    }

                    // A page with items is deleted only after confirmation; an empty page is
                    // deleted at once.
                    ViewFactory.createDialog(context, context.getString(R.string.common_tip), context.getString(R.string.message_preview_delete_screen), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            deleteScreen();
                        }
                    }, null).show();
                }else{
                    deleteScreen();
                }
            }else if (cellRect.contains(x, y)) {
                handleCellClick(cl, a);
            }
        }
    }

    private void handleCellClick(CellLayout cl, int[] a){
        // A null child means the tap hit an empty cell.
        final View child = cl.findChildAt(a);
        if (child != null) {
            screens.onPreviewItemClick(child);
        } else {
            screens.onPreviewBlankClick();
        }
    }

    public void deleteScreen() {
        int page = screens.getCurrentScreen();
        // The preview moves to the page before the deleted one, clamped to 0.
        int nextPage = Math.max(page - 1, 0);
        scrolling = true;
        if (addingScreen) {
            // The appended empty screen is removed first, while page still indexes the screen
            // being deleted.
            screens.removeScreen(screens.getChildCount() - 1);
        }
        screens.removeScreen(page);
        scrolling = false;
        // Must be set before the scroll and showAddScreenPreview, because getCurrentPageX and
        // animateSpread lay the pages out around currentPage.
        currentPage = nextPage;
        // pageStride * n + n * pageSpacing equals n * screenWidth, for example 756 + 324 = 1080
        // for n = 1, so this scrolls to the unscaled position of nextPage.
        screens.scrollTo(pageStride * nextPage + getCurrentPageX() - (padding + gap), 0);
        // Re-spreads in add mode, which may append a fresh empty screen and sets addingScreen
        // again.
        showAddScreenPreview();
        screens.setCurrentScreen(nextPage);
        int lp = screens.getDefaultScreen();
        // A deletion at or before the default screen shifts it down by one; with default 2,
        // deleting page 1 or 2 gives 1, and deleting page 3 keeps 2.
        if (page <= lp) {
            lp--;
        }
        screens.setDefaultScreen(Math.max(0, lp));
    }

    public int getPageStride() {
        return pageStride;
    }

    /**
     * 删除屏时页面正在滚动
     */
    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * 添加屏模式
     */
    public boolean isAddMode() {
        return mode == 1;
    }

    /**
     * 删除屏模式
     */
    public boolean isDeleteMode() {
        return mode == 2;
    }

    public static float getDefaultScale() {
        return defaultScale;
    }

    public int getOffset() {
        return offset;
    }

    public void updateOffset() {
        // Evaluates to about 0.4 * (1 - scale) * page height; with height 1800 and scale 0.6 it is
        // 288.
        offset = -(int) (screens.getCellLayoutHeight() * -0.4f * (1 - scale));
    }

    public static float getDefaultPaddingRatio() {
        // Returns the constant starting ratio, not the current paddingRatio.
        return 0.10f;
    }

    public void setGapRatio(float gapRatio) {
        // Takes effect on the next setRatioLayout or refreshLayout and at once in
        // computeNewScreenX.
        this.gapRatio = gapRatio;
    }

    public void setPaddingRatio(float paddingRatio) {
        this.paddingRatio = paddingRatio;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Static and shared by all instances; used as the vertical pivot fraction and lowered to 0.5
     * by adjustScaleForBar.
     */
    private static float defaultScale = 0.75f;
}
