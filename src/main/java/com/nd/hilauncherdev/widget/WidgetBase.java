/*
 * Shared base for launcher widget list items: holds title, icon, type and count fields that
 * subclasses fill in, and satisfies EditCallback with a fixed display type of 0 while ignoring any
 * value passed to setDisplayType.
 */
package com.nd.hilauncherdev.widget;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.framework.view.commonsliding.model.EditCallback;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;

public class WidgetBase extends ItemInfo implements EditCallback{
	protected String title = "";
	protected String size;
	protected Drawable icon;
	protected int widgetType; // 分类
	protected int maxCount;

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

    public int getWidgetType() {
        return widgetType;
    }

	@Override
	public int getDisplayType() {
		return 0;
	}
	@Override
	public void setDisplayType(int displayType) {
	}
}
