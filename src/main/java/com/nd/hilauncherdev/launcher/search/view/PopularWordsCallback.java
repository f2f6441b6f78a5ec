/*
 * Declares two callbacks: a reset signal and delivery of one scanned popular-word record.
 */
package com.nd.hilauncherdev.launcher.search.view;

import com.nd.hilauncherdev.launcher.search.model.PopularWordsScanRecordCell;

interface PopularWordsCallback {
	void onReset();

	void onWordScanned(PopularWordsScanRecordCell word);
}
