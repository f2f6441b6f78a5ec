package com.nd.hilauncherdev.framework.view;

/**
 * Told by MyPhoneViewPager which page it has settled on.
 */
public interface PageChangeListener {

    void onPageChanged(int page);
}
