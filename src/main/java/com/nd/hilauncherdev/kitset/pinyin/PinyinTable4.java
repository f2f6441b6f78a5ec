package com.nd.hilauncherdev.kitset.pinyin;

/**
 * Pinyin of the chars 32567 to 36766 (U+7F37 to U+8F9E), indexed by offset from 32567.
 */
public class PinyinTable4 {

    private static String[] table;

    /**
     * @return per char its readings joined by ',', "" for a char with none; built on first use
     */
    public static synchronized String[] getTable() {
        if (table == null) {
            table = PinyinTableBuilder.build(32567, 36766);
        }
        return table;
    }
}
