/*
 * A launcher item of type 10000 in container -100 that carries a resource string and a lock flag.
 * Copies go through the copy constructor. Only the resource string is added to the widget columns;
 * locked is not written.
 */
package com.nd.hilauncherdev.launcher.model2;

import android.content.ContentValues;

/**
 * 动态资源实体
 */
public class CustomIconInfo extends LauncherAppWidgetInfo {

	/**
	 * 动态资源
	 */
	public String iconResource;

	public boolean locked = false;

	public CustomIconInfo() {
		itemType = 10000;
		container = -100L;
	}

	public CustomIconInfo(CustomIconInfo resourceInfo) {
		super(resourceInfo);
		this.iconResource = resourceInfo.iconResource;
		this.locked = resourceInfo.locked;
	}

	@Override
	public LauncherAppWidgetInfo duplicate() {
		return copyResourceItem();
	}

	@Override
	public void toContentValues(ContentValues values) {
		super.toContentValues(values);
		values.put("iconResource", iconResource);
	}

	public CustomIconInfo copyResourceItem() {
		return new CustomIconInfo(this);
	}

}
