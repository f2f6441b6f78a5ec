/*
 * Caches the child views of one category row so the list adapter can rebind a recycled row without
 * looking each view up again.
 */
package com.nd.hilauncherdev.personalize.theme;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
*    描述：列表项视图缓存容器
 */
final class CategoryItemHolder {
	
	final ThemeShopForCategoryView host;

	CategoryItemHolder(ThemeShopForCategoryView host) {
		this.host = host;
	}

	ImageView icon;
	TextView title;
	TextView description;
	LinearLayout tagsContainer;
	LinearLayout container;
	View background;
}
