/*
 * Holds the thumbnail, title and container views of one theme-list row, looked up once by resource
 * id from the row view. itemView and theme are not set by the constructor and are left for the
 * caller.
 */
package com.nd.hilauncherdev.personalize.theme;

import com.bd.android.mobolauncher.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nd.hilauncherdev.theme.model.BaseThemeInfo;

class ThemeListViewHolder {
    final ThemeShopCategoryThemeListActivity activity;
    public View itemView;
    public BaseThemeInfo theme;
    public ImageView thumbnail;
    public TextView title;
    public RelativeLayout container;

    /**
     * payload is the row view. Each field holds whatever findViewById returns for its id, so the
     * row layout needs all three ids for the fields to be non-null.
     */
    public ThemeListViewHolder(final ThemeShopCategoryThemeListActivity activity, View payload) {
        this.activity = activity;

        container = (RelativeLayout) payload.findViewById(R.id.container);
        thumbnail = (ImageView) payload.findViewById(R.id.theme_go_item_icon);
        title = (TextView) payload.findViewById(R.id.theme_go_item_title);
    }
}
