/*
 * Caches the child views of a two-cell wallpaper row, looked up once from an inflated row so that
 * later binds can reuse them. It finds the same view ids as the local-wallpaper row holder and
 * keeps a reference to the one-key list view it serves.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.personalize.domain.WallpaperItem;

class WallPaperOneKeyViewHolder {
		final WallPaperOneKeyListView listView;
		public ImageView leftImage;
		public ImageView rightImage;
		/**
		 * The constructor leaves both items null; whatever binds the row has to set them.
		 */
		public WallpaperItem itemLeft;
		public WallpaperItem itemRight;
		public RelativeLayout leftLayout;
		public RelativeLayout rightLayout;
		/**
		 * Overlay layouts for each cell, kept apart from the cell layouts above so each can be
		 * shown or hidden on its own.
		 */
		public RelativeLayout leftChecked;
		public RelativeLayout rightChecked;
		public TextView leftText;
		public TextView rightText;
		
		/**
		 * Each field ends up null if the given view has no child with that id, because
		 * findViewById returns null in that case.
		 */
		public WallPaperOneKeyViewHolder(WallPaperOneKeyListView listView, View view) {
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
