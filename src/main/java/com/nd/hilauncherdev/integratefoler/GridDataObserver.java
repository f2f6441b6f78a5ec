package com.nd.hilauncherdev.integratefoler;

import android.database.DataSetObserver;

/**
 * Both change and invalidation rebuild the grid's items through onDataChanged.
 */
class GridDataObserver extends DataSetObserver {

	final IntegrateFolderGridView grid;

	GridDataObserver(IntegrateFolderGridView grid) {
		this.grid = grid;
	}

	public void onChanged() {
		grid.onDataChanged();
	}

	public void onInvalidated() {
		grid.onDataChanged();
	}
}
