/*
 * Reads and writes the first_load_theme row of the Config table through ConfigDatabase, and closes
 * the handles in finally. getFirstLoadTheme returns an empty string when the row is missing or the
 * query fails. saveFirstLoadTheme inserts a row and reports failure only by printing the stack
 * trace.
 */
package com.nd.hilauncherdev.personalize.util;

import android.content.Context;
import android.database.Cursor;

import com.nd.hilauncherdev.launcher.config.db.ConfigDatabase;

/**
 * 首次加载主题配置的存取，统一管理 SQLite 读写。
 */
public final class ThemeConfigStore {

    /**
     * 从本地数据库读取首次加载的主题
     */
    public static String getFirstLoadTheme(Context context) {
        String theme = "";
        ConfigDatabase database = null;
        Cursor cursor = null;
        try {
            database = ConfigDatabase.getInstance(context);
            cursor = database.query("select value from Config where ID = 'first_load_theme'");
            // Takes the first matching row's value; an empty cursor leaves theme as "".
            if (cursor.moveToFirst()) {
                theme = cursor.getString(0);
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return theme;
    }

    /**
     * 保存首次加载的主题设置
     */
    public static void saveFirstLoadTheme(Context context, String value) {
        ConfigDatabase database = null;
        try {
            database = ConfigDatabase.getInstance(context);
            // 转义单引号，避免拼接 SQL 被注入
            String escaped = value == null ? null : value.replace("'", "''");
            StringBuilder sb = new StringBuilder();
            // A plain insert with no conflict clause, so the result of a second save depends on
            // the table's schema.
            sb.append("insert into Config(ID,value) values('");
            sb.append("first_load_theme");
            sb.append("','").append(escaped).append("')");
            database.execSQL(sb.toString());
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }
}
