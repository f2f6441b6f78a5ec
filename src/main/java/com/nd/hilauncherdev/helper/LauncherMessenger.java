/*
 * Marks the keyword as the launcher's pending search and passes it to AppInstallChecker; a null
 * launcher is ignored.
 */
package com.nd.hilauncherdev.helper;

import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.launcher.Launcher;

public class LauncherMessenger {

	public static void showMessage(Launcher launcher,String keyword){
		if(launcher != null){
			launcher.setPendingSearch(keyword);
			AppInstallChecker.handleKeyword(launcher, keyword);
		}
	}
}
