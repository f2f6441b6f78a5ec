package com.nd.hilauncherdev.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.BrightnessUtils;
import com.nd.hilauncherdev.widget.wallpaper.SwitchOverWallPaperAnimation;

public class WallpaperIntentReceiver extends BroadcastReceiver {

    SwitchOverWallPaperAnimation wallpaperAnimation;

    @Override
    public void onReceive(final Context context, Intent intent) {
		// A null intent is ignored.
		if (intent == null) {
			return;
		}
		if (Intent.ACTION_WALLPAPER_CHANGED.equals(intent.getAction())) {
			AppPrefs.getInstance().markUserChangedWallpaper();
            // The finishing animation runs only while the switch animation is visible. It starts
            // 1000 ms later.
            if (wallpaperAnimation != null && wallpaperAnimation.getVisibility() == View.VISIBLE) {
                wallpaperAnimation.postDelayed(new WallpaperIntentReceiver$1(this, context), 1000);
            }

            // A failure here is only printed, so the brightness flag below is still updated.
            try {
                LauncherAnimationHelp.onWallpaperChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
			
			BrightnessUtils.updateLightFlag(context);
		}
    }
}
