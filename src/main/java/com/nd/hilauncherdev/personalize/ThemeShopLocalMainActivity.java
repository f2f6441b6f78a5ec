/*
 * Hosts the local theme and wallpaper lists as two pages of a tab pager with a tab bar, forwarding
 * lifecycle and new-intent events to both pages and managing a shared edit mode. The action button
 * enters edit mode; an overlay then offers a select-all toggle and a delete button, and back
 * leaves edit mode. Edit, select-all and delete go only to the page named by currentPage, which
 * the pager's listener keeps updated. Album picks from the wallpaper page come back here and are
 * passed on to the crop screen.
 */
package com.nd.hilauncherdev.personalize;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.MaterialImageView;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.framework.view.PageChangeListener;
import com.nd.hilauncherdev.framework.view.commonview.CommonAppView;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.crop.CropImageActivity;
import com.nd.hilauncherdev.kitset.crop.CropResult;
import com.nd.hilauncherdev.kitset.crop.CropResultHelper;
import com.nd.hilauncherdev.personalize.localtheme.LocalThemeManagerView;
import com.nd.hilauncherdev.personalize.wallpaper.WallPaperLocalListView;

import java.util.ArrayList;

/**
 * 换装商店-本地主界面 包括主题本地列表，壁纸本地列表
 */
public class ThemeShopLocalMainActivity extends Activity implements LocalEditHost {


    private MyPhoneViewPagerTab tabBar;
    private Context context;
    private ThemeShopLocalTabViewPager tabPager;
    private MaterialImageView actionButton;
    private TextView titleView;
    private LocalThemeManagerView themeManagerView;
    private WallPaperLocalListView wallpaperView;
    private int screenWidth;


    /**
     * True between enterEditMode and exitEditMode; the back key checks it.
     */
    private boolean isEditMode = false;
    /**
     * State of the select-all toggle: flipped by the toggle button, set by pages through
     * setSelectAll, and reset when edit mode ends.
     */
    boolean allSelected = false;
    /**
     * Visible page, 0 for themes and 1 for wallpapers; this class changes it only in the pager's
     * page-change listener, not in showPage.
     */
    int currentPage = 0;
    private LinearLayout editLayout;
    RelativeLayout topLayout;

    /**
     * Tab titles in page order; title i labels pages.get(i), so a new tab needs its title here and
     * its page at the same position in initPages.
     */
    private final int[] ARRAY_TAB_TITLE = {
            R.string.theme_store_local_theme_button,
            R.string.theme_store_local_wallpaper_button
    };
    /**
     * Page views in tab order; each is cast to CommonAppView when lifecycle events are forwarded.
     */
    private ArrayList pages = new ArrayList();//存放每个页面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be requested before setContentView, which initViews calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        initViews(this);
        // Registered so ActivityStack.finishAll can close this screen.
        ActivityStack.getInstance().register(this);

        // 统计
        HiAnalytics.submitEvent(context, AnalyticsConstant.PERSONALIZE_MODE_ACTION, "3");

        // Runs after initViews has already shown page 0, so the page chosen by the intent
        // overrides that default.
        selectInitialPage();
    }

    private void selectInitialPage() {
        // The extra "isWallpaper" set to true opens page 1; a missing extra or false opens page 0.
        boolean openWallpaperTab = getIntent().getBooleanExtra("isWallpaper", false);
        if (openWallpaperTab) {
            showPage(1);
        } else {
            showPage(0);
        }
    }

    private void initViews(Context context) {

        this.setContentView(R.layout.theme_layout_local);
        tabPager = (ThemeShopLocalTabViewPager) findViewById(R.id.tabPager);

        // Pages have to exist before they are added to the pager and before the tab bar is wired
        // to it.
        initPages(context);//需要生成pageVews

        for (int i = 0; i < pages.size(); i++) {
            tabPager.addView((View) pages.get(i));
        }
        tabBar = (MyPhoneViewPagerTab) findViewById(R.id.tab);
        tabBar.setBackgroundColor(0x00000000);
        String[] mTabHeader = new String[ARRAY_TAB_TITLE.length];
        for (int i = 0; i < ARRAY_TAB_TITLE.length; i++) {
            mTabHeader[i] = context.getResources().getString(ARRAY_TAB_TITLE[i]);
        }
        tabBar.setTabs(mTabHeader);
        // Tab bar and pager reference each other so a tab tap switches pages and a swipe moves the
        // tab selection.
        tabBar.setPager(tabPager);
        tabPager.setTab(tabBar);

        findViewById(R.id.theme_contener_relativelayout).setBackgroundColor(0xFFFFFFFF);

        // showPage uses tabBar, so this call has to stay after tabBar is assigned.
        showPage(0);
        initOverlay();
        tabPager.setOnPageChangeListener(new PageChangeListener() {

            @Override
            public void onPageChanged(int pageNum) {
                currentPage = pageNum;
            }
        });

        actionButton = (MaterialImageView) this.findViewById(R.id.theme_edit_actionbtn);
        actionButton.setAnimationListener(new HeaderBackListener() {

            @Override
            public void onRefresh() {
                enterEditMode();
            }

        });

    }

    public void showPage(int number) {
        // An out-of-range index falls back to 0; for example showPage(5) with two pages shows the
        // theme page.
        if (number < 0 || number >= pages.size()) {
            number = 0;
        }
        // Moves the tab highlight, sets the pager's page and calls onPageSelected directly so the
        // shown list resumes if it has already loaded.
        tabBar.setSelectedIndexSilently(number);
        tabPager.setInitialPage(number);
        tabPager.onPageSelected(number);

    }

    /**
     * 初始化每个页面 需要增加新的tab时，只需对应 tabTitle按顺序添加新的itemview
     */
    private void initPages(Context context) {

        //主题

            themeManagerView = new LocalThemeManagerView(context, this);
            this.pages.add(themeManagerView);

        //壁纸
            wallpaperView = new WallPaperLocalListView(context, this);
            // The wallpaper page gets onResume at creation, before the activity's own onResume
            // forwards it again.
            wallpaperView.onResume();
            this.pages.add(wallpaperView);

    }

    @Override
    public void onResume() {
        super.onResume();
        for (int i = 0; i < pages.size(); i++) {
            ((CommonAppView) pages.get(i)).onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (int i = 0; i < pages.size(); i++) {
            ((CommonAppView) pages.get(i)).onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < pages.size(); i++) {
            ((CommonAppView) pages.get(i)).onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        for (int i = 0; i < pages.size(); i++) {
            ((CommonAppView) pages.get(i)).onNewIntent(newIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // 壁纸页"相册"选图（请求 13）的结果交给裁剪界面；取消时没有结果，什么也不做
        if (requestCode == 13) {
            // Only a non-null result opens the crop screen, which is started in edit mode and told
            // not to kill the process.
            CropResult result = CropResultHelper.parseResult(this, requestCode, resultCode,
                    imageReturnedIntent, false);
            if (result != null) {
                Intent intent = new Intent();
                intent.setClass(this, CropImageActivity.class);
                intent.putExtra("image_path", result.imagePath);
                intent.putExtra("pick_pic_from_album", true);
                intent.putExtra("enter_editMode", true);
                intent.putExtra("is_kill_process", false);
                startActivity(intent);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the slide transition applies to this exit.
        this.overridePendingTransition(R.anim.slide_parent_enter, R.anim.slide_parent_exitout);
    }


    private TextView topLayoutTitleTextView;
    MaterialImageView selectAll;


    private void initOverlay() {
        topLayout = (RelativeLayout) findViewById(R.id.theme_top_relativelayout);
        editLayout = (LinearLayout) findViewById(R.id.theme_local_table_edit);
        editLayout.setBackgroundColor(Color.parseColor("#00000000"));
        // The edit bar stays hidden until the enter animation of the action button ends.
        editLayout.setVisibility(View.INVISIBLE);
        topLayoutTitleTextView = (TextView) findViewById(R.id.tv_title);
        selectAll = (MaterialImageView) findViewById(R.id.theme_local_selectall_switch);
        selectAll.setAnimationListener(new HeaderBackListener() {

            @Override
            public void onRefresh() {
                // Order matters: flip the flag, push it to the current page, then redraw the icon
                // from the new value.
                allSelected = !allSelected;
                applySelectAll();
                updateToggleIcon();
            }

        });


        MaterialImageView delete = (MaterialImageView) findViewById(R.id.theme_delete_actionbtn);
        delete.setAnimationListener(new HeaderBackListener() {


            @Override
            public void onRefresh() {
                // The delete button removes the selected items of the current page only.
                refreshCurrent();
            }

        });

    }

    private void animateEnter() {
        // With screenWidth 1080 the action button slides 135 px left while fading to 10% over 350
        // ms; only when that ends is the title bar swapped for the edit bar and select-all spun
        // from -180 to 0 degrees about its center.
        TranslateAnimation translate = new TranslateAnimation(0, 0 - screenWidth / 8, 0, 0);
        AlphaAnimation alpha = new AlphaAnimation(1, 0.1f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        set.setDuration(350);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //刷新界面
                topLayout.setVisibility(View.INVISIBLE);
                editLayout.setVisibility(View.VISIBLE);
                RotateAnimation animation1 = new RotateAnimation(-180, 0,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation1.setDuration(350);
                selectAll.startAnimation(animation1);
            }
        });
        set.setDuration(350);
        actionButton.startAnimation(set);
    }


    private void animateExit() {

        // Reverses the enter animation over 500 ms, but the layouts are swapped at once instead of
        // waiting for it to end.
        TranslateAnimation translate = new TranslateAnimation(0 - screenWidth / 8, 0, 0, 0);
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        set.setDuration(500);
        actionButton.startAnimation(set);

        topLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
    }

    public void updateTitle(int selectedCount) {
        // Fills the tip string's format with the count as text, for example 3 becomes "3".
        String text = String.format(context.getResources().getString(R.string.theme_local_action_tip), (selectedCount + ""));
        topLayoutTitleTextView.setText(text);
    }


    final void updateToggleIcon() {
        Resources res = context.getResources();
        if (allSelected) {
            selectAll.setImageDrawable(res.getDrawable(R.drawable.icon_selected));
        } else {
            selectAll.setImageDrawable(res.getDrawable(R.drawable.icon_select_all));
        }
    }

    public void enterEditMode() {
        isEditMode = true;
        // Disabling swipes and tab clicks keeps currentPage fixed while editing, so select-all and
        // delete stay aimed at the page that entered edit mode.
        tabPager.setScrollEnabled(false);
        tabBar.setTabsClickable(false);
        applyEditMode();
        // The title starts at zero selected, and the icon reflects allSelected, which is false
        // after any earlier exit.
        updateTitle(0);
        updateToggleIcon();
        animateEnter();
    }

    public void exitEditMode() {
        isEditMode = false;
        allSelected = false;
        tabPager.setScrollEnabled(true);
        tabBar.setTabsClickable(true);
        // Called after isEditMode is cleared, so the current page is told to leave edit mode.
        applyEditMode();
        animateExit();
    }

    private void applyEditMode() {
        // Any page index other than 0 is treated as the wallpaper page.
        if (currentPage == 0) {//主题
            themeManagerView.setEditMode(isEditMode);
        } else {//壁纸
            wallpaperView.setEditMode(isEditMode);
        }

    }

    final void applySelectAll() {
        if (currentPage == 0) {//主题
            themeManagerView.selectAll(allSelected);
        } else {//壁纸
            wallpaperView.selectAll(allSelected);
        }


    }

    final void refreshCurrent() {
        if (currentPage == 0) {//主题
            themeManagerView.deleteSelected();
        } else {//壁纸
            wallpaperView.deleteSelected();
        }


    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Lets a page sync the toggle with its own selection; both branches redraw the icon.
     */
    public void setSelectAll(boolean all) {
        if (all) {
            allSelected = true;
            updateToggleIcon();
        } else {
            allSelected = false;
            updateToggleIcon();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while editing leaves edit mode and consumes the key; otherwise default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEditMode()) {
            exitEditMode();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
