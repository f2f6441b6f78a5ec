/*
 * Holds one list row's title and its ordered items, of which RecommendAdapter shows at most six.
 */
package com.nd.hilauncherdev.personalize.theme;

import java.util.ArrayList;
import java.util.List;

class RecommendSection {
    final ThemeShopNewDailyRecomment owner;
    String title;
    List items;

    RecommendSection(ThemeShopNewDailyRecomment owner) {
        this.owner = owner;
        this.items = new ArrayList();
    }
}
