/*
 * Plain data item for sliding lists. Position is not stored: getPosition always returns 0 and
 * setPosition ignores its argument.
 */
package com.nd.hilauncherdev.launcher.edit.item;

import android.graphics.drawable.Drawable;

public class BaseItem implements com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingDataItem {

    public String title;

    public Drawable icon;

    public int type;

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void setPosition(int i) {
    }

}
