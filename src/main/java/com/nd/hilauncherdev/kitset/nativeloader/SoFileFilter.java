/*
 * Accepts any file name that contains ".so" anywhere, so "libx.so.1" passes as well.
 */
package com.nd.hilauncherdev.kitset.nativeloader;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Desc: (过滤器，用来获取so类型文件)<br/>
 */


class SoFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {

        return filename.contains(".so");
    }
}
