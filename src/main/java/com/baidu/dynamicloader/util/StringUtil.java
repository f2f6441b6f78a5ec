/*
 * Null-safe emptiness test: true for null or zero length, so " " counts as non-empty.
 */
package com.baidu.dynamicloader.util;

public class StringUtil {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() <= 0;
    }
}
