/*
 * Worker thread that processes DownloadService's queue one URL at a time. It claims the service's
 * isDownloading flag under a lock on the service, so at most one such thread downloads at a time.
 * For each URL it reads the Object[] stored by onStart, calls downloadFile, and maps the result to
 * a database state, a notification and a broadcast. It also sends analytics at start, finish and
 * error, and clears the flag once the queue is empty.
 */
package com.nd.hilauncherdev.personalize.theme.shop.shop3.down;

import com.bd.android.mobolauncher.R;
import android.app.PendingIntent;
import android.util.Log;

import com.nd.hilauncherdev.analysis.AnalyticsConstants;
import com.nd.hilauncherdev.personalize.theme.ThemeDownloadBroadcasts;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadDatabase;

/**
 * 下载线程，负责轮询执行下载任务
 */
class DownloadThread extends Thread {

    private static final String TAG = "com.nd.hilauncherdev.shop3.down";

    final DownloadService service;

    public DownloadThread(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        //当前下载线程不存在其他线程
        boolean started;
        // Checking and setting the flag under the lock lets only one thread claim the queue. Any
        // other thread started meanwhile skips the loop.
        synchronized (service) {
            started = !service.isDownloading;
            if (started) {
                service.isDownloading = true;
            }
        }
        if (started) {

            //遍历下载队列的下载任务
            String url = (String) service.pendingUrls.poll();
            while (url != null) {

                String filename = service.getFileName(url);
                if (filename != null) {

                    Object infos[] = (Object[]) service.downloadInfo.get(url);
                    // A URL with no info entry (removed before this thread reached it) is skipped.
                    if (infos == null) {
                        url = (String) service.pendingUrls.poll();
                        continue;
                    }

                    //下载地址
                    String outfile = DownloadService.downloadDir + filename;

                    boolean isMassTheme = (Boolean) infos[5];
                    //广播下载状态（正在下载）
                    ThemeDownloadBroadcasts.sendStateStarted(service.context, (String) infos[1]);
                    //通知
                    PendingIntent contentIntent = service.buildDownloadingPendingIntent((String) infos[1], isMassTheme);

                    Log.d(TAG, "DownThread run() themeId=" + (String) infos[1]);

                    int placeid = -1;
                    // onStart always stores nine elements, so the place id at index 4 is always
                    // read.
                    if (infos.length >= 5) {
                        placeid = (Integer) infos[4];
                    }

                    // 报告下载开始统计
                    reportAnalysis(AnalyticsConstants.ACTION_START, infos, url);

                    String res = service.downloadFile(url, outfile, service.context,
                            (Integer) infos[0], (String) infos[2],
                            service.context.getResources().getString(R.string.theme_downloading_tip), //下载状态
                            contentIntent, placeid);

                    Log.v(TAG, "downloadFile return = " + res);
                    if (res != null) {
                        //下载暂停，更新下载状态至数据库
                        int stateid = -1;
                        // "pause" maps to state 2 and a file path to state 3. Failures are stored
                        // as -1 below.
                        if (res.equalsIgnoreCase("pause")) {
                            stateid = 2;
                        } else {
                            stateid = 3;
                        }
                        DownloadDatabase.getInstance(service.context).updateState((String) infos[1], stateid);

                        if (res.equalsIgnoreCase("pause")) {
                            Log.d(TAG, "downloadCancelledNotification=" + infos[0]);
                            // A paused download's progress notification is removed. Its URL is
                            // already gone from downloadInfo, since that removal is what produced
                            // "pause".
                            DownloadNotifier.cancelNotification(service.context, (Integer) infos[0]);
                        } else {
                            //下载完成
                            new DownloadFinishThread(service, res, (String) infos[1], url).start();
                            // 报告下载结束统计
                            reportAnalysis(AnalyticsConstants.ACTION_FINISH, infos, url);
                        }
                    } else {
                        // 失败通知
                        DownloadDatabase.getInstance(service.context).updateState((String) infos[1], -1);
                        DownloadNotifier.showErrorNotification(service.context, (Integer) infos[0], (String) infos[2], contentIntent);


                        // send broadcast for download status paused
                        ThemeDownloadBroadcasts.sendStatePaused(service.context, (String) infos[1]);
                        // Removing the failed URL's info lets a later onStart queue the same URL
                        // again.
                        if (DownloadService.downloadInfo.containsKey(url))
                            DownloadService.downloadInfo.remove(url);
                        // 报告下载出错统计
                        reportAnalysis(AnalyticsConstants.ACTION_ERROR, infos, url);

                    }
                }
                // The queue is polled at the end of each pass, so URLs added during a download are
                // handled by this same thread.
                url = (String) service.pendingUrls.poll();
            }
            synchronized (service) {
                // Clearing the flag under the same lock lets a later onStart start a new thread
                // that claims the queue.
                service.isDownloading = false;
            }
        }
    }

    private void reportAnalysis(int action, Object[] params, String url) {
        // Reads the layout stored in onStart: index 1 is the theme id, 6 the parsed cid, 7 the
        // version, and 8 the place id.
        String id = (String) params[1]; //ID
        int cid = (Integer) params[6];
        int versionCode = (Integer) params[7];
        int evid = (Integer) params[8];
        if (action == AnalyticsConstants.ACTION_ERROR) {
            // Errors go to a separate report call that includes the URL and a fixed "Exception"
            // label. Start and finish share the same call with the action code.
            AnalyticsConstants.reportError(id, String.valueOf(cid), url, "Exception", versionCode, evid, AnalyticsConstants.EXTRA_SOURCE);
        } else {
            AnalyticsConstants.report(id, String.valueOf(cid), action, versionCode, evid, AnalyticsConstants.EXTRA_SOURCE);
        }
    }


}
