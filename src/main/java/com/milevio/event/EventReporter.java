/*
 * Builds SQL text and ContentValues for rows of the events table and queues their upload. A row is
 * keyed by page, position, resource, resource type and session, and its type column marks the
 * event: 255 and 256 from the plain inserts, 1 for a show start, 2 for a show end.
 */
package com.milevio.event;

import android.content.ContentValues;
import android.content.Context;

import com.a.a.a.net.ApiClient;

public class EventReporter {
	
	/**
	 * The type-256 builder below is identical except for that constant.
	 */
	public static String buildInsertType255(int pageId, int posId, int resId, int resType, long sessionId, int sourceId) {
		return String.format("insert into events(pageId, posId, resId, resType, sessionId, sourceId, type) values(%d, %d, %d, %d, %d, %d,255)", pageId, posId, resId, resType, sessionId, sourceId);
	}
	
	public static String buildInsertType256(int pageId, int posId, int resId, int resType, long sessionId, int sourceId) {
		return String.format("insert into events(pageId, posId, resId, resType, sessionId, sourceId, type) values(%d, %d, %d, %d, %d, %d,256)", pageId, posId, resId, resType, sessionId, sourceId);
	}
	
	/**
	 * startShowTime is concatenated into the format rather than passed as %d; for a long both give
	 * the same decimal digits.
	 */
	public static String buildInsertStartShow(int pageId, int posId, int resId, int resType, long sessionId, long sourceId, long startShowTime) {
		return String.format("insert into events(pageId, posId, resId, resType, sessionId, sourceId, type, startShowTime) values(%d, %d, %d, %d, %d, %d, 1, " + startShowTime + ")", pageId, posId, resId, resType, sessionId, sourceId);
	}
	
	public static String buildInsertEndShow(int pageId, int posId, int resId, int resType, long sessionId, long sourceId, long endShowTime) {
		return String.format("insert into events(pageId, posId, resId, resType, sessionId, type, sourceId, startShowTime, endShowTime) values(%d, %d, %d, %d, %d, %d, %d, %d, %d)", pageId, posId, resId, resType, sessionId, 2, sourceId, sessionId, endShowTime);
	}
	
	/**
	 * Matches only type-255 rows with the exact page, position, resource, resource type and
	 * session.
	 */
	public static String buildOpenEventWhere(int pageId, int posId, int resId, int resType, long sessionId) {
		return String.format("pageId = %d and posId = %d and resId = %d and resType = %d and sessionId = %d and type =255", pageId, posId, resId, resType, sessionId);
	}
	
	/**
	 * Type is not checked here; a row matches while its endShowTime is zero or negative, meaning
	 * no end has been written yet.
	 */
	public static String buildClosedEventWhere(int pageId, int posId, int resId, int resType, long sessionId) {
		return String.format("pageId = %d and posId = %d and resId = %d and resType = %d and sessionId = %d and endShowTime <= 0", pageId, posId, resId, resType, sessionId);
	}
	
	/**
	 * Only rows of that page and session still lacking an end are updated, so end times written
	 * earlier are kept.
	 */
	public static String buildUpdateEndShow(int pageId, long sessionId, long endShowTime) {
		return String.format("update events set endShowTime = %d where pageId = %d and sessionId = %d and endShowTime <= 0", endShowTime, pageId, sessionId);
	}
	
	public static String buildInsertNetMode(Context context, int pageId, long sessionId, long startShowTime) {
		// Stays 5 unless a network is available; then it is 10 if isWifiEnabled2 is true, else 30.
		int netMode = 5; // no network
		if (ApiClient.isNetworkAvailable(context)) {
			if (ApiClient.isWifiEnabled2(context)) {
				netMode = 10;
			} else {
				netMode = 30;
			}
		}
		return String.format(
				"insert into events(pageId, netMode, sessionId, startShowTime) values(%d, %d, %d, " + startShowTime + ")", 
				pageId, netMode, sessionId);
	}
	
	/**
	 * Sets only type 256 and sourceId; the start and end builders below likewise set type 1 or 2
	 * plus one time value.
	 */
	public static ContentValues buildClickValues(int sourceId) {
		ContentValues values = new ContentValues();
		values.put("type", 256);
		values.put("sourceId", sourceId);
		
		return values;
	}
	
	public static ContentValues buildStartValues(long startShowTime) {
		ContentValues values = new ContentValues();
		values.put("type", 1);
		values.put("startShowTime", startShowTime);
		
		return values;
	}
	
	public static ContentValues buildEndValues(long endShowTime) {
		ContentValues values = new ContentValues();
		values.put("type", 2);
		values.put("endShowTime", endShowTime);
		
		return values;
	}
	
	/**
	 * The upload work runs on the shared executor, not on the caller's thread.
	 */
	public static void uploadEvents(Context context, boolean currentPageOnly, int pageId) {
		TaskExecutor.execute(new EventUploadTask(context, currentPageOnly, pageId));
	}
	
}
