/*
 * Holds a column count and an ordered list of AppInfo items, giving each item a stable id through
 * StableIdAdapter. Every change notifies observers. Each notification first writes every item's
 * list index into it through setPage.
 */
package com.nd.hilauncherdev.integratefoler;

import android.content.Context;

import com.nd.hilauncherdev.launcher.model2.AppInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter extends StableIdAdapter {

	private ArrayList items = new ArrayList();

	private Context context;

	private int columnCount;
	
	protected ItemListAdapter(Context context, int columnCount) {
		this.context = context;
		this.columnCount = columnCount;
	}

	private void addItems(List items) {
		assignIds(items);
		this.items.addAll(items);
	}

	public void setItems(List items) {
		// clearAll notifies observers once with an empty list before the new items are added.
		clearAll();
		addItems(items);
		notifyDataSetChanged();
	}

	public void clearAll() {
		clearIds();
		items.clear();
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public int getCount() {
		return items.size();
	}
	
	public int getColumnCount() {
		return columnCount;
	}
	
	public void moveItem(int oldPosition, int newPosition) {
		// A target at or past the item count is ignored.
		if (newPosition < getCount()) 
		{
			ViewUtils.moveListItem(items, oldPosition, newPosition);
			notifyDataSetChanged();
		}
	}
	
	public void notifyDataSetChanged() {
		for (int i = 0; i < items.size(); i++) {
			AppInfo info = (AppInfo) this.items.get(i);
			info.setPage(i);
		}
		super.notifyDataSetChanged();
	}
	

}
