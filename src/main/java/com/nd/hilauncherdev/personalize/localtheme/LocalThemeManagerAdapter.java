/*
 * Feeds a grid of local themes from the adapter's own copy of PersonalizeSettings items. getView
 * inflates a cell or reuses one, then sets the cell's name, its badges and the applied marker, and
 * asks the manager's shared AsyncImageLoader for the thumbnail. A thumbnail that arrives later is
 * placed by looking up the ImageView tagged with its URL inside gridView, so every bind must set
 * that tag again. The new badge follows the manager's currentIndex, which removeItem keeps
 * pointing at the same theme; clearItems releases the preview drawables and the loader cache.
 */
package com.nd.hilauncherdev.personalize.localtheme;

import com.bd.android.mobolauncher.R;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.personalize.imageloader.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.imageloader.ImageCallback;
import com.nd.hilauncherdev.personalize.settings.PersonalizeSettings;
import com.nd.hilauncherdev.personalize.theme.ThemeShopNewDailyRecomment;
import com.nd.hilauncherdev.personalize.theme.helper.DrawableCache;
import com.nd.hilauncherdev.personalize.theme.shop.ShopResources;
import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

class LocalThemeManagerAdapter extends BaseAdapter {
	
	/**
	 * Read only by the thumbnail callback to find the target ImageView by tag. When it is null,
	 * late images are dropped. reset can replace it.
	 */
	GridViewWithHeaderAndFooter gridView;
	
	final LocalThemeManagerView manager;
	
	private List items = new ArrayList();// 主题列表
	
	/**
	 * Seeded with 0 to 3 by the constructor and passed to manager.addIdIfAbsent in getView, whose
	 * result decides whether a cell plays the fade-slide animation.
	 */
	private List positions;// 动画开始位置
	
	@Override
    public Object getItem(int position) {
        return getThemeItem(position);
    }
	
	public LocalThemeManagerAdapter(LocalThemeManagerView localThemeManagerView, List list, GridViewWithHeaderAndFooter gridView) {
		this.manager = localThemeManagerView;

		this.gridView = gridView;
		
		// Stores the loader on the manager so getView and clearItems share one instance. It must
		// be set before the first getView.
		manager.themeLoader = AsyncImageLoader.getInstance();

		positions = new ArrayList();
		positions.add(0);
		positions.add(1);
		positions.add(2);
		positions.add(3);
		
		items.clear();
		// addAll copies the references into the adapter's own list, so later changes to the
		// caller's list show up only after reset.
		items.addAll(list);
	}
	
	/**
	 * Leaves positions and currentIndex as they are. The grid redraws only after
	 * notifyDataSetChanged.
	 */
	public void reset(List list, GridViewWithHeaderAndFooter gridView) {

		this.gridView = gridView;
		
		items.clear();
		items.addAll(list);
	}
	
	public void removeItem(PersonalizeSettings deleteItem) {
		// The index is taken before removal so currentIndex can be shifted. For example, with
		// items [A,B,C], currentIndex 2 and A removed (index 0), currentIndex becomes 1 and still
		// points at C. Removing the item at currentIndex, or one that is absent (index -1), leaves
		// it unchanged.
		int index = items.indexOf(deleteItem);
		items.remove(deleteItem);
		
		if (-1 != index && manager.currentIndex > index) {
			manager.currentIndex--;
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	public void clearItems() {
		PersonalizeSettings item = null;
		for (int i = 0; i < items.size(); ++i) {
			item = (PersonalizeSettings)items.get(i);
			// Detaching each preview drawable's callback keeps the drawables from holding on to
			// views once the list is dropped.
			if (null != item.preview) {
				item.preview.setCallback(null);
			}
		}
		items.clear();
		if (null != manager.themeLoader) {
			manager.themeLoader.recycleCache();
		}
	}

	public PersonalizeSettings getThemeItem(int position) {
		// A position past the end yields null, and getView then returns the cell without filling
		// it.
		if (position >= items.size()) {
			return null;
		}
		
		return (PersonalizeSettings) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		ThemeItemHolder holder = null;
		// A new cell gets a holder stored in its tag. A recycled cell reuses that holder and skips
		// the findViewById calls.
		if (null == convertView) {
			view = View.inflate(manager.context, R.layout.local_theme_manager_item, null);
			
			holder = new ThemeItemHolder(manager);
			holder.thumbnail = (ImageView)view.findViewById(R.id.nd_theme_thumbnail);
			holder.newBadge = (ImageView)view.findViewById(R.id.nd_theme_new);
			holder.diyBadge = (ImageView) view.findViewById(R.id.nd_theme_diy);
			holder.nameText = (TextView)view.findViewById(R.id.nd_theme_text);
			holder.itemLayout=(RelativeLayout) view.findViewById(R.id.nd_theme_item);
			
			//设置缩略图高度
			android.view.ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
		    // The thumbnail height is set only when the cell is inflated, because reused cells
		    // keep their layout params.
		    params.height = ThemeShopNewDailyRecomment.getItemWidth(manager.context); 
			holder.thumbnail.setLayoutParams(params);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ThemeItemHolder)view.getTag();
		}
		PersonalizeSettings mThemeItem = getThemeItem(position);
		if(mThemeItem != null) {
			// Each visibility is set in both branches because a recycled cell still carries the
			// previous item's state.
			if(mThemeItem.isApplied){
				holder.itemLayout.setVisibility(View.VISIBLE);
			}else{
				holder.itemLayout.setVisibility(View.GONE);
			}
			if(ShopResources.isChinese()){
				holder.nameText.setText(mThemeItem.titleZh);
			}else{
				holder.nameText.setText(mThemeItem.titleEn);
			}

			// Only the item at manager.currentIndex shows the new badge.
			if(manager.currentIndex == position){
				holder.newBadge.setVisibility(View.VISIBLE);
			}else{
				holder.newBadge.setVisibility(View.INVISIBLE);
			}

			//diy标签
			if (mThemeItem.themeKey.startsWith("diy-")){
				holder.diyBadge.setVisibility(View.VISIBLE);
			}else{
				holder.diyBadge.setVisibility(View.INVISIBLE);
			}
			
			// Position 0 always shows a fixed default image. Its tag is cleared so that no late
			// callback matching a URL can overwrite it.
			if (0 == position) {
				holder.thumbnail.setTag(null);
				holder.thumbnail.setImageResource(R.drawable.local_theme_preview_default_img);
			} else {
				//thumbnail image
				String thumbUrl = DrawableCache.getThemeFileFullPath(mThemeItem.themeKey, mThemeItem.thumbnailIndex);
				// The URL tag is set before the load starts so the callback can find this view.
				// The placeholder hides any image left from the cell's previous item.
				holder.thumbnail.setTag(thumbUrl);
				
				holder.thumbnail.setTag(thumbUrl);
				holder.thumbnail.setImageResource(R.drawable.nd_defaultwallpaper);
				
				// A non-null return is shown at once. Otherwise the placeholder stays until
				// onImageLoaded fires.
				Drawable cachedImage = manager.themeLoader.loadThemeDrawableAsync(manager.context, thumbUrl, mThemeItem.themeKey, new ImageCallback() {
					@Override
			        public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
						if(gridView!=null){
							// The lookup goes by tag instead of through the holder. If the cell
							// has since been rebound to another URL, nothing matches, and the
							// stale image is not shown.
							ImageView imageViewByTag = (ImageView) gridView.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable!=null) {
								imageViewByTag.setImageDrawable(imageDrawable);
								
								// Fades the new image in from 0.7 to full opacity over 1000 ms.
								AlphaAnimation animation = new AlphaAnimation(0.7F, 1.0F);
								animation.setDuration(1000);
								imageViewByTag.startAnimation(animation);
							}
						}
					}
				},manager.screenWidth,manager.screenHeight);
				if (cachedImage != null) {
					holder.thumbnail.setImageDrawable(cachedImage);
				}
				// When addIdIfAbsent returns false, the cell restarts a 500 ms fade-slide
				// animation. Otherwise any running animation is cleared.
				if(!manager.addIdIfAbsent(positions, position)){
					view.clearAnimation();
					view.startAnimation(manager.createFadeSlideAnimation(500, 0));
				}else{
					view.clearAnimation();
				}
			}
		}
		return view;
	}
}
