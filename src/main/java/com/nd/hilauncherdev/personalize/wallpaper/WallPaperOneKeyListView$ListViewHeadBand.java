package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A fixed header for the wallpaper list. It inflates its layout into itself.
 */
final class WallPaperOneKeyListView$ListViewHeadBand extends LinearLayout
{
    public WallPaperOneKeyListView$ListViewHeadBand(Context context)
    {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.myphone_listhead_view, this);
    }
}
