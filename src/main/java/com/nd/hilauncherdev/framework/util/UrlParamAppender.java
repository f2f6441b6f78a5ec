package com.nd.hilauncherdev.framework.util;

/**
 * Adds query parameters to a url being built.
 */
public class UrlParamAppender {

    /**
     * Appends key=value, after '?' if the url has no query yet and after '&' otherwise; nothing is
     * put between when the url already ends with '?' or '&'. The value is appended as given.
     */
    public static void append(StringBuffer url, String key, String value) {
        int length = url.length();
        if (url.indexOf("?") < 0) {
            url.append('?');
        } else if (length > 0 && url.charAt(length - 1) != '?' && url.charAt(length - 1) != '&') {
            url.append('&');
        }
        url.append(key).append('=').append(value);
    }
}
