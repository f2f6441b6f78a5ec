/*
 * Caches one app-list row's title, subtitle and icon views, looked up once by id, together with
 * the adapter. extraView is not set by the constructor and stays null until assigned.
 */
package com.nd.hilauncherdev.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;

class ViewHolder {
	
	public TextView titleView;
	
	// 次级标题
	public TextView subtitleView;
	
	public ImageView iconView;
	
	public TextView extraView;
	
	final AppListAdapter adapter;
	
	public ViewHolder(AppListAdapter appListAdapter, View view) {
		adapter = appListAdapter;
		titleView = (TextView)view.findViewById(R.id.title);
		subtitleView = (TextView)view.findViewById(R.id.subtitle);
		iconView = (ImageView)view.findViewById(R.id.icon);
	}

}
