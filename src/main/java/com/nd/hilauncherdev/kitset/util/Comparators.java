package com.nd.hilauncherdev.kitset.util;

import java.text.Collator;

/**
 * Comparison helpers shared by the list comparators.
 */
public class Comparators {

    private static final Collator collator = Collator.getInstance();

    /**
     * Orders text by the default locale's collation rules, so titles sort as users expect.
     */
    public static int compareStrings(String a, String b) {
        synchronized (collator) {
            return collator.compare(a, b);
        }
    }

    /**
     * Ascending order: negative when a is smaller, 0 when equal, positive when a is larger.
     */
    public static int compareInts(int a, int b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }
}
