/*
 * Keeps shop download records in a SQLite table keyed by shop id, plus a table of shop ids that
 * were viewed, behind one shared helper. save writes a task's fields by updating the row with that
 * id, and inserts only when no row matched. Lookups read only the first matching row and turn it
 * into a DownloadTask. Deletions match by shop id, by local id, or by the theme_path that
 * saveInstalledTheme fills with the local theme id.
 */
package com.nd.hilauncherdev.personalize.theme.shop.shop3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.hilauncherdev.kitset.util.StringUtils;

/**
 * 主题商店的下载记录：表 DownloadTask 每个商店主题/模块一行（以商店 id 为键，安装后记下本地主题 id），
 * 表 ShopTheme 记下浏览过的商店主题 id。
 */
public class DownloadDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = "themeshop_download.db";

	private static final String TABLE_TASK = "DownloadTask";

	private static DownloadDatabase instance;

	private DownloadDatabase(Context context) {
		// Schema version 1; onCreate builds both tables the first time the file is opened.
		super(context, DB_NAME, null, 1);
	}

	/**
	 * synchronized, so two threads that ask at once share one helper. The helper keeps the
	 * application Context rather than the caller's, so the static field holds no activity.
	 */
	public static synchronized DownloadDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// theme_id is the primary key, so each shop theme or module has at most one row. save
		// relies on this when it updates by that id.
		db.execSQL("create table DownloadTask (theme_id text primary key, local_theme_id text, title text, name text,"
				+ " url text, download_url text, file_path text, temp_path text, save_path text, theme_path text,"
				+ " theme_key text, package_name text, poster_url text, price text, market_url text, cid text,"
				+ " extra text, res_type text, state integer, progress integer, total_size integer,"
				+ " notify_position integer, upgrade_flag integer, type integer, task_type integer, source integer,"
				+ " version integer)");
		// ShopTheme holds only ids; its primary key lets addTheme ignore repeats.
		db.execSQL("create table ShopTheme (theme_id text primary key)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 商店主题 themeId 安装后的本地主题；未安装时为 null
	 */
	public String getLocalPath(String themeId) {
		// Reads theme_path, which saveInstalledTheme sets to the local theme id. Returns null when
		// there is no row or the column is empty.
		return queryString("theme_path", "theme_id=?", themeId);
	}

	/**
	 * 商店主题/模块 themeId 的本地 id；没有下载记录或尚未安装时为 null
	 */
	public String getThemeId(String themeId) {
		return queryString("local_theme_id", "theme_id=?", themeId);
	}

	public DownloadTask getTask(String themeId) {
		return queryTask("theme_id=?", themeId);
	}

	/**
	 * 下载地址为 url 的记录
	 */
	public DownloadTask findTask(String url) {
		// Several rows can share a URL; only the first one the query returns is used.
		return queryTask("url=?", url);
	}

	/**
	 * themeId 已下载完成（或已安装）时它的记录，否则为 null
	 */
	public DownloadTask findDownloaded(String themeId) {
		// Matches a finished download (state 3) or any row with theme_path set. An installed theme
		// therefore counts even if its state was later changed.
		return queryTask("theme_id=? and (state=3 or theme_path is not null)", themeId);
	}

	/**
	 * 记下一条下载任务；已有同一 id 的记录时更新它
	 */
	public void addTask(DownloadTask task) {
		save(task);
	}

	/**
	 * 同 addTask
	 */
	public void insertTask(DownloadTask task) {
		save(task);
	}

	/**
	 * 同 addTask
	 */
	public void updateTask(DownloadTask task) {
		save(task);
	}

	public void updateState(String themeId, int state) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		// Changes only the state column; with no row for themeId, nothing happens.
		getWritableDatabase().update(TABLE_TASK, values, "theme_id=?", new String[] {themeId});
	}

	/**
	 * 同 updateState，状态以文本给出（不是数字时为 -1）
	 */
	public void setState(Context context, String themeId, String state) {
		updateState(themeId, StringUtils.parseInt(state, -1));
	}

	/**
	 * 删除商店 id 或本地 id 为 id 的下载记录
	 */
	public void deleteRecord(String id) {
		// The one id is checked against both columns, so a row is removed whether the shop id or
		// the installed local id is given.
		getWritableDatabase().delete(TABLE_TASK, "theme_id=? or local_theme_id=?", new String[] {id, id});
	}

	/**
	 * 本地主题 themeId 删除后调用：删除安装为它的下载记录
	 */
	public void deleteDownloadLog(Context context, String themeId) {
		// theme_path is matched too, since saveInstalledTheme stores the local id there rather
		// than in local_theme_id. Deleting local theme "t1" thus removes a row whose theme_path is
		// "t1".
		getWritableDatabase().delete(TABLE_TASK, "theme_id=? or local_theme_id=? or theme_path=?",
				new String[] {themeId, themeId, themeId});
	}

	/**
	 * 商店主题 serverThemeId 已安装为本地主题 themeId：记为下载完成，应用时按本地主题应用
	 */
	public void saveInstalledTheme(Context context, String serverThemeId, String themeId) {
		ContentValues values = new ContentValues();
		values.put("theme_path", themeId);
		values.put("file_path", themeId);
		values.put("state", 3);
		values.put("progress", 100);
		SQLiteDatabase db = getWritableDatabase();
		// Updates first and inserts only when no row matched. A new row then has just these
		// columns and theme_id, and all the others are null.
		if (db.update(TABLE_TASK, values, "theme_id=?", new String[] {serverThemeId}) == 0) {
			values.put("theme_id", serverThemeId);
			db.insert(TABLE_TASK, null, values);
		}
	}

	/**
	 * 记下商店主题 serverThemeId 的本地主题 id
	 */
	public void updateThemeId(String serverThemeId, String themeId) {
		ContentValues values = new ContentValues();
		values.put("local_theme_id", themeId);
		getWritableDatabase().update(TABLE_TASK, values, "theme_id=?", new String[] {serverThemeId});
	}

	/**
	 * 记下浏览过的商店主题 id
	 */
	public void addTheme(String themeId) {
		ContentValues values = new ContentValues();
		values.put("theme_id", themeId);
		// CONFLICT_IGNORE makes a repeated id a no-op instead of an error.
		getWritableDatabase().insertWithOnConflict("ShopTheme", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	private void save(DownloadTask task) {
		ContentValues values = new ContentValues();
		values.put("title", task.title);
		values.put("name", task.name);
		values.put("url", task.url);
		values.put("download_url", task.downloadUrl);
		values.put("file_path", task.filePath);
		values.put("temp_path", task.tempPath);
		values.put("save_path", task.savePath);
		values.put("theme_path", task.themePath);
		values.put("theme_key", task.themeKey);
		values.put("package_name", task.packageName);
		values.put("poster_url", task.posterUrl);
		values.put("price", task.price);
		values.put("market_url", task.marketUrl);
		values.put("cid", task.cid);
		values.put("extra", task.extra);
		values.put("res_type", task.resType);
		values.put("state", task.state);
		values.put("progress", task.progress);
		values.put("total_size", task.totalSize);
		values.put("notify_position", task.notifyPosition);
		values.put("upgrade_flag", task.upgradeFlag);
		values.put("type", task.type);
		values.put("task_type", task.taskType);
		values.put("source", task.source);
		values.put("version", task.version);
		SQLiteDatabase db = getWritableDatabase();
		// 只更新 DownloadTask 的列，安装时记下的本地主题 id 保留
		if (db.update(TABLE_TASK, values, "theme_id=?", new String[] {task.themeId}) == 0) {
			// theme_id goes into the values only for the insert, because the update finds the row
			// by it.
			values.put("theme_id", task.themeId);
			db.insert(TABLE_TASK, null, values);
		}
	}

	private String queryString(String column, String selection, String arg) {
		Cursor cursor = getReadableDatabase().query(TABLE_TASK, new String[] {column}, selection, new String[] {arg},
				null, null, null);
		try {
			// An empty result gives null; with several matches, only the first row is read.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private DownloadTask queryTask(String selection, String arg) {
		Cursor cursor = getReadableDatabase().query(TABLE_TASK, null, selection, new String[] {arg}, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			DownloadTask task = new DownloadTask();
			// Columns are looked up by name, so the order of fields here need not follow the
			// create statement. total_size is read as a long, the other numbers as int.
			task.themeId = cursor.getString(cursor.getColumnIndex("theme_id"));
			task.title = cursor.getString(cursor.getColumnIndex("title"));
			task.name = cursor.getString(cursor.getColumnIndex("name"));
			task.url = cursor.getString(cursor.getColumnIndex("url"));
			task.downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
			task.filePath = cursor.getString(cursor.getColumnIndex("file_path"));
			task.tempPath = cursor.getString(cursor.getColumnIndex("temp_path"));
			task.savePath = cursor.getString(cursor.getColumnIndex("save_path"));
			task.themePath = cursor.getString(cursor.getColumnIndex("theme_path"));
			task.themeKey = cursor.getString(cursor.getColumnIndex("theme_key"));
			task.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
			task.posterUrl = cursor.getString(cursor.getColumnIndex("poster_url"));
			task.price = cursor.getString(cursor.getColumnIndex("price"));
			task.marketUrl = cursor.getString(cursor.getColumnIndex("market_url"));
			task.cid = cursor.getString(cursor.getColumnIndex("cid"));
			task.extra = cursor.getString(cursor.getColumnIndex("extra"));
			task.resType = cursor.getString(cursor.getColumnIndex("res_type"));
			task.state = cursor.getInt(cursor.getColumnIndex("state"));
			task.progress = cursor.getInt(cursor.getColumnIndex("progress"));
			task.totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
			task.notifyPosition = cursor.getInt(cursor.getColumnIndex("notify_position"));
			task.upgradeFlag = cursor.getInt(cursor.getColumnIndex("upgrade_flag"));
			task.type = cursor.getInt(cursor.getColumnIndex("type"));
			task.taskType = cursor.getInt(cursor.getColumnIndex("task_type"));
			task.source = cursor.getInt(cursor.getColumnIndex("source"));
			task.version = cursor.getInt(cursor.getColumnIndex("version"));
			return task;
		} finally {
			// The cursor is closed on every path, including the early null return.
			cursor.close();
		}
	}
}
