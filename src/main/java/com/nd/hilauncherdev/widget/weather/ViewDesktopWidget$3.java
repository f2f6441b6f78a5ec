package com.nd.hilauncherdev.widget.weather;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Attached only to the dialog's OK button.
 */
class ViewDesktopWidget$3 implements DialogInterface.OnClickListener {
	final ViewDesktopWidget widget;

	ViewDesktopWidget$3(ViewDesktopWidget viewdesktopwidget) {
		widget = viewdesktopwidget;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		// Sends the download request broadcast and ignores the which argument.
		widget.getContext().sendBroadcast(
				new Intent("com.bd.android.mobolauncher.dynamicresource.downfrom_weather"));
	}
}
