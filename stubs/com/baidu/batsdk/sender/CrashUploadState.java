// Stand-in for the upload state of the crash-reporting SDK (com.baidu.batsdk), an outside SDK that
// no registry serves.
package com.baidu.batsdk.sender;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The failed uploads of each report, and the delay the crash service asked for before uploading
 * over mobile data again. saveState keeps them in the file CrashFileStore.listCrashFiles names.
 */
public class CrashUploadState {
    /** Failed uploads after which a report is given up. */
    private static final int MAX_FAILURES = 3;
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** "failures." + file name: failed uploads; "timestamp": start of the delay; "delayDays". */
    private static Properties state;

    private static synchronized Properties state() {
        if (state == null) {
            state = new Properties();
            try (FileInputStream in = new FileInputStream(CrashFileStore.stateFile)) {
                state.load(in);
            } catch (IOException e) {
                // Nothing saved yet.
            }
        }
        return state;
    }

    private static long get(String key) {
        return Long.parseLong(state().getProperty(key, "0"));
    }

    private static void put(String key, long value) {
        state().setProperty(key, String.valueOf(value));
    }

    public static synchronized void recordFailure(String fileName) {
        put("failures." + fileName, get("failures." + fileName) + 1);
    }

    public static synchronized void clearRecord(String fileName) {
        state().remove("failures." + fileName);
    }

    /**
     * True while the report has failed fewer than 3 uploads.
     */
    public static synchronized boolean canRetry(String fileName) {
        return get("failures." + fileName) < MAX_FAILURES;
    }

    /**
     * The service asked to wait this many days, from now, before the next upload over mobile data.
     */
    public static synchronized void setDelayDays(int days) {
        put("delayDays", days);
        put("timestamp", System.currentTimeMillis());
    }

    /**
     * 0 ends the delay.
     */
    public static synchronized void setTimestamp(long timestamp) {
        put("timestamp", timestamp);
    }

    /**
     * True unless a delay the service asked for is still running.
     */
    public static synchronized boolean canUploadOnMobile() {
        long timestamp = get("timestamp");
        return timestamp == 0 || System.currentTimeMillis() - timestamp >= get("delayDays") * DAY;
    }

    public static synchronized void saveState() {
        CrashFileStore.stateFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(CrashFileStore.stateFile)) {
            state().store(out, null);
        } catch (IOException e) {
            // Kept in memory until the next save.
        }
    }
}
