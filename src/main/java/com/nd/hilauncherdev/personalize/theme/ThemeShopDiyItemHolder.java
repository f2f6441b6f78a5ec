/*
 * Keeps a DIY grid cell's container, icon and title, looked up once from the cell view, plus the
 * theme currently bound to it.
 */
package com.nd.hilauncherdev.personalize.theme;

import com.bd.android.mobolauncher.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nd.hilauncherdev.theme.model.BaseThemeInfo;

/**
 * 用于ViewHolder
 * 
 */
class ThemeShopDiyItemHolder {

	final ThemeShopDiyRecomment host;
	
	public RelativeLayout container;

	public ImageView icon;

	public TextView title;

	public ThemeShopDiyItemHolder(ThemeShopDiyRecomment hostView, View v) {
		this.host = hostView;

		container = (RelativeLayout) v.findViewById(R.id.container);
		icon = (ImageView) v.findViewById(R.id.theme_go_item_icon);
		title = (TextView) v.findViewById(R.id.theme_go_item_title);
	}

	/**
	 * Set by the adapter on every bind to the theme shown in this cell.
	 */
	public BaseThemeInfo item;

}
