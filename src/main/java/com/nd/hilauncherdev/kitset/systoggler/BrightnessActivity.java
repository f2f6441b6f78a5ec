/*
 * Applies a brightness change inside a short-lived activity: onCreate passes the automatic_switch
 * extra (false when absent) to SystemToggler.toggleBrightness, which needs an Activity window, and
 * the first window focus change finishes it.
 */
package com.nd.hilauncherdev.kitset.systoggler;

import android.content.Intent;
import android.os.Bundle;

import com.nd.hilauncherdev.framework.activity.BaseActivity;

public class BrightnessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent toggleIntent = getIntent();
		    
		SystemToggler.toggleBrightness(this, toggleIntent.getBooleanExtra("automatic_switch",false));
	
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	
		finish();
	}

	
}
