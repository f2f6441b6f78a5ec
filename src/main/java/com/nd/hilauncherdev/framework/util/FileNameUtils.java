package com.nd.hilauncherdev.framework.util;

/**
 * File names taken from urls.
 */
public class FileNameUtils {

    /**
     * Cuts the query and the fragment off a url, so its last path segment is the file name:
     * "http://dl.example/a/b.zip?k=1#top" gives "http://dl.example/a/b.zip".
     */
    public static String normalizeUrl(String url) {
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
