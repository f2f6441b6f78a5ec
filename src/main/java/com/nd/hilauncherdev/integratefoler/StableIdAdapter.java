/*
 * Gives items ids that follow the item rather than its position, so a move keeps each id. Ids come
 * from a counter that clearIds does not reset: after three items, a reload starts at 3.
 */
package com.nd.hilauncherdev.integratefoler;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.HashMap;
import java.util.List;

public abstract class StableIdAdapter implements ReorderableAdapter {

	private int nextId = 0;
	private HashMap idMap = new HashMap();
	private DataSetObservable observable = new DataSetObservable();

	protected void assignId(Object item) {
		// Keyed by the item itself, so an item equal to an earlier one overwrites that item's id.
		idMap.put(item, nextId++);
	}

	protected void assignIds(List items) {
		for (Object item : items) {
			assignId(item);
		}
	}

	@Override
	public final long getItemId(int position) {
		// Positions at or past the number of items, and items without an id, give -1.
		if (position >= 0 && position < getCount()) {
			Object item = getItem(position);
			if (idMap.containsKey(item))
				return ((Integer) idMap.get(item)).intValue();
		}
		return -1;
	}

	protected void clearIds() {
		idMap.clear();
	}

	public void notifyDataSetChanged() {
		observable.notifyChanged();
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

}
