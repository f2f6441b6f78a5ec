/*
 * Singleton that answers module queries against ThemeDatabase, fetching the database through the
 * application context on every call. Module rows become LocalTheme objects and CurrentModule rows
 * become ThemeModule objects. ThemeResourceLoader uses these to pick where module images come
 * from.
 */
package com.nd.hilauncherdev.theme.module;

import android.database.Cursor;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.db.ThemeDatabase;
import com.nd.hilauncherdev.theme.model.LocalTheme;
import com.nd.hilauncherdev.theme.model.ThemeModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询已装入的主题与模块：ThemeDatabase 的 Module、CurrentModule 表，以及 Theme 表的列。
 */
public class ThemeLoadChecker {

	private static final ThemeLoadChecker instance = new ThemeLoadChecker();

	private ThemeLoadChecker() {
	}

	public static ThemeLoadChecker getInstance() {
		return instance;
	}

	private ThemeDatabase database() {
		return ThemeDatabase.getInstance(AppContextProvider.getContext());
	}

	/**
	 * 给旧的 Theme 表补上 launcher_min_version 列
	 */
	public void check() {
		// Runs without a transaction. When the column already exists the ALTER fails and
		// execBatchSQL logs it and returns false, so repeated calls leave the table unchanged.
		database().execBatchSQL(new String[] {"ALTER TABLE Theme ADD COLUMN launcher_min_version INTEGER DEFAULT 0"}, false);
	}

	/**
	 * id 的独立模块；没有时为 null
	 */
	public LocalTheme getThemeById(String id) {
		// ID alone is not the Module key, so if several types share the id, the first row the
		// query returns is used.
		List<LocalTheme> list = queryModules("select * from Module where ID=?", new String[] {id});
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * type 类型的全部独立模块，新装的在前
	 */
	public List getLocalThemes(String type) {
		// Returns the LocalTheme items in a raw List.
		return queryModules("select * from Module where TYPE=? order by install_time desc", new String[] {type});
	}

	private List<LocalTheme> queryModules(String sql, String[] args) {
		List<LocalTheme> list = new ArrayList<LocalTheme>();
		Cursor cursor = database().query(sql, args);
		try {
			while (cursor.moveToNext()) {
				// Columns are looked up by name, so the query must select ID, TYPE, NAME, EN_NAME
				// and PATH.
				list.add(new LocalTheme(cursor.getString(cursor.getColumnIndex("ID")),
						cursor.getString(cursor.getColumnIndex("TYPE")),
						cursor.getString(cursor.getColumnIndex("NAME")),
						cursor.getString(cursor.getColumnIndex("EN_NAME")),
						cursor.getString(cursor.getColumnIndex("PATH"))));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * type 类型当前使用的模块；跟随当前主题时为 null
	 */
	public ThemeModule getCurrentModule(String type) {
		Cursor cursor = database().query("select * from CurrentModule where TYPE=?", new String[] {type});
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			ThemeModule module = new ThemeModule();
			module.setModuleKey(type);
			module.setThemeId(cursor.getString(cursor.getColumnIndex("THEME_ID")));
			module.setModuleId(cursor.getString(cursor.getColumnIndex("MODULE_ID")));
			// A non-null MODULE_ID marks the source as an independent module (type 1). Otherwise
			// the source is THEME_ID's theme (type 0).
			module.setModuleType(module.getModuleId() != null ? 1 : 0);
			return module;
		} finally {
			cursor.close();
		}
	}

	/**
	 * type 类型模块目录下名为 name 的模块是否已装入 db
	 */
	public boolean isModuleLoaded(ThemeDatabase db, String type, String name) {
		// Queries the db passed in rather than database().
		Cursor cursor = db.query("select ID from Module where TYPE=? and ID=?", new String[] {type, name});
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * resType 0：id 是否为当前主题；其他：id 是否为某类模块当前使用的来源
	 */
	public boolean isApplied(String id, int resType) {
		// resType 0 compares with ThemeManager's current id, and any other value checks the
		// CurrentModule rows.
		if (resType == 0) {
			return id.equals(ThemeManager.getInstance().getCurrentThemeId());
		}
		// True if any module type currently takes its source from id, whether as a theme or as an
		// independent module.
		Cursor cursor = database().query("select TYPE from CurrentModule where THEME_ID=? or MODULE_ID=?", new String[] {id, id});
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}
}
