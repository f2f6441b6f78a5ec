/*
 * Reacts to the system wallpaper-changed broadcast: it records that the user changed the
 * wallpaper, notifies LauncherAnimationHelp and updates the brightness flag. When the switch-over
 * animation view is set and visible, it also posts a task that starts that animation one second
 * later; when the animation ends the view is hidden and a wallpaper-switched broadcast is sent.
 */
package com.nd.hilauncherdev.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.BrightnessUtils;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.widget.wallpaper.SwitchOverWallPaperAnimation;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public class WallpaperIntentReceiver extends BroadcastReceiver {

    SwitchOverWallPaperAnimation wallpaperAnimation;

    @Override
    public void onReceive(final Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		if (Intent.ACTION_WALLPAPER_CHANGED.equals(intent.getAction())) {
			AppPrefs.getInstance().markUserChangedWallpaper();
            if (wallpaperAnimation != null && wallpaperAnimation.getVisibility() == View.VISIBLE) {
                // The task reads wallpaperAnimation again when it runs, not when it is posted.
                wallpaperAnimation.postDelayed(new SwitchAnimationTask(this, context), 1000);
            }

            // Errors from the animation helper are caught so the brightness update below still
            // runs.
            try {
                LauncherAnimationHelp.onWallpaperChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
			
			BrightnessUtils.updateLightFlag(context);
		}
    }

    /**
     * Static, so it holds the receiver and context explicitly.
     */
    static class SwitchAnimationTask implements Runnable {

        final WallpaperIntentReceiver outer;
        private final Context context;

        SwitchAnimationTask(WallpaperIntentReceiver receiver, Context context) {
            outer = receiver;
            this.context = context;
        }

        @Override
        public void run() {
            outer.wallpaperAnimation.startAnimation(2, new SwitchAnimationEndListener(this, context));
        }
    }

    /**
     * Reaches the view through outer.outer, the receiver held by the task.
     */
    static class SwitchAnimationEndListener extends AnimatorListenerAdapter {

        final SwitchAnimationTask outer;
        private final Context context;

        SwitchAnimationEndListener(SwitchAnimationTask task, Context context) {
            outer = task;
            this.context = context;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            outer.outer.wallpaperAnimation.setVisibility(View.INVISIBLE);
            context.sendBroadcast(new Intent(HiBroadcastReceiver.ACTION_WALLPAPER_SWITCHED));
        }
    }
}
