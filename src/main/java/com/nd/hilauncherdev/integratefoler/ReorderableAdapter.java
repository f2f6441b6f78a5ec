/*
 * Contract for adapters whose items can move between positions, with item ids, views, a column
 * count and change observers.
 */
package com.nd.hilauncherdev.integratefoler;

import android.database.DataSetObserver;
import android.view.View;

public interface ReorderableAdapter {

	int getColumnCount();

	Object getItem(int position);

	View getView(int position);

	int getCount();

	long getItemId(int position);

	void moveItem(int oldPosition, int newPosition);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
