/*
 * Builds each page of the preview gallery as a new ImageView that shows the small default picture
 * and switches to the picture at that page's url when the AsyncImageLoader can supply it.
 * setImages hands the url list to the base gallery. getView receives that list and a position, and
 * reads imageLoader at the moment the page is built.
 */
package com.nd.hilauncherdev.personalize.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.viewPagerGallery.ViewPagerGallery;
import com.nd.hilauncherdev.personalize.imageloader.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.imageloader.ImageCallback;

import java.util.List;

/**
 * 主题详情页的预览图画廊：每页一张网络预览图，未载入时显示默认图
 */
public class ThemeViewPagerGallery extends ViewPagerGallery {

    /**
     * Null until setImageLoader is called; pages built while it is null keep the default picture
     * for good.
     */
    private AsyncImageLoader imageLoader;

    public ThemeViewPagerGallery(Context context) {
        super(context);
    }

    public ThemeViewPagerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onInit(Context context) {
    }

    public void setImageLoader(AsyncImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * 预览图地址；null 项显示默认图
     */
    public void setImages(List images) {
        setItems(images);
    }

    @Override
    public View getView(List items, int position) {
        // A new view on every call. The callback below captures this view, so a late load only
        // changes the page it was made for.
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.theme_image_default_bg_small);
        // The cast requires every item to be a String url or null.
        String url = (String) items.get(position);
        if (url != null && imageLoader != null) {
            // A non-null return is shown at once; the callback may deliver the picture later
            // instead.
            Drawable cached = imageLoader.loadDrawableAsync(url, new ImageCallback() {
                @Override
                public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
                    // A null drawable from the loader leaves the default picture in place.
                    if (imageDrawable != null) {
                        imageView.setImageDrawable(imageDrawable);
                    }
                }
            });
            if (cached != null) {
                imageView.setImageDrawable(cached);
            }
        }
        return imageView;
    }
}
