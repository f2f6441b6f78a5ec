/*
 * Turns download and install broadcasts into the state of ThemeShopOnlineIconDetailActivity's
 * action area, writing straight into that activity's package-visible views and fields. Each intent
 * is mapped to one internal state code and checked against the theme the activity shows. The code
 * then drives the swap between the normal and download layouts, the progress text and bar, or the
 * button label.
 */
package com.nd.hilauncherdev.personalize.activity;

import com.bd.android.mobolauncher.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.StringUtils;

class ThemeDownloadStateReceiver extends BroadcastReceiver {

    final ThemeShopOnlineIconDetailActivity activity;

    /**
     * 主题下载状态信息接收器
     */
    ThemeDownloadStateReceiver(ThemeShopOnlineIconDetailActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction() == null) {
            return;
        }
        // A missing state extra reads as 6, which matches none of the branches below, so such an
        // intent changes nothing unless an install action overrides it.
        int nState = intent.getIntExtra("state", 6);
        Log.d("ThemeDownloadStateReceiver", "intent.getAction()=" + intent.getAction() + ";state=" + nState
                + ";progress=" + intent.getIntExtra("progress", 0));

        String identification = null;
        String themeID = null;
        if ("com.baidu.mobolauncher.response.theme.apt.install.fail".equals(intent.getAction())) {
            // An install failure is ignored once the button already reads apply, because the theme
            // is then usable.
            if (activity.getString(R.string.button_text_apply).equals(activity.actionText.getText())) {
                return;
            }
            identification = intent.getStringExtra("serverThemeID");
            themeID = intent.getStringExtra("themeid");
            nState = 7;
        } else if ("com.baidu.mobolauncher.response.theme.apt.install".equals(intent.getAction())) {
            identification = intent.getStringExtra("serverThemeID");
            themeID = intent.getStringExtra("themeid");
            nState = 3;
            //下载完成
            Log.d("ThemeDownloadStateReceiver", "state=" + nState);
        } else {
            identification = intent.getStringExtra("identification");
            // In a plain download-state broadcast, state 3 is handled as progress (state 0) rather
            // than completion. Only the install broadcast sets the finished state, and that
            // broadcast carries the themeid stored below.
            if (nState == 3) {
                nState = 0;
            }
        }

        // Broadcasts for other themes, or ones that arrive before the theme details load, are
        // dropped. The id is compared as a string, so themeId 123 matches "123".
        if (StringUtils.isEmpty(identification) || activity.themeInfo == null
                || !identification.equals(activity.themeInfo.themeId + "")) {
            return;
        }

        if (nState == 3) {//下载完成
            activity.normalLayout.setVisibility(View.VISIBLE);
            activity.downloadLayout.setVisibility(View.GONE);
            activity.actionText.setText(activity.getString(R.string.button_text_apply));
            if (activity.fromDiy)
                activity.actionText.setText(activity.getString(R.string.button_text_save));
            // Storing the id makes the next tap on the action area take the already-downloaded
            // branch of handleDownloadClick.
            activity.serverThemeId = themeID;
        } else if (nState == 0) {//下载中
            int progress = intent.getIntExtra("progress", 0);

            // Redraws are limited to one per 2000 ms, except at 100%, which is always shown and
            // labelled as parsing. Because lastUpdateTime starts at 0, the first broadcast always
            // passes.
            if (System.currentTimeMillis() - activity.lastUpdateTime >= 2000L || progress == 100) {
                String progressStr = progress + "%";
                if (progress == 100) {
                    progressStr = activity.getString(R.string.theme_download_parsing);
                }

                activity.normalLayout.setVisibility(View.GONE);
                activity.downloadLayout.setVisibility(View.VISIBLE);
                activity.progressText.setText(progressStr);
                activity.progressBar.setProgress(progress);
                activity.lastUpdateTime = System.currentTimeMillis();
            }
        } else if (nState == 7
                || nState == 1
                || nState == 2) {//失败
            // States 7 (install failure), 1 and 2 restore the download button; any other code
            // leaves the views unchanged.
            activity.normalLayout.setVisibility(View.VISIBLE);
            activity.downloadLayout.setVisibility(View.GONE);
            activity.actionText.setText(activity.getString(R.string.theme_download));
        }

    }
}
