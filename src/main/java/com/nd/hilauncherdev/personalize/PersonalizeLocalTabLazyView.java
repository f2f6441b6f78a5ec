/*
 * Builds the local personalization screen: a two-page pager (local themes at index 0, local
 * wallpapers at 1) tied to a tab bar, a header, and a bottom bar used in edit mode. Edit mode is
 * shared state: enterEditMode and exitEditMode flip selectionMode, lock or unlock paging and tabs,
 * and push the flag to the current page. syncSelectAll and refreshCurrentView forward select-all
 * and delete to that same page. animateHeaderIn shows the header again and hides the bottom bar.
 * Pages are built once and cached by their getters.
 */
package com.nd.hilauncherdev.personalize;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.MaterialImageView;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.framework.view.commonview.CommonAppView;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.personalize.localtheme.LocalThemeManagerView;
import com.nd.hilauncherdev.personalize.theme.style.ThemeColors;
import com.nd.hilauncherdev.personalize.wallpaper.LazyViewPager;
import com.nd.hilauncherdev.personalize.wallpaper.WallPaperLocalListView;

public class PersonalizeLocalTabLazyView extends CommonAppView implements LocalEditHost {
	public MyPhoneViewPagerTab tabBar;
	public LazyViewPager viewPager;
	public CommonAppView themeView;
	public View wallpaperView;
	Context context;
	HeaderView headerView;
	MaterialImageView toggleImage;
	private TextView countText;
	
	private boolean startOnWallpaper;

	/**
	 * True while pages are in edit mode; the activity reads it to route the back key.
	 */
	private boolean selectionMode = false;
	/**
	 * Drives the toggle icon and, through syncSelectAll, the current page's selection.
	 */
	boolean selectAll = false;

	LinearLayout bottomBar;
	private int screenWidth;
	
	/**
	 * Titles follow the order pages are added to viewPager: themes first, wallpapers second.
	 */
	private final int[] tabTitleIds = new int[] {
			R.string.theme_store_local_theme_button,
			R.string.theme_store_local_wallpaper_button 
	};
	
	public PersonalizeLocalTabLazyView(Context context, boolean startOnWallpaper) {
		super(context);
		this.startOnWallpaper = startOnWallpaper;
		screenWidth=DisplayUtils.getScreenWidth(mContext);
		this.context = context;

		inflateLayout(R.layout.mycleaner_system_data_view);
		findViewById(R.string.common_button_download).setBackgroundColor(
				Color.parseColor(ThemeColors.getHeaderLineColor()));
		viewPager = (LazyViewPager) findViewById(R.string.apply_theme_msg);
		// This order fixes the indexes that syncSelectionMode, syncSelectAll and
		// refreshCurrentView test: 0 is themes, anything else wallpapers.
		viewPager.addView(getThemeView());
		viewPager.addView(getWallpaperView());
		tabBar = (MyPhoneViewPagerTab) findViewById(R.string.apply_theme);
		tabBar.setBackgroundColor(Color.TRANSPARENT);
		tabBar.setTabs(new String[]{context.getResources().getString(tabTitleIds[0]),
				context.getResources().getString(tabTitleIds[1])});
		tabBar.setPager(viewPager);
		viewPager.setTab(tabBar);

		// 默认显示的页面
		if (startOnWallpaper) {
			// Pager and tab bar are set to the same page; startOnWallpaper picks index 1.
			viewPager.setInitialPage(1);
			tabBar.setSelectedIndex(1);
		} else {
			viewPager.setInitialPage(0);
			tabBar.setSelectedIndex(0);
		}

		// 底部bar初始化
		initBottomBar();

		headerView = (HeaderView) findViewById(R.string.download_notify_apk_upgrade_stop);
		headerView.setVisibility(View.VISIBLE);
		headerView.setTitle(this.context.getString(R.string.myphone_static_personalize));
		headerView.setBackClickListener(new HeaderBackClickListener(this));

		headerView.setMenuVisibility(View.VISIBLE);

		headerView.setBackgroundColor(Color.TRANSPARENT);
		headerView.setMenuDrawable(mContext.getResources().getDrawable(
				R.drawable.com_android_music_com_android_music_musicbrowseractivity));
		headerView.setMenuClickListener(new HeaderMenuClickListener(this));
		headerView.setActionVisibility(View.VISIBLE);
		headerView.setActionDrawable(mContext.getResources().getDrawable(R.drawable.particle_fireworm));
		headerView.setActionClickListener(new HeaderActionClickListener(this));
	}

	private void initBottomBar() {
		bottomBar = (LinearLayout) findViewById(R.string.out_of_space);
		bottomBar.setBackgroundColor(Color.parseColor("#00000000"));
		// Hidden until edit mode; INVISIBLE keeps its space in the layout.
		bottomBar.setVisibility(View.INVISIBLE);
		countText = (TextView) findViewById(R.string.shortcut_uninstalled);
		toggleImage = (MaterialImageView) findViewById(R.string.shortcut_installed);
		// 全选
		toggleImage.setAnimationListener(new SelectAllClickListener(this));

		MaterialImageView confirmImage = (MaterialImageView) findViewById(R.string.shortcut_duplicate);
		confirmImage.setAnimationListener(new ConfirmClickListener(this));
	}

	public void updateTitle(int count) {
		// Fills the tip string's placeholder with the count as text, e.g. 3 becomes "3".
		String t = String.format(mContext.getResources().getString(R.string.theme_local_action_tip), ""+count);
		countText.setText(t);
	}
	
	final void updateToggleIcon() {
		if(selectAll) {
			toggleImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.appmanager_app_move));
		} else {
			toggleImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.appmanager_apk_manage_pressed));
		}
	}

	public void enterEditMode() {
		selectionMode = true;
		// Paging and tab clicks are locked because edit mode is pushed only to the current page,
		// and switching pages would leave it behind.
		viewPager.setScrollEnabled(false);
		tabBar.setTabsClickable(false);
		syncSelectionMode();
		// The selection starts empty, so the count shown is 0.
		updateTitle(0);
		updateToggleIcon();
		
		animateHeaderOut();
	}

	public void setSelectAll(boolean all) {
		if (all) {
			selectAll = true;
			updateToggleIcon();
		} else {
			selectAll = false;
			updateToggleIcon();
		}
	}

	private void animateHeaderOut() {
		// Slides the title left by an eighth of the screen while fading to 0.1 alpha; on a 1080 px
		// screen the shift is -135 px, as the integer division truncates before conversion to
		// float.
		TranslateAnimation translate = new TranslateAnimation(0.0f, -screenWidth/8, 0.0f, 0.0f);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.1f);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translate); //加入动画
		set.addAnimation(alpha);
		set.setDuration(350);//动画执行时间
		set.setAnimationListener(new HeaderOutAnimationListener(this));

		headerView.getTitleView().startAnimation(set);
	}

	private void animateHeaderIn() {
		headerView.setVisibility(View.VISIBLE);
		// The header returns and the bottom bar hides before the slide-back and the icon's half
		// turn, both 500 ms.
		bottomBar.setVisibility(View.INVISIBLE);
		
		TranslateAnimation translate = new TranslateAnimation(-screenWidth/8, 0.0f, 0.0f, 0.0f);
		AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translate);
		set.addAnimation(alpha);
		set.setDuration(500);
		headerView.getTitleView().startAnimation(set);

		RotateAnimation animation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		headerView.iconView.startAnimation(animation);
	}

	public void exitEditMode() {
		selectionMode = false;
		// Select-all is reset too, so the next edit mode starts with nothing selected.
		selectAll = false;
		viewPager.setScrollEnabled(true);
		tabBar.setTabsClickable(true);
		syncSelectionMode();
		animateHeaderIn();
	}

	private void syncSelectionMode() {
		// Only the page on screen gets the flag; the casts rely on page 0 being
		// LocalThemeManagerView and the other being WallPaperLocalListView.
		if (viewPager.getCurrentPage() == 0) {
			((LocalThemeManagerView) themeView).setEditMode(selectionMode);
		} else {
			((WallPaperLocalListView) wallpaperView).setEditMode(selectionMode);
		}
	}

	final void syncSelectAll() {
		if (viewPager.getCurrentPage() == 0) {
			((LocalThemeManagerView) themeView).selectAll(selectAll);
		} else {
			((WallPaperLocalListView) wallpaperView).selectAll(selectAll);
		}
	}

	/**
	 * Asks the current page to delete its selected items.
	 */
	final void refreshCurrentView() {
		if (viewPager.getCurrentPage() == 0) {
			((LocalThemeManagerView) themeView).deleteSelected();
		} else {
			((WallPaperLocalListView) wallpaperView).deleteSelected();
		}
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	// 载入布局
	@Override
	public void inflateLayout(int layoutResID) {
		LayoutInflater factory = LayoutInflater.from(getContext());
		factory.inflate(layoutResID, this);
	}

	// 获取主题界面
	public View getThemeView() {

		// Built once; later calls return the same view.
		if (themeView != null)
			return themeView;
		themeView = new LocalThemeManagerView(context, this);
		return themeView;
	}

	// 获取壁纸界面
	public View getWallpaperView() {

		if (wallpaperView != null)
			return wallpaperView;
		wallpaperView = new WallPaperLocalListView(context, this);
		// The page loads itself when built; when it is the first visible page it is also resumed
		// at once, as on the local theme screen.
		if (startOnWallpaper)
			((WallPaperLocalListView) wallpaperView).onResume();
		return wallpaperView;
	}

	@Override
	public void release() {
		// Releases the theme page if it was built.
		super.release();
		if (themeView != null) {
			themeView.release();
		}
	}
}
