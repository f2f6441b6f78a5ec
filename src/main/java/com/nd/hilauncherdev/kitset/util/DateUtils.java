package com.nd.hilauncherdev.kitset.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as "yyyy-MM-dd" text, in the device's time zone.
 */
public class DateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Parses "yyyy-MM-dd", e.g. "2015-12-24", to the start of that day.
     */
    public static Date parseDate(String text) throws ParseException {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(text);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        return formatDate(new Date());
    }
}
