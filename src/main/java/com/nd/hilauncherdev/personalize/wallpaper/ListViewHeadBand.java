/*
 * A header row for the local wallpaper list that inflates the title_search_band_item layout into
 * itself and keeps a reference to the list view that built it.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

class ListViewHeadBand extends LinearLayout {

	final WallPaperLocalListView outer;

	public ListViewHeadBand(WallPaperLocalListView listW, Context context) {
		super(context);
		outer = listW;
		LayoutInflater.from(getContext()).inflate(
				R.layout.title_search_band_item, this);
	}
}
