package com.nd.hilauncherdev.framework.view.commonsliding;

/**
 * Kept on each item view (tag R.id.slidingview_item_tag_id): the data item and the index it had
 * when the view was laid out.
 */
public class SlidingItemTag {

    public int index;

    public Object item;
}
