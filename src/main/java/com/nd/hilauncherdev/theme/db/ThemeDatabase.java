/*
 * Wraps one SQLiteOpenHelper for themes.db and creates the four tables on first open. A single
 * shared instance is handed out, tied to the application context. Reads return raw cursors and let
 * SQL errors propagate, while the exec methods catch errors and report false. Callers choose
 * between them by whether they need an exception to detect failure.
 */
package com.nd.hilauncherdev.theme.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 主题数据库 themes.db：
 * <ul>
 * <li>Theme：每个已安装主题一行（列与 SceneTheme.save 写入的一致）</li>
 * <li>KeyConfig：主题的按键配置，ThemeID + AppID -> Text</li>
 * <li>Module：已装入的独立模块（模块目录下的 TYPE/ID），PATH 为相对模块目录的路径</li>
 * <li>CurrentModule：每种模块当前使用的来源，THEME_ID 为提供该模块的主题或模块 id</li>
 * </ul>
 * 连接由各线程共用，close 不关闭它。
 */
public class ThemeDatabase {

	private static final String DB_NAME = "themes.db";

	private static final int DB_VERSION = 1;

	/**
	 * DESC is quoted because it is an SQL keyword. Columns can also be added to older tables by
	 * ALTER, as in ThemeLoadChecker.check.
	 */
	static final String CREATE_THEME = "CREATE TABLE IF NOT EXISTS Theme ("
			+ "ID TEXT PRIMARY KEY, NAME TEXT, EN_NAME TEXT, \"DESC\" TEXT, EN_DESC TEXT, Version TEXT,"
			+ " type INTEGER DEFAULT 0, pandaflag INTEGER DEFAULT 0, versioncode INTEGER DEFAULT 0,"
			+ " base_density REAL DEFAULT 0, ID_FLAG TEXT, PATH TEXT, install_time INTEGER DEFAULT 0,"
			+ " use_time INTEGER DEFAULT 0, use_count INTEGER DEFAULT 0, scene_id TEXT DEFAULT '-1',"
			+ " support_v6 INTEGER DEFAULT 0, guarded INTEGER DEFAULT 0, guarded_version INTEGER DEFAULT 0,"
			+ " res_type INTEGER DEFAULT 0, launcher_min_version INTEGER DEFAULT 0)";

	static final String CREATE_KEY_CONFIG = "CREATE TABLE IF NOT EXISTS KeyConfig ("
			+ "ThemeID TEXT, AppID TEXT, Text TEXT)";

	/**
	 * The key is the pair, so one ID may appear once per TYPE.
	 */
	static final String CREATE_MODULE = "CREATE TABLE IF NOT EXISTS Module ("
			+ "ID TEXT, TYPE TEXT, NAME TEXT, EN_NAME TEXT, PATH TEXT, install_time INTEGER DEFAULT 0,"
			+ " PRIMARY KEY (ID, TYPE))";

	/**
	 * TYPE as primary key allows one current source per module type.
	 */
	static final String CREATE_CURRENT_MODULE = "CREATE TABLE IF NOT EXISTS CurrentModule ("
			+ "TYPE TEXT PRIMARY KEY, THEME_ID TEXT, MODULE_ID TEXT)";

	private static ThemeDatabase instance;

	private final Context context;

	private final SQLiteOpenHelper helper;

	private ThemeDatabase(Context context) {
		this.context = context;
		// onCreate runs only when the database file does not exist yet. IF NOT EXISTS keeps each
		// statement harmless if its table is already there.
		helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(CREATE_THEME);
				db.execSQL(CREATE_KEY_CONFIG);
				db.execSQL(CREATE_MODULE);
				db.execSQL(CREATE_CURRENT_MODULE);
			}

			// With DB_VERSION 1 there is no upgrade step to run.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * 一个应用一个实例；应用换了（如重新创建）时换新实例。
	 */
	public static synchronized ThemeDatabase getInstance(Context context) {
		// Prefers the application context so the instance does not hold an activity, and falls
		// back to the given context when that is null.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A different application context replaces the instance with a new helper.
		if (instance == null || instance.context != appContext) {
			instance = new ThemeDatabase(appContext);
		}
		return instance;
	}

	/**
	 * 同 getInstance
	 */
	public static ThemeDatabase open(Context context) {
		return getInstance(context);
	}

	/**
	 * SQL 出错时抛出异常（ThemeRepository 据此判断列是否缺失）；调用方关闭游标。
	 */
	public Cursor query(String sql) {
		return query(sql, null);
	}

	public Cursor query(String sql, String[] args) {
		// rawQuery runs on the writable handle, and a bad statement throws rather than returning
		// null.
		return helper.getWritableDatabase().rawQuery(sql, args);
	}

	/**
	 * 执行一条带参数的语句，失败返回 false
	 */
	public boolean execSQL(String sql, Object[] args) {
		try {
			// Any exception, including a constraint violation, is logged and turned into false.
			helper.getWritableDatabase().execSQL(sql, args);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 依次执行多条语句。transaction 为 true 时在一个事务中执行，任一条失败则全部回滚。
	 * 全部成功返回 true。
	 */
	public boolean execBatchSQL(String[] sqls, boolean transaction) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (transaction) {
			// With transaction false, statements run before a failure stay applied. With true, a
			// failure skips setTransactionSuccessful, so endTransaction rolls everything back.
			db.beginTransaction();
		}
		try {
			for (String sql : sqls) {
				// Each statement runs without arguments, so any values must already be inside the
				// SQL text.
				db.execSQL(sql);
			}
			if (transaction) {
				db.setTransactionSuccessful();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (transaction) {
				db.endTransaction();
			}
		}
	}

	/**
	 * 用完数据库时调用。连接由各线程共用，保持打开，始终返回 true。
	 */
	public boolean close() {
		return true;
	}
}
