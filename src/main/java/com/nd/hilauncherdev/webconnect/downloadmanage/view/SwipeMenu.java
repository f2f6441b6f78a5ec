package com.nd.hilauncherdev.webconnect.downloadmanage.view;

/**
 * The menu a left swipe opens on a SwipeMenuListView row: one item, delete (index 0).
 */
public class SwipeMenu {
}
