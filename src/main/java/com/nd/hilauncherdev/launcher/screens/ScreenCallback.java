/*
 * Notifies a listener when screen scrolling begins and ends.
 */
package com.nd.hilauncherdev.launcher.screens;

public interface ScreenCallback {
  /**
   * Screen开始滚动
   */
  void onScrollBegin();

  /**
   * Screen滚动结束
   */
  void onScrollEnd();

}
