/*
 * List adapter that shows the promotion entries of its owning PromotionLayout, each row an image
 * with a title. Rows are recycled through a ViewHolder kept in the view tag. Images come from an
 * AsyncImageLoader: a default drawable is shown until a callback finds the matching ImageView in
 * the layout's grid by its URL tag and fades the image in. Count and items read layout.items, and
 * each item's id is its position.
 */
package com.nd.hilauncherdev.integratefoler;

import com.bd.android.mobolauncher.R;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hilauncherdev.integratefoler.ad.AdInfo;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.ImageLoadCallback;

class PromotionAdapter extends BaseAdapter {

	final PromotionLayout layout;
	private AsyncImageLoader imageCache = new AsyncImageLoader();;

	public PromotionAdapter(PromotionLayout layout) {
		this.layout = layout;
	}

	public AsyncImageLoader getImageCache() {
		return imageCache;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(layout.context).inflate(
					R.layout.folder_promotion_item, null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.folder_promotion_item_iamge);
			holder.title = (TextView) convertView
					.findViewById(R.id.folder_promotion_item_image_title);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		AdInfo info = (AdInfo) layout.items.get(position);
		// Tagging the image view with its URL lets the async callback find the right view later. A
		// recycled row takes the new URL, so a late image for the old entry no longer matches it.
		holder.icon.setTag(info.imageUrl);
		Drawable image = imageCache.loadAsync(info.imageUrl,
				new ImageLoadCallback() {

					@Override
					public void onImageLoaded(Drawable drawable, String imageUrl) {
						// The grid may be gone by the time loading ends, and the tag lookup finds
						// nothing if no row still shows this URL.
						if (layout.gridView != null) {
							ImageView imageView = (ImageView) layout.gridView
									.findViewWithTag(imageUrl);
							if (imageView != null && drawable != null) {
								imageView.setImageDrawable(drawable);
								// Fades from 70% to full opacity over one second.
								AlphaAnimation aa = new AlphaAnimation(0.7f,
										1.0f);
								aa.setDuration(1000);
								imageView.startAnimation(aa);
							}
						}
					}
				});
		// A null result means the image is not available yet, so the placeholder shows until the
		// callback replaces it.
		if (image == null) {
			holder.icon.setImageResource(R.drawable.folder_promotion_default);
		}
		else {
			holder.icon.setImageDrawable(image);
		}

		holder.title.setText(((AdInfo) layout.items.get(position)).title);
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return layout.items.get(position);
	}

	@Override
	public int getCount() {
		return layout.items.size();
	}
}
