/*
 * Orders File objects by last-modified time, so sorting with it puts older files first.
 */
package com.nd.hilauncherdev.wallpaper.cache;

import java.io.File;
import java.util.Comparator;

class FileTimeComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        return compareByModified((File) object1, (File) object2);
    }

    @Override
    public boolean equals(Object object) {
        return true;
    }

    public int compareByModified(File f1, File f2) {
        // The long difference is reduced to its sign instead of cast to int, so large gaps cannot
        // overflow; for example 5000 vs 3000 gives 1.
        long diff = f1.lastModified() - f2.lastModified();
        if (diff > 0)
            return 1;
        else if (diff == 0)
            return 0;
        else
            return -1;
    }
}
