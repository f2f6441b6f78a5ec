/*
 * Sends theme and resource statistics to HiAnalytics. Each public report method fixes an event id
 * and passes its details to submit, which joins them into the label; recordEvent sends an event
 * with no label. recordThemeStat also keeps the position and source of the last theme it recorded
 * in static fields, which the getters return, so those values only ever reflect the most recent
 * call.
 */
package com.nd.hilauncherdev.analysis;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;

/**
 * 主题资源的统计：浏览、下载、安装。Each record is counted locally through HiAnalytics under its
 * event id, the details joined by "_" in the label.
 */
public class AnalyticsConstants {

    /** 资源动作：加入下载 */
    public static final int ACTION_DOWNLOAD = 1;
    /** 资源动作：开始下载 */
    public static final int ACTION_START = 2;
    /** 资源动作：下载完成 */
    public static final int ACTION_FINISH = 3;
    /** 资源动作：下载出错 */
    public static final int ACTION_ERROR = 4;

    public static final int INSTALL_SUCCESS = 1;
    public static final int INSTALL_FAIL = 0;

    /** 资源类型：主题 */
    public static final int TYPE_THEME = 1;

    /** 来源：主题商城的下载服务 */
    public static final int EXTRA_SOURCE = 1;

    /** 事件：打开主题详情 */
    public static final int THEME_DETAIL = 16030101;
    /** 事件：打开 DIY 主题详情 */
    public static final int DIY_THEME_DETAIL = 16030102;

    private static final int THEME_STAT = 16030103;
    private static final int THEME_INSTALL = 16030104;
    private static final int RES_DOWNLOAD = 16030105;
    private static final int RES_DOWNLOAD_ERROR = 16030106;

    /** 当前资源的属性（0：无） */
    public static int resAttributes;

    /** 打开主题的位置类型和位置 id、主题来源（0：未记录） */
    private static int positionType;
    private static int positionTypeId;
    private static int themeSp;

    public static int getPositionType() {
        return positionType;
    }

    public static int getPositionTypeId() {
        return positionTypeId;
    }

    public static int getThemeSp() {
        return themeSp;
    }

    public static void recordEvent(int eventId) {
        HiAnalytics.submitEvent(AppContextProvider.getContext(), eventId, null);
    }

    public static void recordThemeStat(String themeId, String themeSp, int action, int positionType,
                                       int positionTypeId, int resAttributes) {
        AnalyticsConstants.positionType = positionType;
        AnalyticsConstants.positionTypeId = positionTypeId;
        try {
            // A source that is not a whole number is stored as 0: "12" gives 12, while "abc" or
            // null gives 0. The label still carries the raw string.
            AnalyticsConstants.themeSp = Integer.parseInt(themeSp);
        } catch (NumberFormatException e) {
            AnalyticsConstants.themeSp = 0;
        }
        // The label keeps this order: theme id, source, action, position type, position id,
        // attributes. For example ("t9", "12", 3, 2, 7, 0) gives "t9_12_3_2_7_0".
        submit(THEME_STAT, themeId, themeSp, action, positionType, positionTypeId, resAttributes);
    }

    public static void reportInstall(String themeId, String from, int result, int positionType,
                                     int positionTypeId, int resType) {
        submit(THEME_INSTALL, themeId, from, result, positionType, positionTypeId, resType);
    }

    public static void report(String id, String categoryId, int action, int versionCode, int eventId, int source) {
        submit(RES_DOWNLOAD, id, categoryId, action, versionCode, eventId, source);
    }

    public static void reportError(String id, String categoryId, String url, String error, int versionCode,
                                   int eventId, int source) {
        submit(RES_DOWNLOAD_ERROR, id, categoryId, url, error, versionCode, eventId, source);
    }

    private static void submit(int eventId, Object... details) {
        StringBuilder label = new StringBuilder();
        for (Object detail : details) {
            // An underscore goes before every item except the first, so none leads or trails. A
            // null detail appends "null", and no details at all give an empty label.
            if (label.length() > 0) {
                label.append('_');
            }
            label.append(detail);
        }
        HiAnalytics.submitEvent(AppContextProvider.getContext(), eventId, label.toString());
    }
}
