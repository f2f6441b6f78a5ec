/*
 * Background job that scans the theme root for subfolders holding panda_theme.xml. It skips
 * folders whose name is already a Theme ID and installs the rest as type 0 through parseThemes.
 * parseThemes builds each SceneTheme from its XML, saves it, and rechecks the Theme table to
 * report whether every id ended up installed.
 */
package com.nd.hilauncherdev.theme.parse.task;

import android.content.Context;
import android.database.Cursor;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.personalize.theme.model.SceneTheme;
import com.nd.hilauncherdev.theme.db.ThemeDatabase;
import com.nd.hilauncherdev.theme.parse.xml.ThemeXmlParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 把主题目录中尚未安装的主题（带 panda_theme.xml 的子目录）读入 ThemeDatabase
 */
public class ThemeParseThread extends Thread {

	@Override
	public void run() {
		Context context = AppContextProvider.getContext();
		// listFiles returns null when the theme root is missing or not a directory, and then
		// nothing is scanned.
		File[] dirs = new File(DataConstants.THEME_DIR).listFiles();
		if (dirs == null) {
			return;
		}
		List<String> ids = new ArrayList<String>();
		ThemeDatabase database = ThemeDatabase.getInstance(context);
		for (File dir : dirs) {
			if (dir.isDirectory() && new File(dir, ThemeXmlParser.THEME_XML).isFile()
					&& !isInstalled(database, dir.getName())) {
				ids.add(dir.getName());
			}
		}
		// Also called with an empty list, in which case it returns true without touching the
		// database.
		parseThemes(context, ids, 0);
	}

	private static boolean isInstalled(ThemeDatabase database, String id) {
		Cursor cursor = database.query("select ID from Theme where ID=?", new String[] {id});
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 读取主题目录中 ids 各主题的 panda_theme.xml，按主题类型 type（0 主题包，2 apk 安装的主题）
	 * 写入 ThemeDatabase；读不了的主题跳过。之后 ids 全都在数据库中时返回 true。
	 */
	public static boolean parseThemes(Context context, List ids, int type) {
		ThemeDatabase database = ThemeDatabase.getInstance(context);
		boolean allInstalled = true;
		for (Object id : ids) {
			try {
				// false makes ThemeItem read the folder's panda_theme.xml. A missing or broken
				// file throws here, and the theme is skipped after its stack trace is printed.
				SceneTheme theme = new SceneTheme(context, (String) id, false);
				theme.setType(type);
				theme.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Checked after every attempt, including skipped ones, so the result reflects the
			// table rather than save's return code.
			if (!isInstalled(database, (String) id)) {
				allInstalled = false;
			}
		}
		return allInstalled;
	}
}
