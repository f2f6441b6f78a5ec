package com.nd.hilauncherdev.framework.view;

/**
 * Told by MyPhoneViewPager when asked to scroll past its last page.
 */
public interface OverscrollListener {

    void onOverscroll();
}
