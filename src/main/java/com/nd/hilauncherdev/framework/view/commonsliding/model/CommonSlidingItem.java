/*
 * Holds one group's grid settings and item list, fixed at construction and returned unchanged by
 * the getters. getDataList and getItemList return the same list object, so changes made through
 * either one show in both. The values are not checked here; CommonLayout treats a child size of 0
 * or less as filling the cell and uses at least one column and row.
 */
package com.nd.hilauncherdev.framework.view.commonsliding.model;

import java.util.List;

/**
 * A group of sliding items with a fixed grid and item size.
 */
public class CommonSlidingItem implements SlidingItemBase {

    private final int childViewWidth;
    private final int childViewHeight;
    private final int columnNum;
    private final int rowNum;
    private final List dataList;

    public CommonSlidingItem(int childViewWidth, int childViewHeight, int columnNum, int rowNum, List dataList) {
        this.childViewWidth = childViewWidth;
        this.childViewHeight = childViewHeight;
        this.columnNum = columnNum;
        this.rowNum = rowNum;
        this.dataList = dataList;
    }

    @Override
    public List getDataList() {
        return dataList;
    }

    @Override
    public List getItemList() {
        return dataList;
    }

    @Override
    public int getColumnNum() {
        return columnNum;
    }

    @Override
    public int getRowNum() {
        return rowNum;
    }

    @Override
    public int getChildViewWidth() {
        return childViewWidth;
    }

    @Override
    public int getChildViewHeight() {
        return childViewHeight;
    }
}
