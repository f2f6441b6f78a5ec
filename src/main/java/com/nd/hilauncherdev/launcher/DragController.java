/*
 * Drives the dragging of a launcher item. Starting a drag hides the touched view and puts a
 * floating drag view in its place. Dropping leaves workspace edit mode and may remove an empty
 * screen. Ending the drag slides the original view back from where the drag view was released,
 * then shows it again. Every path reads the workspace through the inherited dragScroller cast to
 * Workspace, and the screen count and a screen flag are written to LauncherPrefs along the way.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.nd.hilauncherdev.app.apphide.view.AppHideSlidingView;
import com.nd.hilauncherdev.integratefoler.IntegrateFolderManager;
import com.nd.hilauncherdev.integratefoler.IntegrateFolder;
import com.nd.hilauncherdev.integratefoler.IntegrateFolderGridView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.LauncherPrefs;
import com.nd.hilauncherdev.launcher.delayedtask.DragInfo;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.delayedtask.DropTarget;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.dockbar.DockbarCellLayout;
import com.nd.hilauncherdev.launcher.screens.preview.PreviewCellView;
import com.nd.hilauncherdev.launcher.view.DragView;

import java.util.ArrayList;

/**
 * 拖动控制程序
 *
 */
public class DragController extends DragInfo {

    /**
     * When dragging is enabled, this records the drag info and reads the child's top-left screen
     * position into the shared coordinatesTemp buffer. It then hides the child and posts
     * pendingRunnable after 50 ms. The DragView is created at the touch point with the child's
     * size and given the stored touch offset, so it keeps the same grip on the item. It becomes
     * currentDragView before listeners are notified and targets refreshed. When dragging is
     * disabled nothing changes.
     */
    @Override
    public void startDrag(View child, DragTarget source, Object dragInfo, ArrayList compData){

        if (isDragEnabled()){
            prepareDragInfo(source, dragInfo);

            int[] originpValue = coordinatesTemp;

            child.getLocationOnScreen(originpValue);

            int originpX = originpValue[0];//child原来的左上角坐标
            int originpY = originpValue[1];

            originView = child;
            originView.setVisibility(View.GONE); // 真正隐藏的地方
            handler.postDelayed(pendingRunnable, 50);
            onStartDrag(child, originpX, originpY, child.getWidth(), child.getHeight(),
                    source, dragInfo);
            int srarcX = (int) touchX;
            int srarcY = (int) touchY;
            final DragView dragView = new DragView(context, child, srarcX,
                    srarcY, child.getWidth(),
                    child.getHeight());

            dragView.setDragLayer(dragLayer);
            dragView.setTouchOffset((int) (offsetX), (int) (offsetY));
            currentDragView = dragView;

            notifyDragStart();
            updateDragTargets();
        }
    }

    /**
     * Only the drag info is passed up; the source argument is not stored here.
     */
    protected void prepareDragInfo(DragTarget source, Object dragInfo) {
        super.setDragInfo(dragInfo);
    }

    /**
     * Returns false, changing nothing, when the target view is not visible. Otherwise it saves the
     * screen count, then direction 0 deletes to the left and any other value to the right. In edit
     * mode a set screen flag is cleared first when the workspace reports a screen to remove:
     * needRemoveScreen for the left, needRemoveLastScreen for the right.
     */
    @Override
    public boolean onDeleteScreen(DropTarget mDropTarget, int direction) {
        boolean isDeletable = ((View) mDropTarget).getVisibility() == View.VISIBLE;
        if (!isDeletable)
            return false;

        Workspace mWorkspace = (Workspace) dragScroller;
        LauncherPrefs.setScreenCount(context, mWorkspace.getScreenCount());
        if (direction == 0) {
            if (mWorkspace.isEditMode()) {
                if (mWorkspace.needRemoveScreen() && LauncherPrefs.isScreenFlagSet(context)) {
                    LauncherPrefs.setScreenFlag(context, false);
                }
            }
            mDropTarget.deleteToLeft();
        } else {
            if (mWorkspace.isEditMode()) {
                if (mWorkspace.needRemoveLastScreen() && LauncherPrefs.isScreenFlagSet(context)) {
                    LauncherPrefs.setScreenFlag(context, false);
                }
            }
            mDropTarget.deleteToRight();
        }
        return true;
    }

    @Override
    protected void endDrag() {
        Workspace workspace = (Workspace) dragScroller;
        // Items inside a folder grid return here, before any animation and before visibility is
        // set at the end.
        ViewGroup vg = (ViewGroup) originView.getParent();
        if (vg instanceof IntegrateFolderGridView) {
            return;
        }

        if (currentDragView != null && originView.getParent() != null
                && !(vg instanceof DockbarCellLayout)) { // 拖回快速区时禁用动画
            final int totalWidth = DisplayUtils.getScreenWidth(context);
            int[] viewLocation = new int[2];
            if (originView.getTag() != null && originView.getTag() instanceof ItemInfo) {
                int screenId = ((ItemInfo) originView.getTag()).screen;
                // 新的dragview
                currentDragView.getLocationOnScreen(viewLocation);
                // 原来的view
                int[] originLocation = tempLocation;
                originView.getLocationOnScreen(originLocation);
                // On a drop onto the recommend area, the end point becomes the spot that centres
                // the drag view in that rect: left 100, right 300 and width 120 give x = 100 +
                // (200 - 120) / 2 = 140.
                if (dropOnRecommend && workspace.getRecommendRect() != null) {
                    Rect recommendRect = workspace.getRecommendRect();
                    float toX = recommendRect.left + (((float) recommendRect.right - (float) recommendRect.left) - currentDragView
                            .getWidth()) / 2;
                    float toY = recommendRect.top + (((float) recommendRect.bottom - (float) recommendRect.top) - currentDragView
                            .getHeight()) / 2;
                    originLocation[0] = (int) toX;
                    originLocation[1] = (int) toY;

                }
                if (vg != null) {
                    ViewGroup workspaceScreenViewGroup = (ViewGroup) vg.getParent();
                    int currentScreen = 0;
                    if (!(originView instanceof PreviewCellView)
                            && !(originView instanceof AppHideSlidingView)) {
                        // 获取到workspace的currentScreen.
                        if (workspaceScreenViewGroup != null) {
                            // The current screen is the scroll offset divided by the screen width,
                            // rounded: scroll 2160 with width 1080 gives 2. A negative result,
                            // such as scroll -700 giving -1, is taken as the last child's index.
                            // Preview cells and hidden-app views keep screen 0.
                            currentScreen = Math.round((float) workspaceScreenViewGroup
                                    .getScrollX() / totalWidth);
                            if (currentScreen < 0)
                                currentScreen = workspaceScreenViewGroup
                                        .getChildCount() - 1;

                        }
                    }

                    // 是否播放动画
                    if (screenId == currentScreen && !workspace.isScrolling()) {
                        // The translation starts at the drag view's offset from the end point and
                        // finishes at 0, so the view slides from where it was released into place
                        // while fading up to full opacity over 200 ms.
                        TranslateAnimation translateAnim = new TranslateAnimation(
                                viewLocation[0] - originLocation[0], 0,
                                viewLocation[1] - originLocation[1], 0);
                        AlphaAnimation alphaAnim = new AlphaAnimation(0.60784316f, 1f);

                        AnimationSet tranAnimationSet = new AnimationSet(true);
                        tranAnimationSet.addAnimation(translateAnim);
                        tranAnimationSet.addAnimation(alphaAnim);

                        tranAnimationSet.setDuration(200);

                        // Brought to front so the moving view draws above its siblings.
                        originView.bringToFront();

                        tranAnimationSet
                                .setAnimationListener(new ReturnAnimationListener(this));
                        originView.startAnimation(tranAnimationSet);
                    }
                }


            }
        }

        originView.setVisibility(View.VISIBLE); // 真正展现的地方
    }

    void onFolderChanged(IntegrateFolderManager folder) {
    }

    /**
     * After the base drop handling, edit mode is left if it is on, saving the screen count and
     * removing an empty screen when the workspace asks for it. The workspace is told the drop is
     * complete in every case.
     */
    @Override
    protected void onDrop(float x, float y) {
        super.onDrop(x, y);
        Workspace workspace = (Workspace) dragScroller;
        if (workspace.isEditMode()) {
            LauncherPrefs.setScreenCount(context, workspace.getScreenCount());
            if (workspace.needRemoveScreen()) {
                workspace.removeEmptyScreen();
            }
            workspace.setEditMode(false);
        }
        workspace.onDropCompleted();
    }

    @Override
    public boolean isIgnoredDragInfo(Object dropInfO) {
        // Drag info that is an IntegrateFolder is ignored; anything else, null included, is not.
        return dropInfO instanceof IntegrateFolder;
    }

    @Override
    protected boolean checkDrop(boolean flag) {
        return false;
    }

    public DragController(Context context) {
        super(context);
        // Drag feedback is switched off for every instance.
        this.enableDragFeedback = false;
    }

    /**
     * Reused buffer for the original view's screen position in endDrag; its values may be replaced
     * by the recommend-area centre.
     */
    private final int[] tempLocation = new int[2];

    /**
     * Listener of the animation that brings a dropped icon back into its cell; the drag controller's
     * state is already reset when it runs, so nothing more happens around it.
     */
    static class ReturnAnimationListener implements Animation.AnimationListener {

        final DragController owner;

        ReturnAnimationListener(DragController owner) {
            this.owner = owner;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
