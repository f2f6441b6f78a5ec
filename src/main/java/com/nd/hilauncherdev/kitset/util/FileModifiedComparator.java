/*
 * Orders File objects by last-modified time, oldest first when sorted ascending; its equals calls
 * every object equal.
 */
package com.nd.hilauncherdev.kitset.util;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByModified((File) lhs, (File) rhs);
    }

    public int compareByModified(File file1, File file2) {
        // Reducing the long difference to its sign avoids the overflow a cast to int could cause.
        long diff = file1.lastModified() - file2.lastModified();
        return (diff > 0) ? 1 : (diff == 0 ? 0 : -1);
    }

    @Override
    public boolean equals(Object obj) {
        return true;
    }
}
