/*
 * Pairs an int index with a label string in public fields that callers can change.
 */
package com.nd.hilauncherdev.kitset.util;

public class IndexedLabel {
	
	public int index;

	public String label;

	IndexedLabel(int index, String label) {
		this.index = index;
		this.label = label;
	}

}
