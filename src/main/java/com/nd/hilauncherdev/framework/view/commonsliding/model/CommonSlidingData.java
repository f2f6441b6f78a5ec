package com.nd.hilauncherdev.framework.view.commonsliding.model;

/**
 * A data item that says which kind of view shows it.
 */
public interface CommonSlidingData {

    public int getViewType();

    public void setViewType(int viewType);
}
