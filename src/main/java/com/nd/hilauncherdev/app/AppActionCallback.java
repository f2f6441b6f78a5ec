/*
 * Contract for launching an item by index, with or without its view, and for reading a title.
 */
package com.nd.hilauncherdev.app;

import android.content.Context;
import android.view.View;

public interface AppActionCallback {
    void launchItem(Context context, int index);
    String getTitle();
    void launchItemWithView(Context context, int index, View view);
}
