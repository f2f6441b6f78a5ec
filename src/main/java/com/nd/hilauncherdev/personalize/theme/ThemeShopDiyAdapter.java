/*
 * Grid adapter for DIY theme recommendations. addItems skips ids already in the host's tagCache
 * and keeps themeIds parallel to items. getView binds a ThemeShopDiyItemHolder and loads the icon.
 * The scroll listener pages in more data by advancing host.page itself and running loadPage on the
 * cached pool from ThreadPools. Detail screens opened from this grid get isFromDiy set to true.
 */
package com.nd.hilauncherdev.personalize.theme;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.ImageLoadCallback;
import com.nd.hilauncherdev.theme.model.BaseThemeInfo;

import java.util.ArrayList;
import java.util.List;

class ThemeShopDiyAdapter extends BaseAdapter {

	final ThemeShopDiyRecomment host;

	GridView gridView;

	private List items;
	AsyncImageLoader imageLoader;

	public ThemeShopDiyAdapter(ThemeShopDiyRecomment host, GridView gridView) {
		super();
		this.host = host;
		this.gridView = gridView;
		imageLoader = new AsyncImageLoader();
		this.items = new ArrayList();
		this.gridView.setOnScrollListener(scrollListener);
	}

	private final ArrayList themeIds = new ArrayList();

	public ArrayList getThemeIds() {
		return themeIds;
	}

	public void addItems(final List moreItems) {
		List items = this.filterNewItems(moreItems);
		this.items.addAll(items);
		for (int i = 0; i < items.size(); i++) {
			themeIds.add(((BaseThemeInfo) items.get(i)).getThemeId());
		}
	}

	/**
	 * Records ids in host.tagCache while filtering, so repeats inside one batch are dropped too.
	 */
	private List filterNewItems(final List items) {
		final List filteredItems = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			BaseThemeInfo themeInfo = (BaseThemeInfo) items.get(i);
			String themeId = themeInfo.getThemeId();
			if (host.tagCache.get(themeId) == null) {
				host.tagCache.put(themeId, themeId);
				filteredItems.add(themeInfo);
			}
		}
		return filteredItems;
	}

	public List getItems() {
		return items;
	}

	int lastVisibleItem = 0;
	boolean isScrolling = false;
	OnScrollListener scrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				// Nothing happens on idle while host.loading is set or once the grid count equals
				// host.pageCount; isScrolling then keeps its value and no redraw runs.
				case OnScrollListener.SCROLL_STATE_IDLE:
					
					if (host.loading)
						return;
					if (gridView.getCount() == host.pageCount)
						return;
					isScrolling = false;
					notifyDataSetChanged();
					int size = ThemeShopDiyAdapter.this.getCount() - 1;
					// With >=, a last index at or past the end still loads; e.g. 24 items give
					// size 23, and lastVisibleItem 23 moves page from 2 to 3 and loads it in the
					// background.
					if (lastVisibleItem >= size) {
						// 加载更多功能的代码
						host.tipLayout
								.setVisibility(View.VISIBLE);
						ThreadPools.executeCached(new Runnable() {
							@Override
							public void run() {
								host.refreshing = false;
								host.page += 1;
								host.loadPage(host.page, host.pageSize);
							}
						});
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
			// E.g. first visible 0 with 8 visible gives 7.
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
		ThemeShopDiyItemHolder holder;
		// Icon and container heights are set to the getItemWidth value only when a cell is
		// inflated; recycled cells keep them.
		if (convertView == null) {
			convertView = host.inflater.inflate(
					R.layout.theme_shop_item, null);
			holder = new ThemeShopDiyItemHolder(host, convertView);
			ViewGroup.LayoutParams thumbnailParams = holder.icon
					.getLayoutParams();
			thumbnailParams.height = ThemeShopNewDailyRecomment
					.getItemWidth(host.context);
			holder.icon.setLayoutParams(thumbnailParams);		
			ViewGroup.LayoutParams containerParams = holder.container
					.getLayoutParams();
			containerParams.height = ThemeShopNewDailyRecomment
					.getItemWidth(host.context);
			holder.container.setLayoutParams(containerParams);	
			convertView.setTag(holder);
		} else {
			holder = (ThemeShopDiyItemHolder) convertView.getTag();
		}

		final BaseThemeInfo info = (BaseThemeInfo) items.get(position);
		holder.item = info;
		// Tagging the icon with its URL lets the callback find it and keeps late images off cells
		// reused for another theme.
		holder.icon.setTag(info.getIconUrl());
		holder.icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList themeIds = getThemeIds();
				// host.context builds the intent and must be an Activity for the transition cast;
				// the id comes from themeIds at the cell's position.
				Intent intent = new Intent(host.context, ThemeShopThemeDetailActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("themeid", (String) themeIds.get(position));
				intent.putExtra("isFromDiy", true);
				host.context.startActivity(intent);
				((Activity)host.context).overridePendingTransition(R.anim.icon_slide_in_left,
						R.anim.icon_slide_out_left);
			}
		});
		// Cleared so a recycled cell shows the default background, not the previous icon, while
		// loading.
		holder.icon.setImageDrawable(null);
		holder.icon.setBackgroundResource(R.drawable.theme_image_default_bg_small);
		// loadAsyncPreferred returns a ready drawable when it has one; otherwise the callback sets
		// the image on the grid view tagged with the URL, with no fade-in.
		Drawable cachedImage = imageLoader.loadAsyncPreferred(info.getIconUrl(),
				new ImageLoadCallback() {
					@Override
					public void onImageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (gridView != null) {
							ImageView imageViewByTag = (ImageView) gridView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					}
				});
		if (cachedImage != null) {
			holder.icon.setImageDrawable(cachedImage);
		}
		holder.title.setText(info.getName());

		return convertView;
	}

}
