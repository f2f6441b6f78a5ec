/*
 * Holds three pairs of JSON array strings that describe navigation cards, each pair made of a
 * CURRENT string and an ALL string with the same suffix. Every card object carries id, type, name,
 * can_be_deleted, is_default_open, can_moved, can_be_repeat_added, desc and position, and in every
 * entry id equals type times 100. The fields are public, non-final instance strings, and nothing
 * here parses them, so callers get raw JSON text and must parse it themselves.
 */
package com.nd.hilauncherdev.launcher.navigation.model;

public class NavigationCardData {

    /**
     * Three cards in array order, ids 100, 200 and 400, at positions 1 to 3. Id 100 is the only
     * card whose can_be_deleted is false. All three have is_default_open false and can_moved true.
     */
    public String OLD_CURRENT_CARD_DATA_1200 =
            "[{\"id\":100,\"type\":1,\"name\":\"热门网站\",\"can_be_deleted\":false,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"每日新鲜事\",\"position\":1}," +
                    "{\"id\":200,\"type\":2,\"name\":\"每日推荐\",\"can_be_deleted\":true,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"每日新鲜事\",\"position\":2}," +
                    "{\"id\":400,\"type\":4,\"name\":\"热门游戏\",\"can_be_deleted\":true,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"Game\",\"position\":3}]";

    /**
     * The same text, character for character, as OLD_CURRENT_CARD_DATA_1200, so for this suffix
     * the current list and the full list start out equal.
     */
    public String OLD_ALL_CARD_DATA_1200 =
            "[{\"id\":100,\"type\":1,\"name\":\"热门网站\",\"can_be_deleted\":false,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"每日新鲜事\",\"position\":1}," +
                    "{\"id\":200,\"type\":2,\"name\":\"每日推荐\",\"can_be_deleted\":true,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"每日新鲜事\",\"position\":2}," +
                    "{\"id\":400,\"type\":4,\"name\":\"热门游戏\",\"can_be_deleted\":true,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"Game\",\"position\":3}]";

    /**
     * 修改热门网站排序
     */
    public String CURRENT_CARD_DATA_1300 =
            "[{\"id\":200,\"type\":2,\"name\":\"每日推荐\",\"can_be_deleted\":true,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"每日新鲜事\",\"position\":1}," +
                    "{\"id\":100,\"type\":1,\"name\":\"热门网站\",\"can_be_deleted\":false,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"每日新鲜事\",\"position\":2}," +
                    "{\"id\":400,\"type\":4,\"name\":\"热门游戏\",\"can_be_deleted\":true,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"Game\",\"position\":3}" +
                    "]";

    /**
     * 修改热门网站排序
     */
    public String All_CARD_DATA_1300 =
            "[{\"id\":200,\"type\":2,\"name\":\"每日推荐\",\"can_be_deleted\":true,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"每日新鲜事\",\"position\":1}," +
                    "{\"id\":100,\"type\":1,\"name\":\"热门网站\",\"can_be_deleted\":false,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"每日新鲜事\",\"position\":2}," +
                    "{\"id\":400,\"type\":4,\"name\":\"热门游戏\",\"can_be_deleted\":true,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"Game\",\"position\":3}" +
                    "]";

    /**
     * Takes the 1300 order and inserts id 300 (type 3) at position 3, which moves id 400 from
     * position 3 to 4. Positions still run 1 to n in array order.
     */
    public String CURRENT_CARD_DATA_1530 =
            "[{\"id\":200,\"type\":2,\"name\":\"每日推荐\",\"can_be_deleted\":true,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"每日新鲜事\",\"position\":1}," +
                    "{\"id\":100,\"type\":1,\"name\":\"热门网站\",\"can_be_deleted\":false,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"每日新鲜事\",\"position\":2}," +
                    "{\"id\":300,\"type\":3,\"name\":\"每日视频\",\"can_be_deleted\":true,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"Daily Choice\",\"position\":3}," +
                    "{\"id\":400,\"type\":4,\"name\":\"热门游戏\",\"can_be_deleted\":true,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"Game\",\"position\":4}" +
                    "]";

    /**
     * Identical to CURRENT_CARD_DATA_1530; as in every pair here, the full list and the current
     * list hold the same cards in the same order.
     */
    public String All_CARD_DATA_1530 =
            "[{\"id\":200,\"type\":2,\"name\":\"每日推荐\",\"can_be_deleted\":true,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"每日新鲜事\",\"position\":1}," +
                    "{\"id\":100,\"type\":1,\"name\":\"热门网站\",\"can_be_deleted\":false,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"每日新鲜事\",\"position\":2}," +
                    "{\"id\":300,\"type\":3,\"name\":\"每日视频\",\"can_be_deleted\":true,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"Daily Choice\",\"position\":3}," +
                    "{\"id\":400,\"type\":4,\"name\":\"热门游戏\",\"can_be_deleted\":true,\"is_default_open\":false,\"can_moved\":true,\"can_be_repeat_added\":false,\"desc\":\"Game\",\"position\":4}" +
                    "]";

}
