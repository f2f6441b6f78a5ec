/*
 * Binds ThemeInfoWrapper entries from a LocalModuleManagerView into grid cells. getView reuses
 * cells through ThemeViewHolder and shows a selection mask, a name in Chinese or English, and a
 * tag icon on the owner's currentPosition. It then asks the async loader for the preview file.
 * Each preview ImageView is tagged with its image path so that a finished load can find, through
 * gridView, the cell still showing that path. The items list is the caller's own object, so
 * clearItems and removeItem change it too.
 */
package com.nd.hilauncherdev.personalize.localtheme;

import com.bd.android.mobolauncher.R;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.personalize.model.ThemeInfoWrapper;
import com.nd.hilauncherdev.personalize.theme.shop.ShopResources;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.ImageLoadCallback;
import com.nd.hilauncherdev.theme.config.ThemeConstants;
import com.nd.hilauncherdev.theme.model.LocalTheme;

import java.util.ArrayList;
import java.util.List;

class ThemeGridAdapter extends BaseAdapter {

    final LocalModuleManagerView owner;
    private List items = new ArrayList();
    GridView gridView;
    private AsyncImageLoader imageCache;

    public ThemeGridAdapter(LocalModuleManagerView manager, List items, GridView gridView) {
        this.owner = manager;
        this.gridView = gridView;
        this.imageCache = new AsyncImageLoader();
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void clearItems() {
        this.items.clear();
    }

    public void removeItem(ThemeInfoWrapper item) {
        this.items.indexOf(item);
        this.items.remove(item);
    }

    /**
     * Returns null rather than throwing for an index at or past the end; a negative index still
     * reaches get.
     */
    public ThemeInfoWrapper getThemeModel(int index) {
        return index >= this.items.size() ? null : (ThemeInfoWrapper) this.items.get(index);
    }

    @Override
    public Object getItem(int position) {
        return this.getThemeModel(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ThemeViewHolder holder = null;
        // A new cell inflates the layout and caches its child views in a holder stored as the
        // view's tag; a recycled cell reuses that holder.
        if (convertView == null) {
            convertView = View.inflate(this.owner.context, R.layout.theme_manager_view_item, null);
            holder = new ThemeViewHolder(this.owner);
            holder.preview = (ImageView) convertView.findViewById(R.id.theme_manager_view_grid_view_item_preview);
            holder.tag = (ImageView) convertView.findViewById(R.id.theme_manager_view_grid_view_item_tag);
            holder.nameText = (TextView) convertView.findViewById(R.id.theme_manager_view_grid_view_item_name);
            holder.selectedMask = (RelativeLayout) convertView.findViewById(R.id.common_select_mask);
            convertView.setTag(holder);
        } else {
            holder = (ThemeViewHolder) convertView.getTag();
        }

        final ThemeInfoWrapper model = this.getThemeModel(position);
        final LocalTheme item = model.getThemeInfo();
        if (item != null) {
            if (model.selected) {
                holder.selectedMask.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMask.setVisibility(View.GONE);
            }

            if (ShopResources.isChinese()) {
                holder.nameText.setText(item.getChineseName());
            } else {
                holder.nameText.setText(item.getEnglishName());
            }

            // Only the owner's currentPosition shows the tag. INVISIBLE keeps the icon's space so
            // cell layouts stay aligned.
            if (this.owner.currentPosition == position) {
                holder.tag.setVisibility(View.VISIBLE);
            } else {
                holder.tag.setVisibility(View.INVISIBLE);
            }

            String imageUrl = ThemeConstants.getPreviewPath(item.getId(), item.getPath());
            // Tagging with the path lets the callback look the view up later. A recycled cell gets
            // a new tag, so a late load for its old path no longer finds it.
            holder.preview.setTag(imageUrl);
            Drawable cachedImage = this.imageCache.loadAsyncFromFile(imageUrl, item.getId(),
                    new ImageLoadCallback() {
                        @Override
                        public void onImageLoaded(
                                final Drawable displayDrawable,
                                String imageUrl) {
                            // A found view gets the drawable with a fade from 0.7 to full opacity
                            // over 1000 ms.
                            if (gridView != null) {
                                ImageView imageViewByTag = (ImageView) gridView
                                        .findViewWithTag(imageUrl);
                                if (imageViewByTag != null
                                        && displayDrawable != null) {
                                    imageViewByTag
                                            .setImageDrawable(displayDrawable);
                                    AlphaAnimation alphaAnimation = new AlphaAnimation(
                                            0.7F, 1.0F);
                                    alphaAnimation.setDuration(1000L);
                                    imageViewByTag
                                            .startAnimation(alphaAnimation);
                                }

                            }
                        }
                    });
            // Null means no ready drawable: the cell shows the default shop image, switched to the
            // loading image when a preview file exists, until the callback fills it.
            if (cachedImage == null) {
                holder.preview.setImageResource(R.drawable.shop_img_default_69x108);
                if (ThemeConstants.previewExists(item.getId(), item.getPath())) {
                    holder.preview.setImageResource(R.drawable.default_preview_load);
                }
            } else {
                holder.preview.setImageDrawable(cachedImage);
            }
        }

        return convertView;
    }
}
