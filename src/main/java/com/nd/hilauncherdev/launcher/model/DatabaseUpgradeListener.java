package com.nd.hilauncherdev.launcher.model;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库升级监听器
 * 
 */
public interface DatabaseUpgradeListener {
    /**
     * 升级操作的回调方法
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion);
}
