/*
 * Supplies the icon views for a folder's page grid. Each position's item is cast to AppInfo and
 * turned into a launcher icon view with white text and a shadow. The column count and context go
 * to the ItemListAdapter base, and the content reference is only stored.
 */
package com.nd.hilauncherdev.integratefoler;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.support.IconViewFactory;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;

/**
 * 文件夹 内部ICON管理适配器
 *
 */
class FolderIconAdapter extends ItemListAdapter {

	final IntegrateFolderPageScrollViewContent content;

	protected FolderIconAdapter(
			IntegrateFolderPageScrollViewContent content, Context context,
			int columns) {
		super(context, columns);
		this.content = content;
	}

	@Override
	public View getView(int position) {
	    AppInfo appInfo = (AppInfo) getItem(position);
		// The icon is built with the application-wide context rather than the constructor's
		// context, and the cast assumes the factory returns a LauncherIconView.
		LauncherIconView textIcon = (LauncherIconView) IconViewFactory.createAppIcon(AppContextProvider.getContext(), appInfo);
        textIcon.setTextColor(Color.WHITE);
        textIcon.setTextShadow(true);
		return textIcon;
	}

}
