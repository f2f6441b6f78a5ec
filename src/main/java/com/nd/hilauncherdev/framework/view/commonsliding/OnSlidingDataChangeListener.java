package com.nd.hilauncherdev.framework.view.commonsliding;

import java.util.List;

/**
 * Told when dragging moved an item of a sliding view's data list.
 */
public interface OnSlidingDataChangeListener {

    /**
     * @param dataList the list that changed, already in its new order
     * @param position the moved item's new index
     * @param fromPosition its index before the move
     */
    public void onDataChanged(List dataList, int position, int fromPosition);
}
