/*
 * Tabs or list sources of the theme shop, with ofOrdinal mapping a stored ordinal back to a
 * constant.
 */
package com.nd.hilauncherdev.personalize.theme;

public enum ThemeTab {

    NEW,    //新品
    THEME_TAG,//标签列表
    BEST,//精品
    RANKING,//排行榜
    THEMECATAGORY,//主题分类
    AUTHORTHEME,  //作者页面
    COLLECTIONTHEME,//合集页面
    SEARCH,   //搜索
    MYTHEME,  //我的主题
    DEFAULT,//默认
    DAILYRECOMMENT; //每日推荐

    /**
     * Matches each listed constant by its ordinal. MYTHEME, DEFAULT and any out-of-range value
     * such as -1 or 11 all give DEFAULT, so MYTHEME does not come back from its own ordinal.
     * Reordering the constants changes what every stored ordinal means.
     */
    public static ThemeTab ofOrdinal(int ordinal) {
        return ordinal == NEW.ordinal() ? NEW
                : ordinal == BEST.ordinal() ? BEST
                : ordinal == RANKING.ordinal() ? RANKING
                : ordinal == THEMECATAGORY.ordinal() ? THEMECATAGORY
                : ordinal == AUTHORTHEME.ordinal() ? AUTHORTHEME
                : ordinal == COLLECTIONTHEME.ordinal() ? COLLECTIONTHEME
                : ordinal == SEARCH.ordinal() ? SEARCH
                : ordinal == DAILYRECOMMENT.ordinal() ? DAILYRECOMMENT
                : ordinal == THEME_TAG.ordinal() ? THEME_TAG
                : DEFAULT;
    }

}
