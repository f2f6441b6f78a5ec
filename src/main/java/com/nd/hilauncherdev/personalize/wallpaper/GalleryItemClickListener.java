/*
 * Opens WallpaperPreviewActivity when a gallery thumbnail is clicked. It passes the clicked
 * position, the whole item list and the current item's local path, plus flags for a non-DIY,
 * non-preview, new-detail launch.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final WallPaperDetailActivity activity;

    GalleryItemClickListener(WallPaperDetailActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.context, WallpaperPreviewActivity.class);
        // The path comes from currentItem, which GallerySelectionListener sets, not from the
        // clicked position.
        intent.putExtra("path", activity.getLocalPath());
        intent.putExtra("currentImageIndex", position);
        intent.putExtra("isFromDiy", false);
        intent.putExtra("isPreview", false);
        intent.putExtra("isNewDetail", true);
        intent.putParcelableArrayListExtra("listResult", activity.wallpaperItems);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // initData sets context to the activity itself, so this branch starts the preview for a
        // result with request code 3000.
        if (activity.context instanceof Activity) {
            ((Activity)activity.context).startActivityForResult(intent, 3000);
        } else {
            activity.context.startActivity(intent);
        }
    }
}
