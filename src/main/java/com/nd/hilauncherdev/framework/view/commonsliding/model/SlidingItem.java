package com.nd.hilauncherdev.framework.view.commonsliding.model;

/**
 * A data item that keeps its place in an ordered sliding list.
 */
public interface SlidingItem {

    public int getPage();

    public void setPage(int page);
}
