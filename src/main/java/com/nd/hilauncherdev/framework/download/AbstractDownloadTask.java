/*
 * run performs one blocking download on the calling thread. It measures the partial temp file,
 * asks for the remaining bytes, streams them into the temp file through a RandomAccessFile and
 * renames the file when the stream ends. Every report goes through a private dispatcher that first
 * calls the subclass hook and then the optional listener. updateInfo mirrors sizes and percent
 * into downloadInfo just before each started, progress and completed report. stop() signals across
 * threads through a volatile flag checked between reads.
 */
package com.nd.hilauncherdev.framework.download;

import android.content.Context;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadStateListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into a folder when run. The file grows under a ".temp" name and gets its
 * own name once complete; a later run of an unfinished file asks the server for the rest only.
 * Each step is reported to the subclass's hook and then to the listener.
 */
public abstract class AbstractDownloadTask implements Runnable {

    protected Context context;
    protected String downloadUrl;
    /**
     * The constructor leaves this null; while it stays null, updateInfo changes nothing.
     */
    protected BaseDownloadInfo downloadInfo;

    private final String identification;
    private final String savePathFolder;
    private final String fileName;
    private final DownloadStateListener listener;
    /**
     * Volatile, so a stop() from another thread is seen by the loop on the download thread.
     */
    private volatile boolean stopped;

    public AbstractDownloadTask(Context context, String identification, String downloadUrl,
                                String savePathFolder, String fileName, DownloadStateListener listener) {
        this.context = context;
        this.identification = identification;
        this.downloadUrl = downloadUrl;
        this.savePathFolder = savePathFolder;
        this.fileName = fileName;
        this.listener = listener;
    }

    /**
     * Ends a running download at its next read; it reports onDownloadCanceled. The partial file
     * stays, so a later run goes on from there.
     */
    public void stop() {
        stopped = true;
    }

    public void run() {
        File folder = new File(savePathFolder);
        File target = new File(folder, fileName);
        File temp = new File(folder, fileName + ".temp");
        HttpURLConnection connection = null;
        InputStream in = null;
        RandomAccessFile out = null;
        long total = 0;
        long done = 0;
        boolean transferring = false;
        try {
            folder.mkdirs();
            // This is the resume offset: the length of the partial file, or 0 when it does not
            // exist yet.
            done = temp.length();
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (done > 0) {
                // An open-ended range asks for everything from the first missing byte.
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            // 206 means the server honoured the range, and 200 means it ignored it, so the offset
            // drops to 0. Any other code fails before transferring and is reported as failType 2.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
                // The server sends the whole file again.
                done = 0;
            }
            long length = connection.getContentLength();
            // The content length counts only the bytes still to come. With 400 bytes on disk and
            // 600 announced, total is 1000 and the first percent is 40; an unknown length gives
            // -1.
            total = length < 0 ? -1 : done + length;
            in = connection.getInputStream();
            out = new RandomAccessFile(temp, "rw");
            // Cuts the file back to the offset, which empties it after a 200 reply, and places
            // writes after the kept bytes.
            out.setLength(done);
            out.seek(done);
            int percent = percentOf(done, total);
            updateInfo(total, done, percent);
            downloadStarted(total, percent);
            // From here on, a failure counts as broken off part way.
            transferring = true;

            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Checked after a read has returned data, so that chunk is dropped unwritten. A
                // stop set only after the last read lets the download complete.
                if (stopped) {
                    out.close();
                    // Nulled so the finally block does not close it a second time; the return
                    // still runs that block.
                    out = null;
                    downloadCanceled();
                    return;
                }
                out.write(buffer, 0, read);
                done += read;
                int now = percentOf(done, total);
                // Progress is reported only when the whole-number percent changes, so at most
                // about a hundred times. With an unknown size the percent stays 0 and no progress
                // report is made.
                if (now != percent) {
                    percent = now;
                    updateInfo(total, done, percent);
                    downloadProgress(total, done, percent);
                }
            }
            out.close();
            out = null;
            // Clears any older file of the same name so the rename can take its place.
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp + " to " + target);
            }
            // The final numbers use the bytes received as the total, even when the size was never
            // announced.
            updateInfo(done, done, 100);
            downloadCompleted(target.getPath(), done);
        } catch (IOException e) {
            e.printStackTrace();
            // Reports the sizes as they stood when the IOException was thrown; the partial temp
            // file stays for a later run.
            downloadFailed(transferring ? 1 : 2, total, done);
        } finally {
            closeQuietly(in);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 0 while the size is unknown; e.g. 250 of 1000 bytes gives 25.
     */
    private static int percentOf(long done, long total) {
        // Multiplies in long, so large files do not overflow before the division.
        return total > 0 ? (int) (done * 100 / total) : 0;
    }

    private void updateInfo(long total, long done, int percent) {
        if (downloadInfo != null) {
            downloadInfo.totalSize = total;
            downloadInfo.currentSize = done;
            downloadInfo.progress = percent;
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each dispatcher calls the subclass hook first and the listener after it, on the download
     * thread; the listener may be null.
     */
    private void downloadStarted(long fileSize, int percent) {
        onDownloadStarted(identification, downloadUrl, fileSize, percent);
        if (listener != null) {
            listener.onDownloadStarted(identification, downloadUrl, fileSize, percent);
        }
    }

    private void downloadProgress(long fileSize, long downloadSize, int percent) {
        onDownloadProgress(identification, downloadUrl, fileSize, downloadSize, percent);
        if (listener != null) {
            listener.onDownloadProgress(identification, downloadUrl, fileSize, downloadSize, percent);
        }
    }

    private void downloadCompleted(String savePath, long downloadSize) {
        onDownloadCompleted(identification, downloadUrl, savePath, downloadSize);
        if (listener != null) {
            listener.onDownloadCompleted(identification, downloadUrl, savePath, downloadSize);
        }
    }

    private void downloadFailed(int failType, long totalSize, long downloadSize) {
        onDownloadFailed(identification, downloadUrl, failType, totalSize, downloadSize);
        if (listener != null) {
            listener.onDownloadFailed(identification, downloadUrl, failType, totalSize, downloadSize);
        }
    }

    private void downloadCanceled() {
        onDownloadCanceled(identification, downloadUrl);
        if (listener != null) {
            listener.onDownloadCanceled(identification, downloadUrl);
        }
    }

    protected abstract void onDownloadStarted(String fileKey, String fileUrl, long fileSize, int percent);

    protected abstract void onDownloadProgress(String fileKey, String fileUrl, long fileSize, long downloadSize, int downloadPercent);

    protected abstract void onDownloadCompleted(String fileKey, String fileUrl, String fileSavePath, long downloadSize);

    /**
     * @param failType 1 when the transfer broke off part way, 2 when it could not start
     */
    protected abstract void onDownloadFailed(String fileKey, String fileUrl, int failType, long totalSize, long downloadSize);

    protected abstract void onDownloadCanceled(String fileKey, String fileUrl);
}
