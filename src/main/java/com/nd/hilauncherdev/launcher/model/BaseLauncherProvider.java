/*
 * Serves a table of launcher.db through ContentProvider calls, with the database helper supplied
 * by a subclass in onCreate. Each call builds a UriQuery, which gives the table and, from the uri
 * and any caller selection, the selection and its arguments; the call then runs on the writable
 * database. Inserts, and deletes or updates that change rows, notify observers of the uri; query
 * cursors watch the same uri.
 */
package com.nd.hilauncherdev.launcher.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The desktop items provider: content://com.nd.android.launcher2.settings/com.nd.hilauncherdev/favorites
 * (and .../favorites/&lt;id&gt; for one row). A "notify=false" query parameter keeps a change from
 * being sent to observers.
 */
public abstract class BaseLauncherProvider extends ContentProvider {

	public static final String DATABASE_NAME = "launcher.db";

	/**
	 * The desktop items table.
	 */
	public static final String TABLE_NAME = "favorites";

	/**
	 * CREATE TABLE statement of the desktop items table: the first %s is the table name, the second
	 * extra column definitions, each starting with a comma (or "").
	 */
	public static final String CREATE_SQL_TEMPLATE = "CREATE TABLE %s ("
			+ "_id INTEGER PRIMARY KEY,"
			+ "title TEXT,"
			+ "intent TEXT,"
			+ "container INTEGER,"
			+ "screen INTEGER,"
			+ "cellX INTEGER,"
			+ "cellY INTEGER,"
			+ "spanX INTEGER,"
			+ "spanY INTEGER,"
			+ "itemType INTEGER,"
			+ "appWidgetId INTEGER NOT NULL DEFAULT -1,"
			+ "iconType INTEGER,"
			+ "iconPackage TEXT,"
			+ "iconResource TEXT,"
			+ "icon BLOB"
			+ "%s)";

	/**
	 * Null until onCreate runs, so every data call depends on onCreate having happened first.
	 */
	private LauncherDatabaseHelper openHelper;

	public static Uri getContentUri() {
		return LauncherSettings.getContentUri();
	}

	/**
	 * Called once from onCreate; the result serves every later call.
	 */
	public abstract LauncherDatabaseHelper createDatabaseHelper();

	@Override
	public boolean onCreate() {
		openHelper = createDatabaseHelper();
		return true;
	}

	@Override
	public String getType(Uri uri) {
		UriQuery args = new UriQuery(uri, null, null);
		// An empty selection means the uri names the whole table, so the dir type is returned;
		// otherwise it names one row and the item type is returned.
		if (TextUtils.isEmpty(args.selection)) {
			return "vnd.android.cursor.dir/" + args.table;
		} else {
			return "vnd.android.cursor.item/" + args.table;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		UriQuery args = new UriQuery(uri, selection, selectionArgs);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(args.table);

		// The writable database is used for reads as well.
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor result = qb.query(db, projection, args.selection, args.selectionArgs, null, null, sortOrder);
		// Lets a later notifyChange on this uri tell the cursor's owner to reload.
		result.setNotificationUri(getContext().getContentResolver(), uri);
		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		UriQuery args = new UriQuery(uri);

		SQLiteDatabase db = openHelper.getWritableDatabase();
		final long rowId = db.insert(args.table, null, initialValues);
		// SQLiteDatabase.insert returns -1 on failure, so null is returned and no observer is
		// told.
		if (rowId <= 0) {
			return null;
		}
		// For example, row 7 gives the caller's uri with a /7 path segment, and that uri is what
		// observers are notified about.
		uri = ContentUris.withAppendedId(uri, rowId);
		sendNotify(uri);
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		UriQuery args = new UriQuery(uri, selection, selectionArgs);

		SQLiteDatabase db = openHelper.getWritableDatabase();
		int count = db.delete(args.table, args.selection, args.selectionArgs);
		// Nothing is sent when no row matched.
		if (count > 0) {
			sendNotify(uri);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		UriQuery args = new UriQuery(uri, selection, selectionArgs);

		SQLiteDatabase db = openHelper.getWritableDatabase();
		int count = db.update(args.table, values, args.selection, args.selectionArgs);
		if (count > 0) {
			sendNotify(uri);
		}
		return count;
	}

	/**
	 * Tells observers unless the uri carries notify=false.
	 */
	private void sendNotify(Uri uri) {
		String notify = uri.getQueryParameter("notify");
		// With no notify parameter or "true", observers are told; any other value, such as "false"
		// or "0", suppresses the notification.
		if (notify == null || "true".equals(notify)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}
}
