/*
 * Holds the two image views of a gallery page: the photo that shows a loaded wallpaper and the
 * loading icon that is hidden once the wallpaper arrives, both looked up once from the inflated
 * page.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;

import android.view.View;
import android.widget.ImageView;

class WallpaperDetailViewHolder {
		final WallpaperDetailAdapter adapter;	
		public ImageView photo;
		public ImageView loadingIcon;
		
		public WallpaperDetailViewHolder(WallpaperDetailAdapter adapter ,View view) {
			this.adapter = adapter;
			loadingIcon = (ImageView) view.findViewById(R.id.wallpaperdetailitem_loadingicon);	
			photo = (ImageView) view.findViewById(R.id.wallpaperdetailitem_imageview);	
		}
	}
