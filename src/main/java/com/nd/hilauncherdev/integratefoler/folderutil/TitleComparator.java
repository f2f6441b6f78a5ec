/*
 * Comparator that orders apps by the string form of their titles using Comparators.compareStrings.
 * Both titles must be non-null because toString is called on each.
 */
package com.nd.hilauncherdev.integratefoler.folderutil;

import com.nd.hilauncherdev.kitset.util.Comparators;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

import java.util.Comparator;

class TitleComparator implements Comparator {
	/**
	 * Compares two apps by their titles.
	 */
	public int compare(Object a, Object b) {
		return compareTitles((AppInfo) a, (AppInfo) b);
	}

    public int compareTitles(AppInfo a, AppInfo b) {
		return Comparators.compareStrings(a.title.toString(), b.title.toString());
	}
}
