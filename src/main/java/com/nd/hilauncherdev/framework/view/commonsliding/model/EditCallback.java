package com.nd.hilauncherdev.framework.view.commonsliding.model;

/**
 * An edit panel entry shown in one of several display types.
 */
public interface EditCallback extends SlidingEntry {

    public int getDisplayType();

    public void setDisplayType(int displayType);
}
