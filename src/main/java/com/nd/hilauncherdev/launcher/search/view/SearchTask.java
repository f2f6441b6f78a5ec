/*
 * Runs one search for SearchLocalAndRemoteView on a background thread and merges the result groups
 * into its list adapter on the UI thread. Each task carries a serial number sn; it searches and
 * shows results only if sn is at least the latest serial SnFactory holds for the view's key, so a
 * task overtaken by a newer search does nothing. onPreExecute shows the loading view, and
 * onPostExecute hides it and merges the results by search type.
 */
package com.nd.hilauncherdev.launcher.search.view;

import android.os.AsyncTask;
import android.view.View;

import com.nd.hilauncherdev.launcher.search.model.ResultGroup;
import com.nd.hilauncherdev.launcher.search.service.SearchService;
import com.nd.hilauncherdev.launcher.search.utils.SnFactory;

import java.util.ArrayList;
import java.util.List;

class SearchTask extends AsyncTask<String, Void, List<ResultGroup>> {
	protected String query;
	protected int searchType;
	final SearchLocalAndRemoteView view;
	/**
	 * Serial of this search, compared with SnFactory's latest to drop stale results.
	 */
	protected long sn;

	public SearchTask(SearchLocalAndRemoteView searchLocalAndRemoteView,
			String query, int searchType, long sn) {
		super();
		this.view = searchLocalAndRemoteView;
		this.query = query;
		this.searchType = searchType;
		this.sn = sn;
	}

	@Override
	protected List<ResultGroup> doInBackground(String... params) {
		return search(params);
	}

	@Override
	protected void onPostExecute(List<ResultGroup> result) {
		showResults(result);
	}

	@Override
	protected void onPreExecute() {
		// SEARCH_LOCAL_ADV rebuilds the whole list, so the old groups are cleared before the
		// progress bar appears.
		if (searchType == SearchService.SEARCH_LOCAL_ADV) {
			view.listAdapter.clearData();
		}
		// 显示进度条
		view.handleLoadingViewVisible(View.VISIBLE);
	}

	/**
	 * Returns null without searching when a newer serial exists.
	 */
	protected List search(String... searchText) {
		return sn >= SnFactory
				.getLatestSn("com.nd.hilauncherdev.search.view.SerachLocalViewo") ? view.mSearchService
				.searchEx(query, searchType, SearchService.FROM_NAV) : null;
	}

	protected void showResults(List list) {
		// 隐藏进度条
		if (view.handleLoadingViewVisible(1))
			view.handleLoadingViewVisible(View.GONE);
		// The serial is checked again because a newer search may have started while this one ran;
		// results are also skipped when the view is hidden.
		if (sn >= SnFactory
				.getLatestSn("com.nd.hilauncherdev.search.view.SerachLocalViewo") && view.getVisibility() != View.GONE) {
			// SEARCH_REMOTE merges network results into group id 1. Only the first returned group
			// is used. An existing id-1 group has its items replaced in place; otherwise the new
			// group is appended at the end.
			if (searchType == SearchService.SEARCH_REMOTE) {
				if (list != null && list.size() != 0) {
					ResultGroup serachGroup = (ResultGroup) list.get(0);
					boolean hasFindExisiteGroup = false;
					for (int i = 0, sz = view.listAdapter.getGroupCount(); i < sz; i++) {
						ResultGroup expandableGroup = (ResultGroup) view.listAdapter
								.getGroup(i);
						if (expandableGroup.id == 1) {
							expandableGroup.itemList.clear();
							expandableGroup.itemList
									.addAll(serachGroup.itemList);
							hasFindExisiteGroup = true;
						}
					}
					if (!hasFindExisiteGroup) {
						view.listAdapter.getDataList()
								.add(view.listAdapter.getDataList().size(),
										serachGroup);
					}

					// After the merge, the list's expanded state is set from the isCollapse flag
					// of the id-1 group.
					for (int i = 0, sz = view.listAdapter.getGroupCount(); i < sz; i++) {
						ResultGroup expandableGroup = (ResultGroup) view.listAdapter
								.getGroup(i);
						if (expandableGroup.id == 1) {
							// 只有网络搜索一组，则处于展开状态
							if (sz == 1
									&& !SearchLocalAndRemoteView
											.isNetworkAvailable(view.mContext)) {
								expandableGroup.isCollapse = false;
							}
							if (expandableGroup.isCollapse)
								view.allLocalListView.getListView().collapseGroup(
										i);
							else
								view.allLocalListView.getListView().expandGroup(i);
						}
					}
					view.listAdapter.notifyDataSetChanged();
				} else if (view.listAdapter.getDataList().size() == 0) {
					// 第一次进来时，给个默认提示：无数据(本地，网络前都有显示相应的组),只有在网络一组显示无数据
					ResultGroup networkEmptyGroup = new ResultGroup(
							ResultGroup.BUTTON, new ArrayList(1));
					// A BUTTON group with an empty list is the "no data" placeholder. It is added
					// only when the adapter holds no groups at all.
					view.listAdapter.addDataWithoutNotify(networkEmptyGroup);
					view.listAdapter.notifyDataSetChanged();
				}
			} else if (searchType == 2) {
				if (list == null || list.size() == 0)
					list = new ArrayList(1);

				// 联系人和程序置顶
				if (view.contactsCache != null
						&& view.contactsCache.itemList.size() != 0)
					view.listAdapter.addDataWithoutNotify(view.contactsCache);
				if (view.appCache != null && view.appCache.itemList.size() != 0)
					view.listAdapter.addDataWithoutNotify(view.appCache);

				view.listAdapter.addListDataWithoutNotify(list);

				// Each group's isCollapse flag decides whether the list shows it expanded or
				// collapsed.
				for (int i = 0, sz = view.listAdapter.getGroupCount(); i < sz; i++) {
					ResultGroup expandableGroup = (ResultGroup) view.listAdapter
							.getGroup(i);
					if (expandableGroup.isCollapse)
						view.allLocalListView.getListView().collapseGroup(i);
					else
						view.allLocalListView.getListView().expandGroup(i);
				}

				// With no groups at all, an empty BUTTON group is added as the no-data
				// placeholder.
				if (view.listAdapter.getDataList().size() == 0) {
					ResultGroup emptyGroup = new ResultGroup(
							ResultGroup.BUTTON, new ArrayList(1));
					view.listAdapter.addDataWithoutNotify(emptyGroup);
				}
				// 加载动画
				view.allLocalListView
						.setLayoutAnimation(view.getAnimationController(100, 0f));
				view.listAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

}
