package com.nd.hilauncherdev.kitset.pinyin;

/**
 * Pinyin of the chars 28367 to 32566 (U+6ECF to U+7F36), indexed by offset from 28367.
 */
public class PinyinTable3 {

    private static String[] table;

    /**
     * @return per char its readings joined by ',', "" for a char with none; built on first use
     */
    public static synchronized String[] getTable() {
        if (table == null) {
            table = PinyinTableBuilder.build(28367, 32566);
        }
        return table;
    }
}
