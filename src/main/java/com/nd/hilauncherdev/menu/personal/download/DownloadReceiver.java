/*
 * Broadcast receiver that refreshes the download manager activity whenever the incoming intent
 * carries data with a non-empty scheme-specific part.
 */
package com.nd.hilauncherdev.menu.personal.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.StringUtils;

class DownloadReceiver extends BroadcastReceiver {

	final DownloadManagerActivity activity;

	DownloadReceiver(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// An intent with no data throws here; the exception is printed and no refresh happens.
			if (!StringUtils.isEmpty(intent.getData().getSchemeSpecificPart())) {
				activity.refreshViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
