/*
 * Per-row view cache for PromotionAdapter that holds a row's image and title views so each is
 * looked up only once.
 */
package com.nd.hilauncherdev.integratefoler;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final PromotionAdapter owner;

	ViewHolder(PromotionAdapter owner) {
		this.owner = owner;
	}

	public ImageView icon;
	public TextView title;
}
