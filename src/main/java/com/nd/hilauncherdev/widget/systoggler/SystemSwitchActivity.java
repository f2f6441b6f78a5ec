/*
 * Shows a panel of system switches: a grid of toggles, a separate auto-brightness toggle and a
 * brightness slider that writes the system brightness setting. Three sources keep the panel
 * current: the toggle broadcast receiver, a listener on the toggler preferences, and two content
 * observers on the brightness settings that post to uiHandler. Each of these ends in
 * refreshToggles, which rebuilds the grid and rebinds the auto-brightness toggle. onCreate
 * registers all three and onDestroy unregisters them, so the two methods must stay paired. Back
 * presses and unconsumed touches close the panel through finish, which applies the exit animation.
 */
package com.nd.hilauncherdev.widget.systoggler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.app.IntentSwitcherController;
import com.nd.hilauncherdev.app.SwitchActions;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.observer.MessageOneObserver;
import com.nd.hilauncherdev.observer.MessageTwoObserver;
import com.nd.hilauncherdev.widget.systoggler.command.BaseToggleCommand;
import com.nd.hilauncherdev.widget.systoggler.command.BrightnessCommand;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 系统设置开关界面
 */
public class SystemSwitchActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
    /**
     * Fetched from IntentSwitcherController.getInstance the first time bindMainToggle runs.
     * onClick dispatches through it, so it depends on initViews having called bindMainToggle
     * first.
     */
    protected IntentSwitcherController controller;
    private SeekBar brightnessBar;
    private SystemSwitchGridView gridView;

    /**
     * firstToggleView is the auto-brightness toggle bound in bindMainToggle. secondToggleView only
     * gets the click listener, and onClick acts only on R.id.main_toggle.
     */
    private TextView firstToggleView, secondToggleView;
    /**
     * Created in onCreate around uiHandler and registered on the brightness and brightness-mode
     * setting URIs in registerBrightnessObservers.
     */
    private MessageOneObserver brightnessObserver;
    private MessageTwoObserver brightnessModeObserver;
    /**
     * Used only to delay the refresh that follows a volume key press.
     */
    private Handler handler = new Handler();

    //屏幕亮度bar是否可见
    boolean brightnessBarVisible = false;

    /**
     * Message codes 1 and 2 both refresh the panel, and any other code is ignored. Because the
     * handler is created with the activity, refreshToggles runs on the thread that created the
     * activity.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshToggles();
                    break;
                case 2:
                    refreshToggles();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A null intent or action returns without a refresh. The flashlight broadcast stores its
     * "flashToggle" extra (default false) in the shared flag that the grid reads. Screen-off while
     * the light is on switches it off. Every other non-null action falls through to the refresh.
     */
    private SystemSwitchToggleReceiver toggleReceiver = new SystemSwitchToggleReceiver() {
        protected void onToggle(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            } else if (intent.getAction().equals(SystemToggler.ACTION_FLASH_TOGGLE)) {
                SystemToggler.flashLightOn = intent.getBooleanExtra("flashToggle", false);
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && SystemToggler.flashLightOn) {
                SystemToggler.toggleFlashLight(SystemSwitchActivity.this, false);
            }
            refreshToggles();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.systoggler_switch_all_activity);
        // Views must exist before the receiver, the listener and the observers are registered,
        // because each of their callbacks calls refreshToggles, which touches gridView and
        // firstToggleView.
        initViews();

        // Unregistered in onDestroy with the same receiver instance.
        registerReceiver(toggleReceiver, toggleReceiver.getFilter());
        SystemToggler.getPrefs(this).registerOnSharedPreferenceChangeListener(this);

        brightnessObserver = new MessageOneObserver(uiHandler);
        brightnessModeObserver = new MessageTwoObserver(uiHandler);
        registerBrightnessObservers(this);


        // Records whether the launcher's own brightness bar is showing. It stays false when no
        // launcher is available.
        if (AppContextProvider.getLauncher() != null) {
            brightnessBarVisible = false;
            if (AppContextProvider.getLauncher().getBrightnessBar().getVisibility() == View.VISIBLE) {
                brightnessBarVisible = true;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view consumed, so a press outside the
        // toggle views closes the panel.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The grid re-reads every switch state and re-registers its commands. bindMainToggle then does
     * the same for the auto-brightness toggle.
     */
    public void refreshToggles() {
        gridView.reload();
        bindMainToggle();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only the keys listed here cause a refresh. "brightness" also moves the slider, and every
        // other key is ignored.
        if (key.equals("isGPSOn") || key.equals("autoLockScreen") || key.equals("autoRotate")
                || key.equals("mountSdcard") || key.equals("screenOvertime") || key.equals("tactilityReaction")
                || key.equals("widgetFlashLight") || key.equals("largeCapacity") || key.equals("ringer_mode")) {
            refreshToggles();
        } else if (key.equals("brightness")) {
            // The slider writes at least 10, so a stored 10 stands for the lowest position and is
            // shown as 0. For example, 10 becomes progress 0, while 128 stays 128. A missing key
            // also reads as 10.
            int val = SystemToggler.getPrefs(this).getInt(key, 10);
            brightnessBar.setProgress(val == 10 ? 0 : val);
            refreshToggles();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key still goes on to super.onKeyDown after this switch.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                //$FALL-THROUGH$
            case KeyEvent.KEYCODE_VOLUME_UP:
                // The 200 ms delay lets the reload read the ringer state after the volume key has
                // been handled, rather than the state before it.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        refreshToggles();
                    }
                }, 200);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        gridView = (SystemSwitchGridView) findViewById(R.id.toggle_view_grid);
        brightnessBar = (SeekBar) findViewById(R.id.activity_brightness_bar);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        // The grid takes 85% of the screen width and a fixed 330 dp height. On a 1080 px wide
        // screen the width is 918 px.
        lp.width = (int) (DisplayUtils.getScreenWidth(this) * 0.85f);
        lp.height = (DisplayUtils.dip2px(this, 330f));
        gridView.setLayoutParams(lp);

        RelativeLayout brightnessLayout = (RelativeLayout) findViewById(R.id.toggle_brightness_layout);
        RelativeLayout.LayoutParams lpBrightness = (RelativeLayout.LayoutParams) brightnessLayout.getLayoutParams();
        lpBrightness.width = (int) (DisplayUtils.getScreenWidth(this) * 0.85f);
        brightnessLayout.setLayoutParams(lpBrightness);

        // This stays 10 when the SCREEN_BRIGHTNESS setting is missing.
        int brightness = 10;
        try {
            //获取屏幕的默认亮度值
            brightness = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // 255 matches the 0–255 range of the system SCREEN_BRIGHTNESS setting.
        brightnessBar.setMax(255);
        brightnessBar.setProgress(brightness);
        // The listener is attached after setProgress, so setting the initial value does not run
        // the preview code in onProgressChanged.
        brightnessBar.setOnSeekBarChangeListener(brightnessListener);

        firstToggleView = (TextView) findViewById(R.id.main_toggle);
        firstToggleView.setOnClickListener(this);
        secondToggleView = (TextView) findViewById(R.id.app);
        secondToggleView.setOnClickListener(this);
        // This needs firstToggleView, which is assigned just above.
        bindMainToggle();
    }

    /**
     * Builds a fresh AppInfo whose intent carries the brightnessAutomaticSwitch action and stores
     * it as the view's tag, which onClick later dispatches. It also registers a new
     * BrightnessCommand on every call, including every refresh.
     */
    private void bindMainToggle() {
        AppInfo item = new AppInfo(2015);
        item.intent = new Intent(SwitchActions.brightnessAutomaticSwitch);

        int drawable = R.drawable.quick_ntf_bar_brightness_auto;
        int textColor = R.color.quick_ntf_bar_tv_pressed;
        // A mode of -1 keeps the auto icon and pressed colour. Any other value shows the non-auto
        // icon and normal colour, matching the grid's brightnessAutomaticSwitch case.
        if (SystemToggler.getBrightnessMode(this) != -1) {
            drawable = R.drawable.quick_ntf_bar_brightness_non_auto;
            textColor = R.color.quick_ntf_bar_tv_normal;
        }
        BaseToggleCommand command = new BrightnessCommand(item);
        firstToggleView.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
        firstToggleView.setTextColor(getResources().getColor(textColor));
        firstToggleView.setTag(item);
        if (controller == null) {
            controller = IntentSwitcherController.getInstance();
        }
        controller.registerCommand(command);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the three registrations made in onCreate.
        unregisterReceiver(toggleReceiver);
        SystemToggler.getPrefs(this).unregisterOnSharedPreferenceChangeListener(this);
        unregisterBrightnessObservers(this);
    }

    /**
     * While dragging, the slider only changes this window's brightness as a preview. The system
     * setting and the preference are written when the touch is released.
     */
    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()) {
                case R.id.activity_brightness_bar:
                    // Automatic mode is read with automatic as the default. It is switched to
                    // manual first, since the system ignores a manual SCREEN_BRIGHTNESS value in
                    // automatic mode.
                    if (Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)) {
                        Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    }
                    // Both writes clamp to at least 10. Releasing at 4 writes 10, which the
                    // preference listener then shows as slider position 0. Releasing at 200 writes
                    // 200.
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, seekBar.getProgress() < 10 ? 10 : seekBar.getProgress());
                    SystemToggler.getPrefs(SystemSwitchActivity.this).edit().putInt("brightness", seekBar.getProgress() >= 10 ? seekBar.getProgress() : 10).commit();
                    break;
                default:
                    break;
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            SystemToggler.ringerChanging = false;
        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                switch (seekBar.getId()) {
                    case R.id.activity_brightness_bar:
                        seekBar.setProgress(progress);
                        WindowManager.LayoutParams wl = getWindow().getAttributes();
                        // After the clamp the value is converted with integer math into a whole
                        // percent, then scaled to 0–1. For example, 128 gives 12800/255 = 50 and
                        // then 0.50. 10 gives 3 and then 0.03, and 255 gives 1.0.
                        progress = progress < 10 ? 10 : progress;
                        if (progress >= 0 && progress <= 255) {
                            wl.screenBrightness = progress * 100 / 255 / 100.0f;
                        }
                        // Window brightness applies only while this window is showing, so it acts
                        // as a preview and leaves the system value unchanged.
                        getWindow().setAttributes(wl);
                        break;
                }
            } catch (Exception e) {
                // Any failure during the preview is shown as a short toast instead of propagating
                // out of the listener.
                e.printStackTrace();
                Toast.makeText(SystemSwitchActivity.this, R.string.switcher_brightness_set_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toggle:
                final AppInfo item = (AppInfo) v.getTag();
                if (item == null) {
                    break;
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
                        controller.dispatchAction(getApplicationContext(), item, 0);
                    }

                    public void onAnimationCancel(Animator animation) {
                    }
                });
                set.playTogether(scaleX, scaleY);
                set.start();
                break;
            default:
                break;
        }
    }

    /**
     * 注册屏幕亮度监听器
     */
    private void registerBrightnessObservers(Context context) {
        // Listen for changes to Screen Brightness Mode
        Uri mBrightnessModeUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
        // With notifyForDescendants set to false, only changes to this exact setting URI reach the
        // observer.
        context.getContentResolver().registerContentObserver(mBrightnessModeUri, false, brightnessModeObserver);

        // Listen for changes to Screen Brightness
        Uri mBrightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        context.getContentResolver().registerContentObserver(mBrightnessUri, false, brightnessObserver);
    }

    /**
     * 销毁屏幕亮度监听器
     */
    private void unregisterBrightnessObservers(Context context) {
        // Stop listening for changes to Screen Brightness Mode
        context.getContentResolver().unregisterContentObserver(brightnessModeObserver);

        // Stop listening for changes to Screen Brightness
        context.getContentResolver().unregisterContentObserver(brightnessObserver);
    }

    @Override
    public void finish() {

        // Every path that calls finish, such as the back key or an outside touch, passes through
        // here. The panel leaves with systoggler_activity_exit and no enter animation is applied.
        overridePendingTransition(0, R.anim.systoggler_activity_exit);
        super.finish();
    }
}
