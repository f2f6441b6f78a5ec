package com.nd.hilauncherdev.framework.view.commonsliding;

import android.view.View;

import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;

/**
 * Told when an item view of a {@link CommonSlidingView} is clicked.
 */
public interface OnSlidingItemClickListener {

    /**
     * @param view the item view
     * @param position the item's index in item.getDataList()
     * @param screen the page the view is on
     * @param index the view's cell on that page
     * @param item the group that holds the item
     */
    public void onItemClick(View view, int position, int screen, int index, SlidingItemBase item);
}
