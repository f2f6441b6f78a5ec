/*
 * Callbacks IosLockPager sends for scroll offsets, edge swipes, and page selection and settling.
 */
package com.baidu.lock.mini.ioslock;

import android.view.View;

/**
 * pager监听
 *
 */
public interface PagerListener {
    public void onScrolled(int scrollx);

    public void onEdgeSwipe();

    public void onPageSelected(View page, int index);

    public void onPageSettled(View page, int index);
}
