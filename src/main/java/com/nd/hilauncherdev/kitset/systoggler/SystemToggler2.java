/*
 * Reads device settings and states (screen brightness and timeout, ring volume, mobile data,
 * Wi-Fi, Bluetooth, haptic feedback, auto-sync, airplane mode, Wi-Fi connectivity) and changes the
 * ringer mode together with ringer and notification vibration. Each method is static and
 * stateless, takes a Context where it needs system services or settings, and reads or writes the
 * system directly on every call. The one write path runs from setRingerEnabled, which reads the
 * current ringer mode, into applyRingerState, which sets the mode and vibration and then
 * broadcasts the resulting mode.
 */
package com.nd.hilauncherdev.kitset.systoggler;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * 读取和切换系统设置状态的类
 */
public class SystemToggler2 {

	/**
	 * 屏幕亮度，自动调节时返回0
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenBrightness(Context context) {
		// Stays 0 when the mode is automatic or when the manual level cannot be found, so callers
		// cannot tell those cases apart.
		int screenBrightnessValue = 0;
		ContentResolver mCResolver = context.getContentResolver();
		// A missing mode counts as automatic, so 0 is returned without reading the level.
		int m = Settings.System.getInt(mCResolver,
				Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		// Only manual mode reads the stored level; a missing level is logged and 0 is returned.
		if (Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC != m) {
			try {
				screenBrightnessValue = Settings.System.getInt(mCResolver,
						Settings.System.SCREEN_BRIGHTNESS);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		}
		return screenBrightnessValue;
	}

	/**
	 * 休眠超时时间，单位秒；读取失败时返回60
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenTimeout(Context context) {
		int timeoutValue;
		try {
			// The system stores this timeout in milliseconds.
			timeoutValue = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			// The fallback is already in seconds, so it skips the division below.
			return 60;
		}
		// Integer division truncates to whole seconds, e.g. 30000 ms gives 30 and 1500 ms gives 1.
		return timeoutValue / 1000;
	}

	/**
	 * 铃声音量大小
	 * 
	 * @param context
	 * @return
	 */
	public static int getRingVolume(Context context) {
		int ringVolumeValue = 0;
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		ringVolumeValue = mAudioManager
				.getStreamVolume(AudioManager.STREAM_RING);
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		// Clamps the stream volume to the range 0 to the stream maximum, e.g. -1 gives 0 and max+2
		// gives max.
		if (ringVolumeValue <= 0)
			ringVolumeValue = 0;
		else if (ringVolumeValue < max) {
			ringVolumeValue = ringVolumeValue;
		} else {
			ringVolumeValue = max;
		}
		return ringVolumeValue;
	}

	/**
	 * 检查蜂窝数据网络状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isMobileDataEnabled(Context context) {
		// Reads the secure setting named "mobile_data"; a missing setting counts as 0, so only a
		// stored value of exactly 1 is reported as enabled.
		int isMobileDataEnabled = Settings.Secure.getInt(
				context.getContentResolver(), "mobile_data", 0);
		if (1 == isMobileDataEnabled)
			return true;
		else
			return false;
	}

	/**
	 * Wi-Fi是否开启，开启返回1，否则返回0
	 * 
	 * @param context
	 * @return
	 */
	public static int getWifiEnabled(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Reports the enabled switch, not whether a network is connected; see isWifiConnected for
		// that.
		if (wifiManager.isWifiEnabled())
			return 1;
		else
			return 0;
	}

	/**
	 * 蓝牙是否开启，开启返回1，否则返回0
	 * 
	 * @param context
	 * @return
	 */
	public static int getBluetoothState(Context context) {
		// The default adapter is null on devices without Bluetooth, which is reported as 0.
		BluetoothAdapter mBTAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBTAdapter != null && mBTAdapter.isEnabled()) {
			return 1;
		}
		return 0;
	}

	/**
	 * 按当前声音模式开关震动
	 * 
	 * @param context
	 * @param enabled
	 */
	public static void setRingerEnabled(Context context, boolean enabled) {
		// The current mode picks the branch in applyRingerState, so enabling from silent moves to
		// vibrate while enabling from normal stays normal with vibration on.
		int mode = getRingerMode3(context);
		applyRingerState(context, mode, enabled);
	}

	/**
	 * 根据声音模式和震动开关设置铃声模式与震动，并发送模式变化广播
	 * 
	 * @param context
	 * @param mode
	 * @param enabled
	 */
	public static void applyRingerState(Context context, int mode,
			boolean enabled) {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Branches on the pairing of mode and flag: silent plus enabled becomes vibrate, normal
		// keeps normal with vibration set to match the flag, and every other pairing (disabled
		// with silent or vibrate, or enabled with vibrate) becomes silent with both vibration
		// types off.
		if (enabled && mode == AudioManager.RINGER_MODE_SILENT) {
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_ON);
			mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_ON);
		} else if (enabled && mode == AudioManager.RINGER_MODE_NORMAL) {
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_ON);
			mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_ON);
		} else if (!enabled && mode == AudioManager.RINGER_MODE_NORMAL) {
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_OFF);
			mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_OFF);
		} else {
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_OFF);
			mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_OFF);
		}
		// The broadcast carries the mode just set. For example, silent plus
		// enabled sets vibrate and sends vibrate.
		sendRingerModeChanged(context, mAudioManager.getRingerMode());
	}

	/**
	 * 发送铃声模式变化广播
	 * 
	 * @param context
	 * @param mode
	 */
	private static void sendRingerModeChanged(Context context, int mode) {
		// Exceptions from building or sending the broadcast are swallowed, so a failed broadcast
		// never undoes or interrupts the settings already applied.
		try {
			Intent mIntent = new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION);
			mIntent.putExtra(AudioManager.EXTRA_RINGER_MODE, mode);
			context.sendBroadcast(mIntent);
		} catch (Exception e) {

		}
	}

	/**
	 * 获取声音模式
	 * 
	 * @param context
	 * @return
	 */
	public static int getRingerMode3(Context context) {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		return mAudioManager.getRingerMode();
	}

	/**
	 * 获得铃声震动模式
	 * 
	 * @param context
	 * @return
	 */
	public static int getVibrateSetting2(Context context) {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		return mAudioManager
				.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
	}

	/**
	 * 触控也震动模式
	 * 
	 * @param context
	 * @return
	 */
	public static int getHapticFeedbackEnabled(Context context) {
		ContentResolver mCResolver = context.getContentResolver();
		// Stays 0 when the setting is missing, the same value as disabled.
		int hapticFeedbackValue = 0;
		try {
			hapticFeedbackValue = Settings.System.getInt(mCResolver,
					android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return hapticFeedbackValue;
	}

	/**
	 * 自动同步
	 * 
	 * @return
	 */
	public static boolean isAutoSyncEnabled() {
		return ContentResolver.getMasterSyncAutomatically();
	}

	/**
	 * 飞行模式
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAirplaneModeOn(Context context) {
		// Any nonzero stored value counts as on; a missing setting counts as off.
		int isAirPlaneModeOn = Settings.System.getInt(
				context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
				0);
		return (isAirPlaneModeOn != 0);
	}

	/**
	 * Wi-Fi连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null and the result is false; a connected mobile network
		// with Wi-Fi also on still gives false.
		final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null
				&& activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		} else {
			return false;
		}
	}

}
