/*
 * Maps between the lowercase "package|class" keys that themes use for app icons and the activities
 * installed on the device. It also maps shortcut URIs that open the default-app chooser to the
 * icon key of the matching system app. getComponent looks a key up through the package manager,
 * getThemeName builds the key from an Intent and keeps it only when the current theme has a
 * drawable for it, and findByUri scans a fixed table. resolveComponent, findComponent, isThemeUri,
 * getIconKey and getThemeIconKey all go through getComponent or findByUri.
 */
package com.nd.hilauncherdev.theme.resolver;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.theme.ThemeManager;

/**
 * 主题组件解析：主题用 "包名|类名"（小写）作应用的键，这里在这个键与已安装的组件之间互查；
 * 另外把默认应用选择界面的快捷方式 URI 对应到主题图标的键。
 */
public class ThemeComponentResolver {

	/**
	 * Created eagerly when the class loads; the class holds no other state, so all callers share
	 * this one stateless object.
	 */
	private static final ThemeComponentResolver instance = new ThemeComponentResolver();

	/**
	 * 指向默认应用选择界面的快捷方式：URI 中的类型标记 -> 主题图标的键
	 */
	private static final String[][] URI_KEYS = {
		{"action=android.intent.action.DIAL", "com.android.contacts|com.android.contacts.dialtactsactivity"},
		{"content://mms-sms/", "com.android.mms|com.android.mms.ui.conversationlist"},
		{"content://com.android.contacts/contacts", "com.android.contacts|com.android.contacts.dialtactscontactsentryactivity"},
		{"http://www.google.com", "com.android.browser|com.android.browser.browseractivity"},
		{"action=android.media.action.IMAGE_CAPTURE", "com.android.camera|com.android.camera.camera"}
	};

	/**
	 * findByUri consults URI_KEYS only when the URI contains this class name, so a URI with one of
	 * the markers but another target gives null.
	 */
	private static final String SELECT_ACTIVITY = "com.nd.hilauncherdev.app.DefaultSelectActivity";

	private ThemeComponentResolver() {
	}

	public static ThemeComponentResolver getInstance() {
		return instance;
	}

	/**
	 * "包名|类名" 对应的已安装 Activity；类名不区分大小写。未安装或键不合格式时为 null。
	 */
	public ComponentName getComponent(String key) {
		// An index of 0 or less rejects a key with no bar and a key with an empty package such as
		// "|x".
		if (key == null || key.indexOf('|') <= 0) {
			return null;
		}
		// For "com.android.mms|com.android.mms.ui.conversationlist" the package is
		// "com.android.mms" and the class is everything after the first bar.
		String pkg = key.substring(0, key.indexOf('|'));
		String cls = key.substring(key.indexOf('|') + 1);
		try {
			PackageInfo info = AppContextProvider.getContext().getPackageManager()
					.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
			if (info.activities != null) {
				for (ActivityInfo activity : info.activities) {
					// Keys are lowercase while activity names keep their case, so the match
					// ignores case and the returned ComponentName carries the real-case name.
					if (activity.name.equalsIgnoreCase(cls)) {
						return new ComponentName(activity.packageName, activity.name);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// 未安装
		}
		return null;
	}

	/**
	 * 同 getComponent
	 */
	public ComponentName resolveComponent(String key) {
		return getComponent(key);
	}

	/**
	 * 同 getComponent
	 */
	public ComponentName findComponent(String key) {
		return getComponent(key);
	}

	/**
	 * 当前主题为该 Intent 的组件提供图标时，返回组件的键，否则 null
	 */
	public String getThemeName(Intent intent) {
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		ComponentName component = intent.getComponent();
		// Lowercased so the key has the same form as the theme's keys, e.g.
		// "com.android.camera|com.android.camera.Camera" becomes
		// "com.android.camera|com.android.camera.camera".
		String key = (component.getPackageName() + "|" + component.getClassName()).toLowerCase();
		if (ThemeManager.getInstance().getCurrentTheme().getResourceLoader().getThemeDrawable(key, false) != null) {
			return key;
		}
		return null;
	}

	/**
	 * 指向默认应用选择界面的快捷方式 URI 对应的主题图标键；其他 URI 为 null
	 */
	public static String findByUri(String uri) {
		if (uri == null || uri.indexOf(SELECT_ACTIVITY) < 0) {
			return null;
		}
		// Entries are checked in table order and the first marker found wins.
		for (String[] uriKey : URI_KEYS) {
			if (uri.indexOf(uriKey[0]) >= 0) {
				return uriKey[1];
			}
		}
		return null;
	}

	public static boolean isThemeUri(String uri) {
		return findByUri(uri) != null;
	}

	/**
	 * 同 findByUri
	 */
	public static String getIconKey(String uri) {
		return findByUri(uri);
	}

	/**
	 * 同 findByUri
	 */
	public static String getThemeIconKey(String uri) {
		return findByUri(uri);
	}
}
