package com.nd.hilauncherdev.framework.view.commonsliding.model;

import java.util.List;

/**
 * One group of a sliding view's data: its items, laid out as pages of columns x rows cells of
 * the given child size.
 */
public interface SlidingItemBase {

    /**
     * The items of this group, in layout order. Callers may change the list in place and then
     * lay the view out again.
     */
    public List getDataList();

    /**
     * The same list as {@link #getDataList()}.
     */
    public List getItemList();

    public int getColumnNum();

    public int getRowNum();

    /** Width of one item view in pixels. */
    public int getChildViewWidth();

    /** Height of one item view in pixels. */
    public int getChildViewHeight();
}
