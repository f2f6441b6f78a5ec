/*
 * Builds the online personalization screen: a pager with the theme shop at index 0 and the
 * wallpaper list at 1, joined to a tab bar, plus a header with a fixed icon and a menu button. The
 * wallpaper list is loaded here only when it is the first page shown; otherwise
 * PersonalizeOnlineTabLazyViewPager loads it when its page is selected. Both pages are created
 * once and reused by their getters, and updateHeaderForPage sets the header's indicator.
 */
package com.nd.hilauncherdev.personalize;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.lock.mini.util.ScreenUtil;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.framework.view.commonview.CommonAppView;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.personalize.theme.ThemeShopForDailyRecomment;
import com.nd.hilauncherdev.personalize.theme.style.ThemeColors;
import com.nd.hilauncherdev.personalize.wallpaper.LazyViewPager;
import com.nd.hilauncherdev.personalize.wallpaper.WallPaperListView;

import java.util.HashMap;

public class PersonalizeOnlineTabLazyView extends CommonAppView {
	public MyPhoneViewPagerTab tabBar;
	public LazyViewPager viewPager;
	public View themeShopView;

	public View wallpaperListView;
	private HeaderView headerView;
	Context context;
	private boolean startOnWallpaper;
	/**
	 * Tab titles in page order: theme shop first, wallpapers second.
	 */
	private final int[] tabTitleIds = new int[]{
			2131296642,
			2131296643
	};
	public PersonalizeOnlineTabLazyView(Context context, boolean startOnWallpaper) {
		super(context);
		this.startOnWallpaper = startOnWallpaper;
		this.context = context;

		inflateLayout(2130903156);
		findViewById(2131099696).setBackgroundColor(Color.parseColor(ThemeColors.getHeaderLineColor()));
		viewPager = (LazyViewPager) findViewById(2131100054);
		// This order fixes the positions that PersonalizeOnlineTabLazyViewPager.onPageSelected
		// switches on.
		viewPager.addView(getThemeShopView());
		viewPager.addView(getWallpaperListView());
		tabBar = (MyPhoneViewPagerTab) findViewById(2131100053);
		tabBar.setBackgroundColor(0);
		tabBar.setTabs(new String[]{context.getResources().getString(tabTitleIds[0]),
				context.getResources().getString(tabTitleIds[1])});
		tabBar.setPager(viewPager);
		viewPager.setTab(tabBar);


		// 默认显示的页面
		if(startOnWallpaper){
			// Pager and tab bar are set to the same starting page.
			viewPager.setInitialPage(1);
			tabBar.setSelectedIndex(1);
		}else{
			viewPager.setInitialPage(0);
			tabBar.setSelectedIndex(0);
		}

		headerView = (HeaderView) findViewById(2131099685);
		headerView.setBackgroundColor(0);
		headerView.iconView.setImageDrawable(this.context.getResources().getDrawable(2130837823));
		// The icon is display-only: clicks and the click effect are turned off.
		headerView.iconView.setClickable(false);
		headerView.iconView.setClickEffectEnabled(false);
		headerView.iconView.setPadding(ScreenUtil.dipToPx(this.context, 12.0F), 0, ScreenUtil.dipToPx(this.context, 5.0F), 0);
		headerView.setVisibility(View.VISIBLE);
		headerView.setTitle(this.context.getString(2131296637));
		headerView.setMenuVisibility(0);
		headerView.setMenuDrawable(this.context.getResources().getDrawable(2130837825));
		headerView.setMenuClickListener(new OnlineHeaderClickListener(this));

	}


	//载入布局
	@Override
	public void inflateLayout(int layoutResID) {
		LayoutInflater factory = LayoutInflater.from(getContext());
		factory.inflate(layoutResID, this);
	}

	//获取主题商店列表
	public View getThemeShopView() {
		if (themeShopView != null)
			return themeShopView;

		// The theme shop starts with an empty parameter map.
		HashMap params = new HashMap();
		themeShopView = new ThemeShopForDailyRecomment(context);
		((ThemeShopForDailyRecomment) themeShopView).initView(params);
		return themeShopView;
	}

	//获取壁纸商店列表
	public View getWallpaperListView() {
		if (wallpaperListView != null)
			return wallpaperListView;

		wallpaperListView = new WallPaperListView(context);
		// Loaded at once only when it is the first page shown; otherwise loading waits for page
		// selection.
		if(startOnWallpaper) {
			((WallPaperListView)wallpaperListView).load();
		}
		return wallpaperListView;
	}

	public void updateHeaderForPage(int visibility) {
		// 8 and 4 are View.GONE and View.INVISIBLE, which just hide the indicator; any other
		// value, such as View.VISIBLE (0), sets the indicator image before applying the
		// visibility.
		if ((visibility == 8) || (visibility == 4)) {
			headerView.setIndicatorVisibility(visibility);
			return;
		} else {
			headerView.setIndicatorResource(2130837826);
			headerView.setIndicatorVisibility(visibility);
		}
	}

}
