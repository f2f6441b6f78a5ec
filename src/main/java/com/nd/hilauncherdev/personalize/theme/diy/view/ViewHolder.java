/*
 * Caches the child views of one module_item cell so that NewestIconView's getItemView skips
 * repeated lookups, and holds the OnlineThemeInfo last bound to that cell.
 */
package com.nd.hilauncherdev.personalize.theme.diy.view;

import com.bd.android.mobolauncher.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hilauncherdev.personalize.model.OnlineThemeInfo;

class ViewHolder {
    public View overlay;
    public ImageView installedBadge;
    public ImageView downloadIcon;
    public View actionView;
    public ImageView iconImage;
    public TextView nameText;
    public TextView statusText;
    public OnlineThemeInfo item;

    /**
     * Lookups run once for each inflated cell. An id missing from the layout leaves its field
     * null.
     */
    public ViewHolder(NewestIconView owner, View v) {
        overlay = v.findViewById(R.id.overlay);
        installedBadge = (ImageView) v.findViewById(R.id.installed_badge);
        downloadIcon = (ImageView) v.findViewById(R.id.download_tip);
        actionView = v.findViewById(R.id.iconinfo);
        iconImage = (ImageView) v.findViewById(R.id.iconimage);
        nameText = (TextView) v.findViewById(R.id.name);
        statusText = (TextView) v.findViewById(R.id.state);

    }
}
