package com.nd.hilauncherdev.launcher.search.view;

import android.support.v4.widget.ListViewAutoScrollHelper;
import android.widget.ListView;

/**
 * Auto-scroll helper of a PopularListView. Once the list can scroll no further the list's auto
 * scroll is stopped, so a later startAutoScroll starts it again.
 */
class AutoScroller extends ListViewAutoScrollHelper {
	private final PopularListView popularListView;

	AutoScroller(PopularListView popularListView, ListView target) {
		super(target);
		this.popularListView = popularListView;
	}

	@Override
	public boolean canTargetScrollVertically(int direction) {
		if (!super.canTargetScrollVertically(direction)) {
			popularListView.stopAutoScroll();
			return false;
		}
		return true;
	}
}
