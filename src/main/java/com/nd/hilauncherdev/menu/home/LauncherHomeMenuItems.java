package com.nd.hilauncherdev.menu.home;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.edit.LauncherEditView;
import com.nd.hilauncherdev.menu.share.SharePopViewLayout;
import com.nd.hilauncherdev.personalize.PersonalizeLocalMainActivity;
import com.nd.hilauncherdev.personalize.PersonalizeOnlineMainActivity;
import com.nd.hilauncherdev.settings.HomeSettingsActivity;

/**
 * 桌面菜单项: the home menu's item grid (themes, wallpaper, share, launcher settings, system
 * settings). It slides up from the bottom when the menu opens, and the menu then shows its update
 * or rate tip; it slides back down when the menu closes, and the menu then hides itself. A tap on
 * an item starts what the item names and closes the menu.
 */
public class LauncherHomeMenuItems extends LinearLayout implements View.OnClickListener {

	private static final int ANIMATION_DURATION = 250;

	private LauncherHomeMenu homeMenu;

	private boolean opening;

	private boolean closing;

	public LauncherHomeMenuItems(Context context) {
		super(context);
	}

	public LauncherHomeMenuItems(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.launcher_menu_widget).setOnClickListener(this);
		findViewById(R.id.launcher_menu_effect).setOnClickListener(this);
		findViewById(R.id.launcher_menu_beauty).setOnClickListener(this);
		findViewById(R.id.launcher_menu_wallpaper).setOnClickListener(this);
		findViewById(R.id.launcher_menu_share).setOnClickListener(this);
		findViewById(R.id.launcher_menu_home_setting).setOnClickListener(this);
		findViewById(R.id.launcher_menu_setting).setOnClickListener(this);
	}

	public void setHomeMenu(LauncherHomeMenu homeMenu) {
		this.homeMenu = homeMenu;
	}

	//展开菜单项; once open, the menu shows its update or rate tip
	public void open() {
		stopAnimation();
		opening = true;
		Animation animation = slide(1, 0);
		animation.setAnimationListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				opening = false;
				homeMenu.refreshUpdate();
			}
		});
		startAnimation(animation);
	}

	//收起菜单项，结束后隐藏菜单
	public void close() {
		stopAnimation();
		closing = true;
		Animation animation = slide(0, 1);
		animation.setAnimationListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				closing = false;
				homeMenu.hideMenu();
			}
		});
		startAnimation(animation);
	}

	/**
	 * Back to the resting place, with no animation running or pending.
	 */
	public void reset() {
		stopAnimation();
	}

	/**
	 * Drops the running animation without its end action.
	 */
	public void stopAnimation() {
		Animation animation = getAnimation();
		if (animation != null) {
			animation.setAnimationListener(null);
		}
		clearAnimation();
		opening = false;
		closing = false;
	}

	public boolean isOpening() {
		return opening;
	}

	public boolean isClosing() {
		return closing;
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		int id = v.getId();
		if (id == R.id.launcher_menu_widget || id == R.id.launcher_menu_effect) {
			// Widgets and effects are tabs of the edit panel, which edit mode shows.
			Launcher launcher = AppContextProvider.getLauncher();
			launcher.workspace.setEditMode(true);
			launcher.editView.showTab(id == R.id.launcher_menu_widget ? LauncherEditView.TAB_WIDGET : LauncherEditView.TAB_EFFECT);
		} else if (id == R.id.launcher_menu_beauty) {
			IntentUtils.startActivity(context, new Intent(context, PersonalizeOnlineMainActivity.class));
		} else if (id == R.id.launcher_menu_wallpaper) {
			Intent intent = new Intent(context, PersonalizeLocalMainActivity.class);
			intent.putExtra("isWallpaper", true);
			IntentUtils.startActivity(context, intent);
		} else if (id == R.id.launcher_menu_share) {
			SharePopViewLayout shareView = (SharePopViewLayout) View.inflate(context,
					R.layout.launcher_menu_share_layout, null);
			shareView.attachToLauncher();
		} else if (id == R.id.launcher_menu_home_setting) {
			IntentUtils.startActivity(context, new Intent(context, HomeSettingsActivity.class));
		} else if (id == R.id.launcher_menu_setting) {
			IntentUtils.startActivitySafely(context, new Intent(Settings.ACTION_SETTINGS));
		}
		homeMenu.hide();
	}

	/**
	 * Vertical slide by fractions of this view's height: 0 is its place, 1 is just below it.
	 */
	private static Animation slide(float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(ANIMATION_DURATION);
		return animation;
	}

	private abstract static class AnimationEndListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
