/*
 * Orders share targets by their type number, comparing the number as text with a locale collator.
 */
package com.nd.hilauncherdev.menu.share;

import java.text.Collator;
import java.util.Comparator;

class ShareTargetComparator implements Comparator {

  private Collator collator;
  final ShareManager outer;

  @SuppressWarnings("unchecked")
  @Override
  public int compare(Object object, Object object1) {
    return compareTargets((ShareTarget) object, (ShareTarget) object1);
  }

  ShareTargetComparator(ShareManager outer) {
    this.outer = outer;
  }

  public int compareTargets(ShareTarget target1, ShareTarget target2) {
    int order = 0;
    if (target1 == target2) {
      order = 0;
    } else {
      if (collator == null) {
        collator = Collator.getInstance();
      }
      // This compares text, not values: types 0 to 5 sort numerically, but 10 would sort before 2.
      String type1 = String.valueOf(target1.type);
      String type2 = String.valueOf(target2.type);
      order = collator.compare(type1, type2);
    }
    return order;
  }
}
