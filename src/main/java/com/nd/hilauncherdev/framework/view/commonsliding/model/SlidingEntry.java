package com.nd.hilauncherdev.framework.view.commonsliding.model;

/**
 * Marks the entries of the edit panel's sliding grid. {@link EditCallback} and
 * {@link SlidingDataItem} extend it.
 */
public interface SlidingEntry {
}
