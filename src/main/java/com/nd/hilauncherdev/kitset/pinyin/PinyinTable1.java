package com.nd.hilauncherdev.kitset.pinyin;

/**
 * Pinyin of the chars 19968 to 24166 (U+4E00 to U+5E66), indexed by offset from 19968.
 */
public class PinyinTable1 {

    private static String[] table;

    /**
     * @return per char its readings joined by ',', "" for a char with none; built on first use
     */
    public static synchronized String[] getTable() {
        if (table == null) {
            table = PinyinTableBuilder.build(19968, 24166);
        }
        return table;
    }
}
