/*
 * Shows the battery screen: the current level, an estimated remaining time and one action button
 * that either kills running apps to stretch that estimate or closes the page. onCreate and a
 * battery-change receiver feed batteryLevel and charging into updateView. updateView runs
 * updateRemaining and getReclaimMillis, which subtract the time a kill pass is counted to win back
 * and pick the button label. Pressing Optimize starts the layout's animation. When the layout
 * re-enables the button, startOptimize kills apps on a pool thread and posts message 0, whose
 * handler toasts the minutes gained against the last baseline.
 */
package com.nd.hilauncherdev.battery;

import com.bd.android.mobolauncher.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hilauncherdev.battery.appinfo.AppInfo;
import com.nd.hilauncherdev.battery.drain.DefaultDrainModel;
import com.nd.hilauncherdev.battery.drain.DrainModelHolder;
import com.nd.hilauncherdev.battery.service.BatteryService;
import com.nd.hilauncherdev.battery.usage.BatteryUsageManager;
import com.nd.hilauncherdev.battery.usage.BatteryUtils;
import com.nd.hilauncherdev.battery.usage.ProcessKiller;
import com.nd.hilauncherdev.battery.view.BatteryMainLayout;
import com.nd.hilauncherdev.battery.view.BatteryMainView;
import com.nd.hilauncherdev.battery.view.BatteryStateListener;
import com.nd.hilauncherdev.battery.view.ChargeRippleAnimator;
import com.nd.hilauncherdev.battery.view.FlipClockView;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.ActivityHelper;
import com.nd.hilauncherdev.kitset.commonview.ToastHelper;
import com.nd.hilauncherdev.kitset.util.StatusBarUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

import java.util.List;

/**
 * 电池页面.
 *
 *
 */
public class BatteryMainActivity extends BaseActivity implements View.OnClickListener, BatteryStateListener {

    BatteryMainLayout layout;
    TextView actionButton;
    private TextView rankingButton;
    BatteryMainView batteryView;

    int batteryLevel;
    /**
     * These hold the values from the last applied battery update. The receiver compares against
     * them to skip repeats, and lastRemainingMillis is the baseline the optimize toast measures
     * gain from.
     */
    int lastBatteryLevel;
    long remainingMillis;
    long lastRemainingMillis;

    boolean charging;
    boolean lastCharging;

    /**
     * Milliseconds taken off the shown estimate by the last updateRemaining call; a positive value
     * makes the button offer Optimize.
     */
    private long reclaimMillis;

    private IntentFilter batteryFilter = new IntentFilter();
    private DrainModelHolder usageHelper;

    /**
     * The handler runs on the thread that created the activity, so message 0 from startOptimize's
     * pool thread reaches the views here. Message 0 re-estimates after the kill pass and reports
     * the difference.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    remainingMillis = updateRemaining();
                    // Example: a baseline of 6,900,000 ms and a new estimate of 7,200,000 ms give
                    // 300,000 ms, toasted as 5 minutes. A zero or negative gain shows nothing.
                    long gain = remainingMillis - lastRemainingMillis;
                    if (gain > 0) {
                        ToastHelper.showToast(getApplicationContext(), getApplicationContext().getString(R.string.battery_toast_gain, gain / 60000), Toast.LENGTH_SHORT);
                        // While charging, the view shows the charge-based figure set in
                        // updateView, so the drain estimate is not written over it.
                        if (!charging) {
                            batteryView.setRemainingTime(remainingMillis);
                        }
                    }
                    // The label becomes done whatever the gain was, so the next tap on the button
                    // closes the page.
                    actionButton.setText(R.string.battery_action_done);
                    Intent intent = new Intent("battery_optimize_completed");
                    sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver batteryReceiver = new HiBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action == null || "".equals(action)) {
                    return;
                }
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    batteryLevel = BatteryUtils.getBatteryLevel(
                            getApplicationContext(), intent);
                    charging = BatteryUtils.isConnectedToPower(intent);
                    // The battery broadcast repeats often, so the view is refreshed only when
                    // level or power state really changed. The last* fields then become the new
                    // baseline, which also resets what the optimize toast compares against.
                    if (batteryLevel != lastBatteryLevel || charging != lastCharging) {
                        layout.setBatteryLevel(batteryLevel);
                        updateView();
                        lastRemainingMillis = remainingMillis;
                        lastBatteryLevel = batteryLevel;
                        lastCharging = charging;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_main);

        layout = (BatteryMainLayout) findViewById(R.id.battery_ontent_layout);
        layout.setStateListener(this);

        batteryView = (BatteryMainView) findViewById(R.id.battery_main_view);
        rankingButton = (TextView) findViewById(R.id.battery_main_rank);
        rankingButton.setOnClickListener(this);
        actionButton = (TextView) findViewById(R.id.battery_main_action);
        actionButton.setOnClickListener(this);

        usageHelper = new DrainModelHolder(new DefaultDrainModel(getApplicationContext()));

        // Starting values come from BatteryUtils with no intent and from BatteryService. The last*
        // fields start equal to them, so a first broadcast carrying the same state is ignored.
        batteryLevel = lastBatteryLevel = BatteryUtils.getBatteryLevel(getApplicationContext(), null);
        charging = lastCharging = BatteryService.isCharging(getApplicationContext());
        updateView();
        lastRemainingMillis = remainingMillis;

        // At start, the layout gets the level only through this post, 200 ms later on the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.setBatteryLevel(batteryLevel);
            }
        }, 200);

        // Below API 18 the status bar is set up against batteryView, otherwise against the
        // activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ActivityHelper.setupLegacyStatusBar(batteryView);
        } else {
            ActivityHelper.setupStatusBar(this);
        }

        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once, and
        // later changes follow until onDestroy.
        registerReceiver(batteryReceiver, batteryFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarStyle(this, true);
        ChargeRippleAnimator.resume(batteryView);
    }

    @Override
    protected void onPause() {
        ChargeRippleAnimator.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws, so the failure is printed
        // instead of breaking destroy.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FlipClockView.release();
        ChargeRippleAnimator.release();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.battery_alpha_activity_finish_in, R.anim.activity_finish_out);
    }

    /**
     * reclaimMillis and the estimate are refreshed first. While charging, the view shows
     * BatteryUtils.getRemainingEnergy(batteryLevel) instead of the drain estimate. The label reads
     * Optimize only when there is time to reclaim.
     */
    final void updateView() {
        updateRemaining();
        if (charging) {
            batteryView.setRemainingTime(BatteryUtils.getRemainingEnergy(batteryLevel));
        } else {
            batteryView.setRemainingTime(remainingMillis);
        }
        if (reclaimMillis > 0) {
            actionButton.setText(R.string.battery_action_optimize);
        } else {
            actionButton.setText(R.string.battery_action_done);
        }
    }

    /**
     * Subtracts the reclaimable time from the drain estimate, scaled by how long the estimate is.
     * With 5 apps (300,000 ms), an estimate of 2 h drops by the full 300,000 and one of 45 min
     * drops by ceil(300,000/2) = 150,000. Under 30 min, at most 2,000 ms is taken off.
     * reclaimMillis keeps the amount actually used.
     */
    final long updateRemaining() {
        reclaimMillis = getReclaimMillis();
        remainingMillis = usageHelper.estimateDrain(batteryLevel);
        if (remainingMillis >= 3600000L) {
            remainingMillis -= reclaimMillis;
        } else if (remainingMillis >= 1800000L && remainingMillis < 3600000L) {
            reclaimMillis = (long) Math.ceil(reclaimMillis / 2.0f);
            remainingMillis -= reclaimMillis;
        } else {
            reclaimMillis = reclaimMillis > 2000 ? 2000 : reclaimMillis;
            remainingMillis -= reclaimMillis;
        }
        return remainingMillis;
    }

    @SuppressWarnings("unchecked")
    private long getReclaimMillis() {

        boolean usePkg = false;
        List<AppInfo> kills = BatteryUsageManager.getInstance(getApplicationContext()).getRunningAppUsage();

        long betweenMillis = System.currentTimeMillis() - ProcessKiller.getInstance(getApplicationContext()).getLastKillTime();
        usePkg = betweenMillis > 60 * 1000;//超过60秒
        //判斷是否超过60秒钟没有清理过
        if (!usePkg) {
            // Within 60 s of the last kill, ProcessKiller's recentApps list is counted instead of
            // the running-app usage.
            kills = ProcessKiller.getInstance(getApplicationContext()).recentApps;
        }
        ProcessKiller.getInstance(getApplicationContext()).setProtectedApps(kills);
        int count = kills.size() > 15 ? 15 : kills.size();
        //按每个约1分钟计算
        return count * 60 * 1000;
    }

    /**
     * Kills on a cached pool thread so the UI thread does not wait. The killed list is emptied and
     * stored as the recent apps, then message 0 makes the handler re-estimate. With nothing to
     * kill, or on an exception, no message is sent.
     */
    private void startOptimize() {
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                try {
                    List<AppInfo> kills = ProcessKiller.getInstance(getApplicationContext()).protectedApps;
                    if (kills != null && kills.size() > 0) {
                        ProcessKiller.getInstance(getApplicationContext()).killProcesses(getApplicationContext(), kills, false);
                        kills.clear();
                        ProcessKiller.getInstance(getApplicationContext()).setRecentApps(kills);
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == rankingButton) {
            HiAnalytics.submitEvent(this, AnalyticsConstant.MOBO_TOOLS_BATTERY_FUNC, "hd");
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), BatteryRankingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.battery_alpha_activity_enter, R.anim.battery_alpha_activity_finish_in);
        } else if (v == actionButton) {
            if (getApplicationContext().getString(R.string.battery_action_optimize).equals(actionButton.getText())) {
                HiAnalytics.submitEvent(this, AnalyticsConstant.MOBO_TOOLS_BATTERY_FUNC, "sd");
                actionButton.setText(R.string.battery_action_optimizing);
                layout.startOptimizeAnimation();
            } else if (getApplicationContext().getString(R.string.battery_action_done).equals(actionButton.getText())) {
                finish();
            }
        }
    }

    @Override
    public void disableButton() {
        actionButton.setEnabled(false);
    }

    @Override
    public void enableButton() {
        actionButton.setEnabled(true);
        // Re-enabling while the label reads Optimizing is the point at which the kill pass
        // actually starts.
        if (getApplicationContext().getString(R.string.battery_action_optimizing).equals(actionButton.getText())) {
            startOptimize();
        }
    }


}
