/*
 * Sends stored crash files to a server and acts on each JSON reply. The two public entry points
 * only start a thread running UploadTask or RetryUploadTask. uploadIfNetworkAllows decides whether
 * the network type and SdkConfig.UPLOAD_CRASH_ONLY_WIFI allow sending; if so, uploadPendingCrashes
 * lists the files, sends each through CrashFileReader.upload and passes the reply to
 * handleUploadResult. That step deletes files and updates CrashUploadState according to the
 * reply's errno. The static uploadedFiles map lasts for the whole process and is only used inside
 * a static synchronized method, so access to it is serialized on the class lock.
 */
package com.baidu.batsdk.sender;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.batsdk.SdkConfig;
import com.baidu.batsdk.log.Logger;
import com.baidu.batsdk.util.NetworkUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CrashUploader {
    // Crash files already sent during this process
    private static HashMap uploadedFiles = new HashMap();

    /**
     * Each call starts a new thread, and the class lock is held only while starting it, so two
     * calls can leave two tasks running at once.
     */
    public static synchronized void uploadCrashesAsync(Context context) {
        (new Thread(new UploadTask(context))).start();
    }

    /**
     * An empty reply, JSON that cannot be parsed, or a missing or non-Integer errno all count as a
     * failure for this file, and the file stays on disk; for example {"errno":0} deletes the file
     * and clears its record.
     */
    private static void handleUploadResult(String response, String fileName) {
        if(TextUtils.isEmpty(response)) {
            CrashUploadState.recordFailure(fileName);
        } else {
            int errno = -1;
            JSONObject json = null;

            try {
                json = new JSONObject(response);
                // The cast needs an Integer, so a reply such as {"errno":"0"} throws
                // ClassCastException and is handled as a parse failure.
                errno = ((Integer)json.get("errno")).intValue();
            } catch (Exception e) {
                CrashUploadState.recordFailure(fileName);
                Logger.error("handle crash result json error, exception is " + e);
                e.printStackTrace();
                return;
            }

            switch(errno) {
            // A server-side failure is recorded and saved, and the file is kept for a later
            // attempt.
            case -1:
                CrashUploadState.recordFailure(fileName);
                CrashUploadState.saveState();
                return;
            case 0:
                CrashFileStore.deleteFile(fileName);
                CrashUploadState.clearRecord(fileName);
                CrashUploadState.saveState();
                return;
            // The reply sets a delay of at least one day: {"errno":1,"days":0} sets 1 and
            // {"errno":1,"days":3} sets 3, and the file is deleted either way.
            case 1:
                try {
                    int days = ((Integer)json.get("days")).intValue();
                    if(days < 1) {
                        days = 1;
                    }

                    CrashUploadState.setDelayDays(days);
                    CrashFileStore.deleteFile(fileName);
                } catch (Exception e) {
                    Logger.error("handle crash result days json error, exception is " + e);
                    CrashUploadState.setDelayDays(1);
                    CrashFileStore.deleteFile(fileName);
                    e.printStackTrace();
                }

                return;
            case 10:
                CrashFileStore.deleteFile(fileName);
                CrashUploadState.clearRecord(fileName);
                CrashUploadState.saveState();
                return;
            // Any other code deletes the file and clears its record without calling saveState.
            default:
                CrashFileStore.deleteFile(fileName);
                CrashUploadState.clearRecord(fileName);
            }
        }
    }

    public static synchronized void checkCrashesAsync(Context context) {
        (new Thread(new RetryUploadTask(context))).start();
    }

    /**
     * The checks run in order. No network or an unknown type sends nothing. Wi-Fi sends regardless
     * of the flag. Any other type sends only when the flag is off, the type is MOBILE and
     * CrashUploadState.canUploadOnMobile() agrees. Nothing happens when no crash files are listed.
     */
    static synchronized void uploadIfNetworkAllows(Context context) {
        List crashFiles = CrashFileStore.listCrashFiles(context);
        if(crashFiles != null && crashFiles.size() != 0) {
            String networkType = NetworkUtils.getNetworkType(context);
            if("NONE".equals(networkType) || "UNKNOWN".equals(networkType)) {
                Logger.info("network is not available!");
            } else if("WIFI".equals(networkType)) {
                // The timestamp is reset to 0 before each send run.
                CrashUploadState.setTimestamp(0L);
                uploadPendingCrashes(context);
            } else if(SdkConfig.UPLOAD_CRASH_ONLY_WIFI) {
                Logger.info("network is not wifi, and UPLOAD_CRASH_ONLY_WIFI is true!");
            } else if("MOBILE".equals(networkType) && CrashUploadState.canUploadOnMobile()) {
                Logger.info("upload without wifi!");
                CrashUploadState.setTimestamp(0L);
                uploadPendingCrashes(context);
            } else {
                Logger.info("network is not wifi!");
            }

        }
    }

    private static synchronized void uploadPendingCrashes(Context context) {
        List crashFiles = CrashFileStore.listCrashFiles(context);
        if(crashFiles != null && crashFiles.size() != 0) {
            Iterator iterator = crashFiles.iterator();

            while(iterator.hasNext()) {
                String fileName = (String)iterator.next();
                // A file is marked once its upload has had a reply. If it is listed again in this
                // process, it is deleted and not resent.
                if(uploadedFiles.containsKey(fileName)) {
                    CrashFileStore.deleteFile(fileName);
                } else {
                    // When canRetry refuses, the file is dropped and its record cleared without
                    // being sent.
                    if(!CrashUploadState.canRetry(fileName)) {
                        CrashFileStore.deleteFile(fileName);
                        CrashUploadState.clearRecord(fileName);
                        continue;
                    }

                    String response = CrashFileReader.upload(CrashFileStore.readCrashFile(context, fileName));
                    // Only a non-empty reply marks the file, so a file whose send got no reply can
                    // be sent again within the same process.
                    if(!TextUtils.isEmpty(response)) {
                        uploadedFiles.put(fileName, fileName);
                    }
                    handleUploadResult(response, fileName);
                }
            }

        }
    }
}
