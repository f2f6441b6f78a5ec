/*
 * Orders share targets by the text of their type number, using the default locale's Collator,
 * which is created on the first comparison that needs it.
 */
package com.nd.hilauncherdev.menu.share;

import java.text.Collator;
import java.util.Comparator;

class ShareItemComparator implements Comparator {
    private Collator collator;
    final ShareItemProvider provider;

    ShareItemComparator(final ShareItemProvider owner) {
        super();
        provider = owner;
    }

    public int compareItems(final ShareTarget s, final ShareTarget s2) {
        // The same reference compares equal without creating the collator.
        if (s == s2) {
            return 0;
        }
        if (collator == null) {
            collator = Collator.getInstance();
        }
        // The types are compared as decimal strings rather than as ints, so the single-digit types
        // 0 to 5 sort in numeric order.
        return collator.compare(new StringBuilder().append(s.type).toString(), new StringBuilder().append(s2.type)
                .toString());
    }

    @Override
    public int compare(final Object o, final Object o1) {
        return this.compareItems((ShareTarget) o, (ShareTarget) o1);
    }
}
