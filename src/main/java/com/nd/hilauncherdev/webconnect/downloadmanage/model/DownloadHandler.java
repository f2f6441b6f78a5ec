/*
 * Shows a BaseDownloadInfo in a DownloadViewHolder row (state text, progress bar, sizes, action
 * label) and turns a tap on the row's action into a call on the shared DownloadTaskManager.
 * bindView, handleClick, statusText and actionText branch on the same state constants, so a new
 * state must be handled in all of them. Subclasses change only the two hooks used for states
 * outside the waiting, downloading, paused and file-deleted cases: downloadedAction gives the
 * label and open gives the tap.
 */
package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.Context;
import android.view.View;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.webconnect.downloadmanage.adapter.DownloadViewHolder;
import com.nd.hilauncherdev.webconnect.downloadmanage.util.DownloadSizeUtil;

/**
 * Shows a download in its list row and acts on a tap of the row's action: pause, continue,
 * download again, or open what was downloaded (open; nothing for a plain file).
 */
public class DownloadHandler {

    public void bindView(DownloadViewHolder holder, BaseDownloadInfo info) {
        Context context = holder.nameView.getContext();
        int state = info.getState();
        // The bar shows only while the task can still move: waiting, downloading or paused.
        boolean unfinished = state == BaseDownloadInfo.STATE_WAITING || state == BaseDownloadInfo.STATE_DOWNLOADING
                || state == BaseDownloadInfo.STATE_PAUSED;
        holder.progressBar.setVisibility(unfinished ? View.VISIBLE : View.GONE);
        holder.progressBar.setProgress(info.progress);
        // Only a running task shows its percent, for example progress 42 reads "42%"; every other
        // state takes its text from statusText.
        if (state == BaseDownloadInfo.STATE_DOWNLOADING) {
            holder.statusView.setText(info.progress + "%");
        } else {
            holder.statusView.setText(statusText(state));
        }
        // The size line needs a known total: with totalSize 0 or less it is empty rather than
        // showing "x/0".
        holder.sizeView.setText(info.totalSize > 0 ? DownloadSizeUtil.formatSize(context, info.currentSize) + "/"
                + DownloadSizeUtil.formatSize(context, info.totalSize) : "");
        holder.actionText.setText(actionText(state));
    }

    public void handleClick(Context context, DownloadViewHolder holder, BaseDownloadInfo info) {
        DownloadTaskManager manager = DownloadTaskManager.getInstance();
        switch (info.getState()) {
            case BaseDownloadInfo.STATE_WAITING:
            case BaseDownloadInfo.STATE_DOWNLOADING:
                // The pause goes through the manager with restart false, and the row's own info
                // object takes the paused state at once.
                manager.pauseTask(info.getIdentification(), false);
                info.setState(info.getPausedState());
                break;
            case BaseDownloadInfo.STATE_PAUSED:
                manager.resumeTask(info.getIdentification(), false);
                info.setState(info.getDownloadingState());
                break;
            // The state becomes waiting before the task is re-added; restart true reaches the
            // service as startDownload with restart, which drops the old ".temp" part when the
            // task is not queued.
            case BaseDownloadInfo.STATE_FILE_DELETED:
                info.setState(info.getWaitingState());
                manager.addTask(info, true);
                break;
            // Downloaded, uninstalled and any other state fall here and go to the subclass hook,
            // which does nothing for a plain file.
            default:
                open(context, info);
                break;
        }
    }

    /** Opens the downloaded file; a plain file has nothing to open. */
    protected void open(Context context, BaseDownloadInfo info) {
    }

    /** The action offered for a finished download. */
    protected int downloadedAction(int state) {
        return R.string.common_button_downloaded;
    }

    /**
     * A downloading task never reaches this from bindView; any state not listed, such as
     * downloaded, reads as finished.
     */
    private static int statusText(int state) {
        switch (state) {
            case BaseDownloadInfo.STATE_WAITING:
                return R.string.download_waiting;
            case BaseDownloadInfo.STATE_PAUSED:
                return R.string.download_notify_stop;
            case BaseDownloadInfo.STATE_UNINSTALLED:
                return R.string.common_uninstalled;
            case BaseDownloadInfo.STATE_FILE_DELETED:
                return R.string.download_file_deleted;
            default:
                return R.string.download_finished;
        }
    }

    /**
     * States past the running ones defer to downloadedAction, so the label matches what open will
     * do for that subclass.
     */
    private int actionText(int state) {
        switch (state) {
            case BaseDownloadInfo.STATE_WAITING:
            case BaseDownloadInfo.STATE_DOWNLOADING:
                return R.string.common_button_pause;
            case BaseDownloadInfo.STATE_PAUSED:
                return R.string.common_button_continue;
            case BaseDownloadInfo.STATE_FILE_DELETED:
                return R.string.common_button_redownload;
            default:
                return downloadedAction(state);
        }
    }
}
