/*
 * Passes each download-state broadcast on to the owner list's adapter, keyed by the
 * "identification" extra, with the progress and state extras. When an extra is missing, state
 * defaults to 6 and progress to 0.
 */
package com.nd.hilauncherdev.personalize.theme.diy.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载服务的状态广播：更新列表中对应模块的下载状态与进度
 */
class DownloadStateReceiver extends BroadcastReceiver {

    final ThemeShopModuleList owner;

    DownloadStateReceiver(ThemeShopModuleList owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String identification = intent.getStringExtra("identification");
        int state = intent.getIntExtra("state", 6);
        // 下载完成（3）还要安装，此时仍按下载中显示，进度 100 时显示安装中
        if (state == 3) {
            state = 0;
        }
        owner.adapter.updateItemState(identification, intent.getIntExtra("progress", 0), state, null);
    }
}
