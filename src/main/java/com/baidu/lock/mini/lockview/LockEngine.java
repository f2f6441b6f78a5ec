/*
 * Static bridge between the lock screen and the Cocos2d-x native helper. Each method wraps
 * Cocos2dxHelper calls and catches UnsatisfiedLinkError, so a missing native library only prints a
 * stack trace. Layer selection shares static state (type, subtype and a counter that wraps at
 * 10000) across updateItem, loadResources and loadLayer. updateItem uses the built-in assets when
 * the item has no resource path. Otherwise it loads the item's path only while
 * MiniLockView.sLockShowing is set.
 */
package com.baidu.lock.mini.lockview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxBitmap;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 描述：锁屏view与引擎的桥梁类。
 */
public class LockEngine {

	public static int engineState = 0;
	public static String defaultText = "";

	public static int supportState = 0;
	public static String resourcePath = "";

	/**
	 * Set by updateItem (1 and 3) and read by loadLayer when it passes the layer index to the
	 * engine.
	 */
	private static int layerType;
	private static int layerSubType;
	/**
	 * Counter for new layer indexes, kept in 0..9999. For example, 9999 becomes 0.
	 */
	private static int layerCounter;

	/**
	 * 初始化引擎的context上下文
	 * @param context
     */
	public static void initPackageInfo(Context context) {
		try {
			Cocos2dxHelper.setPkgInfo(context);
			Cocos2dxBitmap.setContext(context);
		} catch (UnsatisfiedLinkError error) {
			error.printStackTrace();
		}
	}

	public static void releaseContext(Context context) {
	}

	/**
	 * 向引擎传递用户数据
	 * @param type  3表示电池电量改变 4表示是否在充电
	 * @param content
     */
	public static void setUserDataById(int type, String content) {
		// Only types 3 and 4 reach the engine; any other type is ignored without error.
		switch (type) {
			case 3: //电池电量改变
				try {
					Cocos2dxHelper.setUserData(3, content);
				} catch (UnsatisfiedLinkError error) {
					error.printStackTrace();
				}
				break;
			case 4: //是否在充电
				try {
					Cocos2dxHelper.setUserData(4, content);
				} catch (UnsatisfiedLinkError error) {
					error.printStackTrace();
				}
				break;
		}
	}

	/**
	 * 屏幕事件通知。屏幕亮起传true，屏幕暗下传false
	 *
	 * @param action
	 */
	public static void onScreenAction(String action) {

		// Only the screen-on and screen-off actions are forwarded, as true and false; any other
		// action string does nothing.
		if (Intent.ACTION_SCREEN_ON.equals(action)) {

			try {
				Cocos2dxHelper.changeDeviceMd(true);
			} catch (UnsatisfiedLinkError error) {
				error.printStackTrace();
			}
		}

		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			try {
				Cocos2dxHelper.changeDeviceMd(false);
			} catch (UnsatisfiedLinkError error) {
				error.printStackTrace();
			}
		}
	}

	/**
	 * 按MiniLockItem更新锁屏图层
	 * <p/>
	 * layerindex - 递增id，对10000取模
	 *
	 * @param context
	 * @param item
	 */
	public static void updateItem(Context context, MiniLockItem item) {
		layerType = 1;
		layerSubType = 3;
		String lockPackage = item.getResourcePath();

		// A null, empty or "/" path means no custom package, so the default assets are loaded
		// instead.
		if (lockPackage == null || "".equals(lockPackage)
				|| "/".equals(lockPackage)) {
			loadResources(MiniLockView.sLockShowing, context);
		} else {
			if (MiniLockView.sLockShowing) {
				// The counter is advanced before loadLayer so that each newly loaded layer gets a
				// fresh index.
				layerCounter = (layerCounter + 1) % 10000;
				loadLayer(lockPackage);
			}
		}
	}

	/**
	 * 加载默认锁屏资源
	 *
	 * @param defaultLock
	 * @param context
	 */
	public static void loadResources(boolean defaultLock, Context context) {
		String packageName = context.getPackageName();
		ApplicationInfo appInfo = null;
		String packagePath = null;

		PackageManager packageManager = context.getPackageManager();
		try {
			appInfo = packageManager.getApplicationInfo(packageName, 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		//获得当前锁屏包的路径
		packagePath = appInfo.sourceDir;
		if (defaultLock) {
			//默认锁屏加载
			try {
				// The default lock is read from the app's own APK (sourceDir) at a fixed assets
				// folder.
				Cocos2dxHelper.setResourcePathInfo(0, packagePath,
						"assets/Lock/LockQuickMake/0/", "", "");

				// A layer index is set only when the engine reports support id 0 as 1; otherwise
				// only the path is registered.
				if (Cocos2dxHelper.checkSupportId(0) == 1) {
					layerCounter = (layerCounter + 1) % 10000;
					Cocos2dxHelper.setLayerIndex(0, 1/* Layer */,
							3/* SubLayer */, layerCounter, 1);
				}

			} catch (UnsatisfiedLinkError error) {
				error.printStackTrace();
			}
		}

	}

	/**
	 * 选择新的锁屏之后，加载锁屏资源包路径
	 *
	 * @param lockPackagePath
	 */
	private static void loadLayer(String lockPackagePath) {
		try {
			// An empty APK path means lockPackagePath is used as the resource location by itself.
			Cocos2dxHelper.setResourcePathInfo(0, "",
					lockPackagePath, "", "");
			Cocos2dxHelper.setLayerIndex(0, layerType, layerSubType,
					layerCounter, 1);
		} catch (UnsatisfiedLinkError error) {
			error.printStackTrace();
		}
	}

	/**
	 * 检查引擎对指定id的支持情况，出错时返回0
	 *
	 * @param lockState
	 */
	public static int checkSupport(int lockState) {
		// Stays 0 when the native call is missing, so callers treat a link failure the same as no
		// support.
		int state = 0;
		try {
			state = Cocos2dxHelper.checkSupportId(lockState);
		} catch (UnsatisfiedLinkError error) {
			error.printStackTrace();
		}
		return state;
	}

	/**
	 * 打开动画驱动。
	 */
	public static void turnViewOn() {
		try {
			Cocos2dxHelper.viewOn();
		} catch (UnsatisfiedLinkError error) {
			error.printStackTrace();
		}
	}

	/**
	 * 关闭动画驱动。
	 */
	public static void turnViewOff() {
		try {
			Cocos2dxHelper.viewOff();
		} catch (UnsatisfiedLinkError error) {
			error.printStackTrace();
		}
	}

	/**
	 * 重置引擎屏幕。
	 *
	 * @param resetType
	 */
	public static void resetScreen(int resetType) {
		try {
			Cocos2dxHelper.resetScreen(resetType);
		} catch (UnsatisfiedLinkError error) {
			error.printStackTrace();
		}
	}

	/**
	 * 动画驱动是否可用。
	 *
	 * @return
	 */
	public static boolean isSupported() {
		boolean flag = true;
		try {
			// The returned value is discarded; only whether the native method can be linked
			// decides the result.
			Cocos2dxHelper.checkSupportId(0);
		} catch (UnsatisfiedLinkError error) {
			flag = false;
			error.printStackTrace();
		}
		return flag;
	}

}
