/*
 * Reads and prepares the installed-theme table through ThemeDatabase. queryThemes maps every Theme
 * row, newest install first, into PersonalizeSettings. Before reading, it runs ThemeLoadChecker if
 * probing the launcher_min_version column fails. initThemesIfNeeded seeds default and built-in
 * themes and rescans when the theme directory is missing or empty. countThemes returns the row
 * count, or 0 for a null context or a failed query.
 */
package com.nd.hilauncherdev.personalize.theme.model;

import android.content.Context;
import android.database.Cursor;

import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.personalize.settings.PersonalizeSettings;
import com.nd.hilauncherdev.personalize.theme.shop.ShopResources;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.module.ThemeLoadChecker;
import com.nd.hilauncherdev.theme.db.ThemeDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题仓储类
 *
 */
public class ThemeRepository {

	/**
	 * Synchronized on the class, so concurrent calls do not interleave the check, the query and
	 * the close. The query text is fixed and sorted by install_time descending.
	 */
	public synchronized static List queryThemes(String sql) {
		List<PersonalizeSettings> list = new ArrayList<PersonalizeSettings>();
		ThemeDatabase mDatabase = ThemeDatabase.getInstance(LauncherConfig.getContext());
		// 检测
		if (isMinVersionColumnMissing(mDatabase)) {
			ThemeLoadChecker.getInstance().check();
		}
		Cursor cursor = mDatabase
				.query("select * from Theme order by install_time desc");
		int type;

		if (cursor != null) {
			boolean next = cursor.moveToFirst();
			while (next) {
				PersonalizeSettings personalizeSettings = new PersonalizeSettings();
				// Several pairs of fields get the same column value; for example, themeId and id
				// both receive ID.
				personalizeSettings.themeId = personalizeSettings.id = cursor.getString(cursor
						.getColumnIndex("ID"));

				personalizeSettings.themeKey = personalizeSettings.idFlag = cursor.getString(cursor
						.getColumnIndex("ID_FLAG"));
				personalizeSettings.titleZh = personalizeSettings.name = cursor.getString(cursor
						.getColumnIndex("NAME"));
				personalizeSettings.titleEn = personalizeSettings.enName = cursor.getString(cursor
						.getColumnIndex("EN_NAME"));
				personalizeSettings.desc = cursor.getString(cursor
						.getColumnIndex("DESC"));
				personalizeSettings.enDesc = cursor.getString(cursor
						.getColumnIndex("EN_DESC"));
				personalizeSettings.version = cursor.getString(cursor
						.getColumnIndex("Version"));
				String versionCode = cursor.getString(cursor
						.getColumnIndex("versioncode"));
				String template_id = cursor.getString(cursor
						.getColumnIndex("type"));
				long installTime = cursor.getLong(cursor
						.getColumnIndex("install_time"));

				personalizeSettings.path = cursor.getString(cursor
						.getColumnIndex("PATH"));
				type = cursor
						.getInt(cursor.getColumnIndex("res_type"));

				// An integer flag becomes true only when it equals 1. Zero or any other value
				// gives false.
				boolean supportV6 = cursor.getInt(cursor
						.getColumnIndex("support_v6")) == 1;
				boolean guarded = cursor.getInt(cursor
						.getColumnIndex("guarded")) == 1;
				int guarded_version = cursor.getInt(cursor
						.getColumnIndex("guarded_version"));

				// 5998 stays as the value when reading the column throws, and the exception is
				// printed.
				int launcher_min_version = 5998;
				try {
					launcher_min_version = cursor.getInt(cursor
							.getColumnIndex("launcher_min_version"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// versioncode and type are stored as text and parsed with -1 as the fallback
				// value.
				personalizeSettings.versionCode = StringUtils.parseInt(versionCode,
						-1);
				personalizeSettings.type = StringUtils.parseInt(template_id,
						-1);
				personalizeSettings.installTime = installTime;
				personalizeSettings.resType = type;
				personalizeSettings.supportV6 = supportV6;
				personalizeSettings.guarded = guarded;
				personalizeSettings.guardedVersion = guarded_version;
				personalizeSettings.launcherMinVersion = launcher_min_version;
				list.add(personalizeSettings);

				next = cursor.moveToNext();
			}
			// The cursor is closed after the loop. The database is closed afterwards, even when
			// the cursor was null.
			cursor.deactivate();
			cursor.close();
		}

		mDatabase.close();

		return list;
	}

	public static void initThemesIfNeeded(Context context) {
		if (DeviceInfo.isSdCardAvailable()) {
			File dir = new File(DataConstants.THEME_DIR);
			// Seeds only when the SD card is available and the theme directory is missing or is an
			// empty directory. A plain file at that path does not trigger seeding.
			if (!dir.exists() || dir.isDirectory() && dir.list().length == 0) {
				// Runs the default theme first, then the built-in themes (whose failures are
				// printed and ignored), then a scan called with true.
				ThemeManager.getInstance().initDefaultTheme();

				try {
					ShopResources.installBuiltInThemes(context);
				} catch (Exception e) {
					e.printStackTrace();
				}

				com.nd.hilauncherdev.theme.scan.ThemeScanner.getInstance(context).scan(true);
			}
		}

	}

	/**
	 * 检测主表中是否缺少字段launcher_min_version（查询失败时返回true）
	 */
	public static boolean isMinVersionColumnMissing(ThemeDatabase db) {

		// Returns false when the select succeeds, whether or not rows exist. Only an exception
		// from the query gives true.
		boolean isColumnMissing = false;

		Cursor cur = null;
		try {
			// String.format with no arguments returns the text unchanged.
			String sql = String
					.format("select launcher_min_version from Theme");

			cur = db.query(sql);
			if (cur != null && cur.moveToNext()) {
				return isColumnMissing;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isColumnMissing = true;
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return isColumnMissing;
	}

	/**
	 * 取得安装的主题数
	 */
	public static int countThemes(Context context) {
		// A null context counts as zero without opening the database.
		if (null == context) {
			return 0;
		}

		int count = 0;
		Cursor cur = null;
		ThemeDatabase themeDb = null;
		try {
			themeDb = ThemeDatabase.getInstance(context);
			// count(0) yields one row, and its column 0 holds the count. A failed query leaves
			// count at 0.
			cur = themeDb.query("select count(0) from Theme");
			if (null != cur && cur.moveToFirst()) {
				count = cur.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cur && !cur.isClosed()) {
				cur.close();
			}

			if (null != themeDb && !themeDb.close()) {
				themeDb.close();
			}

		}

		return count;
	}

}
