/*
 * Orders chooser items with checked ones first, sorted by their appInfo.screen, then unchecked
 * ones by title via Comparators.compareStrings. Within each group, items reporting isFixed come
 * before the rest.
 */
package com.nd.hilauncherdev.framework.choosedialog;

import com.nd.hilauncherdev.kitset.util.Comparators;

import java.util.Comparator;

class AppChooseItemComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareItems((AppChooseItem)arg0, (AppChooseItem)arg1);
	}
	
	public int compareItems(AppChooseItem itemA, AppChooseItem itemB) {
		if (itemA.selected && itemB.selected) {
			if (itemA.isFixed()) {
				return -1;
			} else if (itemB.isFixed()) {
				return 1;
			} else {
				return Comparators.compareInts(itemA.appInfo.screen, itemB.appInfo.screen);
			}
		} else if (itemA.selected) {
			return -1;
		} else if (itemB.selected) {
			return 1;
		} else if (itemA.isFixed() && itemB.isFixed()) {
			return Comparators.compareStrings(itemA.appInfo.title.toString(), itemB.appInfo.title.toString());
		} else if (itemA.isFixed()){
			return -1;
		} else if (itemB.isFixed()) {
			return 1;
		} else {
			return Comparators.compareStrings(itemA.appInfo.title.toString(), itemB.appInfo.title.toString());
		}
	}

}
