/*
 * Sorts local wallpaper items by the last-modified time of the file at each item's
 * localWallPicPath, newest first; compare casts both arguments to WallpaperItem and hands them to
 * compareByModified.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.nd.hilauncherdev.personalize.domain.WallpaperItem;

import java.io.File;
import java.util.Comparator;

/**
 * Orders local wallpapers by file modification time, newest first.
 */
class LocalWallpaperTimeComparator implements Comparator {

    @Override
    public int compare(final Object lhs, final Object rhs) {
        WallpaperItem item = (WallpaperItem) lhs;
        WallpaperItem item2 = (WallpaperItem) rhs;
        return compareByModified(item, item2);
    }

    public int compareByModified(WallpaperItem item, WallpaperItem item2) {
        File o1 = new File(item.localWallPicPath);
        File o2 = new File(item2.localWallPicPath);
        // Equal timestamps give 0, and lastModified reads 0 for a file that does not exist, so
        // items whose files are missing sort after all existing ones.
        if (o1.lastModified() == o2.lastModified()) {
            return 0;
        }
        return o1.lastModified() > o2.lastModified() ? -1 : 1;
    }

}
