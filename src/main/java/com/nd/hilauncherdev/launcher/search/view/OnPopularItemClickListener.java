package com.nd.hilauncherdev.launcher.search.view;

/**
 * Told by PopularListView which item a tap landed on.
 */
public interface OnPopularItemClickListener {
	void onItemClick(PopularItemView item);
}
