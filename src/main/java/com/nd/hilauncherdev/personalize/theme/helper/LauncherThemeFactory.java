/*
 * Builds SceneTheme objects for theme ids and, after the base apply step, brings the launcher to
 * the front when the theme part itself was applied.
 */
package com.nd.hilauncherdev.personalize.theme.helper;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.personalize.theme.model.SceneTheme;
import com.nd.hilauncherdev.theme.ThemeFactory;
import com.nd.hilauncherdev.theme.data.ThemeItem;

public class LauncherThemeFactory extends ThemeFactory {

	@Override
	public ThemeItem createTheme(String id, boolean isApplying) {
		SceneTheme theme;
		// A null id and a constructor exception both fall back to the theme with id "0", so a
		// failing id yields that theme instead of an error.
		if (id != null) {
			try {
				theme = new SceneTheme(LauncherConfig.getContext(), id, isApplying);
			} catch (Exception e) {
				theme = new SceneTheme(LauncherConfig.getContext(), "0", isApplying);
			}
		} else
			theme = new SceneTheme(LauncherConfig.getContext(), "0", isApplying);
		return theme;
	}
	@Override
	public void applyTheme(Context context, String inc, boolean isSetupIcons, boolean isSetupLockScreen, boolean isSetupTheme,
			  	  boolean isSetup2DDeskTop, boolean isSetup3DDeskTop, boolean isSetupLauncherMenu, 
			  	  boolean isSetupScreenEffect) {
		super.applyTheme(context, inc, isSetupIcons, isSetupLockScreen,isSetupTheme, isSetup2DDeskTop, isSetup3DDeskTop,
				isSetupLauncherMenu, isSetupScreenEffect);
		
		if (isSetupTheme) {
			Intent i = new Intent();
			i.setClass(context, Launcher.class);
			// FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
