/*
 * Handles the install-referrer broadcast: stores part of the referrer as the GA channel id, then
 * passes the same intent on to CampaignTrackingReceiver.
 */
package com.nd.hilauncherdev.analysis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.analytics.tracking.android.CampaignTrackingReceiver;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;

import java.net.URLDecoder;

/**
 * 解析应用安装时的Referrer
 * 
 */
public class GAInstallReportReceiver extends BroadcastReceiver {
    /** 启动源 */
    String referrerSource="";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer =intent.getStringExtra("referrer");
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            saveReferrerSource(context, referrer);
            Log.i("DEBUG", "Receiver process id:" + android.os.Process.myPid());
            new CampaignTrackingReceiver().onReceive(context, intent);
        }
    }

    public void saveReferrerSource(Context context,String referrer) {
        try {
            referrer = URLDecoder.decode(referrer, "utf-8");
            int sourceIndex=-1;
            int endIndex=-1;
            // Keeps the text between the first "=" and the first "&" (or the end), so
            // "utm_source=abc&x=y" gives "abc". With no "=" the start is 0; a null referrer or an
            // "&" before the "=" throws and is caught, saving nothing.
            sourceIndex=referrer.indexOf("=");
            endIndex = referrer.indexOf("&");
            if (endIndex == -1) endIndex = referrer.length();
            referrer=referrer.substring((sourceIndex + 1), endIndex);
            // A GA channel that is already initialised is never overwritten.
            if( !AppPrefs.getInstance().isGaChannelInited()){
                AppPrefs.getInstance().setGaChannelId(referrer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
