/*
 * Builds and lays out a grid of system-toggle cells. Each cell is a RelativeLayout holding a
 * TextView whose icon, label and colour reflect the live state of one setting. Each cell is tagged
 * with an AppInfo whose intent action is the toggle key, and a matching command is registered with
 * the shared IntentSwitcherController. A tap plays a scale animation and dispatches the action on
 * animation end, while a long press uses tryDispatch. reload discards every cell and builds them
 * again, so state is re-read and commands are registered again.
 */
package com.nd.hilauncherdev.widget.systoggler;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.app.IntentSwitcherController;
import com.nd.hilauncherdev.app.SwitchActions;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler2;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.widget.systoggler.command.AirplaneModeCommand;
import com.nd.hilauncherdev.widget.systoggler.command.AutoRotateCommand;
import com.nd.hilauncherdev.widget.systoggler.command.BaseToggleCommand;
import com.nd.hilauncherdev.widget.systoggler.command.BluetoothCommand;
import com.nd.hilauncherdev.widget.systoggler.command.BrightnessCommand;
import com.nd.hilauncherdev.widget.systoggler.command.GpsCommand;
import com.nd.hilauncherdev.widget.systoggler.command.MobileDataCommand;
import com.nd.hilauncherdev.widget.systoggler.command.RingerCommand;
import com.nd.hilauncherdev.widget.systoggler.command.SoundCommand;
import com.nd.hilauncherdev.widget.systoggler.command.ToggleCommand;
import com.nd.hilauncherdev.widget.systoggler.command.WifiCommand;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 系统设置开关网格视图
 */
public class SystemSwitchGridView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {
    /**
     * The grid splits its space into rowCount × columnCount equal cells, which fits the nine
     * default keys. A tenth child would get row index 3 and be placed below the grid's height.
     */
    protected int rowCount = 3, columnCount = 3;

    /**
     * The array order is the cell order, left to right and then top to bottom.
     */
    protected String[] toggleKeys;
    protected IntentSwitcherController manager;

    public SystemSwitchGridView(Context context) {
        super(context);
        init();
    }

    public SystemSwitchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SystemSwitchGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * ViewGroups skip drawing by default, and setWillNotDraw(false) turns drawing back on for this
     * view.
     */
    private void init() {
        setWillNotDraw(false);
        manager = IntentSwitcherController.getInstance();

        toggleKeys = new String[]{
                SwitchActions.settingFlyMode, 			//飞行模式
                SwitchActions.silenceModeTri, 			// 响铃
                SwitchActions.vibrationModeTri, 			// 振动
                SwitchActions.bluetoothTri, 		    	// 蓝牙
                SwitchActions.gpsTri, 			// GPS
                SwitchActions.settingAutorotate, 		// 自动旋转
                SwitchActions.wifiModeTri, 			// WiFi
                SwitchActions.settingConnData,            // Mobile data
                SwitchActions.settingWidgetFlashlight           // flash light
        };

        // onInit runs before any cell is built, so a subclass can replace toggleKeys or change the
        // grid size there.
        onInit();
        addToggles();
    }

    protected void onInit() {
    }

    private void addToggles() {
        for (String key : toggleKeys) {
            View view = createToggleView(key);
            addView(view);
        }
    }

    /**
     * Picks an icon, a label and a command by comparing the key with each SwitchActions constant.
     * The "on" state keeps the pressed colour and the "off" state switches to the normal colour. A
     * key that matches none of them leaves command null and all three resource ids at 0.
     */
    protected View createToggleView(String key) {
        int drawable = 0;
        int textColor = R.color.quick_ntf_bar_tv_pressed;
        int text = 0;

        RelativeLayout rl = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setCompoundDrawablePadding(DisplayUtils.dip2px(mContext, 8));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        final BaseToggleCommand command;

        AppInfo appinfo = new AppInfo(2015);
        appinfo.intent = new Intent(key);
        if (SwitchActions.settingFlyMode.equals(key)) {
            if (SystemToggler.isAirplaneModeOn(mContext)) {
                drawable = R.drawable.quick_ntf_bar_flymode_on;
            } else {
                drawable = R.drawable.quick_ntf_bar_flymode_off;
                textColor = R.color.quick_ntf_bar_tv_normal;
            }
            command = new AirplaneModeCommand(appinfo);
            text = R.string.sys_airplane_mode;

        } else if (SwitchActions.silenceModeTri.equals(key)) {
            // Unlike the other cells, this one changes its label as well as its icon. A non-zero
            // ring volume gives the ring label, and zero gives the silent label.
            if (SystemToggler.getRingVolume(mContext) != 0) {
                drawable = R.drawable.quick_ntf_bar_ring_on;
                text = R.string.sys_ring_mode_disabled;
            } else {
                drawable = R.drawable.quick_ntf_bar_ring_off;
                text = R.string.sys_slient_mode_disabled;
                textColor = R.color.quick_ntf_bar_tv_normal;
            }
            command = new RingerCommand(appinfo);

        } else if (SwitchActions.vibrationModeTri.equals(key)) {
            // The vibrate setting is the starting value, but a ringer in vibrate mode forces ON.
            // For example, a vibrate setting of OFF with the ringer in vibrate mode still shows
            // the on icon.
            int ringerMode = SystemToggler2.getVibrateSetting2(mContext);
            if (SystemToggler2.getRingerMode3(mContext) == AudioManager.RINGER_MODE_VIBRATE) {
                ringerMode = AudioManager.VIBRATE_SETTING_ON;
            }
            if (AudioManager.VIBRATE_SETTING_ON == ringerMode) {
                drawable = R.drawable.quick_ntf_bar_vibration_on;
            } else {
                drawable = R.drawable.quick_ntf_bar_vibration_off;
                textColor = R.color.quick_ntf_bar_tv_normal;
            }
            command = new SoundCommand(appinfo);
            text = R.string.sys_virbation_mode_enabled;

        } else if (SwitchActions.bluetoothTri.equals(key)) {
            if (SystemToggler.isBluetoothEnabled()) {
                drawable = R.drawable.quick_ntf_bar_bluetooth_on;
            } else {
                drawable = R.drawable.quick_ntf_bar_bluetooth_off;
                textColor = R.color.quick_ntf_bar_tv_normal;
            }
            command = new BluetoothCommand(appinfo);
            text = R.string.sys_bluetooth;

        } else if (SwitchActions.gpsTri.equals(key)) {
            if (SystemToggler.isGpsEnabled(mContext)) {
                drawable = R.drawable.quick_ntf_bar_gps_on;
            } else {
                drawable = R.drawable.quick_ntf_bar_gps_off;
                textColor = R.color.quick_ntf_bar_tv_normal;
            }
            command = new GpsCommand(appinfo);
            text = R.string.sys_gps;

        } else if (SwitchActions.settingAutorotate.equals(key)) {
            if (SystemToggler.isAutoRotateOn(mContext)) {
                drawable = R.drawable.quick_ntf_bar_autorotate_on;
            } else {
                drawable = R.drawable.quick_ntf_bar_autorotate_off;
                textColor = R.color.quick_ntf_bar_tv_normal;
            }
            command = new AutoRotateCommand(appinfo);
            text = R.string.sys_autorotate;

        } else if (SwitchActions.settingConnData.equals(key)) {
            boolean enabled = SystemToggler.isMobileDataEnabled(mContext);
            // Enabled mobile data still shows as off when the SIM is not ready, unless the device
            // model contains "EVO 4G".
            if (enabled) {
                if (!DeviceInfo.getModel().contains("EVO 4G")
                        && !SystemToggler.isSimReady(mContext)) {
                    drawable = R.drawable.quick_ntf_bar_network_off;
                    textColor = R.color.quick_ntf_bar_tv_normal;
                } else {
                    drawable = R.drawable.quick_ntf_bar_network_on;
                    textColor = R.color.quick_ntf_bar_tv_pressed;
                }
            } else {
                drawable = R.drawable.quick_ntf_bar_network_off;
                textColor = R.color.quick_ntf_bar_tv_normal;
            }
            command = new MobileDataCommand(appinfo);
            text = R.string.sys_data_connection;

        } else if (SwitchActions.wifiModeTri.equals(key)) {
            if (SystemToggler.isWifiEnabled3(mContext)) {
                drawable = R.drawable.quick_ntf_bar_wifi_on;
            } else {
                drawable = R.drawable.quick_ntf_bar_wifi_off;
                textColor = R.color.quick_ntf_bar_tv_normal;
            }
            command = new WifiCommand(appinfo);
            text = R.string.sys_wifi;

        } else if (SwitchActions.brightnessAutomaticSwitch.equals(key)) {
            if (SystemToggler.getBrightnessMode(mContext) == -1) {
                drawable = R.drawable.quick_ntf_bar_brightness_auto;
            } else {
                drawable = R.drawable.quick_ntf_bar_brightness_non_auto;
                textColor = R.color.quick_ntf_bar_tv_normal;
            }
            command = new BrightnessCommand(appinfo);
            text = R.string.sys_automatic_brightness;

        } else if (SwitchActions.settingWidgetFlashlight.equals(key)) {
            // Reads the shared static flag that SystemSwitchActivity's receiver sets from the
            // flashlight broadcast.
            if (SystemToggler.flashLightOn) {
                drawable = R.drawable.quick_ntf_bar_flashlight_on;
            } else {
                drawable = R.drawable.quick_ntf_bar_flashlight_off;
                textColor = R.color.quick_ntf_bar_tv_normal;
            }
            command = new ToggleCommand(appinfo);
            text = R.string.panda_widget_flashlight;
        } else {
            command = null;
            textColor = 0;
        }

        tv.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
        tv.setText(text);
        tv.setTextColor(getResources().getColor(textColor));
        // Keeps every label on one line and cuts long text with an ellipsis at the end.
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        rl.addView(tv, params);

        // Listeners sit on the full-cell layout rather than the TextView, so the whole cell
        // responds, and the tag here is what onClick and onLongClick read.
        rl.setOnClickListener(this);
        rl.setOnLongClickListener(this);
        rl.setTag(appinfo);

        // Runs for every cell built, so each reload registers a fresh command for each key.
        manager.registerCommand(command);

        return rl;
    }

    /**
     * Children are measured here to exactly one cell each. Note that col holds i / columnCount and
     * row holds i % columnCount. For example, with a 918 px width, no padding and three columns,
     * each cell is 306 px wide, and i = 5 gives col 1 and row 2, so the cell sits at left 612 and
     * top cellHeight.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int cellWidth = (getMeasuredWidth() - mPaddingLeft - mPaddingRight) / columnCount;
        final int cellHeight = (getMeasuredHeight() - mPaddingTop - mPaddingBottom) / rowCount;
        for (int i = 0; i < count; i++) {
            final int col = i / columnCount;
            final int row = i % columnCount;
            View v = getChildAt(i);
            v.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            int childleft = cellWidth * row + mPaddingLeft;
            int childTop = cellHeight * col + mPaddingTop;
            v.layout(childleft, childTop, childleft + cellWidth, childTop + cellHeight);
        }
    }

    /**
     * Returns whatever tryDispatch returns, which decides whether the long press counts as
     * consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        final AppInfo item = (AppInfo) v.getTag();
        return manager.tryDispatch(mContext, item, 0);
    }

    /**
     * Same press animation as the activity's main toggle. The tagged item is dispatched through
     * the controller once the animation ends.
     */
    @Override
    public void onClick(View v) {
        final AppInfo item = (AppInfo) v.getTag();
        if (item == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 0.9f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 0.9f, 1.0f);
        set.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                manager.dispatchAction(mContext, item, 0);
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        set.playTogether(scaleX, scaleY);
        set.start();

        checkIntent(item);
    }

    private void checkIntent(AppInfo item) {
        Intent intent = item.intent;
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (StringUtils.isEmpty(action)) {
            // nothing is done for intents without an action
        }
    }

    /**
     * removeAllViewsInLayout drops the cells without requesting a layout for each removal.
     * requestLayout then lays out the freshly built cells.
     */
    public void reload() {
        removeAllViewsInLayout();
        addToggles();
        requestLayout();
    }

}
