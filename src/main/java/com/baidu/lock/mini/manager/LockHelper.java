/*
 * Keeps one process-wide context and turns lock requests into start-service intents for
 * MiniLockService, which acts on the "cmdType" extra. setContext must have run first
 * (MiniLockService.onCreate calls it). Until then startLockerAt and loadLocker silently do
 * nothing, and they also do nothing while the AppPrefs switch is off. getBrandName reduces the
 * manufacturer string to a short name that the service and screen receiver use to pick a
 * device-specific path.
 */
package com.baidu.lock.mini.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nd.hilauncherdev.kitset.storage.AppPrefs;

public class LockHelper {
	private static Context content;

	public static Context getContext() {
		return content;
	}

	public static void setContext(Context c) {
		content = c;
	}

	/**
	 * Matching is by case-sensitive substring and the first hit wins. An empty or unmatched
	 * manufacturer gives null, which callers' equalsIgnoreCase comparisons treat as no match.
	 */
	public static String getBrandName() {
		String brandStr = null;
		try {
			String brand = Build.MANUFACTURER;
			if (brand != null && !"".equals(brand)) {
				if (brand.contains("Xiaomi")) {
					brandStr = "Xiaomi";
				} else if (brand.contains("Lenovo")
						|| brand.contains("LENOVO")) {
					brandStr = "Lenovo";
				} else if (brand.contains("HUAWEI")) {
					brandStr = "HUAWEI";
				} else if (brand.contains("OPPO")) {
					brandStr = "OPPO";
				} else if (brand.contains("VIVO")) {
					brandStr = "VIVO";
				} else if (brand.contains("Coolpad")
						|| brand.contains("COOLPAD")) {
					brandStr = "Coolpad";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return brandStr;
	}

	public static void startLockerAt(int x, int y) {
		if (getContext() != null) {
			boolean lockSwitch = AppPrefs.getInstance().isLockScreenOpen();

			if (lockSwitch) {
				Intent intent = new Intent(getContext(),
						MiniLockService.class);
				intent.putExtra("cmdType", "startLocker");
				intent.putExtra("clickX", x);
				intent.putExtra("clickY", y);
				getContext().startService(intent);
			}
		}
	}

	/**
	 * Sends -1 for both coordinates, the same default the service reads when a click extra is
	 * missing.
	 */
	public static void startLocker() {
		startLockerAt(-1, -1);
	}

	public static void loadLocker() {
		if (getContext() != null) {
			boolean lockSwitch = AppPrefs.getInstance().isLockScreenOpen();

			if (lockSwitch) {
				Intent intent = new Intent(getContext(),
						MiniLockService.class);
				intent.putExtra("cmdType", "loadLocker");
				getContext().startService(intent);
			}
		}
	}

	/**
	 * Returns false for every context, so the keyguard-disabling branches in the service and
	 * screen receiver depend only on the lock switch.
	 */
	public static Boolean shouldShowLocker(Context context) {
		return false;
	}
}
