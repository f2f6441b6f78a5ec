/*
 * Runs one stats upload on a background thread. It sends the first-run report while the stored
 * success flag is false, and the regular stats report once that flag is true. Any exception is
 * printed and swallowed, so a failure only means trying again when the launcher next starts.
 */
package com.nd.hilauncherdev.helper;

import android.content.Context;

import com.nd.hilauncherdev.kitset.storage.ExpPrefs;

/**
 * Sends the first-run report until it has succeeded, afterwards the regular stats report.
 */
class StatsReportTask implements Runnable {

	private final Context context;

	StatsReportTask(final StatsReporter owner, final Context context) {
		this.owner = owner;
		this.context = context;
	}

	/**
	 * The owner builds and sends the reports and holds the values compared between runs.
	 */
	final StatsReporter owner;

	@Override
	public void run() {
		try {
			ExpPrefs prefs = new ExpPrefs(context);
			if (!prefs.isFirstReportSuccess()) {
				owner.reportFirstRun(context, prefs);
			} else {
				owner.reportStats(context, prefs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
