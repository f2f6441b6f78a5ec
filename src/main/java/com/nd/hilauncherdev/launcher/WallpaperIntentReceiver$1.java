package com.nd.hilauncherdev.launcher;

import android.content.Context;

/**
 * Posted 1000 ms after a wallpaper change. It runs the switch animation and carries the context
 * for the end broadcast.
 */
class WallpaperIntentReceiver$1 implements Runnable {

    final WallpaperIntentReceiver outer;
    private final Context context;

    WallpaperIntentReceiver$1(WallpaperIntentReceiver receiver, Context context) {
        outer = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        // The field is read when this runs, not when it was posted.
        outer.wallpaperAnimation.startAnimation(2, new WallpaperIntentReceiver$1$1(this, context));
    }
}
