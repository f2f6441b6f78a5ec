/*
 * Records page, position and session timing events into a local events table and triggers their
 * upload. Each record call reads its start time from the shared startTimes map on the calling
 * thread, keyed by a page, position or session id, then hands the database write to TaskExecutor.
 * Click, hide and exit calls first try to update a matching row and insert a new one when nothing
 * matched. markStart is expected to come before the other calls for the same id; otherwise
 * startTimeOf stamps that id with the current time at its first use.
 */
package com.milevio;

import android.content.Context;

import com.milevio.db.EventDatabase;
import com.a.a.a.net.ApiClient;
import com.milevio.event.EventReporter;
import com.milevio.event.TaskExecutor;

import java.util.concurrent.ConcurrentHashMap;

public class StatsReporter {
	private static boolean initialized = false;
    /**
     * Start time in milliseconds per id, written by markStart and by startTimeOf for ids it has
     * not seen. No entry is ever removed, so a later markStart for the same id replaces the stored
     * value.
     */
    private static ConcurrentHashMap<Integer, Long> startTimes = new ConcurrentHashMap<Integer, Long>();
    private static boolean enabled = true;

    /**
     * The ids are saved on every call, but the device version reset and the first upload run only
     * on the first call in the process, guarded by the static initialized flag.
     */
    public static void logInit(final Context context, int channelId, String appKey) {
        ApiClient.saveIds(context, channelId, appKey);
        if(!initialized){
        	ApiClient.resetDeviceVersion(context);
            EventReporter.uploadEvents(context, false, -1);
            initialized = true;
        }
    }
    
    public static void markStart(final Context context, final int id) {
        // One timestamp goes into the map and is passed twice to the insert, so the row and later
        // startTimeOf lookups agree on the start time.
        final long startTime = System.currentTimeMillis();
        startTimes.put(id, startTime);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                EventDatabase.getInstance(context).execute(EventReporter.buildInsertNetMode(context, id, startTime, startTime));
            }
        });
    }
    
    /**
     * The session end write is queued before the upload is requested, and the upload runs only
     * while enabled is true.
     */
    public static void reportEnd(final Context context, final int id) {
        recordSessionEnd(context, id);
        if (enabled) {
            EventReporter.uploadEvents(context, true, id);  // start log upload
        }
    }

    /**
     * Delegates with netMode 0.
     */
    public static void recordShow(final Context context, final int pageId, final int posId, int resId, int resType) {
    	recordShowWithCode(context, pageId, posId, resId, resType, 0);
    }
    public static void recordShowWithCode(final Context context, final int pageId, final int posId, final int resId, final int resType,final int netMode) {
        // Read on the caller's thread, so the page's start time is fixed when the show is
        // recorded, not when the queued task runs.
        final long pageStartTime = startTimeOf(pageId);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                EventDatabase.getInstance(context).execute(EventReporter.buildInsertType255(pageId, posId, resId, resType, pageStartTime, netMode));
            }
        });
    }

    /**
     * The delegate takes netMode before pageId, and pageId is always passed as 0 here.
     */
    public static void recordClick(final Context context, final int posId, final int resId, int resType, int netMode) {
    	recordClickWithCode(context, posId, resId, resType, netMode, 0);
    }
    public static void recordClickWithCode(final Context context, final int posId, final int resId, final int resType, final int netMode,final int pageId) {
        // Keyed by posId, not by a page id: if position 7 was never passed to markStart, the first
        // click on 7 stores the current time under 7, and later clicks on 7 reuse it.
        final long startTime = startTimeOf(posId);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Update the matching row; insert a new one if none matched.
                int updateCount = EventDatabase.getInstance(context).update(EventDatabase.TABLE_EVENTS,
                        EventReporter.buildClickValues(pageId),
                        EventReporter.buildOpenEventWhere(posId, resId, resType, netMode, startTime),
                        null);
                // update returns 0 when no row matched and -1 when it threw, so both cases fall
                // back to inserting the row built by buildInsertType256.
                if (updateCount <= 0) {
                    EventDatabase.getInstance(context).execute(EventReporter.buildInsertType256(posId, resId, resType, netMode, startTime, pageId));
                }
            }
        });
    }
    
    public static void recordHide(final Context context, final int pageId, final int posId, int resId, int resType) {
    	recordHideWithCode(context, pageId, posId, resId, resType, 0);
    }
    public static void recordHideWithCode(final Context context, final int pageId, final int posId, final int resId, final int resType, final int netMode) {
        final long startTime = startTimeOf(pageId);
        // Taken before queueing, so the stored hide time reflects the call, not the executor's
        // delay.
        final long hideTime = System.currentTimeMillis();

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int updateCount = EventDatabase.getInstance(context).update(EventDatabase.TABLE_EVENTS,
                        EventReporter.buildStartValues(hideTime),
                        EventReporter.buildClosedEventWhere(pageId, posId, resId, resType, startTime),
                        null);

                // Same fallback as for clicks: no match or a failed update inserts a full
                // start-show row carrying hideTime.
                if (updateCount <= 0) {
                    EventDatabase.getInstance(context).execute(EventReporter.buildInsertStartShow(pageId, posId, resId, resType, startTime, netMode, hideTime));
                }
            }
        });
    }
    
    public static void recordExit(final Context context, final int pageId, final int posId, int resId, int resType) {
    	recordExitWithCode(context, pageId, posId, resId, resType, 0);
    }
    /**
     * Mirrors recordHideWithCode but writes end-show values; both find the row with
     * buildClosedEventWhere on the same page, position, resource, type and start time.
     */
    public static void recordExitWithCode(final Context context, final int pageId, final int posId, final int resId, final int resType, final int netMode) {
        final long startTime = startTimeOf(pageId);
        final long endShowTime = System.currentTimeMillis();

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int updateCount = EventDatabase.getInstance(context).update(EventDatabase.TABLE_EVENTS,
                        EventReporter.buildEndValues(endShowTime),
                        EventReporter.buildClosedEventWhere(pageId, posId, resId, resType, startTime),
                        null);

                if (updateCount <= 0) {
                    EventDatabase.getInstance(context).execute(EventReporter.buildInsertEndShow(pageId, posId, resId, resType, startTime, netMode, endShowTime));
                }
            }
        });
    }

    /**
     * Both times are taken on the caller's thread, and a single statement from buildUpdateEndShow
     * is queued, with no insert fallback if it changes nothing.
     */
    private static void recordSessionEnd(final Context context, final int id) {
        final long startTime = startTimeOf(id);
        final long endShowTime = System.currentTimeMillis();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                EventDatabase.getInstance(context).execute(EventReporter.buildUpdateEndShow(id, startTime, endShowTime));
            }
        });
    }

    /**
     * For example, with no entry for 5, a call at time 1000 stores and returns 1000, and later
     * calls return 1000 until markStart(5) overwrites it.
     */
    private static long startTimeOf(int id) {
        if (!startTimes.containsKey(id)) startTimes.put(id, System.currentTimeMillis());
        return startTimes.get(id);
    }

}
