/*
 * Turns the screen into a light for devices without a usable flash. It shows a full-screen white
 * window at full brightness and keeps the device awake. onCreate saves the window brightness,
 * raises it and takes the wake lock. onDestroy puts the saved value back and releases the lock, so
 * the two must stay paired.
 */
package com.nd.hilauncherdev.widget.systoggler.flashlight;

import com.bd.android.mobolauncher.R;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;

public class FlashLightByScreenActivity extends BaseActivity {

	private View overlay;

	private int savedBrightness = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flashlight_by_screen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						     WindowManager.LayoutParams.FLAG_FULLSCREEN ); 
		
		overlay = findViewById(R.id.window);
		
		// screenBrightness is a float; it is cast to int here, and that int is what onDestroy
		// restores.
		savedBrightness = (int) getWindow().getAttributes().screenBrightness;
		
		overlay.setBackgroundColor(Color.WHITE);
		// 1 is the top of the window brightness range.
		setScreenBrightness(1);
		
		Toast.makeText(this, R.string.frashlight_cannot_open, Toast.LENGTH_LONG).show();
		SystemToggler.acquireWakeLock(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setScreenBrightness(savedBrightness);
		SystemToggler.releaseWakeLock(this);
	}

	private void setScreenBrightness(int pre){
        WindowManager.LayoutParams lp = getWindow().getAttributes();  
        lp.screenBrightness =pre;  
        getWindow().setAttributes(lp); 
	}
	
}
