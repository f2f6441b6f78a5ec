/*
 * Plain activity kept in front while the lock is shown through LockWindowManager. showWithItem
 * hands the item to the window manager and starts the activity only if no live instance is in
 * front. The static activeInstance allows one instance at a time. The lifecycle methods decide
 * when to relaunch: after the user leaves, after a stop while the screen is on (through
 * MiniLockTaskTopMonitorService), or by refreshing lock views around calls and alarms. A
 * touch-down finishes the activity and refreshes the lock views.
 */
package com.baidu.lock.mini.lockview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.lock.mini.manager.LockWindowManager;
import com.baidu.lock.mini.manager.MiniLockService;
import com.baidu.lock.mini.manager.MiniLockTaskTopMonitorService;
import com.baidu.lock.mini.util.AlarmTaskChecker;
import com.nd.hilauncherdev.framework.activity.BaseActivity;

/**
 * 锁屏Activity
 */
public class MiniLockScreenActivity extends BaseActivity {

    // 是否后台
    private boolean inBackground = false;
    // 是否由用户主动关闭
    public boolean finishedByUser = false;

    /**
     * The single live instance; it is set in onCreate only while the lock is showing and cleared
     * in finish.
     */
    private static MiniLockScreenActivity activeInstance = null;

    public static void showWithItem(Context context, MiniLockItem item,
                                    int iosLockType, int param) {
        LockWindowManager.showLocker(item, iosLockType, param);
        // showLocker always runs; the activity is started only when none is tracked or the tracked
        // one has stopped or finished.
        if (activeInstance == null || activeInstance.isInBackground()) {
            MiniLockScreenActivity.launchSelf(context);
        }
    }

    public static void launchSelf(Context context) {
        Intent intent = new Intent(context, MiniLockScreenActivity.class);
        // NEW_TASK is required to start an activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏，强制非全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        if (LockWindowManager.isLockShowing()) {
            if (activeInstance == null) {
                activeInstance = this;
            } else {
                // The earlier instance is finished with finishedByUser set, so its onStop returns
                // early and does not start the monitor.
                finishCurrent();
                activeInstance = this;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // 离开后延时重新拉起锁屏
        Handler h = new Handler();
        // Three seconds after the user leaves, the activity is relaunched if the lock is still
        // showing.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LockWindowManager.isLockShowing())
                    launchSelf(getApplicationContext());
            }
        }, 3000L);
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public static boolean finishCurrent() {
        if (activeInstance != null) {
            activeInstance.finishedByUser = true;
            activeInstance.finish();

            return true;
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;

        // The monitor is not needed while this activity is in front.
        MiniLockTaskTopMonitorService.stop(getApplicationContext());
        // 锁屏已不在显示时关闭Activity
        if (!LockWindowManager.isLockShowing()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inBackground = false;

        if(AlarmTaskChecker.isAlarmOnTop(getApplicationContext())) {
            LockWindowManager.refreshLockViews();
        }

        MiniLockTaskTopMonitorService.stop(getApplicationContext());
    }

    @Override
    public void finish() {
        inBackground = true;
        // Clearing activeInstance lets the next showWithItem launch a new activity.
        activeInstance = null;
        super.finish();

        MiniLockTaskTopMonitorService.stop(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        inBackground = true;

        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // If the user finished the activity or the screen is off, nothing should be relaunched.
        if(finishedByUser || !pm.isScreenOn()) {
            return;
        }

        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // During an incoming or on-top call, resumeAfterCall is set and lock views refreshed; an
        // alarm on top only refreshes; otherwise the monitor relaunches the activity if another
        // app covers it.
        if(tm.getCallState() == TelephonyManager.CALL_STATE_RINGING || MiniLockService.isCallOnTop(getApplicationContext())){
            if (LockWindowManager.isLockShowing()) {
                LockWindowManager.resumeAfterCall = true;
                LockWindowManager.refreshLockViews();
            }
        }else if(AlarmTaskChecker.isAlarmOnTop(getApplicationContext())){
            LockWindowManager.refreshLockViews();
        }else{
            // 启动前端应用监控，若当前活动被其他应用覆盖重新启动该Activity
            MiniLockTaskTopMonitorService.start(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        inBackground = true;

        MiniLockTaskTopMonitorService.stop(getApplicationContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // finishCurrent finishes the tracked instance; if none is tracked, this one
                // finishes itself. Either way the lock views are then refreshed.
                if (!finishCurrent()) {
                    finish();
                }
                if (LockWindowManager.isLockShowing()) {
                    LockWindowManager.refreshLockViews();
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
