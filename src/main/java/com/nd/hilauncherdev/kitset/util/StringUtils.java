package com.nd.hilauncherdev.kitset.util;

import android.database.Cursor;

import java.util.regex.Pattern;

/**
 * String helpers.
 */
public class StringUtils {

    /** Mainland mobile number: 11 digits starting with 1. */
    private static final Pattern MOBILE_NUMBER = Pattern.compile("^1\\d{10}$");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * True for null or a zero-length value.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when any of the values is empty.
     */
    public static boolean isAnyEmpty(String[] values) {
        for (String value : values) {
            if (isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Doubles each single quote, for a value placed inside '...' in SQL. Null stays null.
     */
    public static String escapeSql(String str) {
        if (str == null) {
            return null;
        }
        return str.replace("'", "''");
    }

    /**
     * Parses a decimal int; null or a non-numeric value gives defaultValue.
     */
    public static int parseInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Reads the named column of the cursor's current row.
     */
    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    /**
     * Puts the separator after every character: interleave("abc", "%") gives "a%b%c%".
     */
    public static String interleave(String str, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            sb.append(str.charAt(i)).append(separator);
        }
        return sb.toString();
    }

    /**
     * Caps a value at the largest number of the given digit count: limit(5230, 3) gives 999.
     */
    public static int limit(int value, int digits) {
        int max = (int) Math.pow(10, digits) - 1;
        return Math.min(value, max);
    }

    /**
     * Milliseconds as days, hours and minutes, e.g. "2d 3h 15m".
     */
    public static String formatDuration(long millis) {
        long minutes = millis / 60000;
        long hours = minutes / 60;
        long days = hours / 24;
        return days + "d " + (hours % 24) + "h " + (minutes % 60) + "m";
    }

    public static boolean isMobileNumber(String str) {
        return MOBILE_NUMBER.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return EMAIL.matcher(str).matches();
    }
}
