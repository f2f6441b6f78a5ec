/*
 * Turns per-section app counts into the offsets the all-apps list needs. These are each section's
 * first app index and, in positions, the first app index of every four-app row. Section lookups
 * run on the per-section starts, while the adapter reads positions directly to size and fill its
 * rows.
 */
package com.nd.hilauncherdev.launcher.appslist.view;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllappsSectionIndexer implements SectionIndexer {
    private final String[] sections;
    private final int[] sectionStarts;
    private final int count;
    final int[] positions;
    final AllappsListview listview;

    /**
     * Despite its name, sectionStarts holds the number of apps in each section; the real starts
     * are computed from it below.
     */
    public AllappsSectionIndexer(AllappsListview listview, String[] sections, int[] sectionStarts) {
        this.listview = listview;
        if (sections == null || sectionStarts == null) {
            throw new NullPointerException();
        }

        if (sections.length != sectionStarts.length) {
            throw new IllegalArgumentException("The sections and counts arrays must have the same length");
        }

        // The array is stored, not copied, so replacing null titles and trimming the others below
        // rewrites the caller's array too.
        this.sections = sections;
        this.sectionStarts = new int[sectionStarts.length];

        // 行数组
        List<Integer> pos = new ArrayList<Integer>();
        int total = 0;

        // Process the section titles.
        int sectionCount = 0;
        for (int i = 0; i < sectionStarts.length; i++) {
            if (this.sections[i] == null) {
                this.sections[i] = " ";
            } else {
                this.sections[i] = this.sections[i].trim();
            }

            this.sectionStarts[i] = sectionCount;

            sectionCount += sectionStarts[i];
            // 所有应用每行只能添加4个
            int ia = 0;
            // Rows per section are the count divided by four, rounded up: 5 apps give rows
            // starting at 0 and 4, and a following section of 3 gives one row at 5.
            if (sectionStarts[i] % 4 == 0) {
                ia = sectionStarts[i] / 4;
            } else {
                ia = sectionStarts[i] / 4 + 1;
            }
            total += ia;

            for (int j = 0; j < ia; j++) {
                pos.add(this.sectionStarts[i] + (j * 4));
            }
        }

        this.count = sectionCount;

        int[] res = new int[total];
        for (int i = 0; i < res.length; i++) {
            int k = pos.get(i).intValue();
            res[i] = k;
        }

        positions = res;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sections.length) {
            return -1;
        }
        // Return the starting position for the given section.
        return sectionStarts[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = -1;
        if (position >= 0 && position < count) {
            // Find the greatest starting offset <= position.
            section = Arrays.binarySearch(sectionStarts, position);
            // A miss returns minus the insertion point minus one; for starts {0, 5} and position 6
            // that is -3, which gives section 1.
            if (section < 0) {
                section = -section - 2;
            }
        }
        return section;
    }
}
