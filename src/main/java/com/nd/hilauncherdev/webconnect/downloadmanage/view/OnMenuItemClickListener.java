package com.nd.hilauncherdev.webconnect.downloadmanage.view;

/**
 * Told when the swipe menu of a SwipeMenuListView row is used.
 */
public interface OnMenuItemClickListener {

    /**
     * @param position the row
     * @param index the item of the menu; 0 is the only one, delete
     * @return whether the click was handled
     */
    boolean onMenuItemClick(int position, SwipeMenu menu, int index);
}
