/*
 * Shows a category's themes in a grid and asks the activity for another page when scrolling stops
 * at the end. addItems drops themes whose id is already in the activity's tagCache and appends the
 * rest to items and their ids to themeIds, so one position indexes both lists. getView binds a
 * recycled ThemeListViewHolder, loads the thumbnail through this adapter's own AsyncImageLoader
 * and wires taps to the detail screen and to downloading. The scroll listener keeps
 * lastVisibleItem current in onScroll and acts on it when scrolling goes idle.
 */
package com.nd.hilauncherdev.personalize.theme;

import com.bd.android.mobolauncher.R;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nd.hilauncherdev.personalize.theme.anim.FadeInAnimation;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.ImageLoadCallback;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.down.ThemeDownloader;
import com.nd.hilauncherdev.theme.model.BaseThemeInfo;

import java.util.ArrayList;
import java.util.List;

class ThemeShopCategoryAdapter extends BaseAdapter{

	final ThemeShopCategoryThemeListActivity activity;
	
	GridView gridView;
	
	private List items;	
	AsyncImageLoader imageLoader;
	
	public ThemeShopCategoryAdapter(ThemeShopCategoryThemeListActivity activity, GridView gridView) {
		super();
		this.activity = activity;
		this.gridView = gridView;
		imageLoader = new AsyncImageLoader();
		this.items = new ArrayList();
		this.gridView.setOnScrollListener(scrollListener);
	}	
	
	/**
	 * Theme ids in the same order as items; the thumbnail click reads the id at the row's position
	 * from here.
	 */
	private final ArrayList themeIds = new ArrayList();
	public  ArrayList getThemeIds(){
		return themeIds;
	}
	public void addItems(final List moreItems){
		List items = this.filterNewItems(moreItems);
    	this.items.addAll(items);
    	for(int i=0;i<items.size();i++){
    		themeIds.add(((BaseThemeInfo)items.get(i)).getThemeId());
    	}
	}
	/**
	 * Marks each id in activity.tagCache as it goes, so both ids seen before and repeats within
	 * one batch are dropped; e.g. ids a, b, a with a already cached yield only b.
	 */
	private List filterNewItems(final List items){
		final List filteredItems=new ArrayList();
		for(int i=0;i<items.size();i++){
			BaseThemeInfo themeInfo=(BaseThemeInfo)items.get(i);
			String themeId=themeInfo.getThemeId();
			if(activity.tagCache.get(themeId)==null){
				activity.tagCache.put(themeId, themeId);
				filteredItems.add(themeInfo);
			}
		}
		return filteredItems;
	}
	
	public List getItems() {
		return items;
	}
	
	/**
	 * Index of the last cell on screen, updated on every onScroll; e.g. first visible 6 with 6
	 * visible gives 11.
	 */
	int lastVisibleItem = 0;
	boolean isScrolling = false;
	OnScrollListener scrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch(scrollState)
	        {
				// On idle the grid redraws; when the last item is on screen and its index is below
				// the activity's pageCount minus one, the tip layout appears and loadPage runs on
				// a new thread. E.g. 12 items with lastVisibleItem 11 and pageCount 20 start a
				// load, while pageCount 12 does not.
				case OnScrollListener.SCROLL_STATE_IDLE:
			        isScrolling = false;	
			        notifyDataSetChanged();				
			        int size=ThemeShopCategoryAdapter.this.getCount()-1;
			        if (lastVisibleItem == size && lastVisibleItem<activity.pageCount-1) {
			            //加载更多功能的代码
						activity.tipLayout.setVisibility(View.VISIBLE);
				   		new Thread(new Runnable() {
				   			@Override
				   			public void run() {
				   				activity.refreshing = false;
				   				activity.loadPage(activity.page, activity.pageSize);
				   			}
				   		}).start();
			        }			        
	            break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					isScrolling = true;
	            break;
	            case OnScrollListener.SCROLL_STATE_FLING:
	            	isScrolling = true;
	            break;
	            default:
	            break;
	        }
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		}
	};
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeListViewHolder holder;
    	if (convertView == null) {
        	// Thumbnail and container heights are set to the getItemWidth value only when a cell
        	// is first inflated; recycled cells keep them.
        	convertView = activity.inflater.inflate(R.layout.theme_shop_item, null);
        	holder = new ThemeListViewHolder(activity,convertView);      	
        	ViewGroup.LayoutParams thumbnailParams=holder.thumbnail.getLayoutParams();
        	thumbnailParams.height=ThemeShopNewDailyRecomment.getItemWidth(activity.context);
        	holder.thumbnail.setLayoutParams(thumbnailParams);
        	ViewGroup.LayoutParams containerParams=holder.container.getLayoutParams();
        	containerParams.height=ThemeShopNewDailyRecomment.getItemWidth(activity.context);
        	holder.container.setLayoutParams(containerParams);
            convertView.setTag(holder);
        } else {
        	holder = (ThemeListViewHolder) convertView.getTag();
        }
        
      	final BaseThemeInfo info = (BaseThemeInfo)items.get(position);
      	holder.theme = info;
      	// The image URL tag lets the load callback find this thumbnail and keeps a late image off
      	// a cell reused for another theme.
      	holder.thumbnail.setTag(info.getImageUrl());
       	holder.thumbnail.setOnClickListener(new OnClickListener(){
 			@Override
 			public void onClick(View v) {
 				ArrayList themeIds=getThemeIds();
 		        Intent intent=new Intent(activity,ThemeShopThemeDetailActivity.class);
 		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 		        intent.putExtra("themeid", (String) themeIds.get(position));
 		        activity.startActivity(intent);
 		       activity.overridePendingTransition(R.anim.icon_slide_in_left, R.anim.icon_slide_out_left);
 			}	
    	});
       	// Only holders that have an itemView get the download action.
       	if(holder.itemView!=null){
    		holder.itemView.setOnClickListener(new OnClickListener(){
    			@Override
    			public void onClick(View v) {
    				new ThemeDownloader().startDownload(activity.context, info);
    			}
    		});
    	}
        // Clearing the image and restoring the default background stops a recycled cell from
        // showing the previous theme's picture until the new one arrives.
        holder.thumbnail.setImageDrawable(null);
        holder.thumbnail.setBackgroundResource(R.drawable.theme_image_default_bg_small);
        // A cached drawable comes back at once and is set below; otherwise the callback sets the
        // image on the grid view tagged with the URL and fades it in.
        Drawable cachedImage=imageLoader.loadAsync(info.getImageUrl(), new ImageLoadCallback(){
			@Override
			public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
				if(gridView!=null){
					ImageView imageViewByTag = (ImageView) gridView.findViewWithTag(imageUrl);
					if (imageViewByTag != null && imageDrawable!=null) {
						imageViewByTag.setImageDrawable(imageDrawable);
						//渐显动画
						Animation animation = FadeInAnimation.create();
						imageViewByTag.startAnimation(animation);
					}
				}
			}
        });
        if(cachedImage!=null){
        	holder.thumbnail.setImageDrawable(cachedImage);  
        }
        holder.title.setText(info.getName());
		return convertView;
	}
}
