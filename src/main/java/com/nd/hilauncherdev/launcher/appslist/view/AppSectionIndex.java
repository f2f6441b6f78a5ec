/*
 * Builds an alphabet index for a list of app items: each name becomes a Pinyin sort key, is
 * bucketed by its first character into '#' or A-Z, and the non-empty buckets go into a Bundle
 * under "titles" and "counts". The constructor builds at once and leaves Bundle.EMPTY if the list
 * is null or building throws. cumulativeOffsets turns those counts into start positions, and
 * sortByInitial puts digit and symbol names before lettered ones.
 */
package com.nd.hilauncherdev.launcher.appslist.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.hilauncherdev.launcher.appslist.model.AppSearchItem;
import com.nd.hilauncherdev.launcher.appslist.model.PinyinHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class AppSectionIndex {
    private ArrayList items;
    private Bundle bundle;

    /**
     * category is the number of leading items that form a separate '@' section; the letter count
     * skips them.
     */
    public AppSectionIndex(Context context, ArrayList items, int category) {
        this.bundle = Bundle.EMPTY;
        this.items = items;

        try {
            this.build(context, category);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 0 for digits and other characters, 1-26 for letters, 27 for an empty name.
     */
    private static int sectionIndexOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return 27;
        } else {
            char firstChar = name.charAt(0);
            // Example: "Zoo" gives 'Z'-65+1 = 26, "3d" gives 0, and a first char such as '_' also
            // gives 0.
            return firstChar >= '0' && firstChar <= '9' ? 0 : (firstChar >= 'a' && firstChar <= 'z' ? firstChar - 97 + 1 : (firstChar >= 'A' && firstChar <= 'Z' ? firstChar - 65 + 1 : 0));
        }
    }

    private void build(Context context, int category) {
        if (this.items == null) {
            return;
        }

        ArrayList indexTitles = new ArrayList();
        ArrayList indexCounts = new ArrayList();
        int[] counts = new int[27];

        for (int i = 0; i < counts.length; ++i) {
            counts[i] = 0;
        }

        for (int i = category; i < items.size(); ++i) {
            int index = sectionIndexOf(PinyinHelper.toSortKey(new String(((AppSearchItem) items
                    .get(i)).getName())));
            // An empty sort key yields 27, which is out of range, so such items fall into no
            // section.
            if (index < counts.length) {
                ++counts[index];
            }
        }

        if (category != 0) {
            indexTitles.add("@");
            indexCounts.add(Integer.valueOf(category));
        }

        for (int i = 0; i < counts.length; ++i) {
            if (i == 0) {
                if (counts[i] != 0) {
                    indexTitles.add("#");
                    indexCounts.add(Integer.valueOf(counts[i]));
                }
            } else if (counts[i] != 0) {
                // Index i maps back to its letter, e.g. i=3 gives (char)(65+2) = 'C'.
                indexTitles.add(String.valueOf((char) (65 + i - 1)));
                indexCounts.add(Integer.valueOf(counts[i]));
            }
        }

        int[] sections = new int[indexCounts.size()];

        for (int i = 0; i < sections.length; ++i) {
            sections[i] = ((Integer) indexCounts.get(i)).intValue();
        }

        this.bundle = new Bundle();
        this.bundle.putStringArray("titles",
                (String[]) indexTitles.toArray(new String[0]));
        this.bundle.putIntArray("counts", sections);
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    /**
     * Returns each section's start position as a running total of the earlier counts, begun at 1
     * when conversion is set and at 0 otherwise; e.g. counts {2,3,1} give {0,2,5}, or {1,3,6} with
     * conversion. sections is only checked for null.
     */
    public static final int[] cumulativeOffsets(String[] sections, int[] counts, boolean conversion) {
        if (sections != null && counts != null) {
            int start;
            if (conversion) {
                start = 1;
            } else {
                start = 0;
            }
            int[] offsets = new int[counts.length];
            System.arraycopy(counts, 0, offsets, 0, counts.length);

            for (int i = 0; i < offsets.length; ++i) {
                start += offsets[i];
                offsets[i] = start - offsets[i];
            }

            return offsets;
        } else {
            return null;
        }
    }

    /**
     * Digit and symbol names (index 0) come first, then lettered names, each group in input order;
     * items whose key is empty (27) are left out of the result.
     */
    public static ArrayList sortByInitial(ArrayList itemlist) {
        if (itemlist == null) {
            return itemlist;
        }
        ArrayList order = new ArrayList();
        ArrayList symbol = new ArrayList();
        Iterator iterator = itemlist.iterator();

        while (iterator.hasNext()) {
            AppSearchItem item = (AppSearchItem) iterator.next();
            int index = sectionIndexOf(PinyinHelper.toSortKey(item.getName()));
            if (index == 0) {
                order.add(item);
            } else if (index >= 1 && index <= 26) {
                symbol.add(item);
            }
        }

        iterator = symbol.iterator();

        while (iterator.hasNext()) {
            AppSearchItem item = (AppSearchItem) iterator.next();
            order.add(item);
        }

        return order;
    }
}
