/*
 * Holds the action strings of the launcher's internal broadcasts; subclasses receive them. All but
 * one action share one package prefix; the app name update action stands apart with its own
 * string. Three constants are aliases that hold the same string as another action, so a filter on
 * either name gets the broadcasts sent under both.
 */
package com.nd.hilauncherdev.launcher.broadcast;

import android.content.BroadcastReceiver;

/**
 * 桌面内部广播的接收器基类，定义各内部广播的 action。
 * 同一事件的发送方与接收方用同一个 action。
 */
public abstract class HiBroadcastReceiver extends BroadcastReceiver {

    /**
     * Prefixed to every action here except the app name update.
     */
    private static final String PREFIX = "com.bd.android.mobolauncher.";

    /** 应用提醒数（未接电话、未读短信等） */
    public static final String ACTION_APP_HINT = PREFIX + "APP_HINT";

    /** 主题已切换 */
    public static final String ACTION_THEME_CHANGED = PREFIX + "THEME_CHANGED";

    /** 刷新图标 */
    public static final String ACTION_REFRESH_ICON = PREFIX + "REFRESH_ICON";

    /** 刷新图标：与 ACTION_REFRESH_ICON 是同一事件（图标按后者注册） */
    public static final String ACTION_ICON_REFRESH = ACTION_REFRESH_ICON;

    /** 刷新图标上的数字 */
    public static final String ACTION_REFRESH_ICON_COUNT = PREFIX + "REFRESH_ICON_COUNT";

    /** 一键换壁纸动画结束，壁纸已切换 */
    public static final String ACTION_WALLPAPER_SWITCHED = PREFIX + "WALLPAPER_SWITCHED";

    /** 停止换壁纸的动态效果：壁纸切换完成时发出，与 ACTION_WALLPAPER_SWITCHED 是同一事件 */
    public static final String ACTION_STOP_DYNAMIC_WALLPAPER = ACTION_WALLPAPER_SWITCHED;

    /** 重新应用主题 */
    public static final String ACTION_RETRY_THEME = PREFIX + "RETRY_THEME";

    /** 刷新文件夹 */
    public static final String ACTION_REFRESH_FOLDER = PREFIX + "REFRESH_FOLDER";

    /** 刷新文件夹风格：与 ACTION_REFRESH_FOLDER 是同一事件（文件夹按后者注册） */
    public static final String ACTION_REFRESH_STYLE = ACTION_REFRESH_FOLDER;

    /** 刷新桌面小部件 */
    public static final String ACTION_REFRESH = PREFIX + "REFRESH";

    /** 应用名称（标题文字样式）更新，桌面以此字串发出 */
    public static final String ACTION_ISAPP_NAME_UPDATE = "nd.panda.action.internal.refresh.app.name";
}
