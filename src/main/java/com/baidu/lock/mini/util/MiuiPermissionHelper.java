package com.baidu.lock.mini.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * MIUI权限管理相关
 */
public class MiuiPermissionHelper {

	/**
	 * MIUI's per-app permission editor (where floating windows are allowed) is opened with this
	 * action.
	 */
	private static final String ACTION_APP_PERM_EDITOR = "miui.intent.action.APP_PERM_EDITOR";

	/**
	 * True when some activity answers MIUI's permission editor action, i.e. the system gates
	 * floating windows behind its own permission screen.
	 */
	public static boolean canOpenPermissionSettings(Context context) {
		Intent intent = new Intent(ACTION_APP_PERM_EDITOR);
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
