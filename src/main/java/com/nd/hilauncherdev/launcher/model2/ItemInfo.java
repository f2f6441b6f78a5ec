package com.nd.hilauncherdev.launcher.model2;

import android.content.ContentValues;

/**
 * Represents an item in the launcher.
 */
public class ItemInfo {

	/**
	 * The id in the settings database for this item
	 */
	public long itemId = -1L;

	/**
	 * The container holding the item.
	 */
	public long container = -1L;

	/**
	 * The screen holding the item.
	 */
	public int screen = -1;

	/**
	 * The x coordinate of the cell holding the item.
	 */
	public int cellX = -1;

	/**
	 * The y coordinate of the cell holding the item.
	 */
	public int cellY = -1;

	/**
	 * The x span of the item.
	 */
	public int spanX = 1;

	/**
	 * The y span of the item.
	 */
	public int spanY = 1;

	/**
	 * Indicates the type of the item in the launcher.
	 */
	public int itemType;

	public ItemInfo() {
	}

	public ItemInfo(ItemInfo info) {
		itemId = info.itemId;
		cellX = info.cellX;
		cellY = info.cellY;
		spanX = info.spanX;
		spanY = info.spanY;
		screen = info.screen;
		itemType = info.itemType;
		container = info.container;
	}

	/**
	 * Write the fields of this item to the DB
	 * 
	 */
	public void toContentValues(ContentValues values) {
		values.put("itemType", itemType);
		values.put("container", container);
		values.put("screen", screen);
		values.put("cellX", cellX);
		values.put("cellY", cellY);
		values.put("spanX", spanX);
		values.put("spanY", spanY);
	}

	@Override
	public String toString() {
		return "Item(id=" + this.itemId + " type=" + this.itemType + ")";
	}

	public ItemInfo copy() {
		return new ItemInfo(this);
	}
}
