/*
 * Builds the online shop screen from three parts. A header has a back button and a button for the
 * local screen. Three page views go into a lazy tab pager, and a tab bar with matching titles is
 * linked to that pager. The pages are kept in the pages list, so the activity can pass its resume,
 * pause and destroy calls on to each of them in order.
 */
package com.nd.hilauncherdev.personalize;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.framework.view.commonview.CommonAppView;
import com.nd.hilauncherdev.framework.view.commonview.NewHeaderView;
import com.nd.hilauncherdev.personalize.theme.ThemeShopDiyRecomment;
import com.nd.hilauncherdev.personalize.theme.ThemeShopNewDailyRecomment;
import com.nd.hilauncherdev.personalize.wallpaper.WallPaperListView;

import java.util.ArrayList;

/**
 * 换装商店-在线主界面：DIY 主题、每日推荐主题、在线壁纸三个页面，页面在第一次显示时加载。
 * 标题栏右键进入本地主界面（ThemeShopLocalMainActivity）。
 */
public class ThemeShopOnlineMainActivity extends Activity {

    /**
     * 与 ThemeShopOnlineTabViewPager 按下标加载的页面顺序一致：0 DIY，1 每日推荐，2 壁纸
     */
    private final int[] ARRAY_TAB_TITLE = {
            R.string.theme_shop_func_theme_tab_diy,
            R.string.theme_shop_func_theme_tab_top,
            R.string.theme_shop_func_wallpaper_tab_new
    };

    private ThemeShopOnlineTabViewPager tabPager;

    private MyPhoneViewPagerTab tabBar;

    /**
     * Holds the three page views in tab order. Each is cast to View when added and to
     * CommonAppView for the lifecycle calls, so any page added here must be both.
     */
    private ArrayList pages = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_shop_online_main);
        ActivityStack.getInstance().register(this);

        NewHeaderView headerView = (NewHeaderView) findViewById(R.id.header);
        headerView.setTitle(getString(R.string.myphone_static_personalize));
        headerView.setBackListener(new HeaderBackListener() {
            @Override
            public void onGoBack() {
                finish();
            }
        });
        headerView.setRightButtonVisibility(View.VISIBLE);
        headerView.setRightButtonImage(R.drawable.theme_manager_icon);
        // The right button opens the local main screen on top of this one. This screen is not
        // finished, so pressing back returns here.
        headerView.setRightButtonListener(new HeaderBackListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(ThemeShopOnlineMainActivity.this, ThemeShopLocalMainActivity.class));
            }
        });

        tabPager = (ThemeShopOnlineTabViewPager) findViewById(R.id.tabPager);
        pages.add(new ThemeShopDiyRecomment(this));
        pages.add(new ThemeShopNewDailyRecomment(this));
        pages.add(new WallPaperListView(this));
        // Pages are added in the same order as ARRAY_TAB_TITLE, so tab i and page i match.
        for (int i = 0; i < pages.size(); i++) {
            tabPager.addView((View) pages.get(i));
        }

        tabBar = (MyPhoneViewPagerTab) findViewById(R.id.tab);
        String[] titles = new String[ARRAY_TAB_TITLE.length];
        for (int i = 0; i < ARRAY_TAB_TITLE.length; i++) {
            titles[i] = getString(ARRAY_TAB_TITLE[i]);
        }
        // The tab bar and the pager each get a reference to the other. Both links are set before
        // the first page is chosen below.
        tabBar.setTabs(titles);
        tabBar.setPager(tabPager);
        tabPager.setTab(tabBar);

        // 第一次测量时由 LazyViewPager 加载该页
        tabBar.setSelectedIndexSilently(0);
        tabPager.setInitialPage(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each page receives the activity's resume, pause and destroy in turn, after the
        // activity's own super call.
        for (int i = 0; i < pages.size(); i++) {
            ((CommonAppView) pages.get(i)).onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (int i = 0; i < pages.size(); i++) {
            ((CommonAppView) pages.get(i)).onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < pages.size(); i++) {
            ((CommonAppView) pages.get(i)).onDestroy();
        }
    }
}
