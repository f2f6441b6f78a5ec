package com.nd.hilauncherdev.launcher.search.view;

import android.view.View;

import com.nd.hilauncherdev.launcher.search.model.ResultGroup;
import com.nd.hilauncherdev.launcher.search.utils.SnFactory;

import java.util.List;

/**
 * The search run while typing (SEARCH_LOCAL: contacts and desktop apps). Its results fill the
 * guessing list, ending with the "more" item that starts the full local search, and are kept in
 * the view's contactsCache and appCache, which the full search puts on top of its own groups.
 */
class SearchTask2 extends SearchTask {

	public SearchTask2(SearchLocalAndRemoteView searchLocalAndRemoteView,
			String query, int searchType, long sn) {
		super(searchLocalAndRemoteView, query, searchType, sn);
	}

	@Override
	protected void showResults(List list) {
		super.showResults(list);
		// Stale tasks and a hidden view show nothing, as in SearchTask.
		if (sn < SnFactory.getLatestSn("com.nd.hilauncherdev.search.view.SerachLocalViewo")
				|| view.getVisibility() == View.GONE) {
			return;
		}
		view.contactsCache = null;
		view.appCache = null;
		view.guessingWordListAdapter.getDataList().clear();
		if (list != null) {
			// Groups come as searchLocalEx returns them: contacts first, then apps.
			for (Object o : list) {
				ResultGroup group = (ResultGroup) o;
				if (group.id == ResultGroup.CONTACT) {
					view.contactsCache = group;
				} else if (group.id == ResultGroup.APP) {
					view.appCache = group;
				}
				view.guessingWordListAdapter.addListDataWithoutNotify(group.itemList);
			}
		}
		view.guessingWordListAdapter.getDataList().add(
				view.mSearchService.buildMoreLocalInfoResultItem(view.mContext));
		view.guessingWordListAdapter.notifyDataSetChanged();
		view.setCurrentlyShowView(view.GUESSING_WORD_VIEW);
	}
}
