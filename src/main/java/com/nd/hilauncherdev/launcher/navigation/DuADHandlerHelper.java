/*
 * Wraps one ad object built from a fixed id and cache size, and reports each result as a
 * broadcast. loadDuAdData stores the target layout and busy text, sets mCanObtainAd, registers
 * mListener and starts a load. Each listener callback becomes one broadcast carrying a numeric
 * result code and, for a loaded ad, a Bundle of its text fields. The mCanObtainAd flag is shared
 * by loadDuAdData, onError and onAdLoaded, and it decides whether a load result is still wanted.
 * loadDuAdData must run first, because the ad object is created there.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.duapps.ad.a_2;
import com.duapps.ad.b;
import com.duapps.ad.c;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.launcher.Launcher;

public class DuADHandlerHelper {

    private static final String AD_OBTAIN_DATA_RESULT_ACTION = "ad_obtain_data_result_action";

    /**
     * Result codes sent as the "action" extra of the broadcast; only code 3 comes with a non-null
     * bundle.
     */
    private static final int AD_ERROR_CALLBACK = 1;
    private static final int AD_CLICK_CALLBACK = 2;
    private static final int AD_ONADLOADED_CALLBACK = 3;

    private static final int DU_PID = 10277;
    private static final int CACHESZIE = 5;

    Context mContext;
    /**
     * Built on the thread that constructs the helper, so the runnable posted from onError runs on
     * that thread's looper.
     */
    Handler mHandler = new Handler();
    c mDuNativeAD;
    View mADLayout;
    String mBusyMessage;

    Bundle mADBundle;

    //标识广告是否可用
    boolean mCanObtainAd = false;

    public DuADHandlerHelper(Context context) {
        this.mContext = context;
    }

    public void loadDuAdData(View adLayout, String busyMessage) {
        // Built once and reused on later loads, while the listener is set again on every call.
        if (mDuNativeAD == null) {
            mDuNativeAD = new c(mContext, DU_PID, CACHESZIE);
        }
        this.mBusyMessage = busyMessage;
        this.mADLayout = adLayout;
        mCanObtainAd = true;
        mDuNativeAD.a(mListener);
        mDuNativeAD.c();
    }

    private b mListener = new b() {
        @Override
        public void onError(c duNativeAd2, a_2 error) {
            handlerADDataCallBack(AD_ERROR_CALLBACK, null);
            // Only these two error codes clear mCanObtainAd and may show the busy toast; any other
            // error only sends the error broadcast.
            if (error != null && (error.a() == 1002 || error.a() == 3000)) {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCanObtainAd = false;
                            Launcher launcher = AppContextProvider.getLauncher();
                            if (launcher != null && launcher.getNavigationView() != null) {
                                if (launcher.getNavigationView().isShowing()) {
                                    if (mBusyMessage != null) {
                                        Toast.makeText(mContext, mBusyMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onClick(c duNativeAd) {
            handlerADDataCallBack(AD_CLICK_CALLBACK, null);
        }

        @Override
        public void onAdLoaded(c duNativeAd) {
            // Once one of those errors has cleared the flag, loaded results are dropped until the
            // next loadDuAdData sets it again.
            if (mCanObtainAd) {
                mDuNativeAD.a(mADLayout);
                mADBundle = new Bundle();
                mADBundle.putString("title", duNativeAd.d());
                mADBundle.putFloat("ratings", duNativeAd.h());
                mADBundle.putString("shortDesc", duNativeAd.e());
                mADBundle.putString("iconUrl", duNativeAd.f());
                mADBundle.putString("imageUrl", duNativeAd.g());
                handlerADDataCallBack(AD_ONADLOADED_CALLBACK, mADBundle);
            }
        }
    };

    /**
     * Receivers filter on AD_OBTAIN_DATA_RESULT_ACTION and read "action" as an int and "bundle" as
     * a Bundle, which is null for error and click.
     */
    final void handlerADDataCallBack(int action, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("action", action);
        intent.putExtra("bundle", bundle);
        intent.setAction(AD_OBTAIN_DATA_RESULT_ACTION);
        Log.i("debug", "handlerADDataCallBack");
        mContext.sendBroadcast(intent);
    }

}
