/*
 * Orders AppInfo items by ascending screen, so screen 1 sorts before screen 3. Arguments that are
 * not AppInfo throw ClassCastException.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.folder;

import com.nd.hilauncherdev.launcher.model2.AppInfo;

import java.util.Comparator;

public class IconOrderComparator implements Comparator {

    @Override
    public int compare(Object obj, Object obj1) {
        return compareOrder((AppInfo) obj, (AppInfo) obj1);
    }

    public int compareOrder(AppInfo dataair, AppInfo dataair1) {
        return dataair.screen - dataair1.screen;
    }
}
