/*
 * Builds launcher shortcut items from a fixed table of built-in actions. Each table row holds a
 * title string resource, an icon drawable resource, an intent action and a component name tied to
 * the theme icon. createShortcut matches a display title against the resolved title strings to get
 * the icon and the action. getComponentForAction goes from an action to its component name. Every
 * lookup scans the rows in order and stops at the first match, returning -1 or "" when nothing
 * matches.
 */
package com.nd.hilauncherdev.launcher;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.nd.hilauncherdev.app.SwitchActions;
import com.nd.hilauncherdev.kitset.util.BitmapColorUtil;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

public class ShortcutFactory {

    /**
     * Rows are read by index 0 to 3, so every row must keep this order and these types: Integer,
     * Integer, String, String. Some rows share an action (SwitchActions.beauty appears twice) or
     * an icon, and the first matching row wins each lookup. Rows with an empty component name give
     * "" from getComponentForAction, the same result as an unknown action.
     */
    static Object[][] shortcutTable = new Object[][]{
            //{项目名称,icon资源id,intent关联Action,默认主题对应的图标名称}
            {R.string.text_action_drawer, R.drawable.pandahome_icon_drawer, SwitchActions.openDrawer, "pandahome_style_icon_tray_expand"},
            {R.string.text_action_flash_light, R.drawable.pandahome_icon_flash_light, SwitchActions.settingWidgetFlashlight, "main_dock_flashlight"},
            {R.string.copy64, R.drawable.pandahome_icon_beauty, SwitchActions.beauty, "com_nd_android_pandahome2_manage_shop_themeshopmainactivity"},
            {R.string.text_action_feedback, R.drawable.pandahome_icon_feedback, SwitchActions.feedback, "com_nd_hilauncherdev_myphone_faq_faqactivity"},
            {R.string.text_action_system_setting, R.drawable.pandahome_icon_system_setting, SwitchActions.systemSetting, "com.android.settings|com.android.settings.settings"},
            {R.string.text_action_battery_saving, R.drawable.pandahome_icon_battery_saving, SwitchActions.battery, "com_nd_hilauncherdev_myphone_battery_mybattery_mybatteryactivity"},
            {R.string.text_action_app_manager, R.drawable.pandahome_icon_system_setting, SwitchActions.appManager, "com_nd_hilauncherdev_myphone_appmanager_appmanagermainactivity"},
            {R.string.text_action_cleaner, R.drawable.pandahome_icon_flash_light, SwitchActions.cleaner, "com_nd_hilauncherdev_myphone_mycleaner_mycleaneractivity"},
            {R.string.text_action_slot_machine, R.drawable.pandahome_icon_slot_machine, SwitchActions.slotMachine, "com_nd_hilauncherdev_myphone_slotmachine_slotmachineactivity"},
            // shortcuts of the default desktop (DefaultWorkspaceLayout)
            {R.string.package_name_dialer, R.drawable.pandahome_icon_dialer, Intent.ACTION_DIAL, "com.android.contacts|com.android.contacts.dialtactsactivity"},
            {R.string.theme_store_shortcut, R.drawable.pandahome_icon_beauty, SwitchActions.beauty, "com_nd_android_pandahome2_manage_shop_themeshopmainactivity"},
            {R.string.system_func_screen_capture, R.drawable.pandahome_icon_screen_capture, SwitchActions.screenCapture, ""},
            {R.string.system_func_wifi_switch, R.drawable.pandahome_icon_wifi, SwitchActions.wifiModeTri, ""},
            {R.string.system_func_gps_switch, R.drawable.pandahome_icon_gps, SwitchActions.gpsTri, ""},
            {R.string.system_func_data_switch, R.drawable.pandahome_icon_data, SwitchActions.settingConnData, ""}
    };

    /***
     * 创建待拖动的快捷方式
     *
     * @param title    名称
     */
    public static AppInfo createShortcut(final Context mContext, String title) {
        AppInfo item = new AppInfo();
        item.customIcon = false;
        item.title = title;
        // The icon is looked up twice by title: once here for the shortcut's icon resource and
        // once below for the bitmap.
        item.iconResource = Intent.ShortcutIconResource.fromContext(mContext, getIconResource(mContext, title));
        item.itemType = 2015;

        // An unknown title gives an empty action string, which then becomes the intent's action.
        String action = String.valueOf(getActionForTitle(mContext, title));

        // Converts the drawable to a bitmap so the item carries its own icon image.
        item.icon = BitmapColorUtil.drawableToBitmap(mContext.getResources().getDrawable(getIconResource(mContext, title)));
        item.intent = new Intent(action);
        return item;
    }

    /***
     * 获取图标资源
     *
     * @param title    名称
     */
    public static int getIconResource(final Context mContext, String title) {
        int imageResource = -1;
        Resources res = mContext.getResources();
        for (Object[] res_drawable : shortcutTable) {
            // Compares against the string from the current resources, so title must be the
            // resolved text, e.g. what res.getString(R.string.text_action_drawer) returns, not a
            // resource id.
            if (res.getString((Integer) res_drawable[0]).equals(title)) {
                imageResource = (Integer) res_drawable[1];
                break;
            }
        }
        return imageResource;
    }

    /***
     * 通过动作获取默认配置组件（主题哪种图标展示）
     *
     * @param action 动作
     */
    public static String getComponentForAction(String action) {
        String componentName = "";
        for (Object[] res_drawable : shortcutTable) {
            // The third column is cast to String, so every row's action must be a String; the scan
            // compares with equals, so the argument must be the exact action text.
            if (((String) res_drawable[2]).equals(action)) {
                componentName = (String) res_drawable[3];
                break;
            }
        }
        return componentName;
    }

    /***
     * 获取动作另外条件名称
     *
     * @param title    名称
     */
    private static String getActionForTitle(final Context mContext, String title) {
        String imageResource = "";
        Resources res = mContext.getResources();
        for (Object[] res_drawable : shortcutTable) {
            if (res.getString((Integer) res_drawable[0]).equals(title)) {
                // Returns the action text of the first row whose resolved title equals title, or
                // "" when none does.
                imageResource = (String) res_drawable[2];
                break;
            }
        }
        return imageResource;
    }
}
