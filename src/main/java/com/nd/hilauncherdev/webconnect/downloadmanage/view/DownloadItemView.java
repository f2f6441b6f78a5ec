/*
 * A download list row that, while attached to a window, listens on the download service's
 * broadcast action. For each broadcast naming its bound download, it copies progress, size and
 * state into that download and redraws the row through the handler registered for the download's
 * file type. The receiver is registered in onAttachedToWindow only once the service has set its
 * action, and removed in onDetachedFromWindow. bindInfo must come first for broadcasts to have any
 * effect, and the view's tag must be a DownloadViewHolder for refresh to draw.
 */
package com.nd.hilauncherdev.webconnect.downloadmanage.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.webconnect.downloadmanage.adapter.DownloadViewHolder;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadHandlerRegistry;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadServerService;

/**
 * 下载管理列表项（R.layout.download_list_item 的根，tag 为 DownloadViewHolder）。
 * While shown it follows the state broadcasts of its download and shows the progress.
 */
public class DownloadItemView extends LinearLayout {

    private BaseDownloadInfo info;

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast for another download, or one that arrives before bindInfo, changes
            // nothing.
            if (info == null || !info.getIdentification().equals(intent.getStringExtra("identification"))) {
                return;
            }
            // If the progress extra is missing, the last known progress stays.
            info.progress = intent.getIntExtra("progress", info.progress);
            if (info.totalSize > 0) {
                // Multiplies before dividing, so totalSize 2000 at progress 45 gives 2000 * 45 /
                // 100 = 900; with a size of 0 or less, currentSize is left alone.
                info.currentSize = info.totalSize * info.progress / 100;
            }
            // Codes 0 and 8 mean downloading, 3 downloaded, and 1, 2 and 7 paused. A missing state
            // (-1) or any other code keeps the current state, but the progress above still
            // applies.
            switch (intent.getIntExtra("state", -1)) {
                case 0:
                case 8:
                    info.setState(info.getDownloadingState());
                    break;
                case 3:
                    info.setState(info.getDownloadedState());
                    break;
                case 1:
                case 2:
                case 7:
                    info.setState(info.getPausedState());
                    break;
                default:
                    break;
            }
            // Redraws on every matching broadcast, so progress shows even when the state did not
            // change.
            refresh();
        }
    };

    public DownloadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindInfo(BaseDownloadInfo info) {
        this.info = info;
    }

    /** Shows the bound download's state again. */
    public void refresh() {
        if (info != null && getTag() instanceof DownloadViewHolder) {
            // Looks the handler up by the download's current file type each time, then fills the
            // holder's views from the info.
            DownloadHandlerRegistry.forType(info.getFileType()).getHandler().bindView((DownloadViewHolder) getTag(), info);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If the action is still null, the row gets no updates until it is attached again.
        if (DownloadServerService.broadcastAction != null) {
            getContext().registerReceiver(stateReceiver, new IntentFilter(DownloadServerService.broadcastAction));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            getContext().unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered: the service had not started when the row was shown.
        }
    }
}
