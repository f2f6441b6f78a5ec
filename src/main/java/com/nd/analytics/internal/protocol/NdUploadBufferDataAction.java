/*
 * Builds the JSON upload body for buffered analytics: device fields plus up to four sections
 * (sessions, events, event totals, exceptions), each read oldest-first from NdBufferData. While
 * building, it records the highest buffered id of each section it includes. Once the response has
 * been handed to consumeDownloadPayload, rows up to those ids are deleted. A section whose list
 * passes its threshold sets the continuation flag, so completed() tells the caller whether another
 * pass is needed.
 */
package com.nd.analytics.internal.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.nd.analytics.internal.Constant;
import com.nd.analytics.internal.NdBufferData;
import com.nd.analytics.internal.PhoneProperty;
import com.nd.analytics.internal.entity.DbList;
import com.nd.analytics.internal.entity.Event;
import com.nd.analytics.internal.entity.EventAcc;
import com.nd.analytics.internal.entity.ExceptionStack;
import com.nd.analytics.internal.entity.Session;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NdUploadBufferDataAction  extends NdProtocol {
	
	private final int MAX_COUNT = 900;  //一次性上传缓冲最大量
	/**
	 * Highest id of each section placed in the payload; -1 means the section was not included, so
	 * nothing of it is deleted.
	 */
	private long mSessionMId = -1;
	private long mExceptionMId = -1;
	private long mEventMId = -1;
	private long mEventAccMId = -1;
	/**
	 * Set when a section was large enough that more buffered rows may remain; read through
	 * completed().
	 */
	private boolean mContinus = false;
	
	private static final int ACTION_ID = 6;	
	
	public NdUploadBufferDataAction(Context ctx) {
		super(ctx);
		mActionId = ACTION_ID;	
		mEncryptType = 3;
		mUrl = "http://analytics.example/api2.ashx";
	}

	@Override
	protected String buildUploadPayload() {
		
		JSONObject root = new JSONObject();
		JSONArray array = null;
		boolean has_data = false;
		
		try {
			
			root.put("IMEI", PhoneProperty.getIMEI());
			String cuid = PhoneProperty.getCUID();
			if (!TextUtils.isEmpty(cuid))
				root.put("CUID", cuid);
			root.put("AppVersion", PhoneProperty.getAppVersion());
			
			// The channel from the custom parameter builder wins, Constant.channel is the
			// fallback, and the key is omitted when both are empty.
			String custom_channel = Constant.customParamBuilder.getChannel();
			if (TextUtils.isEmpty(custom_channel))
				custom_channel = Constant.channel;
			if (!TextUtils.isEmpty(custom_channel))
				root.put("Channel", custom_channel);
			
			root.put("SendTime", System.currentTimeMillis());
			root.put("TimeZone", PhoneProperty.getTimeZone());
			
			DbList dl = NdBufferData.getSessionAscend();
			List<Session> list = dl.list;
			if (list != null && list.size() > 0) {
				mSessionMId = dl.MaxId;
				array = new JSONArray();
				for (Session s : list) {
					JSONObject object = new JSONObject();
					if (!TextUtils.isEmpty(s.uid))
						object.put("Uid", s.uid);
					
					JSONArray array2 = new JSONArray();
					// Times is a two-element array, start then stop.
					array2.put(s.start);
					array2.put(s.stop);
					object.put("Times", array2);
					
					array.put(object);
				}				
				root.put("Sessions", array);
				has_data = true;
				
				// More than MAX_COUNT sessions marks the upload as partial; the other sections do
				// the same with their own counts.
				if (list.size() > MAX_COUNT)
					mContinus = true;
			}
			
			dl = NdBufferData.getEventAscend();
			List<Event> list2 = dl.list;
			if (list2 != null && list2.size() > 0) {
				array = new JSONArray();
				for (Event e : list2) {
					JSONObject object = new JSONObject();
					object.put("EventID", e.eventId);
					if (e.moduleId > 0)
						object.put("ModuleID", e.moduleId);
					if (!TextUtils.isEmpty(e.uid)) {
						// Uid is cut to 200 characters, Label to 50 and ExtentData to 200; longer
						// values are truncated, not rejected.
						if (e.uid.length() > 200)
							object.put("Uid", e.uid.substring(0, 200));
						else
							object.put("Uid", e.uid);						
					}					
					object.put("Time", e.time);
					// Sends the session value modulo 86,400,000; for example 90,000,000 becomes
					// 3,600,000.
					object.put("Session", e.session % 86400000L);
					if (!TextUtils.isEmpty(e.label)) {
						if (e.label.length() > 50)
							object.put("Label", e.label.substring(0, 50));
						else
							object.put("Label", e.label);
					}					
					if (!TextUtils.isEmpty(e.params))
						object.put("Params", new JSONObject(e.params));
					if (!TextUtils.isEmpty(e.extra)) {
						if (e.extra.length() > 200)
							object.put("ExtentData", e.extra.substring(0, 200));
						else
							object.put("ExtentData", e.extra);
					}					
					array.put(object);
				}				
				root.put("Events", array);
				// Set only once every event is in the payload, so unsent events stay buffered.
				mEventMId = dl.MaxId;
				has_data = true;
				
				if (list2.size() > MAX_COUNT)
					mContinus = true;
			}	
			
			dl = NdBufferData.getEventAccAscend();
			List<EventAcc> list3 = dl.list;
			if (list3 != null && list3.size() > 0) {
				mEventAccMId = dl.MaxId;
				array = new JSONArray();
				for (EventAcc e : list3) {
					JSONObject object = new JSONObject();
					object.put("EventID", e.eventId);
					if (e.moduleId > 0)
						object.put("ModuleID", e.moduleId);					
					object.put("Time", e.time);
					if (!TextUtils.isEmpty(e.label))
					{
						if (e.label.length() > 50)
							object.put("Label", e.label.substring(0, 50));
						else
							object.put("Label", e.label);
					}									
					object.put("Count", e.count);
					
					array.put(object);
				}				
				root.put("EventTotal", array);
				has_data = true;
				
				if (list3.size() > MAX_COUNT)
					mContinus = true;
			}	
			
			dl = NdBufferData.getExceptionAscend();
			List<ExceptionStack> list4 = dl.list;
			if (list4 != null && list4.size() > 0) {
				mExceptionMId = dl.MaxId;
				array = new JSONArray();
				for (ExceptionStack e : list4) {
					JSONObject object = new JSONObject();
					// Log text is capped at 2000 characters.
					if (e.content.length() > 2000)
						object.put("Log", e.content.substring(0, 2000));
					else
						object.put("Log", e.content);
					object.put("Time", e.time);
					if (!TextUtils.isEmpty(e.version))
						object.put("AppVersion", e.version);
					array.put(object);
				}				
				root.put("Exceptions", array);
				has_data = true;
				
				// Exceptions use a threshold of 100 rather than MAX_COUNT.
				if (list4.size() >= 100)
					mContinus = true;
			}
				
			
		} catch (JSONException e) {
			// Sections added before the exception stay in root; if any of them set has_data, that
			// partial payload is still returned.
			e.printStackTrace();
		}		
		
		// Null means no section had rows.
		if (has_data)
			return root.toString();
		else
			return null;
	}

	@Override
	protected void consumeDownloadPayload(String data) {
		super.consumeDownloadPayload(data);
		
		// Each section is trimmed only if it was included, and only rows with ids at or below the
		// recorded maximum are deleted, so rows with higher ids stay buffered.
		if (mSessionMId >= 0)
			NdBufferData.deleteSessionLessEqual(mSessionMId);
		if (mEventMId >= 0)
			NdBufferData.deleteEventLessEqual(mEventMId);
		if (mEventAccMId >= 0)
			NdBufferData.deleteEventAccLessEqual(mEventAccMId);
		if (mExceptionMId >= 0)
			NdBufferData.deleteExceptionStackLessEqual(mExceptionMId);
	}

	public boolean completed() {
		// True when no section reached its threshold.
		return !mContinus;
	}
}
