/*
 * Lists the locally installed icon modules in a LocalModuleManagerView and switches between a
 * browse mode and an edit mode. In browse mode the header is shown; in edit mode a bottom bar
 * shows the selected count and offers select-all and delete. The activity is the view's
 * ThemeManageListener, so the view reports selection changes back through updateSelectedCount and
 * setSelectAll. The shared flags inEditMode and selectAll hold the state in between. The header's
 * right button enters edit mode, and the back key leaves it through exitEditMode.
 */
package com.nd.hilauncherdev.personalize.activity;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.MaterialImageView;
import com.nd.hilauncherdev.framework.view.commonview.NewHeaderView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.personalize.localtheme.LocalModuleManagerView;
import com.nd.hilauncherdev.personalize.localtheme.ThemeManageListener;

public class ThemeShopLocalIconManagerActivity extends Activity implements ThemeManageListener{
    private Context context;

    /**
     * Owned by this activity: created in initManagerView, placed into the container, and released
     * in onDestroy.
     */
    private LocalModuleManagerView moduleManagerView;

    /**
     * Decides whether the back key leaves edit mode or is passed to the default handling.
     */
    private boolean inEditMode = false;

    private FrameLayout container;

    /**
     * 顶部标题栏
     */
    NewHeaderView headerView;

    /**
     * Mirrors the select-all icon state. It is toggled by the icon, set by the view's callback,
     * and reset whenever edit mode ends.
     */
    boolean selectAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.layout_activity_localicon_manager);

        // initViews must run before initManagerView, because it looks up the container that the
        // manager view is added to.
        if (getIntent() != null) {
            initViews();
            initManagerView();
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Runs first so that bottomBar, titleText and selectIcon exist before any edit-mode call
        // reaches them.
        initBottomBar();
        headerView = (NewHeaderView) findViewById(R.id.theme_shop_common_header);
        container = (FrameLayout) findViewById(R.id.view_container);
        headerView.setTitle(getString(R.string.layout_skinlist_title));
        headerView.setVisibility(View.VISIBLE);
        headerView.setBackListener(new HeaderBackListener() {

            @Override
            public void onClick() {
                finish();
            }
        });
        headerView.setRightButtonVisibility(View.VISIBLE);
        headerView.setRightButtonDrawable(context.getResources().getDrawable(R.drawable.theme_manager_icon));
        // Despite its name, refresh() switches into edit mode; it does not reload the list.
        headerView.setRightButtonListener(new HeaderBackListener() {

            @Override
            public void onClick() {
                refresh();
            }
        });
    }

    @Override
    public void refresh() {
        // The flag is set before updateManagerMode so the view receives true. The count label then
        // starts at 0 and the icon is drawn from the current selectAll value.
        inEditMode = true;
        updateManagerMode();
        updateSelectedCount(0);
        updateSelectIcon();
        playExitAnimation();
    }

    /**
     * Clearing selectAll here means the next entry into edit mode shows the unselected icon.
     */
    public void exitEditMode() {
        inEditMode = false;
        selectAll = false;
        updateManagerMode();
        playEnterAnimation();
    }

    private void playEnterAnimation() {
        // The header becomes visible and the bottom bar is hidden at once, before the slide-in
        // starts.
        headerView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
        int margin = DisplayUtils.getScreenWidth(context);

        // The header content slides from one eighth of the screen width to the left back into
        // place. On a 1080 px wide screen it starts at -135 px. At the same time it fades from 0.1
        // to full alpha over 500 ms.
        TranslateAnimation translateAnim = new TranslateAnimation(-margin/8, 0, 0, 0);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.1f, 1);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnim);
        animationSet.addAnimation(alphaAnim);
        animationSet.setDuration(500);
        headerView.getContentLayout().startAnimation(animationSet);

        // Spins the right button half a turn about its own centre, timed with the slide.
        RotateAnimation rotateAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(500);
        headerView.rightButton.startAnimation(rotateAnim);
    }

    private void playExitAnimation() {
        int margin = DisplayUtils.getScreenWidth(context);
        // This is the reverse motion, lasting 350 ms: the content moves to -width/8 and fades to
        // 0.1.
        TranslateAnimation translateAnim = new TranslateAnimation(0, -margin/8, 0, 0);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.1f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnim);
        animationSet.addAnimation(alphaAnim);
        animationSet.setDuration(350);

        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The header is only swapped for the bottom bar once the slide-out has finished.
                // Until then the header stays on screen during the motion.
                headerView.setVisibility(View.INVISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                RotateAnimation rotateAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnim.setDuration(350);
                selectIcon.startAnimation(rotateAnim);
            }
        });

        headerView.getContentLayout().startAnimation(animationSet);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // In edit mode, back is consumed to leave edit mode instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && inEditMode) {
            exitEditMode();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void updateManagerMode() {
        moduleManagerView.setEditMode(inEditMode);
    }

    private TextView titleText;

    @Override
    public void updateSelectedCount(int selectedCnt) {
        String format = context.getResources().getString(R.string.layout_skinlist_selected);
        // The count is passed as a string, so the format resource receives, for example, "3" for
        // three selected items.
        String title = String.format(format, selectedCnt + "");
        titleText.setText(title);
    }

    LinearLayout bottomBar;

    MaterialImageView selectIcon;


    private void initBottomBar() {
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        bottomBar.setBackgroundColor(Color.WHITE);
        bottomBar.setVisibility(View.INVISIBLE);
        titleText = (TextView) findViewById(R.id.selectedBar);
        selectIcon = (MaterialImageView) findViewById(R.id.selectAllBtn);
        selectIcon.setAnimationListener(new HeaderBackListener() {

            @Override
            public void onClick() {
                // The new flag is pushed to the manager view first and then drawn on the icon.
                selectAll = !selectAll;
                applySelectAll();
                updateSelectIcon();
            }
        });
        MaterialImageView deleteIcon = (MaterialImageView) findViewById(R.id.deleteBtn);
        deleteIcon.setAnimationListener(new HeaderBackListener() {

            @Override
            public void onClick() {
                // Deletes whatever the manager view has selected; this activity does not change
                // the mode or the count here.
                refreshModules();
            }
        });

    }

    final void refreshModules() {
        moduleManagerView.deleteSelected();
    }

    final void updateSelectIcon() {
        if (selectAll) {
            selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.theme_all_ic_selected));
        } else {
            selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.theme_all_ic_unselect));
        }
    }

    final void applySelectAll() {
        moduleManagerView.selectAll(selectAll);
    }

    public void finish() {
        super.finish();
    }

    private void initManagerView() {
        moduleManagerView = new LocalModuleManagerView(this);
        moduleManagerView.setSelectionListener(this);
        container.removeAllViews();
        container.addView(moduleManagerView);
        // Loads the "icons" module type. The true argument's meaning lies inside
        // LocalModuleManagerView.
        moduleManagerView.loadModules("icons", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is released after the superclass teardown.
        moduleManagerView.release();
    }

    @Override
    public void setSelectAll(boolean isSelectAll) {
        // Called by the manager view. It only syncs the flag and the icon and does not call
        // applySelectAll, so no select-all is pushed back into the view.
        if(isSelectAll){
            this.selectAll  = true;
            updateSelectIcon();
        }else{
            this.selectAll  = false;
            updateSelectIcon();
        }
    }

}
