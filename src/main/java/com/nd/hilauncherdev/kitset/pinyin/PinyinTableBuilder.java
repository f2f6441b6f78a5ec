package com.nd.hilauncherdev.kitset.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Builds the pinyin tables from pinyin4j's readings.
 */
final class PinyinTableBuilder {

    /** Separates the readings of a char with several. */
    private static final char LIST_SEPARATOR = ',';

    private PinyinTableBuilder() {
    }

    /**
     * @return one entry per char from startCode to endCode (both included): its readings in lower
     * case without tones (ü written v), each once, joined by ','; "" for a char with none
     */
    static String[] build(int startCode, int endCode) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        String[] table = new String[endCode - startCode + 1];
        StringBuilder sb = new StringBuilder();
        for (int code = startCode; code <= endCode; code++) {
            String[] readings;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray((char) code, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // Only tone marks without the unicode ü are refused, and no tones are asked for.
                throw new IllegalStateException(e);
            }
            sb.setLength(0);
            if (readings != null) {
                // Readings that differ only in tone are the same once tones are dropped.
                Set<String> distinct = new LinkedHashSet<String>();
                for (String reading : readings) {
                    distinct.add(reading);
                }
                for (String reading : distinct) {
                    if (sb.length() > 0) {
                        sb.append(LIST_SEPARATOR);
                    }
                    sb.append(reading);
                }
            }
            table[code - startCode] = sb.toString();
        }
        return table;
    }
}
