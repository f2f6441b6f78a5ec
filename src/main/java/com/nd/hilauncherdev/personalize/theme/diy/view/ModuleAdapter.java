/*
 * Backs a grid of OnlineThemeInfo entries for a ThemeShopModuleList owner and hands each cell's
 * view to the owner's getItemView. A scroll listener tracks the last visible position and a
 * scrolling flag. When scrolling stops on the final loaded item and the owner's totalCount says
 * more records remain, it shows the owner's progress row and asks the owner for the next page. New
 * pages pass through a duplicate filter keyed on the owner's loadedIds map, so the owner and the
 * adapter share that map.
 */
package com.nd.hilauncherdev.personalize.theme.diy.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.nd.hilauncherdev.personalize.model.OnlineThemeInfo;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ModuleAdapter extends BaseAdapter {

	/**
	 * Index of the last visible cell. onScroll updates it and the idle branch reads it.
	 */
	int lastVisible = 0;

	private final ArrayList itemIds = new ArrayList();

	private List items;
	private GridView gridView;

	final ThemeShopModuleList owner;

	public ModuleAdapter(ThemeShopModuleList owner, GridView gridView) {
		super();
		this.owner = owner;
		this.gridView = gridView;

		iconCache = new AsyncImageLoader();
		items = new ArrayList();

		this.gridView.setOnScrollListener(scrollListener);
	}

	/**
	 * The owner's getItemView reads this to avoid starting async icon loads during a scroll.
	 */
	public boolean isScrolling = false;

	public AsyncImageLoader iconCache;

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		public void onScrollStateChanged(AbsListView view, int scrollState) {

			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				isScrolling = false;
				// Rebinding every visible cell once the grid is idle lets icons that were skipped
				// during scrolling start loading.
				notifyDataSetChanged();

				int itemsLastIndex = getCount() - 1; // 数据集最后一项的索引
				// 判断滚动到底部
				if (lastVisible == itemsLastIndex
						&& lastVisible < owner.totalCount - 1) {
					// Example: with 10 items loaded, a last visible index of 9 equals
					// getCount()-1, and a totalCount of 25 gives 9 < 24, so the next page is
					// requested. With a totalCount of 10 nothing is requested.
					owner.progressLayout.setVisibility(View.VISIBLE);
					owner.isFirstPage = false;
					owner.onRefresh();
				}

				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				isScrolling = true;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				isScrolling = true;
				break;
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// For firstVisibleItem 4 and 6 visible cells this gives 9.
			lastVisible = firstVisibleItem + visibleItemCount - 1;
		}
	};

	public void addItems(List models) {

		// The filter also records the accepted ids in owner.loadedIds, so an id already shown is
		// dropped even when it comes back in a later page.
		List result = filterDuplicates(models);
		items.addAll(result);
		for (int i = 0; i < result.size(); i++) {
			itemIds.add(String.valueOf(((OnlineThemeInfo) result.get(i)).themeId));
		}
	}

	private List filterDuplicates(List models) {
		List items = new ArrayList();
		for (int i = 0; i < models.size(); i++) {
			OnlineThemeInfo m = (OnlineThemeInfo) models.get(i);
			String itemId = String.valueOf(m.themeId);
			// The put happens before the next entry is checked, so a repeat inside the same batch
			// is dropped as well.
			if (owner.loadedIds.get(itemId) == null) {
				owner.loadedIds.put(itemId, itemId);
				items.add(m);
			}
		}

		return items;
	}

	public List getItems() {
		return items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		// Position doubles as the id, so ids shift whenever the list changes.
		return i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return owner.getItemView(position, convertView, parent);
	}

	public void updateItemState(String itemId, int progress, int state,
			String packageName) {
		if (itemId != null) {
			OnlineThemeInfo m = findItemById(itemId);
			if (m != null) {
				m.downloadState = state;
				m.downloadProgress = progress;
				// Every state falls to the default branch, so any matching update redraws the
				// grid.
				switch (state) {

				default:

					notifyDataSetChanged();

					break;
				}
			}
		}
	}

	public OnlineThemeInfo findItemById(String itemId) {
		OnlineThemeInfo m = null;
		if (itemId != null) {
			for (int i = 0; i < items.size(); i++) {
				m = (OnlineThemeInfo) items.get(i);
				// Compares case-insensitively against the stringified themeId and returns the
				// first match. It returns null when nothing matches or when itemId is null.
				if (itemId.equalsIgnoreCase(String.valueOf(m.themeId)))
					return m;
			}
			m = null;
			return m;
		} else
			return m;
	}

}
