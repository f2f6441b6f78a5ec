/*
 * Per-frame scroller state that IosLockPager reports from computeScroll.
 */
package com.baidu.lock.mini.ioslock;

/**
 * 滚动监听
 *
 */
public interface PagerScrollListener {
    public void onScrollUpdate(boolean scrolling, int pendingPage, int scrollX, int scrollY);
}
