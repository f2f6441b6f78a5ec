/*
 * Sorts MenuItem2 entries by the modification time of the file at each item's tag path, as a raw
 * Comparator over objects.
 */
package com.nd.hilauncherdev.launcher.edit;

import com.nd.hilauncherdev.launcher.edit.item.MenuItem2;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator {
    LastModifiedComparator() {
    }

    @Override
    public int compare(Object object, Object object1) {
        // Any element that is not a MenuItem2 throws ClassCastException here.
        return compareByLastModified((MenuItem2) object, (MenuItem2) object1);
    }

    // Newest file first
    public int compareByLastModified(MenuItem2 item1, MenuItem2 item2) {
        // Times 200 and 100 give 1, negated to -1, so the 200 item comes first; a missing file
        // reads as 0 and sorts last.
        return -(new File(item1.tag).lastModified() > new File(item2.tag).lastModified() ? 1 : (new File(item1.tag).lastModified() == new File(item2.tag).lastModified() ? 0 : -1));
    }
}
