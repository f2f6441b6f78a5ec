/*
 * Keeps currentItem in step with the gallery selection and refreshes the author, download count,
 * description and action buttons for it.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import android.view.View;
import android.widget.AdapterView;

class GallerySelectionListener implements AdapterView.OnItemSelectedListener {
    final WallPaperDetailActivity activity;

    GallerySelectionListener(WallPaperDetailActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions beyond the list, such as after onDestroy clears it, are ignored.
        if (position < activity.wallpaperItems.size()) {
            activity.currentItem = activity.wallpaperItems.get(position);
            activity.updateItemInfo();
            activity.updateDownloadState();
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
