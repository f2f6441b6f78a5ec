/*
 * Holds one tab's label, icon and current, start and end coordinates, together with the tab bar
 * that owns it.
 */
package com.nd.hilauncherdev.framework.view;

import android.graphics.drawable.Drawable;

class TabInfo {
    float currentX;
    float currentY;

    float startX;
    float startY;

    float endX;
    float endY;

    Drawable icon;
    String label;

    final MyPhoneViewPagerTab tabBar;

    TabInfo(MyPhoneViewPagerTab tabBar) {
        this.tabBar = tabBar;
    }

}
