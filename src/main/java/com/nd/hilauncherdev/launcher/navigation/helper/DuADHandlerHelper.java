/*
 * Loads a native ad into a given layout and reports the result by an app-wide broadcast carrying
 * an int action code and an optional Bundle. loadDuAdData creates the ad object lazily, stores the
 * layout and busy message, arms a 5-second fallback and starts loading. The listener cancels the
 * fallback and broadcasts loaded data, or broadcasts clicks and certain errors. The fallback
 * broadcasts the error code and shows the busy message as a toast when the launcher's workspace
 * layer is showing. fillDuADData calls fill on a separate, newly created ad object.
 */
package com.nd.hilauncherdev.launcher.navigation.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalyticsConstant;
import com.nd.hilauncherdev.launcher.Launcher;

public class DuADHandlerHelper {

    /**
     * Placement id passed to every DuNativeAd created here.
     */
    private static final int DU_PID = 10277;
    /**
     * Broadcast action that receivers must filter on to get the "action" and "bundle" extras.
     */
    private static final String AD_OBTAIN_DATA_RESULT_ACTION = "ad_obtain_data_result_action";
    Context mContext;
    DuNativeAd mDuNativeAD;
    Handler mHandler = new Handler();
    View mADLayout;
    Bundle mADBundle;
    String mBusyMessage;
    /**
     * The three codes below are the values of the "action" extra.
     */
    private static final int AD_ERROR_CALLBACK = 1; //广告加载失败或超时
    private static final int AD_CLICK_CALLBACK = 2; //广告点击
    private static final int AD_ONADLOADED_CALLBACK = 3;//广告加载成功
    private static final int CACHESZIE = 2;

    public DuADHandlerHelper(Context context) {
        mContext = context;
    }

    //加载广告，超时未加载成功则回调失败
    public void loadDuAdData(View view, String busyMessage) {
        // One ad object is reused across loads; the listener is set again on every call.
        if (mDuNativeAD == null) {
            mDuNativeAD = new DuNativeAd(mContext, DU_PID, CACHESZIE);
        }
        mBusyMessage = busyMessage;
        mADLayout = view;
        // Posted before load starts, so a load that never answers is still reported as an error
        // after 5000 ms.
        mHandler.postDelayed(showDefaultViewTask, 5000);
        mDuNativeAD.setMobulaAdListener(mListener);
        mDuNativeAD.load();
    }

    private DuAdListener mListener = new DuAdListener() {

        public void onClick(DuNativeAd nativeAd) {
            handlerADDataCallBack(AD_CLICK_CALLBACK, null);
            BussinessAnalytics.submitClickEvent(mContext, BussinessAnalyticsConstant.NAVIGATION_PAGE_ID, BussinessAnalyticsConstant.DUAD_NAVIGATION_POSITION_ID, 1, 1);

        }

        public void onError(DuNativeAd nativeAd, AdError error) {
            // Only error codes 1002 and 3000 are acted on; any other error is ignored here and the
            // pending fallback reports failure instead.
            if ((error != null && error.getErrorCode() == 1002) || (error.getErrorCode() == 3000 && mHandler != null)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels the fallback so the failure is broadcast once, not again when
                        // the timeout fires.
                        mHandler.removeCallbacks(showDefaultViewTask);
                        handlerADDataCallBack(AD_ERROR_CALLBACK, null);
                        Launcher tempLauncher = AppContextProvider.getLauncher();
                        if (tempLauncher != null && tempLauncher.getWorkspaceLayer() != null && tempLauncher.getWorkspaceLayer().isShowing() && mBusyMessage != null) {
                            Toast.makeText(mContext, mBusyMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        @Override
        public void onAdLoaded(DuNativeAd nativeAd) {
            // Cancels the fallback first, then registers the stored layout for interaction so
            // clicks on it reach onClick.
            mHandler.removeCallbacks(showDefaultViewTask);
            mDuNativeAD.registerViewForInteraction(mADLayout);
            // Receivers read these keys: title, ratings (float), shortDesc, iconUrl and imageUrl.
            mADBundle = new Bundle();
            mADBundle.putString("title", nativeAd.getTitle());
            mADBundle.putFloat("ratings", nativeAd.getRatings());
            mADBundle.putString("shortDesc", nativeAd.getShortDesc());
            mADBundle.putString("iconUrl", nativeAd.getIconUrl());
            mADBundle.putString("imageUrl", nativeAd.getImageUrl());
            handlerADDataCallBack(AD_ONADLOADED_CALLBACK, mADBundle);
        }

    };

    Runnable showDefaultViewTask = new Runnable() {

        public void run() {
            // Removes any other pending copies posted by repeated loads, so one timeout produces
            // one error broadcast.
            mHandler.removeCallbacks(showDefaultViewTask);
            handlerADDataCallBack(AD_ERROR_CALLBACK, null);
            Launcher tempLauncher = AppContextProvider.getLauncher();
            if (tempLauncher != null && tempLauncher.getWorkspaceLayer() != null && tempLauncher.getWorkspaceLayer().isShowing() && mBusyMessage != null) {
                Toast.makeText(mContext, mBusyMessage, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Sends the code as the int "action" extra and the bundle as "bundle", which is null for error
     * and click results.
     */
    final void handlerADDataCallBack(int action, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("action", action);
        intent.putExtra("bundle", bundle);
        intent.setAction(AD_OBTAIN_DATA_RESULT_ACTION);
        mContext.sendBroadcast(intent);
    }


    public static void fillDuADData(Context context) {
        DuNativeAd duNativeAD = new DuNativeAd(context, DU_PID, CACHESZIE);
        duNativeAD.fill();
    }

}
