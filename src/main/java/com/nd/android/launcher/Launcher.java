/*
 * Reuses the received launch Intent with its action and extras, retargets it to the other launcher
 * activity class, and finishes itself right away.
 */
package com.nd.android.launcher;

import android.content.Intent;
import android.os.Bundle;

import com.nd.hilauncherdev.framework.activity.BaseActivity;

/**
 * 将启动Intent转交给真正的桌面Activity
 */
public class Launcher extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		intent.setClassName(this, "com.nd.hilauncherdev.launcher.Launcher");
		startActivity(intent);
		finish();
	}
	
}
