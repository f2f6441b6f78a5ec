/*
 * Orders AppSearchItem objects by collating the pinyin sort keys of their names with a
 * default-locale Collator created on first use. The keys are recomputed on every comparison.
 */
package com.nd.hilauncherdev.launcher.appslist.model;

import java.text.Collator;
import java.util.Comparator;

public class PinyinComparator implements Comparator {

    public static final Comparator DEFAULT = new PinyinComparator();

    private Collator collator;

    @Override
    public int compare(Object a, Object b) {
        // This is a raw comparator, so any argument that is not an AppSearchItem fails the cast.
        return compareItems((AppSearchItem) a, (AppSearchItem) b);
    }

    public int compareItems(AppSearchItem a, AppSearchItem b) {
        if (a == b) {
            return 0;
        } else {
            if (collator == null) {
                collator = Collator.getInstance();
            }
            String aName = a.getName();
            String bName = b.getName();
            String aKey = PinyinHelper.toSortKey(aName);
            String bKey = PinyinHelper.toSortKey(bName);
            return collator.compare(aKey, bKey);
        }
    }
    
}
