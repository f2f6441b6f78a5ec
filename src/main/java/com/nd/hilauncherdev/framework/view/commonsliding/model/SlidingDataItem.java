package com.nd.hilauncherdev.framework.view.commonsliding.model;

/**
 * An edit panel entry with a position in its list.
 */
public interface SlidingDataItem extends SlidingEntry {

    public int getPosition();

    public void setPosition(int position);
}
