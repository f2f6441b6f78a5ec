/*
 * Keeps one distribution record per distribute_id in the distribute_pool table of a
 * DistributeDbHelper database, reached through a lazily created instance bound to the application
 * context. Each method rejects an empty id and opens the database. It runs one statement or query,
 * prints and swallows any exception, and closes the database in finally, so every call reopens it
 * through the helper. replaceDistribute writes a record, updateState changes its state,
 * queryDistribute reads it back and deleteDistribute removes it.
 */
package com.nd.hilauncherdev.analysis.distribute;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.LauncherConfig;

/**
 * 应用分发数据库
 */
public class DistributeDb {

    public DistributeDbHelper helper;

    private static DistributeDb instance;

    private DistributeDb(Context context) {
        helper = new DistributeDbHelper(context);
    }

    public static DistributeDb getInstance() {
        if (instance == null) {
            instance = new DistributeDb(LauncherConfig.getApplicationContext());
        }
        return instance;
    }

    /**
     * 删除某个程序的分发信息
     */
    public void deleteDistribute(String distributeId) {
        // A null or empty id, as judged by StringUtils.isEmpty, returns before any database work;
        // failures are only printed, because the method returns nothing.
        if (StringUtils.isEmpty(distributeId)) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            String sql = "delete from distribute_pool where distribute_id = ?";
            db.execSQL(sql, new Object[]{distributeId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 更新某个程序的分发来源信息
     */
    public boolean replaceDistribute(String distributeId, int distributeSp) {
        if (StringUtils.isEmpty(distributeId)) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();

            // Deleting every row for the id first leaves exactly one row for it once the insert
            // succeeds.
            String sql = "delete from distribute_pool where distribute_id = ?";
            db.execSQL(sql, new Object[]{distributeId});

            // Only the id is bound as a parameter, while source, state and time are formatted in
            // with %d; for example distributeSp 3 gives "values (?, 3, 1, <current millis>)", so a
            // new record always starts in state 1.
            String sqlInsert = String
                    .format("insert into distribute_pool (distribute_id, distribute_sp, distribute_state, update_time)"
                            + " values (?, %d, %d, %d)", distributeSp,
                            1, System.currentTimeMillis());
            db.execSQL(sqlInsert, new Object[]{distributeId});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // Reached only when the delete or the insert threw.
        return false;
    }

    /**
     * 更新某个应用的状态
     */
    public void updateState(String distributeId, int state) {
        if (StringUtils.isEmpty(distributeId)) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            // The state integer is formatted into the SQL, while the id stays a bound parameter.
            String sql = String.format(
                    "update distribute_pool set distribute_state = %d where distribute_id= ?",
                    state);
            db = helper.getWritableDatabase();
            db.execSQL(sql, new Object[]{distributeId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * 查询某个应用的分发信息
     */
    public DistributeInfo queryDistribute(String distributeId) {
        if (StringUtils.isEmpty(distributeId)) {
            return null;
        }
        DistributeInfo info = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();

            String sql = "select * from distribute_pool where distribute_id = ?";
            cursor = db.rawQuery(sql, new String[]{distributeId});
            // The break means only the first matching row is used; no match leaves info null, and
            // so do an empty id and a failed query.
            while (cursor.moveToNext()) {
                // Columns are read by position from select *, so index 2 is taken as the source
                // and index 3 as the state, which depends on the table's column order.
                int distributeSp = cursor.getInt(2);
                int state = cursor.getInt(3);
                info = new DistributeInfo(distributeId, distributeSp, state);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return info;
    }

}
