package com.nd.hilauncherdev.launcher.edit;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts readable directories. It also accepts readable files whose extension, taken from the
 * last dot and including the dot, matches an entry of IMAGE_EXTENSIONS ignoring case, so "a.JPG"
 * matches ".jpg".
 */
class ImageFileFilter implements FilenameFilter {
    ImageFileFilter() {
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean flag = false;
        File file = new File(dir + "/" + filename);
        if (!file.exists() || !file.canRead()) {
            return false;
        }
        if (!file.isDirectory()) {
            String name = file.getName();
            String[] s = LauncherEditItems.IMAGE_EXTENSIONS;
            int length = s.length;
            int i = 0;
            while (i < length) {
                String suffix = s[i];
                int index = name.lastIndexOf(".");
                // A file with no dot is rejected. An empty suffix list also rejects every file.
                if (index == -1) {
                    return false;
                }
                flag = name.substring(index).equalsIgnoreCase(suffix);
                if (!flag) {
                    i++;
                } else {
                    return flag;
                }
            }
            return flag;
        }
        return true;
    }
}
