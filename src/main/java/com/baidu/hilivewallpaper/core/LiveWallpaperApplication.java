/*
 * Sets up the app at start: it gives LockHelper the application context, sets a 480x800 engine
 * screen size, loads the native libraries, measures the real screen and sends the "init" command
 * to LiveWallPaperService. It then starts MiniLockService when the lock-screen preference is on. A
 * missing native library is caught inside initNativeLibraries, so the lock-screen check still
 * runs.
 */
package com.baidu.hilivewallpaper.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.lock.mini.lockview.LockEngine;
import com.baidu.lock.mini.manager.LockHelper;
import com.baidu.lock.mini.manager.MiniLockService;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;

import org.cocos2dx.lib.Cocos2dxHelper;

public class LiveWallpaperApplication extends Application {
	@Override
	public void onCreate() {
	    super.onCreate();
	    
	    Log.d("LiveWallpaperApplication", "onCreate...");
	    
	    LockHelper.setContext(LiveWallpaperApplication.this.getApplicationContext());
	    // These defaults stay if native loading or screen measuring fails.
	    Cocos2dxHelper.screenWidth = 480;
        Cocos2dxHelper.screenHeight = 800;
	    
	    try {
	    	initNativeLibraries(this);
	    	if(AppPrefs.getInstance().isLockScreenOpen()) {
	    		startService(new Intent(this, MiniLockService.class));
	    	}
	    }catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void initNativeLibraries(Context context) {

		try {
			System.loadLibrary("cocosdenshion");
			System.loadLibrary("lockscreen");
			
			LockEngine.releaseContext(context);
	        
			try {
				int[] screenSize = WallpaperHelper.getScreenSize(context);
	            Cocos2dxHelper.useUserScreen = true;
	            //超出合理范围时使用默认尺寸
	            if(screenSize[0] > 100 && screenSize[0] < 20000) {
	            	Cocos2dxHelper.screenWidth = screenSize[0];
	            } else {
	            	Cocos2dxHelper.screenWidth = 480;
	            }
	            if(screenSize[1] > 100 && screenSize[1] < 20000) {
	            	Cocos2dxHelper.screenHeight = screenSize[1];
	            } else {
	            	Cocos2dxHelper.screenHeight = 800;
	            }
				// Reached only after both libraries have loaded and the size is set, so a failed
				// load skips the init command.
				WallpaperHelper.sendInitCommand(context);
			}catch (Exception e) {
				e.printStackTrace();
			}
	    }catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
}
