/*
 * Builds and runs a full-screen preview of the launcher's home screens, drawn as an overlay on the
 * drag layer. showPreview hides the launcher content and builds the overlay once through
 * initViews. On every show it rebuilds the item list from the current screen count, attaches the
 * overlay and plays a scale animation aimed at the current screen; hidePreview reverses these
 * steps. The showing flag guards both methods, so a repeated call returns early. Clicks, long
 * clicks and the back key arrive through the listener interfaces and close the preview and snap to
 * a screen, add a screen, or start a drag. setDragController must be called before showPreview,
 * because both showPreview and initViews use the drag controller without a null check.
 */
package com.nd.hilauncherdev.launcher.screens.preview;

import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.KeyEventListener;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLightbar;
import com.nd.hilauncherdev.framework.view.commonsliding.OnSlidingDataChangeListener;
import com.nd.hilauncherdev.framework.view.commonsliding.OnSlidingItemClickListener;
import com.nd.hilauncherdev.framework.view.commonsliding.OnSlidingItemLongClickListener;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;
import com.nd.hilauncherdev.framework.view.draggersliding.model.DraggerSlidingItem;
import com.nd.hilauncherdev.kitset.util.AnimationHelper;
import com.nd.hilauncherdev.kitset.util.ColorUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StatusBarUtils;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.delayedtask.DragController;
import com.nd.hilauncherdev.launcher.delayedtask.DragInfo;
import com.nd.hilauncherdev.launcher.delayedtask.DragListener;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PreviewController implements KeyEventListener, OnSlidingItemClickListener, OnSlidingItemLongClickListener, OnSlidingDataChangeListener {

    private BaseLauncher launcher = null;
    public ScreenViewGroup screenViewGroup = null;

    public View workspaceView = null;
    private PreviewWorkspace workspace = null;
    public CommonLightbar lightbar = null;

    private TextView notifyFullZone = null;

    /**
     * Although typed DragInfo, it is used as the drag source: showPreview asks it isDragging, and
     * initViews registers the preview workspace with it as drag target and drag listener.
     */
    private DragInfo dragController = null;

    private LayoutInflater inflater = null;

    /**
     * Set at the start of showPreview, before any early return; hidePreview and onKeyEvent act
     * only while it is true.
     */
    private boolean showing = false;

    private AnimationSet showAnimation = null;
    private AnimationSet hideAnimation = null;

    private int currentScreen = 0;//当前页面

    /**
     * Makes showNotify and hideNotify no-ops when the banner is already in the requested state.
     */
    private boolean notifyVisible = false;

    /**
     * The layout is inflated and the listeners are wired only on the first show; later shows reuse
     * workspaceView and only rebuild the item list.
     */
    private boolean firstLoad = true;

    private int screenCount = 1;

    public PreviewController(BaseLauncher launch) {
        this.launcher = launch;

        screenViewGroup = this.launcher.getWorkspace();

        inflater = launcher.getLayoutInflater();
    }

    public void setDragController(DragInfo controller) {
        dragController = controller;
    }

    /**
     * Both animations are built lazily, once. The show animation slides the banner down from one
     * full own height above its place, and the hide animation slides it back up; each lasts 200
     * ms.
     */
    private void initAnimations() {
        if (showAnimation == null) {
            showAnimation = new PreviewAnimationSet();
            showAnimation.setInterpolator(new AccelerateInterpolator());
            showAnimation.addAnimation(new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                    Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0));
            showAnimation.setDuration(200);
        }

        if (hideAnimation == null) {
            hideAnimation = new PreviewAnimationSet();
            hideAnimation.setInterpolator(new AccelerateInterpolator());
            hideAnimation.addAnimation(new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1));
            hideAnimation.setDuration(200);
        }
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void showPreview(int screen) {

        currentScreen = screen;

        // currentScreen is stored before this check, so a call made while the preview is already
        // showing still updates the screen that the next initViews passes to setMode.
        if (showing)
            return;
        showing = true;
        if (screenViewGroup == null) {
            return;
        }
        screenViewGroup.prepareForPreview();
        launcher.hideLauncherContent();
        // Below API 14 the workspace layer is told about the preview; hidePreview makes the
        // matching onPreviewHide call under the same condition.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            launcher.getWorkspaceLayer().onPreviewShow();
        }
        initAnimations();
        // showing is already true at this point, so on OutOfMemoryError hidePreview runs fully and
        // restores the launcher content it hid above.
        try {
            initViews();
        } catch (OutOfMemoryError e) {
            hidePreview();
            return;
        }
        // While a drag is in progress, the overlay goes in just below the drag layer's top child,
        // so that child stays drawn above it. For example, with 4 children the overlay is added at
        // index 3 and the old last child moves to index 4.
        if (dragController.isDragging()) {
            int nCount = launcher.getDragLayer().getChildCount();
            launcher.getDragLayer().addView(workspaceView, nCount - 1);
        } else {
            launcher.getDragLayer().addView(workspaceView);
        }
        workspace.setVisibility(View.VISIBLE);
        // The pivot comes from the screen group's own current screen, not from the screen
        // argument.
        workspaceView.startAnimation(createTabAnimation(screenViewGroup.getCurrentScreen()));
    }

    /**
     * Drops the preview's cached cells; before the first show workspace is null and nothing
     * happens.
     */
    public void refresh() {
        if (workspace != null) {
            workspace.clearCells();
        }
    }

    public void hidePreview() {
        if (!showing) {
            return;
        }

        showing = false;

        launcher.showLauncherContent();
        if (launcher.isFitsSystemWindows())
            launcher.hideStatusMask();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            launcher.getWorkspaceLayer().onPreviewHide();
        }
        // Every child of the workspace is cast to CellLayout, and its preview cache is cleared.
        for (int i = 0; i < launcher.getWorkspace().getChildCount(); i++) {
            CellLayout cellLayout = (CellLayout) launcher.getWorkspace().getChildAt(i);
            cellLayout.clearPreviewCache();
        }
        // Skipped when the overlay was never inflated; in that case only the launcher state above
        // is restored.
        if (workspaceView != null) {
            workspace.setVisibility(View.GONE);
            workspace.onHide();
            launcher.getDragLayer().removeView(workspaceView);
        }
        System.gc();
    }

    public boolean isShowing() {
        return showing;
    }

    private void initViews() {
        if (firstLoad) {
            workspaceView = inflater.inflate(R.layout.preview_workspace, null);
            notifyFullZone = (TextView) workspaceView.findViewById(R.id.notify_full_zone);
            workspace = (PreviewWorkspace) workspaceView.findViewById(R.id.sliding_view);
            lightbar = (CommonLightbar) workspaceView.findViewById(R.id.preview_workspace_lightbar);
            lightbar.setNormalLighter(launcher.getResources().getDrawable(R.drawable.launcher_light_normal));
            lightbar.setSelectedLighter(launcher.getResources().getDrawable(R.drawable.launcher_light_selected));
            lightbar.setGap(DisplayUtils.dipToPx(launcher, 3.0F));

            workspace.setLauncher(launcher);
            workspace.setListener(this);
            workspace.setOnItemClickListener((OnSlidingItemClickListener) this);
            workspace.setOnItemLongClickListener((OnSlidingItemLongClickListener) this);
            workspace.setOnDataChangeListener((OnSlidingDataChangeListener) this);
            workspace.setLightbar(lightbar);
            workspace.setDragController(dragController);
            dragController.setDragTarget((DragController) workspace);
            dragController.addDragListener((DragListener) workspace);

            firstLoad = false;
        }
        // Read again on every show, so screens added or removed since the last preview are listed.
        screenCount = screenViewGroup.getChildCount();
        List<PreviewScreenInfo> slidingItemList = new ArrayList<PreviewScreenInfo>();

        for (int i = 0; i < screenCount; i++) {
            PreviewScreenInfo item = new PreviewScreenInfo();
            item.setIndex(i);
            item.setType(PreviewScreenInfo.TYPE_NORMAL_SCREEN);
            slidingItemList.add(item);
        }
        // 未达到最大屏数时追加一个“添加屏幕”项
        if (screenCount < ScreenViewGroup.MAX_SCREEN) {
            // The add item takes the index one past the last screen. For example, 5 screens give
            // items 0 to 4 of TYPE_NORMAL_SCREEN plus item 5 of TYPE_ADD_BUTTON. At MAX_SCREEN
            // there is no add item.
            PreviewScreenInfo item = new PreviewScreenInfo();
            item.setIndex(screenCount);
            item.setType(PreviewScreenInfo.TYPE_ADD_BUTTON);
            slidingItemList.add(item);
        }
        // Called before the data list is filled or replaced, so the workspace gets the screen
        // index first.
        workspace.setMode(currentScreen);

        // On the first show there is no data, so one page of 3 by 3 cells, 200 by 530 dp, is
        // created and holds every item. Later shows reuse page 0 and swap its item list in place
        // before refreshLayout.
        List<SlidingItemBase> mAdapterContent = workspace.getDataList();
        if (mAdapterContent == null) {
            final int SCREEN_WIDTH = DisplayUtils.dipToPx(launcher, 200);
            final int SCREEN_HEIGHT = DisplayUtils.dipToPx(launcher, 530);
            List<SlidingItemBase> pagesList = new ArrayList<SlidingItemBase>();
            DraggerSlidingItem previewItem = new DraggerSlidingItem(SCREEN_WIDTH, SCREEN_HEIGHT, 3, 3, slidingItemList);
            previewItem.setSelected(true);
            pagesList.add(previewItem);
            workspace.setDataList(pagesList);
        } else {
            SlidingItemBase DraggerSlidingItem = mAdapterContent.get(0);
            List childrenCellInfoList = DraggerSlidingItem.getItemList();
            childrenCellInfoList.clear();
            childrenCellInfoList.addAll(slidingItemList);
            workspace.refreshLayout();
        }

        //当页面达到9个时显示灯光效果
        if (screenCount >= 9) {
            lightbar.setVisibility(View.VISIBLE);
        } else {
            lightbar.setVisibility(View.GONE);
        }

        // With fits-system-windows the status mask is tinted a translucent black and the workspace
        // drops its own background.
        if (launcher.isFitsSystemWindows()) {
            launcher.showStatusMask();
            launcher.setStatusMaskColor(ColorUtils.parseColor("#b0000000"));
            workspace.setBackgroundDrawable(null);
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Back closes the preview and makes the screen group show again. The snap target is
        // clamped to the last screen; for example, current screen 5 with 5 children snaps to 4.
        // Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && showing) {
            hidePreview();
            screenViewGroup.setShowing(true);
            if (screenViewGroup.getCurrentScreen() >= screenViewGroup.getChildCount()) {
                screenViewGroup.snapToScreen(screenViewGroup.getChildCount() - 1, 0, false, true, true);
            } else {
                screenViewGroup.snapToScreen(screenViewGroup.getCurrentScreen(), 0, false, true, true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onItemLongClick(View view, int position, int motionCode, int operatorCode, SlidingItemBase DraggerSlidingItem) {
        // Drag starts only when editing is allowed and the launcher is unlocked, and only if the
        // item is not the trailing add item. At MAX_SCREEN there is no add item, so every position
        // may drag. For example, 5 screens give 6 items, so position 5 does not drag. Both inner
        // branches return false; the locked or disabled case returns true.
        if (LauncherConfig.isEditEnabled(workspace.getContext()) && !LauncherConfig.isLocked()) {
            if ((screenViewGroup.getChildCount() >= ScreenViewGroup.MAX_SCREEN)
                    || (position != DraggerSlidingItem.getItemList().size() - 1)) {

                PreviewScreenInfo cellInfo = (PreviewScreenInfo) view.getTag();
                workspace.startDrag(view, position, motionCode, cellInfo);
                return false;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onItemClick(View view, int position, int x, int y, SlidingItemBase slidingItem) {
        PreviewScreenInfo previewScreenInfo = (PreviewScreenInfo) view.getTag();
        // A TYPE_ADD_BUTTON item is the add-screen entry. Any other item closes the preview and
        // snaps to its position, which is its screen index.
        if (previewScreenInfo != null && previewScreenInfo.getType() == PreviewScreenInfo.TYPE_ADD_BUTTON) {
            workspace.addScreen();
        } else {
            hidePreview();
            screenViewGroup.snapToScreen(position, 0, false, true, true);
        }
    }

    @Override
    public void onDataChanged(List originalContent, int position, int motionCode) {
    }

    /**
     * Scales from 1.5 down to 1.0 over 500 ms, with the pivot set by the screen's cell in a 3 by 3
     * grid. For example, screen 5 gives 5 % 9 = 5, column 5 % 3 = 2 and row 5 / 3 = 1, so the
     * pivot is (1.0, 0.5). Screen 10 wraps to 1, giving (0.5, 0).
     */
    private AnimationSet createTabAnimation(final int nCurrentShow) {
        final int DISPLAY_NUMBER_PER_SCREEN = 9;
        final int DISPLAY_NUMBER_PER_ROW = 3;
        final int Y_UNIT_SIZE = 3;

        final int DURATION = 500;

        float roundedCorner = 1.5f;
        float normalScaleFactor = 1.0f;
        float fromXValue = roundedCorner;
        float toXValue = normalScaleFactor;
        float fromYValue = roundedCorner;
        float toYValue = normalScaleFactor;
        final int nShowInScreen = nCurrentShow % DISPLAY_NUMBER_PER_SCREEN;
        final int nX = nShowInScreen % DISPLAY_NUMBER_PER_ROW;
        final int nY = nShowInScreen / Y_UNIT_SIZE;
        final float halfCellSize = 0.5f;
        final float pivotXValue = halfCellSize * nX;
        final float pivotYValue = halfCellSize * nY;

        AnimationSet animationSet = AnimationHelper.createScaleAnimation(fromXValue, toXValue, fromYValue, toYValue,
                pivotXValue, pivotYValue, DURATION, new AccelerateDecelerateInterpolator());
        return animationSet;
    }

    /**
     * Hides the status bar and slides the full-zone banner in. It needs notifyFullZone and
     * showAnimation, which exist only after showPreview has run initAnimations and initViews.
     */
    public void showNotify() {
        if (!notifyVisible) {
            StatusBarUtils.setStatusBarVisible(launcher, false);
            notifyFullZone.startAnimation(showAnimation);
            notifyFullZone.setVisibility(View.VISIBLE);
            notifyVisible = true;
        }
    }

    /**
     * Restores the status bar and slides the banner out; INVISIBLE keeps its layout space, unlike
     * GONE.
     */
    public void hideNotify() {
        if (notifyVisible) {
            StatusBarUtils.setStatusBarVisible(launcher, true);
            notifyFullZone.startAnimation(hideAnimation);
            notifyFullZone.setVisibility(View.INVISIBLE);
            notifyVisible = false;
        }
    }
}
