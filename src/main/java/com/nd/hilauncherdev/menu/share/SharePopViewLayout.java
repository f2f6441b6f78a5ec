/*
 * Full-screen container that puts the share popup on the launcher window and takes it off again.
 * attachToLauncher adds it over the launcher and makes any tap on it call hide. hide waits until
 * the inner pop view reports all items shown, then slides that view down. When the slide ends, it
 * removes this layout and restores the launcher screen, while dismiss does the same removal at
 * once. The ScreenController methods return zero or do nothing.
 */
package com.nd.hilauncherdev.menu.share;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherAnimationHelp;
import com.nd.hilauncherdev.launcher.ScreenController;
import com.nd.hilauncherdev.menu.LauncherBaseMenu;

public class SharePopViewLayout extends LauncherBaseMenu implements View.OnClickListener,
		ScreenController {
    /**
     * Set when the exit slide starts, so repeated taps do not start a second one.
     */
    private boolean isAnimating = false;

	public SharePopViewLayout(Context context) {
		super(context);
	}

	public SharePopViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void attachToLauncher() {
		Launcher launcher = AppContextProvider.getLauncher();
		// Fills the launcher window from the top, and the click listener covers that whole area.
		final FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		p.gravity = Gravity.TOP;
		setOnClickListener(this);
		launcher.getLauncherWindows().addView(this, p);

	}

	@Override
	public void hide() {
		final SharePopView popView = (SharePopView) findViewById(R.id.share_top_view);
		// Taps during the slide-in or the exit slide are ignored.
		if (popView.allItemsShown() && isAnimating == false) {
			isAnimating = true;
			final Launcher launcher = AppContextProvider.getLauncher();
			// Moves the pop view down by its own height over 300 ms at constant speed.
			TranslateAnimation slideUpAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
			slideUpAnim.setInterpolator(new LinearInterpolator());
			slideUpAnim.setDuration(300);
			slideUpAnim.setFillAfter(false);
			slideUpAnim.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation arg0) {
				}

				public void onAnimationRepeat(Animation arg0) {
				}

				public void onAnimationEnd(Animation arg0) {
					// Removal waits for the animation end so the slide stays visible; with
					// fillAfter false the view is not held at its end position.
					launcher.getLauncherWindows().removeView(SharePopViewLayout.this);
					LauncherAnimationHelp.restoreLauncherScreen(launcher, true, false);
			
				}
			});
			popView.startAnimation(slideUpAnim);
		}
	}

	/**
	 * Removes the popup at once, without the exit animation, and restores the launcher screen.
	 */
	public void dismiss() {
		Launcher launcher = AppContextProvider.getLauncher();
		launcher.getLauncherWindows().removeView(this);
		LauncherAnimationHelp.restoreLauncherScreen(launcher, true, false);
	}

	@Override
	public void onClick(View v) {
		hide();
	}

	@Override
	public int getCurrentScreen() {
		return 0;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void setDragEnabled(boolean b) {
	}

	@Override
	public void setScrollEnabled(boolean enabled) {
	}

	@Override
	public int getScreenCount() {
		return 0;
	}

}
