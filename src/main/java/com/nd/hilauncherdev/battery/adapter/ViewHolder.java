/*
 * Caches one ranking row's icon, title, detail and percent bar views, so getView looks them up
 * only when a row is first inflated.
 */
package com.nd.hilauncherdev.battery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hilauncherdev.battery.view.BatteryPercentBarView;

/**
 * ListView控件复用.
 * 
 * 
 */
class ViewHolder {

    final BatteryRankingAdapter adapter;
	public ImageView icon;
	public TextView title;
	public TextView detail;
    public BatteryPercentBarView percentBar;

    ViewHolder(BatteryRankingAdapter adapter) {
        this.adapter = adapter;
    }
}
