/*
 * Holds the preview ImageView found in a detail item layout, together with the detail activity
 * that owns that view.
 */
package com.nd.hilauncherdev.personalize.localtheme;

import com.bd.android.mobolauncher.R;

import android.view.View;
import android.widget.ImageView;

class DetailViewHolder {
    final LocalThemeDetailActivity activity;
    public ImageView preview;

    public DetailViewHolder(LocalThemeDetailActivity localThemeDetailActivity, View view) {
        this.activity = localThemeDetailActivity;
        this.preview = (ImageView) view.findViewById(R.id.theme_preview_detail_item_preview);
    }
}
