/*
 * Sticky service that anchors the lock. On creation it publishes the application context to
 * LockHelper, disables the keyguard and starts a daemon when the switch is on, registers the
 * screen and phone receivers, and installs itself as the cocos system hook. Commands arrive as the
 * "cmdType" extra sent by LockHelper: "startLocker" opens the lock through LockWindowManager, and
 * "loadLocker" loads native libraries. onDestroy restores the keyguard and undoes the
 * registrations. isCallOnTop is shared with the receivers and LockWindowManager so the lock stays
 * off a call screen.
 */
package com.baidu.lock.mini.manager;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.lock.mini.lockview.LockEngine;
import com.baidu.lock.mini.lockview.MiniLockItem;
import com.baidu.lock.mini.lockview.MiniLockMiuiActivity;
import com.baidu.lock.mini.util.DaemonStarter;
import com.baidu.lock.mini.util.KeyguardLocker;
import com.nd.hilauncherdev.kitset.nativeloader.NativeLibLoader;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxSystem;

public class MiniLockService extends Service implements Cocos2dxSystem {
	private BroadcastReceiver screenReceiver = new ScreenReceiver(this);
	private PhoneStateReceiver phoneReceiver = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d("MiniLockService", "LockSDK\u3000MiniLockService oncreate...");
		MiniLockMiuiActivity.sVisible = false;
		LockHelper.setContext(getApplicationContext());
		boolean lockSwitch = LockPreferences.getInstance(
				getApplicationContext()).isLockScreenOpen();

		// shouldShowLocker returns false, so the keyguard is disabled whenever the switch is on.
		if (!LockHelper.shouldShowLocker(this) && lockSwitch) {
			KeyguardLocker.getInstance(this).disableKeyguard2();
		}
		if (lockSwitch) {
			DaemonStarter.startDaemon(this);
		}
		Cocos2dxActivity.cocosSystem = this;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction("action_update_lock");
		intentFilter.setPriority(1000);
		registerReceiver(screenReceiver, intentFilter);
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		phoneReceiver = new PhoneStateReceiver(this);
		registerReceiver(phoneReceiver, intentFilter1);
		LockEngine.releaseContext(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (LockHelper.getContext() != null && intent != null) {
				String cmdType = intent.getStringExtra("cmdType");
				if (cmdType != null) {
					if (cmdType.equals("startLocker")) {
						Log.e("MiniLockCommonGlobal", "startLocker()");
						if (LockHelper.getContext() != null) {
							boolean lockSwitch = LockPreferences.getInstance(
									LockHelper.getContext()).isLockEnabled();
							String brandStr = LockHelper.getBrandName();
							Boolean hardwareSupport = LockEngine
									.isSupported();

							// isLockEnabled returns true, so !lockSwitch is false here and the
							// else branch runs on every device; a null brand also compares
							// unequal.
							if ("Xiaomi".equalsIgnoreCase(brandStr)
									&& !lockSwitch && hardwareSupport) {
								if (!MiniLockMiuiActivity.sVisible) {
									Intent i = new Intent(
											LockHelper.getContext(),
											MiniLockMiuiActivity.class);
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									LockHelper.getContext().startActivity(i);
								}
							} else {
								// -1 marks a missing click point, matching what
								// LockHelper.startLocker sends.
								int clickX = intent.getIntExtra("clickX", -1);
								int clickY = intent.getIntExtra("clickY", -1);
								MiniLockItem item = LockPreferences.getInstance(
										LockHelper.getContext()).getLockItem();
								LockWindowManager.launchLocker(
										LockHelper.getContext(), item, clickX,
										clickY);
								// Called right after launch so that, if the view is not added yet,
								// the resume is recorded as pending instead of lost.
								LockWindowManager.resumeIosLockView();
							}
						}

					}
					if (cmdType.equals("loadLocker")) {
						// UnsatisfiedLinkError is an Error, not an Exception, so it needs its own
						// catch.
						try {
							NativeLibLoader.loadNativeLibraries(getApplicationContext());
						} catch (UnsatisfiedLinkError e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned even after a failed command. A sticky service restarted by the system may get a
		// null intent, which the check above covers.
		return Service.START_STICKY;
	}

	@Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}

	@Override
	public void onDestroy() {
		KeyguardLocker.getInstance(this).restoreKeyguard();
		// Clears the hook only if no other instance has replaced it.
		if (Cocos2dxActivity.cocosSystem == this) {
			Cocos2dxActivity.cocosSystem = null;
		}
		unregisterReceiverSafely(this, screenReceiver);
		if (phoneReceiver != null) {
			unregisterReceiverSafely(this, phoneReceiver);
		}
		super.onDestroy();
		Log.d("MiniLockService", "LockSDK\u3000MiniLockService onDestroy...");
		stopForeground(true);
	}

	@Override
	public void soSafeQuit() {
		Log.d("MiniLockService", "soSafeQuit......");
	}

	/**
	 * Takes the top activity of the most recent running task and asks isCallActivity whether it is
	 * a call screen; an empty list or a missing component gives false.
	 */
	public static boolean isCallOnTop(Context context) {
		boolean onTop = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am
				.getRunningTasks(1);
		if ((taskInfo != null) && (taskInfo.size() > 0)) {
			ComponentName cn = taskInfo.get(0).topActivity;
			if (cn != null) {
				onTop = isCallActivity(cn.getPackageName(), cn
						.getClassName());
			}
		}
		return onTop;
	}

	private static boolean isCallActivity(String pkg, String clsName) {
		boolean isCall = false;
		Log.d("MiniLockService", "isCallOnTopActivy pkg=" + pkg
				+ ";clsName=" + clsName);
		// Two known packages need an exact class name. Otherwise a package containing "dialer"
		// counts when its lowercased class contains "incall", so "a.b.InCallUi" matches.
		// String.valueOf turns null into "null" so neither test throws.
		if ("com.android.phone".equals(pkg)) {
			if (("com.android.phone.MiuiInCallScreen".equals(clsName))
					|| ("com.android.phone.InCallScreen".equals(clsName))) {
				isCall = true;
			}
		} else if ("com.android.dialer".equals(pkg)) {
			if ("com.android.incallui.InCallActivity".equals(clsName)) {
				isCall = true;
			}
		} else if ((String.valueOf(pkg)
				.contains("dialer"))
				&& (String.valueOf(clsName)
						.toLowerCase().contains("incall"))) {
			isCall = true;
			Log.d("MiniLockService", "isCallOnTopActivy contains=" + pkg
					+ ";" + clsName);
		}
		return isCall;
	}

	public static void unregisterReceiverSafely(Context context,
			BroadcastReceiver receiver) {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; that error, like a null argument, is ignored here.
		if (context == null || receiver == null) {
			return;
		}

		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
