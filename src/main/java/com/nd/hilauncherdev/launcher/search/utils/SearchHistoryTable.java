/*
 * Constants for the SQLite search history table: its create statement, its query, insert and
 * delete SQL, its column names and the column positions used to read SELECT * rows. The %s
 * statements need a list of type values filled in before they run, and the ? statements need
 * values bound at run time.
 */
package com.nd.hilauncherdev.launcher.search.utils;

/**
 * 搜索历史表结构常量类
 *
 */
public class SearchHistoryTable {

    public static final String TABLE_NAME = "SearchHistory";
    // 表创建语句
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' " + "('_id' INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "'title' varchar(100), " + "'value' varchar(100), " + "'intent' varchar(100), " + "'type' varchar(100) NOT NULL, "
            + "'time' varchar(100) NOT NULL, " + "'identifier' varchar(100), " + "'data1' varchar(100), " + "'data2' varchar(100), "
            + "'data3' varchar(100), " + "'data4' varchar(100) ) ";

    /**
     * Sorts newest first by time. Time is a varchar column, so the sort compares text, not
     * numbers.
     */
    public static final String GET_ALL_HISTORYS = "SELECT * FROM " + TABLE_NAME + " order by TIME DESC";

    /**
     * The single parameter is matched against data1, the source column. It takes one of the DB_
     * source values below.
     */
    public static final String GET_ALL_HISTORYS_BY_DATA_BELONG = "SELECT * FROM " + TABLE_NAME + " WHERE data1=? order by TIME DESC";

    /**
     * 参数为不要的type的拼接
     */
    public static final String GET_HISTORYS_EXCLUDE_TYPE = "SELECT * FROM " + TABLE_NAME + " WHERE type NOT IN (%s) order by TIME"
            + " DESC";

    /**
     * 参数为不要的type的拼接
     */
    public static final String REMOVE_RECORDS_EXCLUDE_TYPE = "DELETE FROM " + TABLE_NAME + " WHERE type NOT IN (%s)";

    /**
     * Fills only five columns, so identifier and data1 to data4 stay null. Type and time are
     * declared NOT NULL, so both must be bound.
     */
    public static final String INSTER = "insert into " + TABLE_NAME + " (" + "title, value, intent, type, time" + ") values(?, ?, ?, ?, ?)";

    public static final String REMOVE_ALL_RECORDS = "DELETE FROM " + TABLE_NAME;

    /** 根据类型和标识获取id */
    public static final String GET_ID_BY_TYPE_AND_IDENTIFIER = "SELECT _id FROM " + TABLE_NAME + " WHERE type=? AND identifier"
            + "=?";

    public static final String ID = "_id";

    public static final String TITLE = "title";

    public static final String VALUE = "value";

    public static final String INTENT = "intent";

    public static final String TYPE = "type";

    public static final String TIME = "time";

    public static final String IDENTIFIER = "identifier";

    /** 来源 */
    public static final String DATA_BELONG = "data1";
    public static final String DATA2 = "data2";
    public static final String DATA3 = "data3";
    public static final String DATA4 = "data4";

    /**
     * Source values stored in data1 (DATA_BELONG) to show which search box wrote a record.
     */
    public static final String DB_SEARCHBOX = "searchbox";
    public static final String DB_ZERO_SCREEN_APP_SEARCH = "zero_scr_app";
    public static final String DB_ZERO_SCREEN_LOCAL_SEARCH = "zero_scr_local";

    /**
     * 37版本升级：将所有记录的来源设为零屏本地搜索
     */
    public static final String UPGRADE_DB_BY_V37 = "update SearchHistory set " + DATA_BELONG + "='" + DB_ZERO_SCREEN_LOCAL_SEARCH + "' ";

    /**
     * Positions follow the CREATE TABLE column order, so they are valid only for SELECT * cursors.
     * Type is 4 and time is 5. Identifier is at 6 and has no constant here.
     */
    public static final int INDEX_ID = 0;
    public static final int INDEX_TITLE = 1;
    public static final int INDEX_VALUE = 2;
    public static final int INDEX_INTENT = 3;
    public static final int INDEX_TIME = 5;
    public static final int INDEX_TYPE = 4;
    public static final int INDEX_DATA1 = 7;
    public static final int INDEX_DATA2 = 8;
    public static final int INDEX_DATA3 = 9;
    public static final int INDEX_DATA4 = 10;

    /** 数据库中没有该id */
    static public final int CODE_ID_NOT_EXIST = -10011123;
}
