/*
 * Runs on the activity's handler after ApplyWallpaperTask has set the wallpaper. It clears the
 * crop temp files, shows a success toast and dismisses the progress dialog that applyWallpaper
 * opened. It then calls ActivityStack.finishAll, where onCreate registered the detail activity.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;
import android.widget.Toast;

import com.nd.hilauncherdev.personalize.ActivityStack;
import com.nd.hilauncherdev.personalize.crop.CropWallpaperActivity;

class ApplyWallpaperDoneTask implements Runnable {
    final ApplyWallpaperTask task;

    ApplyWallpaperDoneTask(ApplyWallpaperTask task) {
        this.task = task;
    }

    public void run() {
        CropWallpaperActivity.clearCropTemp(task.activity.context);
        Toast.makeText(task.activity.getApplicationContext(),
                task.activity.context.getResources().getString(R.string.myphone_wallpaper_set_success),
                Toast.LENGTH_SHORT).show();
        task.activity.dismissProgress();
        ActivityStack.getInstance().finishAll();
    }
}
