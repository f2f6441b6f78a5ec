/*
 * Switches the launcher window between fullscreen and non-fullscreen with window flags, and
 * applies the saved status-bar-hidden setting through StatusBarUtils. setFullscreen does nothing
 * when no launcher is available.
 */
package com.nd.hilauncherdev.helper;

import android.view.WindowManager;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.StatusBarUtils;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

public class FullscreenHelper {

	public static void setFullscreen(boolean isFullscreen) {
		Launcher launcher = AppContextProvider.getLauncher();
		if (launcher != null) {
			if (isFullscreen) {
				launcher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it must be cleared or
				// the fullscreen flag would have no effect.
				launcher.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			} else {
				// The fullscreen flag is left set here, and the forced flag wins over it.
				launcher.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		}
	}
	
	public static void applyFullscreenSetting(){
		boolean isFullscreen = LauncherSettings.getInstance().isStatusBarHidden();
		StatusBarUtils.applyFullscreen(AppContextProvider.getContext(), isFullscreen);
	}
	
}
