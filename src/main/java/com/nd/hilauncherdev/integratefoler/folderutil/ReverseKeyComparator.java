/*
 * Comparator that puts apps with a higher usageCount first by negating the ascending integer
 * comparison, so an app used 5 times sorts before one used 2 times.
 */
package com.nd.hilauncherdev.integratefoler.folderutil;

import com.nd.hilauncherdev.kitset.util.Comparators;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

import java.util.Comparator;

class ReverseKeyComparator implements Comparator {
	/**
	 * Compares two apps by usageCount, in descending order.
	 */
	public int compare(Object a, Object b) {
		return compareReversed((AppInfo) a, (AppInfo) b);
	}

    public int compareReversed(AppInfo a, AppInfo b) {
		return Comparators.compareInts(a.usageCount, b.usageCount) * -1;
	}
}
