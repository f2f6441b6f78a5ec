package com.nd.hilauncherdev.kitset.pinyin;

/**
 * Pinyin of the chars 36767 to 40869 (U+8F9F to U+9FA5), indexed by offset from 36767.
 */
public class PinyinTable5 {

    private static String[] table;

    /**
     * @return per char its readings joined by ',', "" for a char with none; built on first use
     */
    public static synchronized String[] getTable() {
        if (table == null) {
            table = PinyinTableBuilder.build(36767, 40869);
        }
        return table;
    }
}
