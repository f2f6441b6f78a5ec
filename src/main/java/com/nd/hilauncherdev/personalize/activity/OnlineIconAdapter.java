/*
 * Feeds a Gallery with large icon previews for an online theme; it starts empty and grows through
 * addItems. getView inflates or reuses an item through OnlineIconViewHolder, sizes the image, tags
 * it with its URL and asks AsyncImageLoader for the drawable. A drawable returned at once is shown
 * directly; otherwise the default icon stays until the callback finds the view by its URL tag
 * inside the gallery.
 */
package com.nd.hilauncherdev.personalize.activity;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StatusBarUtils;
import com.nd.hilauncherdev.personalize.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.ImageLoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题图标列表
 */
class OnlineIconAdapter extends BaseAdapter {

    final ThemeShopOnlineIconDetailActivity activity;

    private LayoutInflater inflater;

    private AsyncImageLoader imageLoader;

    Gallery gallery;

    private List items = new ArrayList();

    public OnlineIconAdapter(ThemeShopOnlineIconDetailActivity activity, Context context, Gallery gallery) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        imageLoader = new AsyncImageLoader();
        this.gallery = gallery;
    }

    /**
     * Appends rather than replaces; the caller must then call notifyDataSetChanged for the gallery
     * to show the new items.
     */
    public void addItems(List modules) {
        items.addAll(modules);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked, so a position past the end yields null.
        if (position < items.size()) {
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
        OnlineIconViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.themeshop_icon_details_image_item, null);
            holder = new OnlineIconViewHolder(activity, convertView);
            // Each new view is set to 70% of screen width and of screen height less the status
            // bar; for example, 720x1280 with a 50 px bar gives 504 by 861.
            ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
            params.width = DisplayUtils.getScreenWidth(activity.context);
            params.height = DisplayUtils.getScreenHeight(activity.context) - StatusBarUtils.getStatusBarHeight(activity);
            params.width = (int) (params.width * 0.7);
            params.height = (int) (params.height * 0.7);
            holder.iconView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (OnlineIconViewHolder) convertView.getTag();
        }

        String imgUrl = (String) items.get(position);
        // The URL tag ties the view to the image it currently expects, and the tag changes
        // whenever the view is recycled.
        holder.iconView.setTag(imgUrl);
        Drawable bitmap = imageLoader.load(imgUrl, new ImageLoadCallback() {
            @Override
            public void onImageLoaded(final Drawable bitmap, final String url) {
                if (gallery != null) {
                    // A null result means no view in the gallery still carries this URL, so the
                    // loaded image is not applied.
                    ImageView imageView = (ImageView) gallery.findViewWithTag(url);
                    if (imageView != null && bitmap != null) {
                        imageView.setImageDrawable(bitmap);
                        AlphaAnimation animation = new AlphaAnimation(0.7f, 1.0f);
                        animation.setDuration(300);
                        imageView.startAnimation(animation);
                    }
                }
            }
        });

        if (bitmap == null) {
            holder.iconView.setImageResource(R.drawable.theme_shop_default_icon);
        } else {
            holder.iconView.setImageDrawable(bitmap);
        }

        return convertView;
    }

}
