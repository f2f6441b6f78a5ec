/*
 * Holds three intent URIs that send the dial, contacts and SMS entries to one selection activity.
 * It also holds two static maps from image key to module key, which
 * ThemeResourceLoader.getModuleDrawable reads. The maps are shared by all instances, and
 * initMappings must run before these keys resolve to a module.
 */
package com.nd.hilauncherdev.theme.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认应用类型（拨号、联系人、短信）与主题图片的模块分类。
 * iconCategoryMap / widgetCategoryMap：图片键 -> 提供它的模块键（如 "icons"、"inner_widget@wallpaper"），
 * 主题自身没有某张图片时按它到当前使用的模块中找；由 initMappings 填充，子类在其上追加。
 */
public class DefaultAppType {

	/**
	 * Shared component part of the three URIs below. Each URI also carries a boolean extra
	 * is_always_select set to false, written in Intent URI form.
	 */
	private static final String SELECT_COMPONENT = "component=com.bd.android.mobolauncher/com.nd.hilauncherdev.app.DefaultSelectActivity";

	/**
	 * 拨号：打开默认应用选择界面选拨号程序
	 */
	public static final String DIAL_INTENT_URI = "#Intent;action=android.intent.action.DIAL;launchFlags=0x10000000;"
			+ SELECT_COMPONENT + ";B.is_always_select=false;end";

	/**
	 * 联系人：打开默认应用选择界面选联系人程序
	 */
	public static final String CONTACTS_INTENT_URI = "content://com.android.contacts/contacts#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;"
			+ SELECT_COMPONENT + ";B.is_always_select=false;end";

	/**
	 * 短信：打开默认应用选择界面选短信程序
	 */
	public static final String SMS_INTENT_URI = "content://mms-sms/#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;"
			+ SELECT_COMPONENT + ";B.is_always_select=false;end";

	/**
	 * 图标键 -> 模块键
	 */
	public static final Map<String, String> iconCategoryMap = new HashMap<String, String>();

	/**
	 * 小部件图片键 -> 模块键
	 */
	public static final Map<String, String> widgetCategoryMap = new HashMap<String, String>();

	/**
	 * 默认应用（拨号、短信、联系人）的图标归 "icons" 模块
	 */
	public void initMappings() {
		// Keys are "package|activity" in lower case. A repeated call overwrites the same entries,
		// so the map does not grow.
		iconCategoryMap.put("com.android.contacts|com.android.contacts.dialtactsactivity", "icons");
		iconCategoryMap.put("com.android.mms|com.android.mms.ui.conversationlist", "icons");
		iconCategoryMap.put("com.android.contacts|com.android.contacts.dialtactscontactsentryactivity", "icons");
	}
}
