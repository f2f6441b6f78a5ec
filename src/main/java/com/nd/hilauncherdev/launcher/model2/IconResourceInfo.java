/*
 * A launcher item of type 1012 in container -100 that carries an icon resource string, an icon
 * type and a package name. Copies keep all three along with the widget fields. toContentValues
 * adds iconResource and iconType to the widget columns, but pandaWidgetPackage is never written.
 */
package com.nd.hilauncherdev.launcher.model2;

import android.content.ContentValues;

/**
 * 动态图标实体
 */
public class IconResourceInfo extends LauncherAppWidgetInfo {

	/**
	 * 动态图标资源
	 */
	public String iconResource;

	/**
	 * 动态图标类型
	 */
	public int iconType;

	/**
	 * Package of the panda widget this item previews.
	 */
	public String pandaWidgetPackage;

	public IconResourceInfo() {
		itemType = 1012;
		container = -100L;
	}

	public IconResourceInfo(IconResourceInfo iconResourceInfo) {
		super(iconResourceInfo);
		this.iconType = iconResourceInfo.iconType;
		this.iconResource = iconResourceInfo.iconResource;
		this.pandaWidgetPackage = iconResourceInfo.pandaWidgetPackage;
	}

	@Override
	public LauncherAppWidgetInfo duplicate() {
		return copyIconResource();
	}

	@Override
	public void toContentValues(ContentValues values) {
		super.toContentValues(values);
		values.put("iconResource", iconResource);
		values.put("iconType", iconType);
	}

	public IconResourceInfo copyIconResource() {
		return new IconResourceInfo(this);
	}

}
