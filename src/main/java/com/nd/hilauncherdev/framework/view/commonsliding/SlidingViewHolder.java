package com.nd.hilauncherdev.framework.view.commonsliding;

/**
 * Kept on each item view (tag R.id.common_view_holder): the item's index in its group's data list.
 */
public class SlidingViewHolder {

    public int position;
}
