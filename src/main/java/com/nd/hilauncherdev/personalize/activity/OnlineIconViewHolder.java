/*
 * Caches the image_view ImageView of one inflated icon item, so OnlineIconAdapter can rebind a
 * recycled view without searching it again.
 */
package com.nd.hilauncherdev.personalize.activity;

import com.bd.android.mobolauncher.R;

import android.view.View;
import android.widget.ImageView;

/**
 * ViewHolder
 */
class OnlineIconViewHolder {

    final ThemeShopOnlineIconDetailActivity activity;

    public ImageView iconView;

    public OnlineIconViewHolder(ThemeShopOnlineIconDetailActivity activity, View view) {
        this.activity = activity;
        this.iconView = (ImageView) view.findViewById(R.id.image_view);
    }

}
