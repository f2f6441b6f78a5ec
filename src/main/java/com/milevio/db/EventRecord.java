/*
 * A plain mutable holder for one events row, filled and read field by field.
 */
package com.milevio.db;

/**
 * events 表的一行。
 */
public class EventRecord {
	public long sessionId;
	public int pageId;
	public int posId;
	public int resId;
	public int sourceId;
	public int netMode;
	public long startShowTime;
	public long endShowTime;
	public int type;
	public int resType;
}
