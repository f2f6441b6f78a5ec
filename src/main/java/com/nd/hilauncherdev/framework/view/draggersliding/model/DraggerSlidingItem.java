/*
 * Sliding-page item, sized by width, height, columns and rows over a list of item views, that also
 * carries a selection flag so it can act as a SelectableItem.
 */
package com.nd.hilauncherdev.framework.view.draggersliding.model;

import com.nd.hilauncherdev.framework.view.commonsliding.model.CommonSlidingItem;

import java.util.List;

public class DraggerSlidingItem extends CommonSlidingItem implements SelectableItem {

    private boolean selected;

    public DraggerSlidingItem(int width, int height, int columnCount, int rowCount, List itemViewList) {
        super(width, height, columnCount, rowCount, itemViewList);

    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    @Override
    public boolean isSelected() {
        return selected;
    }
}
