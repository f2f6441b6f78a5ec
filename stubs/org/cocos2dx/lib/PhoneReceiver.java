// Stand-in for org.cocos2dx.lib.PhoneReceiver of the cocos2d-x engine fork (native, served by no
// registry). The engine renders nothing here; this receiver only stops and restarts the wallpaper's
// drive around a phone call, as the wallpaper service expects.
package org.cocos2dx.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Registered for android.intent.action.PHONE_STATE: while a call rings or is in progress the
 * wallpaper is marked busy (Cocos2dxGLWallpaperService.WallpaperIsPhone) and stops; when the phone
 * is idle again it restarts if the screen is on.
 */
public class PhoneReceiver extends BroadcastReceiver {

	public Cocos2dxGLWallpaperService wallpapaerService;

	public PhoneReceiver(Context context) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			Cocos2dxGLWallpaperService.WallpaperIsPhone = false;
			if (wallpapaerService != null && Cocos2dxGLWallpaperService.isScreenOn) {
				wallpapaerService.driveWallpaperEngin(true);
			}
		} else if (state != null) {
			Cocos2dxGLWallpaperService.WallpaperIsPhone = true;
			if (wallpapaerService != null) {
				wallpapaerService.driveWallpaperEngin(false);
			}
		}
	}
}
