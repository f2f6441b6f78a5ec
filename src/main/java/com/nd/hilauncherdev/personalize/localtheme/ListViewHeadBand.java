/*
 * Header strip for the theme grid: a LinearLayout that inflates the catalog head layout into
 * itself and keeps a reference to the managing view.
 */
package com.nd.hilauncherdev.personalize.localtheme;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

class ListViewHeadBand extends LinearLayout {

    final LocalThemeManagerView manager;

    public ListViewHeadBand(LocalThemeManagerView manger, Context context) {
        super(context);
        this.manager = manger;
        LayoutInflater.from(this.getContext()).inflate(R.layout.theme_catalog_head, this);
    }
}
