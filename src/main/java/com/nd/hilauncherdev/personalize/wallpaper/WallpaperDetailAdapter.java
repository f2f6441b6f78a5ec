/*
 * Supplies a Gallery with full-size wallpaper pages built from a list of image URL strings.
 * getView inflates or reuses a page, tags its photo view with the URL, and asks the shared
 * AsyncImageLoader for the drawable. A cached result is shown at once; otherwise the callback
 * later finds the page again through that tag. recycle blanks the images on screen, drops the
 * gallery and empties both the list and the loader cache.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.baidu.lock.mini.util.ScreenUtil;
import com.nd.hilauncherdev.personalize.imageloader.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.imageloader.ImageCallback;

import java.util.ArrayList;
import java.util.List;

class WallpaperDetailAdapter extends BaseAdapter {

	final WallPaperDetailActivity activity;
	
	/**
	 * Holds URL strings; getView and recycle cast the entries to String.
	 */
	private List items = new ArrayList();

	private AsyncImageLoader imageLoader;

	Gallery gallery;

	public WallpaperDetailAdapter(WallPaperDetailActivity activity, Gallery gallery) {
		super();
		this.activity = activity;
		this.gallery = gallery;
		imageLoader = AsyncImageLoader.getInstance();
	}

	/**
	 * Appends to the end of the list; a null list is ignored and duplicate URLs are kept.
	 */
	public void addItems(ArrayList images) {
		if (images != null) {
			items.addAll(images);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WallpaperDetailViewHolder holder = null;
		View view = null;

		if (convertView == null) {
			view = activity.inflater.inflate(R.layout.wallpaperdetailitem, null);
			holder = new WallpaperDetailViewHolder(this, view);
			// Page size is fixed at 348 by 310 dp for both the photo and the loading icon, for
			// example 696 by 620 px at a density of 2.
			ViewGroup.LayoutParams param = holder.photo.getLayoutParams();
			param.width = ScreenUtil.dpToPx(activity.context, 348);
			param.height = ScreenUtil.dpToPx(activity.context, 310);

			holder.photo.setLayoutParams(param);
			holder.loadingIcon.setLayoutParams(param);

			view.setTag(holder);
		} else {
			holder = (WallpaperDetailViewHolder) convertView.getTag();
			view = convertView;
		}

		String url = (String) items.get(position);
		// The URL tag is how the async callback finds this photo later; a recycled page takes the
		// new URL, so a late result for its old URL no longer matches it.
		holder.photo.setTag(url);

		holder.loadingIcon.setVisibility(View.VISIBLE);
		ImageView imageView = holder.loadingIcon;
		Drawable cachedImage = imageLoader.loadDrawable(activity.context, url, new ImageCallback() {

			@Override
			public void onImageLoaded(Drawable imageDrawable, String imageUrl) {

				// gallery is set to null by recycle, so a callback that arrives after recycling
				// does nothing.
				if (gallery != null) {
					ImageView imageViewByTag = (ImageView) gallery.findViewWithTag(imageUrl);
					if (imageViewByTag != null && imageDrawable != null) {
						imageView.setVisibility(View.INVISIBLE);
						imageViewByTag.setImageDrawable(imageDrawable);
					}
				}
			}
		}, ScreenUtil.dpToPx(activity.context, 310), ScreenUtil.dpToPx(activity.context, 348));
		// A non-null return is shown right away, hiding the loading icon just as the callback path
		// does.
		if (cachedImage != null) {
			imageView.setVisibility(View.INVISIBLE);
			holder.photo.setImageDrawable(cachedImage);
		}
		return view;
	}
	
	public void recycle() {
		for (String path : (List<String>) items) {
			ImageView img = (ImageView) gallery.findViewWithTag(path);
			if (img != null) {
				img.setImageDrawable(null);
			}
		}
		gallery = null;
		items.clear();
		imageLoader.recycleCache();
	}

}
