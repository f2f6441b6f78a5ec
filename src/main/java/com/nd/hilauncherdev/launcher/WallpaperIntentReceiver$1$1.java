package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * When the switch animation ends, hides its view and then broadcasts that the wallpaper switched.
 */
class WallpaperIntentReceiver$1$1 extends AnimatorListenerAdapter {

    final WallpaperIntentReceiver$1 outer;
    private final Context context;

    WallpaperIntentReceiver$1$1(WallpaperIntentReceiver$1 task, Context context) {
        outer = task;
        this.context = context;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The view is hidden before the broadcast is sent, so receivers see it already invisible.
        outer.outer.wallpaperAnimation.setVisibility(View.INVISIBLE);
        context.sendBroadcast(new Intent(HiBroadcastReceiver.ACTION_WALLPAPER_SWITCHED));
    }
}
