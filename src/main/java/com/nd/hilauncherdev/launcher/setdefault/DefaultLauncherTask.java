/*
 * Gets the user to make this app the default home screen. setDefault first lets
 * SetDefaultHelper.trySetDefault try its own screen. Only when that reports nothing was started
 * does it show a device-specific hint toast and fire a HOME intent, which on some devices is
 * pinned to the system resolver activity. On launcher start, this class also runs the
 * default-launcher check when the preferences ask for it, and it reports type code 2.
 */
package com.nd.hilauncherdev.launcher.setdefault;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.config.ConfigPreferences;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.launcher.StatHelper;
import com.nd.hilauncherdev.kitset.util.ToastNotifier;
import com.nd.hilauncherdev.launcher.support.LauncherStartListener;

/**
 * 设置为默认Launcher
 * 
 *
 */
public class DefaultLauncherTask implements LauncherStartListener{
	
	/**
	 * 设置安卓默认桌面
	 * @param context
	 */
    public static void setDefault(Context context) {
    	
		// The statistic is recorded on every call, before it is known whether any screen opens.
		StatHelper.recordSetDefault(context);

    	// 先尝试智能选择
        if(!SetDefaultHelper.trySetDefault(context)){

            if(DeviceInfo.isSamsung() || DeviceInfo.isSmartisan()){
                ToastNotifier.showLongToast(context, R.string.set_default_toast_text_for_samsung);
            }else if(DeviceUtils.isOppoRomV2()) {
				ToastNotifier.showLongToast(context, R.string.set_default_toast_text4);
			} else if (!DeviceUtils.shouldSkipSetDefaultToast()) {
               // When no vendor check above matched and the toast is not skipped, devices below
               // API 14 get set_default_toast_text and API 14 or higher get
               // set_default_toast_text2.
               ToastNotifier.showLongToast(context, Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? R.string.set_default_toast_text : R.string.set_default_toast_text2);
            }
            
            Intent intent = new Intent(Intent.ACTION_MAIN);
            if(DeviceInfo.isSamsung() || DeviceInfo.isSmartisan() || DeviceUtils.needsSystemResolver()){
            	//显示所有Launcher，由用户选择
            	intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
            }
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_HOME);

            // No FLAG_ACTIVITY_NEW_TASK is added here, so the context passed in is expected to be
            // an Activity.
            context.startActivity(intent);
        }
    }
    
    /**
	 * 在Launcher启动的时候执行该方法，弱判断环境来决定是否处理默认桌面事物
	 * @param context
	 */
    
    @Override
	public void onLauncherStart(Context context) {
    	// Skipped entirely unless the preference allows it, so launcher start does no
    	// default-launcher work by default.
    	if(ConfigPreferences.getInstance().shouldCheckDefaultLauncher()){
	         StatHelper.checkDefaultLauncher();
        }
	}

	@Override
	public int getType() {
		// Fixed type code 2 identifies this task among LauncherStartListener implementations.
		return 2;
	}

}
