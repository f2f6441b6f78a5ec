/*
 * Caches the child views of a local-wallpaper row, one cell per side, so WallpaperLocalAdapter
 * looks up each view once per inflated row and reuses the holder through the row's tag.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.personalize.domain.WallpaperItem;

class WallpaperLocalViewHolder {
		final WallPaperLocalListView listView;
		public ImageView leftImage;
		public ImageView rightImage;
		/**
		 * The wallpaper currently shown in each cell; getView overwrites it on each bind where
		 * that cell has an item and leaves the old value otherwise.
		 */
		public WallpaperItem itemLeft;
		public WallpaperItem itemRight;
		public RelativeLayout leftLayout;
		public RelativeLayout rightLayout;
		/**
		 * Overlays that getView shows when the cell's item has ischoose set and hides otherwise.
		 */
		public RelativeLayout leftChecked;
		public RelativeLayout rightChecked;
		/**
		 * Labels that are made visible only for action tiles.
		 */
		public TextView leftText;
		public TextView rightText;
		
		public WallpaperLocalViewHolder(WallPaperLocalListView listView, View view) {
			this.listView = listView;
			leftImage = (ImageView) view.findViewById(R.id.personalize_wallpaper_highticket_left_thumbnail);
			rightImage = (ImageView) view.findViewById(R.id.personalize_wallpaper_highticket_right_thumbnail);
			leftLayout = (RelativeLayout) view.findViewById(R.id.personalize_wallpaper_highticket_left_layout);
			rightLayout = (RelativeLayout) view.findViewById(R.id.personalize_wallpaper_highticket_right_layout);
			leftChecked = (RelativeLayout) view.findViewById(R.id.personalize_wallpaper_highticket_left_checked);
			rightChecked = (RelativeLayout) view.findViewById(R.id.personalize_wallpaper_highticket_right_checked);
			leftText = (TextView) view.findViewById(R.id.personalize_wallpaper_highticket_left_text);
			rightText = (TextView) view.findViewById(R.id.personalize_wallpaper_highticket_right_text);
		}
	}
