/*
 * A 4×1 battery widget that combines the time view and the progress bar and estimates remaining
 * time from a drain model minus an allowance for running apps. While attached, it listens for
 * battery changes, wallpaper gray changes and a battery_optimize_completed broadcast. Tapping the
 * flash button plays a shine sweep right to left and back. Afterwards the apps recorded by
 * estimateDuration are killed on a worker thread, and the handler toasts the minutes gained and
 * sends the completed broadcast, whose receipt recomputes the estimate and its baseline. Tapping
 * the body opens BatteryMainActivity.
 */
package com.nd.hilauncherdev.widget.battery;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.hilauncherdev.battery.BatteryMainActivity;
import com.nd.hilauncherdev.battery.drain.DefaultDrainModel;
import com.nd.hilauncherdev.battery.drain.DrainModelHolder;
import com.nd.hilauncherdev.battery.usage.BatteryUsageManager;
import com.nd.hilauncherdev.battery.usage.BatteryUtils;
import com.nd.hilauncherdev.battery.usage.ProcessKiller;
import com.nd.hilauncherdev.battery.service.BatteryService;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.commonview.ToastHelper;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

import java.util.List;

/**
 * 充电电池 4*1 widget
 */
public class BatteryWidget4x1 extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    //时间View
    BatteryTimeView timeView;

    //电量进度条
    private BatteryProgressView progressView;

    //闪烁提升按钮
    private ImageView flashButton;

    //根据电量估算剩余时间的模型
    private DrainModelHolder batteryModel;

    //电池电量值
    int level;
    /**
     * These hold the values from the last applied battery update; a broadcast with the same level
     * and charging state as these is ignored.
     */
    int lastLevel;

    //剩余使用时间
    long remainingMillis;
    //剩余使用时间 上一次值
    long lastRemainingMillis;

    boolean charging;
    boolean lastCharging;

    /**
     * Allowance subtracted by computeRemaining, rewritten on each call.
     */
    private long reductionMillis;

    private BitmapDrawable shineDrawable;
    /**
     * Shine state: animating stays true for both passes, reverseAnimation marks the second pass,
     * and a start time of 0 tells the next frame to stamp the current time.
     */
    private boolean animating;
    private boolean reverseAnimation;
    private long animationStartTime;

    private IntentFilter intentFilter = new IntentFilter();

    /**
     * Bound to the looper of the thread that creates the view, so the worker in scheduleRefresh
     * reports back to it: 0 after apps were killed, 1 when there was nothing to kill, 2 to send
     * only the completed broadcast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    computeRemaining();
                    // lastRemainingMillis still holds the estimate from before the kill. For
                    // example, 7,200,000 before and 8,100,000 now gives 900,000 ms, shown as 15
                    // minutes. The division drops partial minutes, and the time view is not
                    // touched here.
                    long add = remainingMillis - lastRemainingMillis;

                    if (add > 0) {
                        ToastHelper.showToast(getContext(),
                                getContext().getString(R.string.battery_optimized, add / (60 * 1000)),
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastHelper.showToast(getContext(),
                                getContext().getString(R.string.battery_no_optimized),
                                Toast.LENGTH_SHORT);
                    }

                    // The receiver handles this by updating the time view and resetting
                    // lastRemainingMillis to the new estimate.
                    Intent it = new Intent("battery_optimize_completed");
                    getContext().sendBroadcast(it);
                    break;
                case 1:
                    ToastHelper.showToast(getContext(),
                            getContext().getString(R.string.battery_no_optimized),
                            Toast.LENGTH_LONG);
                    break;
                case 2:
                    Intent intent = new Intent("battery_optimize_completed");
                    getContext().sendBroadcast(intent);
                    break;
            }
        }
    };

    public BatteryWidget4x1(Context context) {
        super(context);
    }

    public BatteryWidget4x1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryWidget4x1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        shineDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.widget_battery_shine);
        timeView = (BatteryTimeView) findViewById(R.id.widget_battery_time_view);
        progressView = (BatteryProgressView) findViewById(R.id.widget_battery_progress);
        flashButton = (ImageView) findViewById(R.id.widget_battery_flash);

        setOnClickListener(this);
        setOnLongClickListener(this);

        flashButton.setOnClickListener(this);
        flashButton.setOnLongClickListener(this);

        batteryModel = new DrainModelHolder(new DefaultDrainModel(getContext()));

        // The first readings also become the baselines, so a first broadcast that reports the same
        // values changes nothing.
        level = lastLevel = BatteryUtils.getBatteryLevel(getContext(), null);
        charging = lastCharging = BatteryService.isCharging(getContext());

        // Set first because setRemainingTime reads the flag when choosing its status image.
        timeView.setCharging(charging);
        updateLevel(level);
        refreshRemaining();
        // Baseline for the gain shown after an optimization.
        lastRemainingMillis = remainingMillis;
        // refresh forces every image, including the fixed icons, to be decoded once.
        refreshTimeView();
        handler.sendEmptyMessage(2);
    }

    void refreshTimeView() {
        timeView.refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Actions are added to the same filter on every attach; a failed registration is only
        // logged.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction("wallpaper_gray_changed");
        intentFilter.addAction("battery_optimize_completed");
        try {
            getContext().registerReceiver(batteryReceiver, intentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 释放广播接收器
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is logged here instead of crashing.
            getContext().unregisterReceiver(batteryReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 广播接收器，接收电量变化、壁纸灰度变化和优化完成广播
    private BroadcastReceiver batteryReceiver = new HiBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action == null || "".equals(action)) {
                return;
            }

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                level = BatteryUtils.getBatteryLevel(getContext(), intent);
                charging = BatteryUtils.isConnectedToPower(intent);
                // Other battery extras that change in the same broadcast do not trigger work;
                // after an update, all three baselines move to the new values.
                if (level != lastLevel || charging != lastCharging) {
                    timeView.setCharging(charging);
                    updateLevel(level);
                    refreshRemaining();
                    lastRemainingMillis = remainingMillis;
                    lastLevel = level;
                    lastCharging = charging;
                }
            } else if ("battery_optimize_completed".equals(action)) {
                // Runs after an optimization and after the broadcasts sent on inflation and on a
                // body tap, and makes the result the new baseline.
                refreshRemaining();
                lastRemainingMillis = remainingMillis;
            } else if ("wallpaper_gray_changed".equals(action)) {
                // A gray change decodes every tinted image again.
                refreshTimeView();
            }

        }
    };

    final void updateLevel(int level) {
        timeView.setLevel(level, false);
        // Feeds the same level to both views; each skips work when its value is unchanged.
        progressView.setProgress(level);
    }

    final void refreshRemaining() {
        computeRemaining();
        // While charging below 100, the view shows BatteryUtils.getRemainingEnergy(level) instead
        // of the drain estimate; computeRemaining still runs so remainingMillis stays current as
        // the baseline.
        if (charging && level < 100) {
            timeView.setRemainingTime(BatteryUtils.getRemainingEnergy(level), false);
        } else {
            timeView.setRemainingTime(remainingMillis, false);
        }
    }

    /**
     * 计算电量剩余时间
     */
    final long computeRemaining() {
        reductionMillis = estimateDuration();
        remainingMillis = batteryModel.estimateDrain(level);
        // Example with five counted apps (300,000 ms): 7,200,000 becomes 6,900,000; 2,700,000
        // subtracts ceil(150,000) and becomes 2,550,000; 1,200,000 subtracts only 2,000 and
        // becomes 1,198,000.
        if (remainingMillis >= 3600000) {
            //大于等于60min 减去全部时间
            remainingMillis = remainingMillis - reductionMillis;
        } else if (remainingMillis >= 1800000 && remainingMillis < 3600000) {
            //大于30min 小于60min 减去一半时间
            reductionMillis = (long) Math.ceil(reductionMillis / 2f);
            remainingMillis = remainingMillis - reductionMillis;
        } else {
            //小于30min 最多减2s
            reductionMillis = reductionMillis <= 2000 ? reductionMillis : 2000;
            remainingMillis = remainingMillis - reductionMillis;
        }
        return remainingMillis;
    }

    private long estimateDuration() {
        List dangerousApps = BatteryUsageManager.getInstance(getContext()).getRunningAppUsage();
        // True when the last kill was at most 60 seconds ago; then recentApps, which
        // scheduleRefresh sets to an emptied list, replaces the running list.
        boolean validRecent = (System.currentTimeMillis() - ProcessKiller.getInstance(getContext()).getLastKillTime()) > 60 * 1000 ? false : true;//是否60s以内
        if (validRecent) {
            dangerousApps = ProcessKiller.getInstance(getContext()).recentApps;
        }
        // The chosen list is stored as the apps to kill on the next optimization, so
        // computeRemaining must run before scheduleRefresh for it to have targets.
        ProcessKiller.getInstance(getContext()).setProtectedApps(dangerousApps);
        // One minute per app, capped at 15: 20 apps give 900,000 ms, and none gives 0.
        int min = dangerousApps.size() > 15 ? 15 : dangerousApps.size();
        return min * 60 * 1000;
    }

    private void scheduleRefresh() {
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the list stored by estimateDuration; it is cleared in place after the
                    // kill and then passed on as recentApps.
                    List dangerousApps = ProcessKiller.getInstance(getContext()).protectedApps;
                    if (dangerousApps != null && dangerousApps.size() > 0) {
                        ProcessKiller.getInstance(getContext()).killProcesses(getContext(), dangerousApps, false);
                        dangerousApps.clear();
                        ProcessKiller.getInstance(getContext()).setRecentApps(dangerousApps);
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    // A failure is only logged and no message is sent, so no toast appears.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        ViewGroup parent = (ViewGroup) getParent();
        // Forwards long presses to the parent so the host layout handles them; the parent must be
        // a ViewGroup for the cast.
        return parent.performLongClick();
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            HiAnalytics.submitEvent(getContext(), AnalyticsConstant.MOBO_TOOLS_BATTERY, "xbj");
            // The context must be an Activity, because it is cast below for the transition
            // animation.
            Intent itt = new Intent(getContext(), BatteryMainActivity.class);
            IntentUtils.startIntent(getContext(), itt);

            ((Activity) getContext()).overridePendingTransition(R.anim.launcher_dash_board_enter,
                    R.anim.launcher_dash_board_exit);
            // Triggers a recompute of the remaining time through the completed broadcast.
            handler.sendEmptyMessage(2);
        } else if (v == flashButton) {
            HiAnalytics.submitEvent(getContext(), AnalyticsConstant.MOBO_TOOLS_BATTERY_FUNC, "xbj");
            // Further taps during the sweep are blocked because its first frame disables the
            // button.
            startShine();
        }
    }

    private void startShine() {
        animating = true;
        reverseAnimation = false;
        animationStartTime = 0;
        invalidate();
    }

    private void switchShineDirection() {
        // Restarts the clock for the left-to-right pass while animating stays true.
        animationStartTime = 0;
        reverseAnimation = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The shine is drawn before the children, so they paint over it; the invalidate on each
        // frame keeps the animation running until both passes end.
        if (animating) {
            if (animationStartTime == 0) {
                animationStartTime = System.currentTimeMillis();
                if (!reverseAnimation) {
                    disableFlashButton();
                }
            }

            float elapsed = System.currentTimeMillis() - animationStartTime;
            long duration = 1000;

            // Clamping makes scaledTime reach exactly 1.0 on the last frame, which the end check
            // below depends on.
            if (elapsed > duration) {
                elapsed = duration;
            }

            float scaledTime = elapsed / duration;

            if (!reverseAnimation) {
                // Example with a 400-pixel view and a 100-pixel shine: at t=0 the bounds are 350
                // to 450 and at t=1 they are -50 to 50, a right-to-left sweep; the reverse pass
                // then runs from -50..50 to 400..500.
                shineDrawable.setBounds((int) (getWidth() - shineDrawable.getIntrinsicWidth() * 0.5f - scaledTime * getWidth()), 0,
                        (int) (getWidth() + shineDrawable.getIntrinsicWidth() * 0.5f - scaledTime * getWidth()), getHeight());
            } else {
                shineDrawable.setBounds((int) (-1 * 0.5f * shineDrawable.getIntrinsicWidth() + (getWidth() + shineDrawable.getIntrinsicWidth() * 0.5f) * scaledTime), 0,
                        (int) (0.5f * shineDrawable.getIntrinsicWidth() + (getWidth() + shineDrawable.getIntrinsicWidth() * 0.5f) * scaledTime), getHeight());
            }

            shineDrawable.draw(canvas);

            // The first pass hands over to the reverse one; the second stops the animation,
            // re-enables the button and starts the kill through scheduleRefresh.
            if (scaledTime == 1.0f) {
                if (animating && !reverseAnimation) {
                    switchShineDirection();
                } else {
                    animating = false;
                    enableFlashButton();
                }
            }

            invalidate();
        }

        super.dispatchDraw(canvas);
    }

    private void disableFlashButton() {
        flashButton.setEnabled(false);
    }

    private void enableFlashButton() {
        flashButton.setEnabled(true);
        scheduleRefresh();
    }


}
