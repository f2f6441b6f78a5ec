/*
 * Fills the category list with one row per ThemeBundleInfo in host.categories. Each row shows the
 * name, an icon loaded through the host's image loader, an optional author line, tag rows built by
 * the host, and a background tinted by the entry's count. Rows are recycled through a
 * CategoryItemHolder kept in the view tag. Tapping the title or the row opens the host's category
 * intent for that entry with a slide transition. host must be set before the list asks for a
 * count.
 */
package com.nd.hilauncherdev.personalize.theme;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.personalize.model.ThemeBundleInfo;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.ImageLoadCallback;

import java.util.ArrayList;

/**
 * 
*    描述：主题分类列表adapter
 */
final class ThemeCategoryListAdapter extends BaseAdapter {

	/**
	 * Created lazily from host.context on the first getView and reused for all later rows.
	 */
	private LayoutInflater inflater;
	
	ThemeShopForCategoryView host;
	
	/**
	 * Used only to find the icon whose tag equals a loaded image's URL; when null, late images are
	 * dropped and only a cached image shows.
	 */
	ListView listView;

	@Override
	public int getCount() {
		return host.categories.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return host.categories.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CategoryItemHolder holder;
    	if (inflater == null) {
    		inflater = LayoutInflater.from(host.context);
    	}
    	if (convertView == null) {
        	convertView = inflater.inflate(R.layout.theme_shop_category_item, parent, false);
        	holder = new CategoryItemHolder(host);
        	holder.icon=(ImageView)convertView.findViewById(R.id.icon);
        	holder.container=(LinearLayout)convertView.findViewById(R.id.category_container);
        	holder.title=(TextView)convertView.findViewById(R.id.title);
        	holder.description=(TextView)convertView.findViewById(R.id.description);
        	holder.tagsContainer=(LinearLayout)convertView.findViewById(R.id.tags_container);
        	holder.background=convertView.findViewById(R.id.background);       	
            convertView.setTag(holder);
        } else {
        	holder = (CategoryItemHolder) convertView.getTag();
        }
    	final ThemeBundleInfo categoryInfo =  (ThemeBundleInfo)host.categories.get(position);
		holder.title.setTextColor(host.getResources().getColor(R.color.theme_zhuti_fenlei_title_color));
    	holder.title.setText(categoryInfo.name);
    	// The path tag lets the async callback find this icon; once the row is reused for another
    	// entry the tag changes, so a late image for the old path finds no view.
    	holder.icon.setTag(categoryInfo.path);
    	if(!StringUtils.isEmpty(categoryInfo.path)){
    		holder.icon.setVisibility(View.VISIBLE);
	    	// loadAsync hands back a drawable at once when it has one; otherwise the callback sets
	    	// the image on the view tagged with the URL and fades it from 0.7 to full alpha over
	    	// 1000 ms.
	    	Drawable cachedImage = host.imageLoader.loadAsync(categoryInfo.path, new ImageLoadCallback(){
				@Override
				public void onImageLoaded(Drawable imageDrawable, String imageUrl) {	
					if(listView!=null){
						ImageView imageViewByTag = (ImageView)listView.findViewWithTag(imageUrl);
						if (imageViewByTag != null && imageDrawable != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
							AlphaAnimation animation = new AlphaAnimation(0.7f, 1f);
					  		animation.setDuration(1000);
					  		imageViewByTag.startAnimation(animation);
						}
					}
				}
	        });
	        if(cachedImage!=null){
	        	holder.icon.setImageDrawable(cachedImage);
	        }
    	}else{
    		holder.icon.setVisibility(View.GONE);
    	}

    	// The author line is hidden when empty or when it is the literal text null in any letter
    	// case, e.g. "NULL".
    	if(!TextUtils.isEmpty(categoryInfo.author)
    			&& !categoryInfo.author.equalsIgnoreCase("null")){
    		holder.description.setText(categoryInfo.author);
    		holder.description.setVisibility(View.VISIBLE);
    	}else{
    		holder.description.setVisibility(View.GONE);
    	}
    	// Builds this category's tag rows in tagsContainer; the 3 and the name are passed through
    	// as given.
    	host.fillTagRows(inflater,holder.tagsContainer, categoryInfo.id, 3,categoryInfo.name);
		// Title and row open the same screen; entry values are read again from host.categories by
		// position at click time, the tag list is looked up by the id turned into a String, and
		// host.context must be an Activity for the transition cast.
		holder.title.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
		        host.context.startActivity(
		        		ThemeShopForCategoryView.createIntent(host.context, ((ThemeBundleInfo)host.categories.get(position)).name, 
		        				host.buildTagString(((ThemeBundleInfo)host.categories.get(position)).id), ((ThemeBundleInfo)host.categories.get(position)).name
		        				, (ArrayList)host.tagsByCategory.get(((ThemeBundleInfo)host.categories.get(position)).id+"")));
		        ((Activity)host.context).overridePendingTransition(R.anim.icon_slide_in_left, 
		        		R.anim.icon_slide_out_left);
			}
    	});
		convertView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
		        host.context.startActivity(
		        		ThemeShopForCategoryView.createIntent(host.context, ((ThemeBundleInfo)host.categories.get(position)).name, 
		        				host.buildTagString(((ThemeBundleInfo)host.categories.get(position)).id), ((ThemeBundleInfo)host.categories.get(position)).name
		        				, (ArrayList)host.tagsByCategory.get(((ThemeBundleInfo)host.categories.get(position)).id+"")));
		        ((Activity)host.context).overridePendingTransition(R.anim.icon_slide_in_left, 
		        		R.anim.icon_slide_out_left);
			}
    	});
		// mutate() gives this row its own copy of the shared background, so setting its color does
		// not recolor other rows; count is used directly as an ARGB color int.
		GradientDrawable drawable = (GradientDrawable)host.context.getResources().getDrawable(R.drawable.zhuti_fenlei_staticbg).mutate();
		drawable.setColor(categoryInfo.count);
		holder.background.setBackgroundDrawable(drawable);
		return convertView;
	}
}
