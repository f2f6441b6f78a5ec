/*
 * Opens the launcher database and creates its single table, from SQL given through setCreateSql or
 * else from the template in BaseLauncherProvider. When a table is created it also deletes the
 * app-widget host, which drops widget ids bound to it, and tells observers of the launcher content
 * URI that data changed. Upgrades are handed to the upgrade listener when one is set, and
 * downgrades always throw.
 */
package com.nd.hilauncherdev.launcher.model;

import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.hilauncherdev.framework.common.FrameworkConstants;

/**
 * Helper for the launcher database.
 */
public class LauncherDatabaseHelper extends SQLiteOpenHelper {

    private Context context;
    private DatabaseUpgradeListener upgradeListener;
    private AppWidgetHost appWidgetHost;

    /**
     * 创建数据库时可能需要设置的sql语句
     */
    private String createSql = null;

    /**
     * Leaves context and appWidgetHost null, so onCreate through this constructor skips the host
     * deletion and the change notification.
     */
    public LauncherDatabaseHelper(Context context) {
        super(context, BaseLauncherProvider.DATABASE_NAME, null, 1);
    }

    public LauncherDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        appWidgetHost = new AppWidgetHost(context, 1024);
    }

    /**
     * 创建桌面需要的数据表，字段信息都定义在{@link BaseLauncherProvider}中。
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // With no SQL from setCreateSql, the template is filled with the table name and an empty
        // second argument.
        if (createSql == null) {
            createSql = String.format(BaseLauncherProvider.CREATE_SQL_TEMPLATE, BaseLauncherProvider.TABLE_NAME, "");
        }
        db.execSQL(createSql);

        // 是否需要删除所有Host(异步)与删除之前的所有Widget关联
        if (appWidgetHost != null) {
            // The host is non-null only through the four-argument constructor, which also sets the
            // context that notifyLauncherChanged needs.
            appWidgetHost.deleteHost();
            notifyLauncherChanged();
        }

        onCreateExtra(db);
    }
    
    /**
     * 输出创建桌面所需要执行的额外操作
     */
    public void onCreateExtra(SQLiteDatabase db) {
    }

    private void notifyLauncherChanged() {
        context.getContentResolver().notifyChange(BaseLauncherProvider.getContentUri(), null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With no listener the stored version still rises but no schema change runs.
        if (upgradeListener != null)
            upgradeListener.onUpgrade(db, oldVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 数据库版本向下兼容时抛出异常
        throw new SQLiteException(FrameworkConstants.DOWNGRADE_EXCEPTION + " Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    /**
     * @return the appWidgetHost
     */
    public AppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    /**
     * 创建数据库时可能需要设置的sql语句
     */
    public void setCreateSql(String createSql) {
        // Takes effect only if called before the database is first created, because onCreate reads
        // it then.
        this.createSql = createSql;
    }
}
