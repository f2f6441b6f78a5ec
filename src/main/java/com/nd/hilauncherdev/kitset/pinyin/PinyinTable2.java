package com.nd.hilauncherdev.kitset.pinyin;

/**
 * Pinyin of the chars 24167 to 28366 (U+5E67 to U+6ECE), indexed by offset from 24167.
 */
public class PinyinTable2 {

    private static String[] table;

    /**
     * @return per char its readings joined by ',', "" for a char with none; built on first use
     */
    public static synchronized String[] getTable() {
        if (table == null) {
            table = PinyinTableBuilder.build(24167, 28366);
        }
        return table;
    }
}
