/*
 * Supplies gallery pages of theme preview images from a list of URL strings. getView sizes each
 * new page to the activity's preview width and height, then tags its ImageView with the URL. It
 * also records the URL in the activity's sortedSet and loads the image through the activity's
 * drawableLoader, whose callback finds the target by tag in the gallery. recycle walks sortedSet
 * to empty those ImageViews, then clears the URL list and the loader cache.
 */
package com.nd.hilauncherdev.personalize.localtheme;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nd.hilauncherdev.personalize.ImageLoadCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ThemeDetailImageAdapter extends BaseAdapter {
	
	final LocalThemeDetailActivity detailActivity;
	
	private LayoutInflater inflater;
	private List items = new ArrayList();
	
	Gallery gallery;
	
	public ThemeDetailImageAdapter(LocalThemeDetailActivity detailActivity,
			Context context, Gallery gallery, List list) {
		this.detailActivity = detailActivity;
		this.inflater =  LayoutInflater.from(context);
		this.gallery = gallery;
		// The list is kept by reference rather than copied, so recycle also empties the caller's
		// list.
		this.items = list;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if(position<items.size()){
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (null == convertView) {
			view = inflater.inflate(R.layout.theme_detail_gallery_item, null);
			DetailViewHolder holder = new DetailViewHolder(detailActivity, view);
			
			android.view.ViewGroup.LayoutParams params = holder.preview.getLayoutParams();
			// Sizing happens only when a page is inflated, because reused pages keep their params.
			params.height = detailActivity.previewHeight;
			params.width = detailActivity.previewWidth;
			holder.preview.setLayoutParams(params);
			
			view.setTag(holder);
		} else {
			view = convertView;
		}
		
		// The holder is read back from the tag on both paths, so new and reused pages are filled
		// the same way.
		DetailViewHolder holder = (DetailViewHolder) view.getTag();
		
		String imgUrl = (String) items.get(position);
		// Retagging on every bind makes a late callback for a page's old URL miss the reused view.
		holder.preview.setTag(imgUrl);
		
		//记录图片标签，回收时使用
		detailActivity.sortedSet.add(imgUrl);
		
		if("0".endsWith(detailActivity.themeId)){
			holder.preview.setImageResource(R.drawable.local_theme_preview_default_img);
		}else{
			Drawable cachedImage = detailActivity.drawableLoader.load(imgUrl, new ImageLoadCallback() {
				@Override
		        public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
					if(gallery!=null){
						// The target is found by tag in the gallery. A null gallery, a URL no
						// longer shown or a null drawable leaves the views untouched.
						ImageView detailImage = (ImageView) gallery.findViewWithTag(imageUrl);
						if (detailImage != null && imageDrawable!=null) {
							detailImage.setImageDrawable(imageDrawable);
						}
					}
				}
			});
			if (cachedImage != null) {
				holder.preview.setImageDrawable(cachedImage);
			}
		}
		
		return view;
	}
	
	public void recycle(){
		// URLs whose ImageView is no longer found in the gallery are skipped. Found views drop
		// their drawable before the cache is cleared.
		Iterator<String> iterable = detailActivity.sortedSet.iterator();
		while(iterable.hasNext()){
			String imgUrl = iterable.next();
			ImageView detailImage = (ImageView) gallery.findViewWithTag(imgUrl);
			if (detailImage != null) {
				detailImage.setImageDrawable(null);
			}
		}
		if(items!=null){
			items.clear();
		}
		if(detailActivity.drawableLoader!=null){
			detailActivity.drawableLoader.clearCache();
		}
	}
	
}
