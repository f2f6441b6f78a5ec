/*
 * Holds a list of items together with a selected index, where -1 means nothing is selected.
 */
package com.nd.hilauncherdev.wallpaper.swap;

import java.util.List;

public class WallpaperSelection {
	private int index = -1;
	private List items;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}
}
