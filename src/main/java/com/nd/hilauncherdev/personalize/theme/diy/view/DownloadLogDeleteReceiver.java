/*
 * On a deletion broadcast, resets the list item whose id is in the "themeid" extra. The owner
 * list's adapter sets that item to progress 0 and state 0.
 */
package com.nd.hilauncherdev.personalize.theme.diy.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 本地主题/模块删除后（下载记录也删除）：列表中的该模块回到未下载状态
 */
class DownloadLogDeleteReceiver extends BroadcastReceiver {

    final ThemeShopModuleList owner;

    DownloadLogDeleteReceiver(ThemeShopModuleList owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.adapter.updateItemState(intent.getStringExtra("themeid"), 0, 0, null);
    }
}
