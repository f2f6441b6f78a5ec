package com.nd.hilauncherdev.framework.view.commonsliding.model;

/**
 * A data item that carries an index of its own, apart from its place in the list.
 */
public interface SlidingItemIndex {

    public int getIndex();

    public void setIndex(int index);
}
