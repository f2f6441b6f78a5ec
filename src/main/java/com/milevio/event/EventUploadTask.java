/*
 * Reads recorded events from the local events table, groups them by session, posts them as JSON
 * and deletes the rows afterwards. run picks either the newest sessions or one page's rows and
 * builds one JSON item per session using addEventJson and the second-clamping helpers. Before
 * posting, it makes sure a terminal id is stored, registering the device first if needed. The same
 * where clause is used to read and to delete. Any exception is printed and ends the run before the
 * delete, and both cursors are closed in finally.
 */
package com.milevio.event;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.milevio.db.EventDatabase;
import com.milevio.db.EventRecord;
import com.a.a.a.net.ApiClient;
import com.a.a.a.net.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventUploadTask implements Runnable {

	private final Context context;
	private final boolean currentPageOnly;
	private final int pageId;
	
	EventUploadTask(Context context, boolean currentPageOnly, int pageId) {
		this.context = context;
		this.currentPageOnly = currentPageOnly;
		this.pageId = pageId;
	}
	
	@Override
	public void run() {
		// With no network, nothing is read or deleted, so events wait for a later run.
		if (!ApiClient.isNetworkAvailable(context)) return;
		
		Cursor cursor = null;
		Cursor eventCursor = null;
		
		try {
			String eventWhere = null;
			
			// Stays 1 for the single-page case; otherwise it becomes the number of distinct
			// sessions found, at most 20.
			int recordCount = 1;
			
			if (!currentPageOnly) {
				cursor = EventDatabase.getInstance(context).query("select sessionId from events group by sessionId order by sessionId desc limit 20");
				
				if (cursor == null) return;
				
				recordCount = cursor.getCount();
				if (recordCount == 0) return;
				
				String ids = "";
				while (cursor.moveToNext()) {
					ids += cursor.getLong(0) + ",";
				}
				
				// Drops the trailing comma: ids 12 and 11 build "12,11," which becomes "12,11".
				// The zero-count check above ensures at least one id was appended.
				ids = ids.substring(0, ids.length() - 1);
				
				cursor.close();
				
				eventWhere = "sessionId in (" + ids + ")";
			} else {
				eventWhere = "pageId = " + pageId;
			}
			
			eventCursor = EventDatabase.getInstance(context).query("select * from events where " + eventWhere);
			
			if (eventCursor == null) return;
			if (eventCursor.getCount() == 0) return;
			
			// Maps each session id to its rows in cursor order; HashMap keeps no order across
			// sessions.
			HashMap<Long, ArrayList<EventRecord>> map = new HashMap<Long, ArrayList<EventRecord>>();
			
			int pageId_columnIndex = eventCursor.getColumnIndexOrThrow("pageId");
			int posId_columnIndex = eventCursor.getColumnIndexOrThrow("posId");
			int resId_columnIndex = eventCursor.getColumnIndexOrThrow("resId");
			int sourceId_columnIndex = eventCursor.getColumnIndexOrThrow("sourceId");
			int netMode_columnIndex = eventCursor.getColumnIndexOrThrow("netMode");
			int start_columnIndex = eventCursor.getColumnIndexOrThrow("startShowTime");
			int end_columnIndex = eventCursor.getColumnIndexOrThrow("endShowTime");
			int type_columnIndex = eventCursor.getColumnIndexOrThrow("type");
			int resType_columnIndex = eventCursor.getColumnIndexOrThrow("resType");
			int sessionId_columnIndex = eventCursor.getColumnIndexOrThrow("sessionId");
			
			while (eventCursor.moveToNext()) {
				long sessionId = eventCursor.getLong(sessionId_columnIndex);
				if (!map.containsKey(sessionId)) map.put(sessionId, new ArrayList<EventRecord>());
				
				EventRecord record = new EventRecord();
				record.sessionId = sessionId;
				record.pageId = eventCursor.getInt(pageId_columnIndex);
				record.posId = eventCursor.getInt(posId_columnIndex);
				record.sourceId = eventCursor.getInt(sourceId_columnIndex);
				record.resId = eventCursor.getInt(resId_columnIndex);
				record.netMode = eventCursor.getInt(netMode_columnIndex);
				record.startShowTime = eventCursor.getLong(start_columnIndex);
				record.endShowTime = eventCursor.getLong(end_columnIndex);
				record.type = eventCursor.getInt(type_columnIndex);
				record.resType = eventCursor.getInt(resType_columnIndex);
				map.get(sessionId).add(record);
			}
			
			eventCursor.close();
			
			JSONArray itemsJsonArray = new JSONArray();
			
			boolean hasEventWhenClicking = false;
			
			for (long sessionId : map.keySet()) {
				ArrayList<EventRecord> records = map.get(sessionId);
				JSONObject itemJsonObject = new JSONObject();
				
				// The first row read for a session supplies the item's page id, network mode and
				// showTime.
				EventRecord first = records.get(0);
				itemJsonObject.put("pId", first.pageId);
				itemJsonObject.put("netMode", first.netMode);
				
				long showTime = first.endShowTime - first.startShowTime;
				// Durations from 1 ms up to one day (86,400,000 ms) are kept; for example, start
				// 5000 and end 3000 give -2000, which is sent as 0.
				if (showTime > 0 && showTime <= 24 * 60 * 60 * 1000) {
					itemJsonObject.put("showTime", showTime);
				} else {
					itemJsonObject.put("showTime", 0);
				}
				
				// A lone row becomes a content entry only if its resId is non-zero; with resId 0
				// the item carries only page fields and time.
				if (records.size() == 1) {
					itemJsonObject.put("time", getStartSeconds(first));
					if (first.resId != 0) {
						JSONArray eventJSONArray = new JSONArray();
						addEventJson(first, eventJSONArray);
						if (first.type == 1) hasEventWhenClicking = true;
						
						itemJsonObject.put("con", eventJSONArray);
					}
				} else {
					JSONArray eventJSONArray = new JSONArray();
					boolean hasTime = false;
					for (EventRecord record : records) {
						// Rows with resId 0 set the item's time, a later one overwriting an
						// earlier one; all other rows become content entries.
						if (record.resId == 0) {
							hasTime = true;
							itemJsonObject.put("time", getStartSeconds(record)); // 优先使用页面记录（resId 为 0）的时间
						} else {
							addEventJson(record, eventJSONArray);
							if (record.type == 1) hasEventWhenClicking = true;
						}
					}
					
					if (!hasTime) itemJsonObject.put("time", getStartSeconds(first)); // 否则使用首条记录的时间
					itemJsonObject.put("con", eventJSONArray);
				}
				
				itemsJsonArray.put(itemJsonObject);
			}
			
			if (itemsJsonArray.length() == 0) return;
			
			// Reading all sessions always uploads; a single-page upload also goes out on Wi-Fi or
			// when some content entry has type 1.
			if (!currentPageOnly || ApiClient.isWifiEnabled2(context) || recordCount > 6 || hasEventWhenClicking) {
				
				// Registers the device when no terminal id is stored: success saves a non-empty
				// TerminalID, and a failed request saves an empty one, so the check below skips
				// posting.
				if (TextUtils.isEmpty(ApiClient.getTerminalId(context))) {
					String body = ApiClient.buildDeviceJson(context);
					HashMap<String, String> headers = new HashMap<String, String>();
					ApiClient.fillSignedParams(headers, context, body);
					ApiResult r = new ApiClient("http://stat.events.example/action/commonaction/7").post(headers, body);
					if (r.isSuccess()) {
						String response = r.getResponseJson();
						String terminalId = new JSONObject(response).getString("TerminalID");
						if (!TextUtils.isEmpty(terminalId)) {
							ApiClient.setTerminalId(context, terminalId);
						}
					} else {
						ApiClient.setTerminalId(context, "");
					}
				}
				
				// Posting and deleting both need a terminal id; without one the rows stay for the
				// next run.
				if (!TextUtils.isEmpty(ApiClient.getTerminalId(context))) {
					JSONObject postJSONObject = new JSONObject();
					postJSONObject.put("items", itemsJsonArray);
					
					String body = postJSONObject.toString();

					HashMap<String, String> headers = new HashMap<String, String>();
					ApiClient.fillSignedParams(headers, context, body);
					ApiResult r = new ApiClient("http://stat.events.example/action/commonaction/5").post(headers, body);
					if (!r.isSuccess()) {
						Log.e("xxxxxxxxxxxx", "errrrr");
					}
					
					// Runs after the post whatever its result, removing every row that matches the
					// clause used to read them.
					EventDatabase.getInstance(context).execute("delete from events where " + eventWhere);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) cursor.close();
			if (eventCursor != null && !eventCursor.isClosed()) eventCursor.close();
		}
	}

	/**
	 * psId and resType are added only when positive; a negative startShowTime is replaced by the
	 * current time in seconds.
	 */
	private void addEventJson(EventRecord record, JSONArray eventJSONArray) throws JSONException {
		JSONObject eventJSONObject = new JSONObject();
		if (record.posId > 0) eventJSONObject.put("psId", record.posId);
		eventJSONObject.put("resId", record.resId);
		eventJSONObject.put("type", record.type);
		if (record.resType > 0) eventJSONObject.put("resType", record.resType);
		eventJSONObject.put("SourceID", record.sourceId);
		if (record.startShowTime >= 0) {
			eventJSONObject.put("time", getStartSeconds(record));
		} else {
			eventJSONObject.put("time", clampToValidSeconds(System.currentTimeMillis()));
		}
		
		long showTime = record.endShowTime - record.startShowTime;
		if (showTime > 0 && showTime <= 24 * 60 * 60 * 1000) {
			eventJSONObject.put("showTime", showTime);
		} else {
			eventJSONObject.put("showTime", 0);
		}
		eventJSONArray.put(eventJSONObject);
	}
	
	private long getStartSeconds(EventRecord record) {
		return clampToValidSeconds(record.startShowTime);
	}
	
	/**
	 * Converts milliseconds to seconds and keeps the value only strictly inside the fixed window;
	 * anything else, such as a start time of 0, returns the lower bound 1445875200.
	 */
	private long clampToValidSeconds(long time) {
		long seconds = time / 1000;
		return (seconds > 1445875200 && seconds < 1893427200) ? seconds : 1445875200;
	}

}
