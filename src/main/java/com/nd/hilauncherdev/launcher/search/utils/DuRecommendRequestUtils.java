/*
 * Lazily created singleton that listens for launcher start; onLauncherStart passes a Runnable to
 * the cached thread pool, so whatever it does runs off the calling thread, and getType reports
 * handling type 1.
 */
package com.nd.hilauncherdev.launcher.search.utils;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.search.helper.SharePreferencesHelper;
import com.nd.hilauncherdev.launcher.support.LauncherStartListener;

public class DuRecommendRequestUtils implements LauncherStartListener {
	private static DuRecommendRequestUtils utils = null;
	private SharePreferencesHelper sp = null;

	private DuRecommendRequestUtils() {
	}

	/**
	 * Synchronized on the class, so two threads calling this at the same time cannot both see null
	 * and create two instances.
	 */
	public synchronized static DuRecommendRequestUtils getInstance() {
		if (null == utils) {
			utils = new DuRecommendRequestUtils();
			return utils;
		}
		return utils;
	}

	@Override
	public void onLauncherStart(final Context context) {
		ThreadPools.executeCached(new Runnable() {
			@Override
			public void run() {
            }
		});
	}

	@Override
	public int getType() {
		// Returns the same type value, 1, as PopularWordsRequestUtils.
		return 1;
	}
}
