/*
 * Runs theme downloads as a started service. onStart reads the theme's extras from the intent and
 * stores them as an Object[] in downloadInfo, keyed by URL. It then appends the URL to
 * pendingUrls, writes a DownloadTask row and shows a waiting notification. A single DownloadThread
 * drains pendingUrls and calls downloadFile for each URL. downloadFile resolves .aspx/.ashx
 * redirects, resumes into a ".temp" file with an HTTP Range request, reconnects after read
 * failures, and reports progress through DownloadNotifier and broadcasts. Removing a URL from
 * downloadInfo is the pause signal the copy loop polls for.
 */
package com.nd.hilauncherdev.personalize.theme.shop.shop3.down;

import com.bd.android.mobolauncher.R;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.nd.hilauncherdev.personalize.theme.ThemeDownloadBroadcasts;
import com.nd.hilauncherdev.personalize.theme.ThemeShopThemeDetailActivity;
import com.nd.hilauncherdev.personalize.theme.shop.ShopResources;
import com.nd.hilauncherdev.personalize.theme.shop.ShopState;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadDatabase;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadTask;
import com.nd.hilauncherdev.framework.util.FileNameUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载任务管理器
 */
public class DownloadService extends Service {

    /**
     * Same tag string as DownloadThread, so both classes' logs can be filtered together.
     */
    private final static String TAG = "com.nd.hilauncherdev.shop3.down";

    /**
     * The read buffer is eight times this size (8192 bytes), and progress is reported after every
     * two units (2048 bytes) of new data.
     */
    private static int bufferSize = 1024; //buffer缓冲区大小

    /**
     * Holds URL strings in arrival order. DownloadThread removes each one with poll, so a URL
     * being downloaded is no longer in this queue.
     */
    static ConcurrentLinkedQueue pendingUrls = new ConcurrentLinkedQueue(); //下载队列

    /**
     * Prefix for every output path, which is this value plus the last URL path segment, with
     * ".temp" added while the file is still downloading.
     */
    static final String downloadDir = ShopResources.downloadDir;

    //下载任务队列
    static ConcurrentHashMap downloadInfo = new ConcurrentHashMap();  // URLString-下载信息

    public static boolean isServiceRunning = false; //服务是否开启

    static boolean isDownloading = false; //是否有活动下载任务

    Context context; //外部context

    private DownloadThread downloadThread = null; //下载线程

    private boolean isCancelled = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    @Override
    public void onCreate() {
        // onStart and DownloadThread use the context assigned here through the service instance,
        // so it must be set before the first download starts.
        setForeground(true);
        context = this;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(TAG, "onStart...");

        int type = 0;
        try {
            // A null intent (possible when a started service is restarted) throws here and the
            // request is ignored.
            type = intent.getIntExtra("type", 0);
        } catch (Exception e) {
            return;
        }

       // A type 1 request only records the cancel flag and queues nothing. Every other request
       // clears the flag and goes on to queue a download.
       if (type == 1) {
            // 取消请求：只记录标志
            isCancelled = true;
            return;
        } else {
            isCancelled = false;
        }
        String price = intent.getStringExtra("price");
        String marketUrl = intent.getStringExtra("marketUrl");

        String largePostersUrl = intent.getStringExtra("largePostersUrl");
        if (largePostersUrl == null)
            largePostersUrl = "";
        String url = intent.getStringExtra("url"); //下载地址

        String id = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");

        String vStr = intent.getStringExtra("version");
        int version = 1;

        Integer iid = 0;
        try {

            // A missing, empty or literal "null" version becomes 1.
            vStr = ((vStr == null || "".equals(vStr) || "null".equals(vStr)) ? "1" : vStr);

            // If the version is not numeric, parseInt throws before id is parsed, so version stays
            // 1 and iid stays 0 even when id itself is a valid number.
            version = Integer.parseInt(vStr);
            iid = Integer.valueOf(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cid = intent.getStringExtra("cid");
        boolean upgradeFlag = intent.getBooleanExtra("isUpgrade", false);
        int placeid = intent.getIntExtra("placeid", -1);
        boolean isMassTheme = intent.getBooleanExtra("isMassTheme", false);
        // A request without a URL has nothing to download and is dropped after the extras are
        // read.
        if (url == null) return;

        //添加队列
        if (!isTaskQueued(url)) {
            //对通知进行编号，通过id区分
            // 6..8: 统计用的分类 id、版本与位置 id（DownloadThread、DownloadFinishThread 按下标读取）
            downloadInfo.put(url, new Object[]{iid, id, title, upgradeFlag, placeid, isMassTheme,
                    StringUtils.parseInt(cid, 0), version, placeid});
            // The info entry is stored before the URL is queued, so the thread never polls a URL
            // whose info is not there yet.
            pendingUrls.add(url);

            DownloadTask dt = new DownloadTask();
            dt.title = title;
            dt.themeId = id;
            dt.notifyPosition = iid;
            dt.upgradeFlag = upgradeFlag ? 1 : 0;
            // Sets the task's type field to 1.
            dt.type = 1;
            dt.version = version;
            dt.url = url;
            dt.posterUrl = largePostersUrl;
            dt.price = price;
            dt.marketUrl = marketUrl;
            dt.cid = cid;

            Log.d(TAG, "onStart themeName=" + title + ";id=" + id + ";notifyPostion=" + iid);
            // A failed database write is only logged. downloadFile later calls findTask for this
            // URL and expects the row to exist.
            try {
                // 先插入  再更新
                DownloadDatabase.getInstance(context).insertTask(dt);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The same PendingIntent is rebuilt in DownloadThread. Both use the theme id as
            // request code, so both resolve to one intent.
            PendingIntent contentIntent = buildDownloadingPendingIntent(id, isMassTheme);
            //显示通知
            DownloadNotifier.showProgressNotification(context, iid,
                    title + " " + ShopResources.getString(R.string.theme_wait_for_downloading)
                    , ShopResources.getString(R.string.theme_downloading_tip), contentIntent, 0);

            // The file name decides which broadcast is sent. An .apk anywhere in it gets a
            // zero-progress broadcast, and anything else gets a "started" broadcast.
            String fileName = getFileName(url);
            if (fileName.toLowerCase().indexOf(".apk") == -1) {
                //广播下载任务状态（开始准备下载）
                ThemeDownloadBroadcasts.sendStateStarted(context,id);
            } else {
                // send progress msg for update download status
                ThemeDownloadBroadcasts.sendProgress(context, id, 0,
                        null, 0, 0);
            }
            //判断下载线程
            if (downloadThread == null || !isDownloading) {
                // A new thread may be started while another is still running; the synchronized
                // check at the top of DownloadThread.run makes the extra thread exit without
                // downloading.
                downloadThread = new DownloadThread(this);
                downloadThread.start();
            }
        }
    }

    //查看下载任务是否在队列
    public static boolean isTaskQueued(String url) {
        // This checks downloadInfo, not pendingUrls, so a URL counts as queued from onStart until
        // its entry is removed, including while it is downloading.
        return downloadInfo.containsKey(url);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind...");
        return null;
    }

    //获取文件名
    final String getFileName(String u) {
        int off = u.lastIndexOf('/') + 1;
        String xn = null;
        try {
            xn = u.substring(off);
        } catch (Exception e) {
            Log.d(TAG, "getFileName error:" + u);
        }

        return xn;
    }

    //根据URL下载文件
    final String downloadFile(String urlString, String outfile, Context baseContext, int notifyPostion, String title, String statusmsg, PendingIntent contentIntent, int placeid) {

        // Returns the final file path on success, "pause" when the URL's info entry has been
        // removed mid-download, and null on any failure.
        HttpURLConnection httpConnection = null;
        InputStream inputStream = null;
        long lastNotifyTime = 0;
        String cururl = urlString;
        String desturl = null;
        String localTempFile = null; //记录下载出时文件位置

        // Script-style URLs get the place id appended and are requested once with redirects
        // disabled, so the Location header shows the real file URL.
        if (urlString.contains(".aspx") || urlString.contains(".ashx")) {
            cururl = UrlResolver.appendPlaceId(urlString, placeid);
            try {
                            HttpParams httpParameters = new BasicHttpParams();
                            // Set the timeout in milliseconds until a connection is established.
                            int timeoutConnection = 10000;
                            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                            // Set the default socket timeout (SO_TIMEOUT)
                            // in milliseconds which is the timeout for waiting for data.
                            int timeoutSocket = 10000;
                            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                            HttpConnectionParams.setSocketBufferSize(httpParameters, 1024 * 8);
                            // disable redirect handling which is on by default
                            HttpClientParams.setRedirecting(httpParameters, false);
                            DefaultHttpClient client = new DefaultHttpClient(httpParameters);
                            // A null argument to the route planner means the JVM's default
                            // ProxySelector is used.
                            client.setRoutePlanner(new SystemDefaultRoutePlanner(null)); // 走 JVM 的代理设置
                            HttpResponse response = null;
                            // redirect here
                            desturl = cururl
                                    .replaceAll(" ", "%20");
                            HttpGet get = new HttpGet(desturl);
                            response = client.execute(get);
                            Header header = response.getFirstHeader("Location");
                            // The client is shut down right after reading the header, so the
                            // response body is never consumed. Only the redirect target is used.
                            client.getConnectionManager().shutdown();
                            if (header != null) {
                                // The output name is taken from the redirect target, normalized
                                // first. Without a Location header, the caller's outfile and the
                                // resolved URL stay unchanged.
                                desturl = header.getValue();
                                String xn = getFileName(FileNameUtils.normalizeUrl(desturl));
                                if (xn != null) {
                                    outfile = downloadDir + xn;
                                }
                            }

                            Log.v(TAG, "down load filePath="
                                    + outfile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while resolving the redirect ends the download as a
                            // failure before any temp file is touched.
                            return null;
                        }
        } else {
            desturl = cururl;
        }

        RandomAccessFile tmpFile = null;
        try {
            // retryCount is never reset, so the reconnect limit applies to the whole download, not
            // to each outage.
            int retryCount = 0;
            boolean isServerException = false;
            //继续下载时总大小
            long totalSize = 0;
            //继续下载时已下载
            long downloaded = 0;
            long finishedSize = 0;
            long unnotifiedBytes = 0;

            File tmpDir = new File(outfile);
            String tempFile = outfile + ".temp";
            String id = null;
            // Bytes are written to the ".temp" file and only renamed to outfile once the byte
            // count reaches the expected total.
            String filePaht = tempFile;
            localTempFile = filePaht;
            File tpFile = new File(filePaht);
            tpFile.exists();

            // The existing temp file length is the resume offset. For example, 300 KB already on
            // disk sends "bytes=307200-".
            downloaded = prepareTempFile(filePaht);
            httpConnection = openConnection2(ShopState.encodeUrl(desturl));
            httpConnection.setRequestProperty("RANGE", "bytes=" + downloaded + "-");
            httpConnection.connect();
            // Any status other than 206 means the body starts at byte 0, so writing restarts at
            // the beginning of the temp file.
            if (httpConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                downloaded = 0; // 服务器未按范围返回，从头写入
            }

            Log.d(TAG, "totalsize=" + (httpConnection.getContentLength() + downloaded));
            // For example, a 206 response with Content-Length 700 KB after a 300 KB resume gives a
            // total of 1000 KB. A 200 response with 1000 KB gives the same total from offset 0.
            totalSize = httpConnection.getContentLength() + downloaded;

            tmpFile = new RandomAccessFile(filePaht, "rw");
            tmpFile.seek(downloaded);
            inputStream = httpConnection.getInputStream();

            // The row inserted in onStart is looked up by the original URL, not the redirect
            // target, and is written back with the total size and temp path.
            DownloadTask task = DownloadDatabase.getInstance(baseContext).findTask(urlString);
            task.totalSize = totalSize;
            task.tempPath = tempFile;
            DownloadDatabase.getInstance(baseContext).insertTask(task);
            id = task.themeId;
            // Reads go through an 8192-byte buffer.
            byte[] data = new byte[bufferSize * 8];
            int size = 0;
            int available = 0;
            while (true) {
                if (isServerException) {
                    // available is 0 until a read fails and 5 afterwards. So reconnects are capped
                    // at 5 before any read failure and 10 once one has occurred.
                    if (retryCount >= (available + 5)) {
                        tmpFile.close();
                        return null;
                    }
                    //服务器端错误重连
                    ++retryCount;
                    try {
                        // Each reconnect re-reads the temp file length, so the request resumes
                        // from what was actually written before the failure.
                        httpConnection = openConnection2(ShopState.encodeUrl(desturl));
                        downloaded = prepareTempFile(filePaht);
                        httpConnection.setRequestProperty("RANGE", "bytes=" + downloaded + "-");
                        httpConnection.connect();
                        if (httpConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                            downloaded = 0; // 服务器未按范围返回，从头写入
                        }

                        inputStream = httpConnection.getInputStream();
                        tmpFile.seek(downloaded);
                        isServerException = false;
                        // A successful reconnect clears the error flag and goes back to reading.
                        // Only a failed reconnect falls through to the sleep and limit check
                        // below.
                        continue;
                    } catch (Exception e) {
                        Log.e("com.nd.hilauncherdev.shop3.down",
                                "get responseCode fail");
                        isServerException = true;
                    }
                    try {
                        Thread.sleep(1000);
                        inputStream.close();
                        httpConnection.disconnect();
                    } catch (Exception e) {
                        // 关闭失败时直接检查重试次数
                    }
                    if (available == 5
                            && retryCount >= (available + 5)) {
                        tmpFile.close();
                        return null;
                    }
                    continue;
                }
                try {
                    // Removing the URL from downloadInfo pauses the download. The temp file is
                    // kept, so the next run resumes from its length.
                    if ((!isTaskQueued(urlString)))// 查看当前任务是否被删除
                    {
                        tmpFile.close();
                        return "pause";
                    }
                    if ((size = inputStream.read(data, 0, data.length)) > 0) {
                        tmpFile.write(data, 0, size);
                        finishedSize += size;
                        downloaded += size;
                        // Progress is reported after each 2048 new bytes or at completion. For
                        // example, three 1000-byte reads trigger one report at 3000 bytes.
                        if ((finishedSize - unnotifiedBytes) >= (bufferSize * 2)
                                || downloaded == totalSize) {
                            // Finished = Notified
                            unnotifiedBytes = finishedSize;


                            try {
                                // The notification is limited to one update per second except at
                                // 100%. The broadcast below is sent at every 2048-byte step.
                                if ((System.currentTimeMillis() - lastNotifyTime) > 1000
                                        || (int) (100 * downloaded / totalSize) == 100) {
                                    //更新下载进度
                                    DownloadNotifier.showProgressNotification(baseContext, notifyPostion,
                                            title, statusmsg, contentIntent, (int) (100 * downloaded / totalSize));
                                    lastNotifyTime = System.currentTimeMillis();
                                }
                                //广播下载进度
                                ThemeDownloadBroadcasts.sendProgress(baseContext, id, (int) (100 * downloaded / totalSize),
                                        filePaht, totalSize, downloaded);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Completion is detected only when the byte count equals the expected
                        // total exactly.
                        if (downloaded == totalSize) {
                            //考虑下载完后判断大小一样才rename
                            tmpFile.close();
                            File df = new File(filePaht);
                            df.renameTo(tmpDir);
                            return outfile;
                        }
                    } else {
                        // A read returning 0 or -1 before the total is reached is treated like a
                        // network failure and goes to the reconnect path.
                        throw new IOException("end of stream");
                    }
                } catch (Exception e) {
                    //下载中断(网络中断), 重新下载
                    Log.e("com.nd.hilauncherdev.shop3.down",
                            "get responseCode fail down");
                    isServerException = true;
                    try {
                        Thread.sleep(1000);
                        if (inputStream != null)
                            inputStream.close();
                        if (httpConnection != null)
                            httpConnection.disconnect();
                    } catch (Exception e1) {
                        // 忽略关闭异常，继续重连
                    }
                    // Marks that a read has failed, which raises the reconnect limit from 5 to 10.
                    available = 5;
                    continue;
                }
                // An interrupt is turned into an exception so the outer catch deletes the temp
                // file, unlike a pause.
                if (!Thread.currentThread().isAlive()
                        || Thread.currentThread().isInterrupted()) {
                    Log.d(TAG, "run.......InterruptedException.");
                    throw new InterruptedException();
                }

            }
        } catch (Exception e) {
            if (tmpFile != null) {
                try {
                    tmpFile.close();
                } catch (IOException e1) {
                    // 忽略关闭异常
                }
            }
            // Any failure reaching here deletes the partial temp file, so the next attempt starts
            // from byte 0.
            if (localTempFile != null) {
                File f = new File(localTempFile);
                if (f.exists())
                    f.delete();
            }
            Log.e(TAG, "downfile:" + desturl + ",Exception:" + e);
            return null;
        } finally {
            if (httpConnection != null) {
                // Runs on every exit, including the success and pause returns.
                httpConnection.disconnect();
            }
        }
    }

    //打开http链接
    private HttpURLConnection openConnection2(String downloadUrl) {
        HttpURLConnection httpConnection = null;
        try {
            // If the URL cannot be opened, this returns null. The caller's next call on the
            // connection then throws into its own catch block.
            httpConnection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            httpConnection.setDoInput(true);

            // 30-second connect and read timeouts, longer than the 10 seconds used for redirect
            // resolution.
            httpConnection.setConnectTimeout(30 * 1000);
            httpConnection.setReadTimeout(30 * 1000);
        } catch (Exception e) {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return httpConnection;
    }


    //准备临时文件
    private long prepareTempFile(String filePaht) {
        File file = createFileWithParents(filePaht);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            // A newly created file has nothing to resume, so the offset is 0. This is also
            // returned if creating the file fails.
            return 0;
        }
        return file.length();
    }

    //创建文件
    public static File createFileWithParents(final String absolutePath) {
        //==新建文件，判断文件夹是否存在，不存在就新建
        final File file = new File(absolutePath);
        // The parent is the absolute path up to the last separator. For example,
        // "/sdcard/x/a.temp" gives "/sdcard/x".
        final File parentFile = new File(file.getAbsolutePath().substring(0, (file.getAbsolutePath().lastIndexOf(File.separator))));
        if (!parentFile.exists()) {
            // Recurses to ensure each parent directory exists before the current one is created.
            // The returned File itself is not created here.
            createFileWithParents(parentFile.getPath());
            parentFile.mkdirs();
        }
        return file;
    }

    final PendingIntent buildDownloadingPendingIntent(String id, boolean isMassTheme) {
        int pendingIntentId = 0;
        try {
            // A non-numeric theme id leaves the request code at 0.
            pendingIntentId = Integer.valueOf(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent theme_detail = new Intent(context, ThemeShopThemeDetailActivity.class);

        theme_detail.putExtra("themeid", id);

        Log.d(TAG, "buildDownloadingPendingIntent themeID=" + id);

        theme_detail.putExtra("state", 0);// 下载状态


        theme_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The numeric theme id is the request code, so each theme gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras on an existing one.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                pendingIntentId, theme_detail, PendingIntent.FLAG_UPDATE_CURRENT);
        return contentIntent;
    }

}
