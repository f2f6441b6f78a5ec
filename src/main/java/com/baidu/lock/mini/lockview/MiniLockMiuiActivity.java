/*
 * Lock screen activity built on Cocos2dxActivity that hosts the shared MiniLockView.lockView in a
 * layout container. onCreate sets up the window, applies a pending lock item, creates or reopens
 * the view, and passes screen size to the engine. The engine reports back through the Cocos2dxInfo
 * methods. engineInfo finishes the activity on certain codes. viewLoadSuccess starts battery
 * updates through MiniLockMiuiBatteryReceiver, which reads viewLoaded. The static sLockShowing is
 * a once-only guard on finishing, reset by onCreate and the back key.
 */
package com.baidu.lock.mini.lockview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bd.android.mobolauncher.R;

import com.baidu.lock.mini.manager.LockHelper;
import com.baidu.lock.mini.manager.LockPreferences;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxInfo;

/**
 * MIUI系统下Activity类
 */
public class MiniLockMiuiActivity extends Cocos2dxActivity implements
        Cocos2dxInfo {
    // 引擎回调是否已触发关闭锁屏
    public static boolean sLockShowing = false;

    // 当前锁屏对应的Activity是否可见
    public static boolean sVisible = false;

    /**
     * Set only in viewLoadSuccess; until then the battery receiver sends nothing to the engine.
     */
    boolean viewLoaded = false;

    // 锁屏音量上键状态
    boolean volumeUpPressed = false;
    // 锁屏后退键状态
    boolean backPressed = false;

    private BroadcastReceiver mBroadcastReceiver = null;


    private LinearLayout container;
    private Context context;

    /**
     * Order matters: initWindow calls super.onCreate and requestWindowFeature, which must run
     * before setContentView. attachView must find the container before showLockView adds to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 锁屏标识设为false
        sLockShowing = false;
        // 初始化当前窗口，各属性
        initWindow(savedInstanceState);
        setContentView(R.layout.hwsl_live_lockscreen);
        // 创建LockView
        attachView();
        // 展示LockView
        showLockView();
    }

    /**
     * 初始化当前窗口，各属性设定
     */
    private void initWindow(Bundle savedInstanceState) {

        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The translucent status flag is added before super.onCreate; the no-title feature is
        // requested after it, still before any content is set.
        super.onCreate(savedInstanceState);

        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 在系统锁屏之上显示，并解除系统锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }


    /**
     * 创建LockView
     */
    private void attachView() {
        context = this;
        // 锁屏布局根view
        container = (LinearLayout) findViewById(R.id.Desk_gl_surfaceview_ll);
    }

    /**
     * 展示LockView
     */
    private void showLockView() {
        // 按系统版本配置saveContent
        Cocos2dxHelper.saveContent = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? 0 : 1;
        // saveContent最终总是置为0
        if (Cocos2dxHelper.saveContent > 0) {
            // Because saveContent always ends at 0 here, the check further down always builds a
            // new lockView through createView.
            Cocos2dxHelper.saveContent = 0;
        }

        // MiniLockView.sLockShowing marks a pending item to apply; updateLockItem clears it once
        // the item is handed to the engine.
        if (MiniLockView.sLockShowing) {

            // 更新当前锁屏
            updateLockItem();

            // 判断是否valid
            if (LockEngine.checkSupport(0) == 0) {
                // 若不valid清除当前锁屏view
                removeLockView();
                // The flag is set back to true and the method returns with no view, so the pending
                // item stays marked for the next showLockView.
                MiniLockView.sLockShowing = true;
                return;
            }
        }

        // 判断是否创建LockView
        if (MiniLockView.lockView == null || Cocos2dxHelper.saveContent == 0) {
            // 若当前锁屏View为空，或saveContent为0，重新创建当前锁屏view
            MiniLockView.lockView = MiniLockView.createView(context);

        } else {
            // 若前已创建LockView，打开它
            LockEngine.turnViewOn();
        }

        // 将锁屏view展示在Window中，最终该View展示给用户
        addLockView();

        // 默认设为未充电
        LockEngine.setUserDataById(4, "0");

        // 锁屏view不置于窗口顶层
        MiniLockView.lockView.setZOrderOnTop(false);
        // 该对象实现了Cocos2dxInfo接口
        Cocos2dxGLSurfaceView.lockInfo = this;

        // 获得屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        // Width and height are copied into static Cocos2dxHelper fields for the engine.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 设定屏幕信息
        Cocos2dxHelper.screenWidth = dm.widthPixels;
        Cocos2dxHelper.screenHeight = dm.heightPixels;

        // 减去状态栏高度；API 19及以上状态栏透明，不需减去
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = 0;
        }

        // Example: a 1920-pixel height with a 48-pixel status bar gives 1872 before KitKat; from
        // KitKat on the height stays 1920.
        Cocos2dxHelper.screenHeight = Cocos2dxHelper.screenHeight - statusBarHeight;

    }

    /**
     * 更新当前锁屏
     */
    private void updateLockItem() {
        LockPreferences pref = LockPreferences.getInstance(LockHelper
                .getContext());
        MiniLockItem item = pref.getLockItem();
        // 更新
        LockEngine.updateItem(context, item);

        // 当前锁屏已被修改
        MiniLockView.sLockShowing = false;
    }

    /**
     * 从Window中清除当前锁屏View
     */
    private void removeLockView() {
        try {
            // Removes only when saveContent is positive and the view id is found in the container;
            // any exception is printed and ignored.
            if (Cocos2dxHelper.saveContent > 0 && container != null &&
                    MiniLockView.lockView != null && container.findViewById(R.id.lock_glserface_view_id) != null) {
                container.removeView(MiniLockView.lockView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将锁屏布局添加到Window中
     */
    private void addLockView() {
        // 先移除后添加
        removeLockView();
        try {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Called right after removeLockView, so the same shared view is not added twice to the
            // container.
            container.addView(MiniLockView.lockView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // sVisible is true between onStart and onStop.
        sVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        sVisible = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(MiniLockView.lockView != null)
            MiniLockView.lockView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 清除Window中的当前锁屏view
        removeLockView();

        // The receiver exists only after viewLoadSuccess; a null receiver is skipped and an
        // unregister failure is ignored.
        unregisterBatteryReceiver(mBroadcastReceiver);
    }

    private void unregisterBatteryReceiver(BroadcastReceiver receiver) {
        try {
            if (receiver != null)
                unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the next two engine callbacks do nothing: they return null or false.
     */
    @Override
    public String CurrentString(String key, String defaultText) {
        return null;
    }

    @Override
    public boolean glviewOnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean glviewOnTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * 引擎回调，收到特定代码时关闭锁屏
     */
    @Override
    public void engineInfo(int code) {
        OnFinishListener listener = null;
        // Only the first finishing code acts: it sets sLockShowing, so later codes are ignored
        // until onCreate or the back key clears it.
        if (sLockShowing == false) {
            switch (code) {
                // Codes 100, 299 and 301 to 305 finish the lock; any other code leaves the state
                // as it was.
                case 100:
                    sLockShowing = true;
                    listener = new LockFinisher(this);
                    break;

                case 299:
                case 301:
                case 302:
                case 303:
                case 304:
                case 305:

                    sLockShowing = true;
                    listener = new LockFinisher(MiniLockMiuiActivity.this);
                    break;
            }
            if (code != 201 && code != 202 && listener != null)
            {
                listener.onFinish();
            }
        }
    }

    @Override
    public void viewLoadFail() {

    }

    @Override
    public void viewLoadSuccess() {
        viewLoaded = true;

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered.
        mBroadcastReceiver = new MiniLockMiuiBatteryReceiver(this);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        this.registerReceiver(mBroadcastReceiver, iFilter);
    }

    @Override
    public void editerInfo(String key, String defaultText) {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume keys go to the default handling; every other key is consumed, so releasing back
        // or home-type keys does nothing here.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeUpPressed = true;
        }

        // 记录后退键按下
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Pressing back does not close the screen; it only clears the guard so engineInfo can
            // finish the lock again.
            backPressed = true;
            sLockShowing = false;
        }

        // As in onKeyUp, only the volume keys go to the superclass; every other key is consumed.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 判断当前是否为充电状态
     *
     * @param intent 电池状态信号
     * @return boolean 充电状态
     */
    public static boolean isCharging(Intent intent) {
        boolean isCharging = false;
        // A missing status extra is read as UNKNOWN and gives false; FULL counts as charging, and
        // any unlisted status gives false.
        switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
            case BatteryManager.BATTERY_STATUS_FULL:
                isCharging = true;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                isCharging = false;
                break;
        }
        return isCharging;
    }

}
