/*
 * Static helpers that read and flip phone-wide settings for launcher toggles: Wi-Fi, Bluetooth,
 * GPS, mobile data, airplane mode, ringer, auto-rotate, screen brightness and the camera flash.
 * Most toggles read the current state through the matching query method, write the opposite
 * through a system service, Settings.System or reflection, and confirm with a toast. Brightness
 * changes need an Activity window, so callers go through startBrightnessActivity, whose activity
 * calls toggleBrightness back. Shared static state includes the toast and delay handler, the
 * cached wake lock, and the camera with its flashing flag and flash-support cache. A private
 * preferences file mirrors the brightness, GPS and rotation choices.
 */
package com.nd.hilauncherdev.kitset.systoggler;

import com.bd.android.mobolauncher.R;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager.LayoutParams;

import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ToastNotifier;
import com.nd.hilauncherdev.widget.systoggler.flashlight.FlashLightToggleActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

@SuppressWarnings("deprecation")
public class SystemToggler {

    public static int defaultLevel = 13;

    /**
     * Read by toggleFlashLight to decide whether to show the enabled toast; nothing in this class
     * assigns it.
     */
    public static Boolean flashLightOn = false;

    /**
     * toggleFlash broadcasts this same action but writes it there as a literal, so changing one
     * string without the other would split senders from receivers.
     */
    public static String ACTION_FLASH_TOGGLE = "com.nd.hilauncherdev.flashLight.systemToggle.receive";

    private static long lastChangeTime = 0;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * first loads this class. Message code 0 shows a toast with obj as the Context and arg1 as the
     * string resource; toggleGps also posts its delayed GPS check here.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                ToastNotifier.showToast((Context)msg.obj, msg.arg1);
                break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Set to true at the start of toggleRinger.
     */
    public static boolean ringerChanging = false;
    public static boolean enabled = true;

    /**
     * Private preferences file where setBrightnessLevel, cycleBrightness, toggleGps and
     * toggleAutoRotate record the last value each one wrote.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("panda_fuelmanage", Context.MODE_PRIVATE);
    }
    /**
     * Only SIM_STATE_READY counts; every other SIM state, such as absent, locked or unknown, falls
     * to the default branch and returns false.
     */
    public static boolean isSimReady(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_READY:
                return true;
            default:
                return false;
        }

    }
    
   

    public static boolean isWifiEnabled3(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled();
    }

   

    /**
     * getDefaultAdapter returns null on devices without Bluetooth, and that case is reported as
     * disabled.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }

    /**
     * LOCATION_PROVIDERS_ALLOWED holds a comma-separated provider list, and GPS counts as on when
     * the list contains gps. A null setting makes contains throw inside the try, so the result
     * stays false.
     */
    public static boolean isGpsEnabled(Context context) {
        boolean result = false;
        try {
            String str = Settings.System.getString(context.getContentResolver(), Settings.System.LOCATION_PROVIDERS_ALLOWED);
            result = str.contains("gps");
        } catch (Exception t)
        {
            t.printStackTrace();
        }
        return result;
    }

    /**
     * Below Gingerbread a connected mobile network counts as enabled; from Gingerbread on, the
     * answer comes from the hidden getter. Any reflection failure is logged and leaves the result
     * false.
     */
    public static boolean isMobileDataEnabled(Context context) {
        Boolean isMobleEnabled = false;
        Class<?> cmClass;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cmClass = cm.getClass();
        // Left null so that getMethod below resolves the no-argument getMobileDataEnabled.
        Class<?>[] argClasses = null;
        if (null != null)
            argClasses = new Class[] {
                ((Object) null).getClass()
            };

        Method method;
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null && networkInfo.getState()==NetworkInfo.State.CONNECTED) {
                    isMobleEnabled = true;
                } else {
                    isMobleEnabled = false;
                }

            } else {
                // hidden API, looked up by reflection
                method = cmClass.getMethod("getMobileDataEnabled", argClasses);
                isMobleEnabled = (Boolean) method.invoke(cm);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return isMobleEnabled;

    }



    /**
     * Maps brightness to a bucket. It returns -1 when the mode is automatic, which is also the
     * default when the mode is unset. In manual mode, 1–10 gives 0, 11–79 gives 1, 80–159 gives 2,
     * and anything else gives 3. For example, brightness 77 returns 1 and brightness 153 returns
     * 2.
     */
    public static int getBrightnessMode(Context context) {
        int result = 0;
        int mode = Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (SettingNotFoundException e) {
            // If screen_brightness is missing, brightness stays 0, which lands in the last bucket
            // and returns 3 in manual mode.
            e.printStackTrace();
        }

        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            result = -1;
        } else {
            if (brightness >= 1 && brightness <= 10) {
                result = 0;
            } else if (brightness > 10 && brightness < 80) {
                result = 1;
            } else if (brightness >= 80 && brightness < 160) {
                result = 2;
            } else {
                result = 3;
            }
        }

        return result;
    }

    /**
     * Reads Settings.System.AIRPLANE_MODE_ON with a default of 0. Any nonzero value counts as on,
     * and any exception is logged and reported as off.
     */
    public static boolean isAirplaneModeOn(Context context) {

        boolean result = false;
        try {
            ContentResolver cr = context.getContentResolver();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {

            }

            if (Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0) != 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getRingerMode2(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.getRingerMode();
    }


    /**
     * Only the exact value 1 counts as on; a missing setting defaults to 0 and reads as off.
     */
    public static boolean isAutoRotateOn(Context context) {
        return (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
    }


    /**
     * Returns the state Wi-Fi was asked to move to, which is !on. The boolean that setWifiEnabled
     * returns is not checked, so an exception is the only path that returns the unchanged state.
     */
    public static boolean toggleWifi(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean on = wm.isWifiEnabled();
        try {
            if (on) {
                wm.setWifiEnabled(false);
                ToastNotifier.showToast(context, R.string.sys_wifi_disabled);

            } else {
                wm.setWifiEnabled(true);
                ToastNotifier.showToast(context, R.string.sys_wifi_enabled);

            }
            return !on;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return on;
    }

    /**
     * Returns the requested new state, or false with a toast when no adapter exists. enable and
     * disable only start the change, so isBluetoothEnabled may still report the old state right
     * after this returns.
     */
    public static boolean toggleBluetooth(Context context) {
        boolean result = false;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null) {
            ToastNotifier.showToast(context, "Bluetooth is not available!");
            result = false;
        } else {
            final boolean on = mBluetoothAdapter.isEnabled();
            if (on) {
                mBluetoothAdapter.disable();
                ToastNotifier.showToast(context, R.string.sys_bluetooth_disabled);

            } else {
                mBluetoothAdapter.enable();
                ToastNotifier.showToast(context, R.string.sys_bluetooth_enabled);

            }
            result = !on;
        }
        return result;
    }



    /**
     * From Ice Cream Sandwich on, it only opens the location settings screen. Earlier releases
     * send a broadcast to the system settings widget provider to flip GPS, then re-check it after
     * 2000 ms through handler.
     */
    public static void toggleGps(final Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            IntentUtils.startIntent(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else {
            // Captured before the broadcast so the delayed check can tell whether the state
            // actually moved.
            final boolean gpsWasOn = isGpsEnabled(context);

            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
            intent.setData(Uri.parse("custom:3"));
            try {

                context.sendBroadcast(intent);
                Log.d("com.nd.hilauncherdev",  "...."+ isGpsEnabled(context));
                // if the state did not change after the broadcast, open the location settings instead
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        boolean gpsIsOn = isGpsEnabled(context);
                    if (!gpsIsOn && !gpsWasOn) {
                        Log.d("com.nd.hilauncherdev",  "...................");
                    }
                    if (gpsIsOn == gpsWasOn) {
                        IntentUtils.startIntent(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                    // Stores the expected state !gpsWasOn rather than the measured gpsIsOn.
                    getPrefs(context).edit().putBoolean("isGPSOn", !gpsWasOn).commit();
                    }
                }, 2000);
                // Also written at once, so readers see the expected state during the two-second
                // wait.
                getPrefs(context).edit().putBoolean("isGPSOn", !gpsWasOn).commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns false only when a reflection call throws. The airplane-mode and missing-SIM branches
     * show a toast, change nothing, and still return true.
     */
    public static boolean toggleMobileData(Context context) {
        boolean result = true;
        if (isAirplaneModeOn(context)) {
            ToastNotifier.showToast(context, R.string.close_airplane_mode);
        } else if (!DeviceInfo.getModel().contains("EVO 4G") && !isSimReady(context)) {
            ToastNotifier.showToast(context, R.string.sys_sim_not_exist);
        } else {
            try {
                boolean on = isMobileDataEnabled(context);
                if (on) {
                    // Gingerbread and later go through the connectivity service; older releases go
                    // through the telephony service.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        setMobileDataEnabled(context, false);
                    } else {
                        setMobileDataViaTelephony(context, false);
                    }
                    ToastNotifier.showToast(context, R.string.sys_data_connection_disabled);
                } else if (!isAirplaneModeOn(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        setMobileDataEnabled(context, true);
                    } else {
                        setMobileDataViaTelephony(context, true);
                    }
                    ToastNotifier.showToast(context, R.string.sys_data_connection_enabled);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                result = false;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                result = false;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                result = false;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                result = false;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                result = false;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                result = false;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    // calls the hidden setMobileDataEnabled of the connectivity service through reflection
    public static void setMobileDataEnabled(Context context, boolean enabled) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException,
            InvocationTargetException {
        // The ConnectivityManager's private mService field holds the service object. Its runtime
        // class is searched with getDeclaredMethod, so setMobileDataEnabled must be declared on
        // that exact class rather than inherited.
        final ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final Class<?> conmanClass = Class.forName(conman.getClass().getName());
        final java.lang.reflect.Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
        // mService is private; without setAccessible the get call below throws
        // IllegalAccessException.
        iConnectivityManagerField.setAccessible(true);
        final Object iConnectivityManager = iConnectivityManagerField.get(conman);
        final Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
        final java.lang.reflect.Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
        setMobileDataEnabledMethod.setAccessible(true);

        setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
     }


    /**
     * Pre-Gingerbread route: the private getITelephony method of TelephonyManager yields the phone
     * service, on which enableDataConnectivity or disableDataConnectivity is invoked. Every
     * failure, including a null service, is caught and only logged, so callers cannot tell whether
     * the change happened.
     */
    public static void setMobileDataViaTelephony(Context context, boolean enabled) {
        TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Method setDataEnabledMethod;
        try {
            setDataEnabledMethod = telephonyService.getClass().getDeclaredMethod("getITelephony");
            setDataEnabledMethod.setAccessible(true);
            Object phoneService = setDataEnabledMethod.invoke(telephonyService);
            if (enabled) {
                phoneService.getClass().getMethod("enableDataConnectivity").invoke(phoneService);
            } else {
                phoneService.getClass().getMethod("disableDataConnectivity").invoke(phoneService);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * BrightnessActivity is started because toggleBrightness needs an Activity window to apply the
     * level immediately. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. The flag
     * selects setBrightnessLevel when true and cycleBrightness when false.
     */
    public static void startBrightnessActivity(Context context, boolean automaticSwitch) {
        Intent i = new Intent(context, BrightnessActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("automatic_switch", automaticSwitch);
        context.startActivity(i);           
    }

    /**
     * An unset brightness mode is treated as automatic. Any Throwable, including a missing
     * screen_brightness setting or a refused settings write, is caught and its message shown as a
     * toast.
     */
    public static void toggleBrightness(final Activity context, boolean automaticSwitch) {
        try {
            ContentResolver cr = context.getContentResolver();
            int mode = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            if (automaticSwitch) {
                setBrightnessLevel(context, mode);
            } else {
                cycleBrightness(context, mode);
            }

        } catch (Throwable e) {
            ToastNotifier.showToast(context, e.getMessage());
        }
    }

    /**
     * Flips between two fixed states. From automatic, it switches to manual at system level 77 and
     * sets this window to 0.3 so the change shows at once. From any other mode, it writes level
     * 150 and restores automatic. The written level, 77 or 150, is saved under brightness.
     */
    private static void setBrightnessLevel(final Activity context, int mode) {
        ContentResolver cr = context.getContentResolver();
        int brightness = 0;

        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            brightness = 77;


            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, brightness);

            LayoutParams lp = context.getWindow().getAttributes();
            // Window brightness is a 0–1 fraction while the system setting runs 0–255; 77/255 is
            // about 0.3.
            lp.screenBrightness = 30 / 100f;
            context.getWindow().setAttributes(lp);
        } else {
            brightness = 150;
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, brightness);
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
        getPrefs(context).edit().putInt("brightness", brightness).commit();
    }

    // steps through 0%, 30%, 60%, 100% and back to automatic
    private static void cycleBrightness(final Activity context, int mode) throws SettingNotFoundException {
        // Throws SettingNotFoundException when screen_brightness is unset; toggleBrightness turns
        // that into a toast.
        ContentResolver cr = context.getContentResolver();
        int old = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        int newBrightness = old;

        // Automatic mode is dropped to manual first, so the next call takes one of the level
        // branches below.
        if (Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == mode) {
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }

        // Branch order matters. From automatic the level goes to 10; then 10 becomes 77, any other
        // value from 1 to 152 becomes 153, 153–254 becomes 255, and 255 becomes 150 with automatic
        // mode restored. For example, old 77 matches the 1–152 branch and becomes 153, and the
        // next call finds 153 and jumps to 255.
        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            ToastNotifier.showToast(context, context.getResources().getString(R.string.sys_brightness) + "0%");
            newBrightness = 10;
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, newBrightness);
            LayoutParams lp = context.getWindow().getAttributes();
            lp.screenBrightness = 3 / 100f;
            context.getWindow().setAttributes(lp);
        } else if (old == 10) {
            newBrightness = 77;

            ToastNotifier.showToast(context, context.getResources().getString(R.string.sys_brightness) + "30%");
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, newBrightness);
            LayoutParams lp = context.getWindow().getAttributes();
            lp.screenBrightness = 30 / 100f;
            context.getWindow().setAttributes(lp);

        } else if (old > 0 && old < 153) {
            newBrightness = 153;
            ToastNotifier.showToast(context, context.getResources().getString(R.string.sys_brightness) + "60%");
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, newBrightness);
            LayoutParams lp = context.getWindow().getAttributes();
            lp.screenBrightness = 60 / 100f;
            context.getWindow().setAttributes(lp);

        } else if (old >= 102 && old < 255) {
            newBrightness = 255;
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
            ToastNotifier.showToast(context, context.getResources().getString(R.string.sys_brightness) + "100%");
            LayoutParams lp = context.getWindow().getAttributes();
            lp.screenBrightness = 1.0f;
            context.getWindow().setAttributes(lp);
        } else if (old == 255) {
            // Level 150 is written before the mode flips back to automatic, the same order
            // setBrightnessLevel uses for its manual-to-automatic step.
            newBrightness = 150;
            ToastNotifier.showToast(context, context.getResources().getString(R.string.sys_automatic_brightness));
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, newBrightness);
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
        // For an old value of 0 or above 255, no branch matches, so newBrightness keeps old and
        // that value is stored again.
        getPrefs(context).edit().putInt("brightness", newBrightness).commit();
    }

    /**
     * Above Jelly Bean it only opens a settings screen: the general settings on the device models
     * listed in the condition, and the wireless settings elsewhere. On older releases it flips
     * AIRPLANE_MODE_ON itself and broadcasts the airplane-mode action.
     */
    @SuppressWarnings("deprecation")
    public static void toggleAirplaneMode(Context context) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            String model = DeviceInfo.getModel().toUpperCase();
            if (model != null && (DeviceUtils.isModelC8817d() || (model.contains("LENOVO K910") || (model.contains("HUAWEI") || (model.contains("SM-") || (model.contains("VIVO X510T") || ("OPPO".equalsIgnoreCase(DeviceInfo.getManufacturer()) && !"N1T"
                    .equals(model)))))))) {
                IntentUtils.startIntentSafely(context, new Intent(Settings.ACTION_SETTINGS));
            } else {
                IntentUtils.startIntentSafely(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        } else {

            ContentResolver cr = context.getContentResolver();
            final boolean on = isAirplaneModeOn(context);
            if (on) {
                Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 0);
                ToastNotifier.showToast(context, R.string.sys_airplane_mode_disabled);
            } else {
                Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 1);

                ToastNotifier.showToast(context, R.string.sys_airplane_mode_enabled);
            }
            Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
            // The broadcast carries the new state, !on, under the state extra.
            intent.putExtra("state", !on);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Advances the ringer by the current ringer mode and the value from
     * SystemToggler2.getRingerMode3. Normal with 1 goes to vibrate. Normal with 0 or 2 goes to
     * silent with vibration off. Silent with 0 or 2 goes to normal with vibration off. Every other
     * combination, including vibrate mode, goes to normal with vibration on for ringer and
     * notifications.
     */
    public static void toggleRinger(Context context) {
        SystemToggler.ringerChanging = true;
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        final int oldRingerMode = getRingerMode2(context);
        final int oldDtmfSliderValue = SystemToggler2.getRingerMode3(context);

        if (oldRingerMode == AudioManager.RINGER_MODE_NORMAL && oldDtmfSliderValue == 1) {
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);

            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);

            ToastNotifier.showToast(context, R.string.sys_virbation_mode_enabled);
        }
        else if (oldRingerMode == AudioManager.RINGER_MODE_NORMAL && (oldDtmfSliderValue == 0 || oldDtmfSliderValue == 2)) {
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);

            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
            ToastNotifier.showToast(context, R.string.sys_slient_mode_disabled);
        }
        else if (oldRingerMode == AudioManager.RINGER_MODE_SILENT && (oldDtmfSliderValue == 0 || oldDtmfSliderValue == 2)) {
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
            ToastNotifier.showToast(context, R.string.sys_ring_mode_disabled);
        }
        else {
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);

            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
            ToastNotifier.showToast(context, R.string.sys_ring_mode_disabled);
        }

        // The ringer-changed broadcast is sent by hand only on releases up to Honeycomb MR2, and
        // only when none of the DeviceInfo special-ROM checks match.
        if (!DeviceInfo.isSpecialRomA() && !DeviceInfo.isSpecialRomB() && !DeviceInfo.isSpecialRomC() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            broadcastRingerMode(context, oldRingerMode);
        }
    }

    private static void broadcastRingerMode(Context context, int oldRingerMode) {
        // Any exception while building or sending the broadcast is swallowed without logging.
        try {
            Intent ringerModeChanged = new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION);

            // The extra carries the mode that is current after the change.
            ringerModeChanged.putExtra(AudioManager.EXTRA_RINGER_MODE, getRingerMode2(context));
            context.sendBroadcast(ringerModeChanged);
        } catch (Exception e) {

        }
    }

    /**
     * Flips ACCELEROMETER_ROTATION between 0 and 1 and mirrors the new value in the autoRotate
     * preference.
     */
    public static void toggleAutoRotate(Context context) {
        if (isAutoRotateOn(context)) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            getPrefs(context).edit().putBoolean("autoRotate", false).commit();
            ToastNotifier.showToast(context, R.string.sys_autorotate_disabled);
        } else {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            getPrefs(context).edit().putBoolean("autoRotate", true).commit();
            Log.e("toggleGravity", "gravity=" + isAutoRotateOn(context));
            ToastNotifier.showToast(context, R.string.sys_autorotate_enabled);
        }

    }

    /**
     * Hands the flash to FlashLightToggleActivity in a new task, since the context may not be an
     * activity. The enabled toast appears only when showToast is set and flashLightOn is still
     * false.
     */
    public static void toggleFlashLight(Context context, boolean showToast) {
        Intent torch = new Intent(context, FlashLightToggleActivity.class);
        torch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startIntent(context, torch);
        if (showToast && !flashLightOn) {
            ToastNotifier.showToast(context, R.string.sys_flashlight_enabled);
        }

    }

    public static int getRingVolume(final Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_RING);
    }

    /**
     * One screen-bright wake lock shared by acquireWakeLock and releaseWakeLock and created lazily
     * by getWakeLock.
     */
    static WakeLock wakeLock;

    /**
     * Each call acquires the shared lock once. PowerManager wake locks are reference-counted by
     * default, so every acquire needs a matching release.
     */
    public static void acquireWakeLock(final Context context) {
        getWakeLock(context).acquire();
    }

    /**
     * Releases only a lock that exists and is held, so calling this without a prior acquire does
     * nothing; errors are logged.
     */
    public static void releaseWakeLock(final Context context) {
        try {
            if (wakeLock != null && getWakeLock(context).isHeld()) {
                getWakeLock(context).release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static WakeLock getWakeLock(final Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "91zns_wakelock");
        }
        return wakeLock;
    }

    static Camera camera;

    /**
     * Cached result of isFlashAvailable: -1 means not yet checked, 0 means no torch, and 1 means
     * torch supported.
     */
    static private int flashSupport = -1;

    /**
     * Only the first call probes; later calls return the cached flashSupport.
     */
    public static boolean isFlashAvailable(Context context) {
        if (flashSupport == -1) {
            // Set to 0 before checking, so the listed models that return early and any failed
            // camera probe are remembered as unsupported.
            flashSupport = 0;

            if (Build.MODEL.contains("SCH-I739") || Build.MODEL.contains("vivo Y1") || Build.MODEL.contains("W700") || Build.MODEL.contains("GT-S5830")
            ) {
                return false;
            }
            // The declared camera-flash feature decides first. Only without it is the camera
            // opened to look for torch mode among the supported flash modes.
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                flashSupport = 1;
            } else {
                try {
                    camera  = Camera.open();
                    if (camera != null) {
                        Parameters parameters = camera.getParameters();
                        List<String> supportedModes = parameters.getSupportedFlashModes();
                        // The camera is released before the list is scanned.
                        // getSupportedFlashModes returns null when flash is not supported; the
                        // loop then throws, and the catch leaves the cached 0.
                        camera.release();
                        for (String mode : supportedModes) {
                            if (mode.equals(Parameters.FLASH_MODE_TORCH)) {
                                flashSupport = 1;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return flashSupport == 1;
    }

    /**
     * True while startFlash has the torch on. toggleFlash reads it to pick a direction, and
     * startFlash and stopFlash read it to ignore repeated calls.
     */
    static boolean flashing = false;

    /**
     * Returns true when this call turned the flash on, and false when it turned it off or no flash
     * is available. Both real toggles broadcast the ACTION_FLASH_TOGGLE action with that value
     * under flashToggle; an unavailable flash sends nothing.
     */
    public static boolean toggleFlash(Context context, SurfaceHolder h) {
        boolean oldFlashing = false;

        if (isFlashAvailable(context)) {
            if (flashing) {
                stopFlash();
            } else {
                startFlash(context,h);
                oldFlashing = true;
            }
            Intent toggleFlashIntent = new Intent("com.nd.hilauncherdev.flashLight.systemToggle.receive");
            toggleFlashIntent.putExtra("flashToggle", oldFlashing);
            context.sendBroadcast(toggleFlashIntent);

        }
        return oldFlashing;
    }

    /**
     * Does nothing if flashing is already true. Otherwise it opens the shared camera, starts the
     * preview with holder h as the display, then applies torch flash and auto focus through
     * setParameters; a failure is logged.
     */
    public static void startFlash(Context context, SurfaceHolder h) {
        

        if (!flashing) {
            flashing = true;
            try {
                camera = Camera.open();
                Parameters p = camera.getParameters();
                p.setFlashMode(Parameters.FLASH_MODE_TORCH);
                p.setFocusMode(Parameters.FOCUS_MODE_AUTO);
                camera.startPreview();
                camera.setPreviewDisplay(h);
                camera.setParameters(p);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the torch off and releases the camera opened by startFlash. flashing is cleared first,
     * and exceptions are dropped.
     */
    public static void stopFlash() {
        if (flashing) {
            flashing = false;
            try {
                if (camera != null) {
                    Parameters p = camera.getParameters();
                    p.setFlashMode(Parameters.FLASH_MODE_OFF);
                    camera.setParameters(p);
                    camera.release();
                }
            } catch (Exception e) {
            }

        }
    }

}
