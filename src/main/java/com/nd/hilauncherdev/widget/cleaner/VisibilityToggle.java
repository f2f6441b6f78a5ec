/*
 * Show and hide callbacks for the cleaner widget's visibility.
 */
package com.nd.hilauncherdev.widget.cleaner;

/**
 * 显示和隐藏清理控件的回调
 */
public interface VisibilityToggle {

    public void show();

    public void hide();
}
