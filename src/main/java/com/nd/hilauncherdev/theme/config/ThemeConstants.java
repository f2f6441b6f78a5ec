package com.nd.hilauncherdev.theme.config;

import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

import java.io.File;

/**
 * 主题的广播与文件位置
 */
public class ThemeConstants {

	/**
	 * 主题已切换。桌面的主题接收器（ReceiverRegistry）和图标都按这一个 action 监听。
	 */
	public static final String ACTION_THEME_CHANGE = HiBroadcastReceiver.ACTION_THEME_CHANGED;

	/** 同 ACTION_THEME_CHANGE */
	public static final String ACTION_THEME_CHANGED = ACTION_THEME_CHANGE;

	/** 同 ACTION_THEME_CHANGE */
	public static final String THEME_CHANGED_ACTION = ACTION_THEME_CHANGE;

	/**
	 * 已安装的主题列表有变，本地主题列表按它重新加载
	 */
	public static final String ACTION_THEME_UPDATED = "com.bd.android.mobolauncher.THEME_UPDATED";

	/**
	 * 主题目录导入完成（列表有变，同 ACTION_THEME_UPDATED）
	 */
	public static final String ACTION_THEMES_IMPORTED = ACTION_THEME_UPDATED;

	/**
	 * 已安装主题重新导入完成（列表有变，同 ACTION_THEME_UPDATED）
	 */
	public static final String ACTION_THEME_REFRESHED = ACTION_THEME_UPDATED;

	/**
	 * 主题已删除
	 */
	public static final String ACTION_THEME_REMOVED = "com.bd.android.mobolauncher.THEME_REMOVED";

	/**
	 * 主题或模块目录中的原始预览图
	 */
	private static final String PREVIEW_FILE = "preview.jpg";

	/**
	 * 主题的原始预览图：主题目录（id 中的空格换成 "_"）下的 preview.jpg。
	 * 主题包（类型 0）与 apk 安装的主题（类型 2）都在主题目录中。
	 */
	public static String getPreviewPath(String themeId, int themeType) {
		return DataConstants.THEME_DIR + themeId.replace(" ", "_") + "/" + PREVIEW_FILE;
	}

	/**
	 * 独立模块 id 的原始预览图：模块目录 path 下的 preview.jpg
	 */
	public static String getPreviewPath(String id, String path) {
		return (path.endsWith("/") ? path : path + "/") + PREVIEW_FILE;
	}

	/**
	 * getPreviewPath(id, path) 的文件是否存在
	 */
	public static boolean previewExists(String id, String path) {
		return new File(getPreviewPath(id, path)).isFile();
	}

	/**
	 * 主题缩略图：第 index 张预览图，主题目录下的 preview&lt;index&gt;.jpg
	 */
	public static String getThumbnailPath(String idFlag, int index) {
		return DataConstants.THEME_DIR + idFlag.replace(" ", "_") + "/preview" + index + ".jpg";
	}
}
