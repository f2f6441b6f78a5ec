package com.nd.hilauncherdev.integratefoler;

import android.database.DataSetObserver;

/**
 * Both change and invalidation rebuild the grid's items through refreshItems.
 */
class GridDataObserver extends DataSetObserver {

	final IntegrateFolderGridView grid;

	GridDataObserver(IntegrateFolderGridView grid) {
		this.grid = grid;
	}

	public void onChanged() {
		grid.refreshItems();
	}

	public void onInvalidated() {
		grid.refreshItems();
	}
}
