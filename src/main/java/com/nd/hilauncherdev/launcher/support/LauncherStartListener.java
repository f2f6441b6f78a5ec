/*
 * Start-up callback whose getType value decides when LauncherStartManager calls it.
 */
package com.nd.hilauncherdev.launcher.support;

import android.content.Context;

public interface LauncherStartListener {

	public void onLauncherStart(Context context);
	
	public int getType();

}
