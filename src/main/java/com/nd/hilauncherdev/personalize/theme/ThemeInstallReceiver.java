/*
 * Updates a theme detail screen's download button and progress views from theme install and
 * download broadcasts. onReceive first works out a state. The apt install action always means
 * state 3, while other actions read the "state" extra, with 3 mapped to 0 and a missing extra read
 * as 6. Broadcasts about a theme other than the one the activity shows are ignored. Some states
 * only swap the button and return, while states 0, 4 and 8 go on to the progress update, which
 * runs at most once every 500 ms except at 100.
 */
package com.nd.hilauncherdev.personalize.theme;

import com.bd.android.mobolauncher.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;

class ThemeInstallReceiver
        extends BroadcastReceiver {
    /**
     * Detail screen whose views and fields, such as localPath, downloadFinished and
     * lastActionTime, this receiver reads and writes.
     */
    final ThemeShopThemeDetailActivity activity;

    ThemeInstallReceiver(ThemeShopThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = 3;
        int stateExtra = intent.getIntExtra("state", 6);
        String localThemeId = null;
        String themeId;
        // Only this action carries a local theme id, and because state stays 3 it always ends in
        // the apply branch below.
        if ("com.baidu.mobolauncher.response.theme.apt.install".equals(intent.getAction())) {
            themeId = intent.getStringExtra("serverThemeID");
            localThemeId = intent.getStringExtra("themeid");

            HiAnalytics.submitEvent(this.activity.context, AnalyticsConstant.PERSONALIZE_THEME_ACTION, "2");
        } else {
            themeId = intent.getStringExtra("identification");
            // A reported 3 on this path becomes 0, so it takes the progress path rather than the
            // apply branch. An unknown or missing state (6 by default) falls to default and
            // returns.
            state = stateExtra == 3 ? 0 : stateExtra;
        }
        // Drops the broadcast when it carries no id, when the activity has no theme yet, or when
        // the id belongs to another theme.
        if ((themeId == null) || (this.activity.themeInfo == null) || (!themeId.equals(this.activity.themeInfo.getThemeId())))
            return;
        switch (state) {
            case 0:
            case 4:
                break;
            case 1:
                this.activity.downloadButton.setVisibility(View.VISIBLE);
                this.activity.progressLayout.setVisibility(View.GONE);
                this.activity.downloadButton.setText(R.string.swap_wallpaper_traffic_download_btn);
                return;
            case 2:
            case 7:
                this.activity.downloadButton.setVisibility(View.VISIBLE);
                this.activity.progressLayout.setVisibility(View.GONE);
                this.activity.downloadButton.setText(this.activity.getString(R.string.common_button_download));
                return;
            // Shows the button labelled apply and stores the local id as localPath, using a fixed
            // fallback when the intent gave none.
            case 3: {
                String path = localThemeId == null ? "88" : localThemeId;
                this.activity.downloadButton.setVisibility(View.VISIBLE);
                this.activity.localPath = path;
                this.activity.downloadButton.setText(R.string.common_button_apply);
                this.activity.progressLayout.setVisibility(View.GONE);
                return;
            }
            // Switches the screen to its downloading layout before the shared progress update
            // below.
            case 8:
                this.activity.downloadFinished = false;
                this.activity.progressLayout.setVisibility(View.VISIBLE);
                this.activity.downloadButton.setVisibility(View.GONE);
                this.activity.downloadButton.setText(R.string.font_downloading);
                this.activity.progressBar.setIndeterminate(false);
                break;
            default:
                return;
        }
        // A missing "progress" extra counts as 0. The throttle is measured from lastActionTime.
        int j = intent.getIntExtra("progress", 0);
        // Throttle progress updates, but always show completion
        if ((System.currentTimeMillis() - this.activity.lastActionTime >= 500L) || (j == 100)) {
            // For example, progress 42 arriving 600 ms after lastActionTime shows the bar at 42
            // with the text "42%". One arriving 300 ms after is skipped unless it is 100.
            this.activity.progressLayout.setVisibility(View.VISIBLE);
            this.activity.downloadButton.setVisibility(View.GONE);
            // At 100 the download and cancel controls become INVISIBLE and downloadFinished is
            // set.
            if (j == 100) {
                this.activity.percentText.setVisibility(View.VISIBLE);
                this.activity.percentText.setText(R.string.theme_shop_detail_installing_txt);
                this.activity.progressBar.setProgress(j);
                this.activity.downloadFinished = true;
                this.activity.cancelIcon.setVisibility(View.INVISIBLE);
                this.activity.cancelLayout.setVisibility(View.INVISIBLE);
            } else {
                this.activity.progressBar.setVisibility(View.VISIBLE);
                this.activity.progressBar.setProgress(j);
                this.activity.percentText.setText(new StringBuilder().append(j).append("%").toString());
                this.activity.cancelIcon.setVisibility(View.VISIBLE);
                this.activity.cancelLayout.setVisibility(View.VISIBLE);
            }
            this.activity.downloadButton.setText(R.string.font_downloading);
        }
    }
}
