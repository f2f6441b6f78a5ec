/*
 * Plays the scale-and-move animation that carries the folder view between its icon's preview
 * rectangle on screen and a full-width container below the top margin. animateFolder(0) opens from
 * the icon and caches the icon rectangle; any other mode closes back to the cached or freshly
 * measured rectangle and then clears the cache. sizeContainer sets the container's margin and
 * height from the screen size before the first animation. End listeners toggle the icon's
 * clickability, reveal the bottom bar, notify the layer's FolderStateListener and show the folder
 * icon's thumbnails again.
 */
package com.nd.hilauncherdev.folder.controller;

import com.bd.android.mobolauncher.R;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.folder.panel.FolderPanel;
import com.nd.hilauncherdev.folder.view.FolderView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.IconMaskTextView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 文件夹从图标位置展开/收起的缩放动画
 *
 */
public class FolderAnimator extends FolderPanel {

    FolderLayerController layer;
    View bottomBar;
    FolderView folderView;
    private int topOffset;
    private int[] locationA = new int[2];
    private int[] locationB = new int[2];
    private DecelerateInterpolator decelerator = new DecelerateInterpolator();
    /**
     * Dim background for the mask; the constructor sets its alpha to 165 of 255.
     */
    ColorDrawable dimDrawable = new ColorDrawable(Color.parseColor("#000000"));
    /**
     * resized, savedChildCount and openHeight carry the icon-rectangle height from an open to the
     * close that follows it.
     */
    private boolean resized;
    private int savedChildCount;
    private int openHeight;
    private int defaultHeight = 300;
    /**
     * Null until sizeContainer runs; animateFolder sizes the container lazily and gives up if this
     * stays null.
     */
    private LinearLayout.LayoutParams containerParams;

    public FolderAnimator(Launcher launcher,FolderLayerController layer) {
        super(launcher);
        this.layer = layer;
        l = launcher;
        dragLayer = l.getDragLayer();
        dimDrawable.setAlpha(165);
        ensureViews();
    }

    /**
     * Looks the views up only while view is still null; folder_mask must hold folder_mask_layout,
     * which must hold a bottom_bar.
     */
    private void ensureViews(){
        if(view == null){
            view = dragLayer.findViewById(R.id.folder_mask);
            folderView = (FolderView)view.findViewById(R.id.folder_mask_layout);
            bottomBar = folderView.findViewById(R.id.bottom_bar);
        }
    }


    @Override
    public void show() {
        // Plays the closing animation (mode 1), and for a locked folder also pulses its icon.
        collapseFolder();
        if(FolderView.isLocked(folderView.getFolderInfo()))
          pulseView(layer.folderIcon);
    }

    @Override
    public void hide() {
    }

    @Override
    public View createView() {
        return view;
    }


    private void collapseFolder(){
        if(view == null){
            return;
        }
        animateFolder(1);
    }

    /**
     * Click the Folder，feedback
     * @param v
     */
    private void pulseView(final View v){
        // Gives click feedback by shrinking the view from 105% to 100% about its centre over 150
        // ms, making it visible as the animation starts.
        if(v == null){
            return;
        }
        ScaleAnimation animation = new ScaleAnimation(1.05f,1.0f,1.05f, 1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(150);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        v.startAnimation(animation);
    }


    /**
     * Mode 0 opens the folder from its icon; any other value closes it back toward the icon. Both
     * run x, y, scaleX and scaleY together for 250 ms.
     */
    public void animateFolder(final int mode){
        if (containerParams == null) {
            sizeContainer();
            if (containerParams == null) {
                return;
            }
        }
        int padding = DisplayUtils.dip2px(l,20f);
        int bottomHeight = bottomBar.getMeasuredHeight();
        if(mode == 0){
            // Opening always measures the icon afresh rather than reusing a rectangle left by an
            // earlier run.
            cachedRect = null;
        }
        Rect iconPosRect;
        if(cachedRect == null){
            iconPosRect = new Rect();
            cachedRect = iconPosRect;
            Rect previewRect;
            // An unlocked folder icon is a FolderIconTextView, measured by its preview bounds; a
            // locked one is an IconMaskTextView, measured by its icon bounds. Either way, the
            // screen position plus the bounds' offset gives the rectangle's left and top.
            if(!FolderView.isLocked(folderView.getFolderInfo())){
                FolderIconTextView icon = (FolderIconTextView) layer.folderIcon;
                previewRect = icon.getPreviewBounds();
                int[] pos1 = new int[2];
                icon.getLocationOnScreen(pos1);
                iconPosRect.left = pos1[0] + previewRect.left;
                iconPosRect.top = pos1[1] + previewRect.top;

            }else{
                IconMaskTextView icon = (IconMaskTextView) layer.folderIcon;
                previewRect = icon.getIconBounds();
                int[] pos2 = new int[2];
                icon.getLocationOnScreen(pos2);
                iconPosRect.left = pos2[0] + previewRect.left;
                iconPosRect.top = pos2[1] + previewRect.top;
            }
            iconPosRect.right = iconPosRect.left + previewRect.width();
            if(mode == 0){
                resized = false;
                savedChildCount = layer.getFolderInfo().contents.size();
                // The icon rectangle's height shrinks with the item count. E.g. a 60 px preview
                // with 3 dp = 6 px gives closeHeight 72: up to 3 items open from 24 px, 4 to 6
                // items from 48 px, and 7 or more from 72 px.
                int closeHeight =  previewRect.height() + DisplayUtils.dip2px(l,3f)*2;
                openHeight = closeHeight;
                if(layer.getFolderInfo().contents.size() <= 3){
                    openHeight = closeHeight / 3;
                }else if(layer.getFolderInfo().contents.size() <= 6){
                    openHeight = (int)(closeHeight/1.5);
                }
            } else {
                // A close without a cached rectangle keeps the open's height unless a resize was
                // flagged or items were added since the open; the recomputed closeHeight adds the
                // 3 dp margin once, not twice.
                if(resized || savedChildCount < layer.getFolderInfo().contents.size()){
                    int closeHeight =  previewRect.height() + DisplayUtils.dip2px(l,3f);
                    openHeight = closeHeight;
                    if(layer.getFolderInfo().contents.size() <= 3){
                        openHeight = closeHeight / 3;
                    }else if(layer.getFolderInfo().contents.size() <= 6){
                        openHeight = (int)(closeHeight/1.5);
                    }
                }
            }
            iconPosRect.bottom = iconPosRect.top + openHeight;
        } else {
            iconPosRect = cachedRect;
        }
        Rect targetRect = new Rect();
        // The target is the container: 20 dp in from each screen side, running from its top margin
        // down by its height.
        targetRect.left = DisplayUtils.dip2px(l,20f);
        targetRect.right = DisplayUtils.getScreenSize()[0] - DisplayUtils.dip2px(l,20f);
        targetRect.top = containerParams.topMargin;
        targetRect.bottom = targetRect.top + containerParams.height;
        int diff = targetRect.height()-containerParams.height;
        // The scales shrink the folder to the icon rectangle, excluding the side padding and the
        // bottom bar. E.g. a 720 px screen at density 2 gives padding 40 and a 640 px target, so a
        // 112 px wide icon gives scaleX 112 / 560 = 0.2.
        float scaleXTarget = iconPosRect.width() / (float)(targetRect.width()-padding*2);
        float scaleYTarget = iconPosRect.height() / (float)(targetRect.height()-bottomHeight-diff);
        // Scaling is about the view's centre, so the offset moves the left edge back by half the
        // width times (1 - scale), then past the scaled padding: -(320 * 0.8) - 40 * 0.2 = -264,
        // which is added to the icon's left.
        float translationXTarget = -((targetRect.width() / 2) * (1 - scaleXTarget)) - (padding * scaleXTarget);
        float translationYTarget = -((targetRect.height() / 2) * (1 - scaleYTarget)) + topOffset - (bottomHeight * scaleYTarget);

        AnimatorSet animatorSet = new AnimatorSet();
        if (mode == 0) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(folderView, "x", new float[] {translationXTarget + iconPosRect.left, targetRect.left}),
                    ObjectAnimator.ofFloat(folderView, "y", new float[] {translationYTarget + iconPosRect.top, targetRect.top}),
                    ObjectAnimator.ofFloat(folderView, "scaleX", new float[] {scaleXTarget, 1.0f}),
                    ObjectAnimator.ofFloat(folderView, "scaleY", new float[] {scaleYTarget, 1.0f}));
            // On completion of an open, clicks are re-enabled on the icon and the bottom bar is
            // shown.
            animatorSet.addListener(openEndListener);
        } else {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(folderView, "x",  new float[] {targetRect.left, translationXTarget + iconPosRect.left}),
                    ObjectAnimator.ofFloat(folderView, "y", new float[] { targetRect.top, translationYTarget + iconPosRect.top}),
                    ObjectAnimator.ofFloat(folderView, "scaleX",  new float[] {1.0f, scaleXTarget}),
                    ObjectAnimator.ofFloat(folderView, "scaleY",  new float[] {1.0f, scaleYTarget}));
            animatorSet.addListener(closeEndListener);
            // Clearing the cache makes the next close without an open measure the icon again.
            cachedRect = null;
        }
        animatorSet.setDuration(250);
        animatorSet.start();
    }

    /**
     * Fade listeners: opening blocks clicks on the folder icon and dims the mask, then on
     * completion re-enables clicks and shows the bottom bar and item scroll.
     */
    private Animation.AnimationListener openFadeListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            if(layer.folderIcon != null){
                layer.folderIcon.setClickable(false);
            }
            view.findViewById(R.id.mask).setBackgroundDrawable(dimDrawable);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(layer.folderIcon != null){
                layer.folderIcon.setClickable(true);
            }
            folderView.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
            folderView.findViewById(R.id.folder_item_scroll).setVisibility(View.VISIBLE);
        }
    };
    /**
     * On a finished closing fade, notifies the listener, hides the mask view, clears its dim and
     * plays the unlocked folder icon's closing animation.
     */
    private Animation.AnimationListener closeFadeListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(layer.getListener() != null)
                layer.getListener().onExpandChanged(layer.getFolderInfo(), layer.expanded);
            if (view != null) {
                view.setVisibility(View.GONE);
                view.findViewById(R.id.mask).setBackgroundDrawable(null);
            }
            if(!FolderView.isLocked(folderView.getFolderInfo()))
              ((FolderIconTextView)layer.folderIcon).startClosingAnimation();
        }
    };

    /**
     * Starts the closing animation as soon as the attached animation starts.
     */
    private Animation.AnimationListener collapseListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            animateFolder(1);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }
    };

    private Rect cachedRect = null;
    /**
     * After a close, notifies the listener with the layer's expanded flag and, for an unlocked
     * folder, shows the icon's thumbnails again.
     */
    private Animator.AnimatorListener closeEndListener = new Animator.AnimatorListener(){

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if(layer.getListener() != null){
                layer.getListener().onExpandChanged(layer.getFolderInfo(),layer.expanded);
            }
            if(!FolderView.isLocked(folderView.getFolderInfo())){
                FolderIconTextView icon = (FolderIconTextView) layer.folderIcon;
                icon.setHideAllIcons(false);
                icon.invalidate();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

    };


    /**
     * Keeps the folder icon unclickable while the opening animation runs.
     */
    private Animator.AnimatorListener openEndListener = new Animator.AnimatorListener(){

        @Override
        public void onAnimationStart(Animator animation) {
            if(layer.folderIcon != null){
                layer.folderIcon.setClickable(false);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if(layer.folderIcon != null){
                layer.folderIcon.setClickable(true);
            }
            bottomBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

    };

    /**
     * 在渲染完文件夹后，调整容器的margin和高度
     */
    private void sizeContainer(){

        // This height, computeFolderHeight plus 20 dp, is used only when the screen size is
        // unknown.
        int height = layer.computeFolderHeight();
        height = DisplayUtils.dip2px(l,20f) + height;
        containerParams = (LinearLayout.LayoutParams)folderView.getLayoutParams();
        int desiredHeight = l.getResources().getDimensionPixelSize(2131230723) * 2;
        containerParams.topMargin = DisplayUtils.dip2px(l,85f);
        int[] screenSize = DisplayUtils.getScreenSize();
        if(screenSize != null){
            bottomBar.measure(View.MeasureSpec.makeMeasureSpec(screenSize[0], View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screenSize[1], View.MeasureSpec.AT_MOST));
            // The container spans from 85 dp down to the screen bottom, then is shortened by the
            // rows beyond getCurrentPage(). E.g. a 1280 px screen at density 2 gives top 170 and
            // height 1110; a 100 px bar on one page leaves 1010, four max rows give 252 each, and
            // getCurrentPage() 2 hides 504, giving height 606 and a sliding view of 506.
            containerParams.height = screenSize[1] - containerParams.topMargin;
            int heightOffset = folderView.hasMultiplePages() ? DisplayUtils.dip2px(l,15f) : 0;
            int visibleRows = containerParams.height - bottomBar.getMeasuredHeight() - heightOffset;
            int maxRows = folderView.getMaxRows();
            // getMaxRows() must not be zero, or this division throws.
            int oneRow = (visibleRows)/maxRows;
            int hiddenHeight = (folderView.getCurrentPage() > 0 ? maxRows - folderView.getCurrentPage() : 0) * oneRow;
            containerParams.height -= hiddenHeight;
            View dragIcon = folderView.getSlidingView();
            if(dragIcon != null){
                dragIcon.getLayoutParams().height = visibleRows - hiddenHeight;
            }
        }else{
            containerParams.height = height;
        }
    }
}
