/*
 * Character tests for search: null-or-empty strings, a fixed list of ASCII and full-width
 * punctuation, and CJK from U+4E00 up to, not including, U+9FA5.
 */
package com.nd.hilauncherdev.launcher.appslist.search;

public class TextHelper {

    public static boolean isEmptyString(String src) {
        return (src == null || src.length() == 0);
    }

    public static boolean isSymbol(char ch) {
        String symbols = " `~!@#$%&*()-+._\"\\=|{}':;',//[//]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？";
        return symbols.indexOf(ch) != -1;
    }

    public static boolean isChinese(char ch) {
        return (ch >= '\u4E00' && ch < '\u9FA5');
    }

}
