/*
 * Runs a background service that takes commands from start intents, resolves a wallpaper directory
 * and hands it to the Cocos2d-x engine, and keeps a receiver that records launcher theme changes.
 * onCreate registers the receiver, and onStartCommand dispatches on the "cmdType" extra. onDestroy
 * unregisters the receiver and broadcasts a restart action. initLiveWallpaper is the common end
 * point: it picks a directory holding wallpaperback.xml (the requested one, then the stored
 * current path, then the built-in default) and configures the engine with it. The current
 * wallpaper path lives in WallpaperPrefs and is shared with WallpaperLauncher and the receiver.
 */
package com.baidu.hilivewallpaper.core;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.baidu.hilivewallpaper.util.FileUtil;
import com.baidu.hilivewallpaper.util.MiscUtil;
import com.baidu.hilivewallpaper.util.StringUtils;
import com.baidu.hilivewallpaper.util.WallpaperPrefs;

import org.cocos2dx.lib.Cocos2dxDriveThread;
import org.cocos2dx.lib.Cocos2dxGLWallpaperService;
import org.cocos2dx.lib.Cocos2dxHelper;

public class LiveWallPaperService extends Service {

    /**
     * Set in onCreate to the application context, so it stays null until the service has been
     * created once.
     */
    public static Context appContext;

    public LiveWallPaperService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_SCREEN_ON);
        intentfilter.addAction(Intent.ACTION_SCREEN_OFF); 
        // Of the registered actions, the receiver below acts only on the two THEME_INFO actions;
        // the screen and notify actions are delivered but take no branch.
        intentfilter.addAction("com.nd.android.pandahome.THEME_INFO");
        intentfilter.addAction("com.dianxinos.dxhome.THEME_INFO");
        intentfilter.addAction("com.nd.weather.pandahome.notify");
        intentfilter.addAction("android.intent.action.SCREEN_ON");
        
        // Asks for early delivery when these actions are sent as ordered broadcasts.
        intentfilter.setPriority(1000);
        registerReceiver(screenReceiver, intentfilter);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

    	// The system passes a null intent when it recreates a sticky service; then no command
    	// runs, but the foreground step below still does.
    	if(intent != null) {
	        try {
	            String cmdType = intent.getStringExtra("cmdType");
	            String wallpaperPath = intent.getStringExtra("wallpaperPath");
	            String launcherWallpaperPath = intent.getStringExtra("launcherWallpaper");
	            String themePath = intent.getStringExtra("theme_path");
	            intent.getStringExtra("srcPackage");
	            intent.getStringExtra("fromPath");
	            
	            
	            // The checks are separate ifs, but a cmdType can equal only one of the strings, so
	            // at most one branch runs per intent.
	            if (cmdType != null) {
	            	if(cmdType.equals("settingGuide")) {
	            		Log.d("LiveWallPaperService", "themePath=" + themePath);
	            		if(!StringUtils.isEmpty(themePath)) {
	            			// Removes a cached wallpaper file under external storage before the
	            			// theme path is applied.
	            			FileUtil.deleteFile(Environment.getExternalStorageDirectory() + "/PandaHome2/" + "curWallpaper.b");
	            			applyWallpaper(this.getApplicationContext(), themePath);
	            		}
	            		// Runs even when themePath is empty; it asks the system to make this
	            		// package's Cocos2dx wallpaper service active if it is not already.
	            		WallpaperHelper.setDefaultLiveWallpaper(this.getApplicationContext());
	            	}
	            	
	            	if(cmdType.equals("launcherSetWallpaper")) {
	            		WallpaperLauncher.startWallpaper(this.getApplicationContext(), launcherWallpaperPath);
	            	}
	            	
	            	
	            	// "init" comes from WallpaperHelper.sendInitCommand with no wallpaperPath
	            	// extra, so the directory is left to initLiveWallpaper's checks; "apply" comes
	            	// from WallpaperLauncher with an already resolved directory.
	            	if (cmdType.equals("init") || cmdType.equals("apply")) {
	            		initLiveWallpaper(this.getApplicationContext(), wallpaperPath);
	            	}
	            }
	        }catch (Exception e) {
				e.printStackTrace();
			}
    	}
        
    	// Called for every start command, including the null-intent case.
    	promoteToForeground();

        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent.
        return START_STICKY;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
        	MiscUtil.unregisterReceiver(this, screenReceiver);
			// Shares one try with the unregister call, so if unregistering throws, this broadcast
			// is skipped.
			sendBroadcast(new Intent("action.restart.UpdateService"));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private void promoteToForeground() {
        // The service moves to the foreground only below API 18, with an empty Notification and id
        // 65535; on newer versions it stays a background service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.startForeground(65535, new Notification());
        }
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            //收到桌面换肤广播时，更新动态壁纸路径
            try {
                String action = intent.getAction();
                if ("com.nd.android.pandahome.THEME_INFO".equals(action)
                        || "com.dianxinos.dxhome.THEME_INFO".equals(action)) {

                    if (WallpaperPrefs.isFollowLauncherChangeSkin(getApplicationContext())) {
                    	String packageName = intent.getStringExtra("packageName");
                    	// A broadcast without a packageName extra is accepted; one naming another
                    	// package is ignored.
                    	if (packageName == null || context.getPackageName().equals(packageName)) {
                    		String themeId = intent.getStringExtra("themeid");
                    		String theme = intent.getStringExtra("skinPath");
                    		// The stored path changes only when skinPath resolves to a directory
                    		// with wallpaperback.xml, and it stores the raw skinPath, not the
                    		// subdirectory that findWallpaperDir returned.
                    		if (themeId != null || theme != null) {
                                if(WallpaperLauncher.findWallpaperDir(theme) != null) {
                                	WallpaperPrefs.setCurrentWallpaperPath(context, theme);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * Bumped on each initLiveWallpaper call and reset when it reaches 10000, so calls pass 1, 2,
     * …, 9999, then 0, to Cocos2dxHelper.setLayerIndex.
     */
    private static int layerIndex = 0;
    
    //路径无效时，依次回退到上次的壁纸和内置的默认壁纸
    public static void initLiveWallpaper(Context context, String wallpaperPath) {
        // Read before any write, so the fallback below uses the previous choice.
        String lastWallpaperPath = WallpaperPrefs.getCurrentWallpaperPath(context); 

        // A directory counts as valid only if it contains wallpaperback.xml. Only a valid
        // requested path is saved; the fallbacks leave the stored value as it was.
        if (!WallpaperHelper.hasWallpaperBackup(wallpaperPath)) {
        	Log.e("LiveWallPaperService", "initLiveWallpaper 路径不存在: "+wallpaperPath);
            if (WallpaperHelper.hasWallpaperBackup(lastWallpaperPath)) {
            	wallpaperPath = lastWallpaperPath;
            }else {
            	// The built-in default is used without checking it for wallpaperback.xml.
            	wallpaperPath = "/./data/data/"+context.getPackageName()+"/defaultLiveWallpaper/defaultLiveWallpaper/";
            }
        } else {
            WallpaperPrefs.setCurrentWallpaperPath(context, wallpaperPath);
        }

        // Appends a slash when MiscUtil.endsWithSlash reports none, e.g. "/sdcard/w" becomes
        // "/sdcard/w/".
        if (!MiscUtil.endsWithSlash(wallpaperPath)) {
            wallpaperPath = wallpaperPath + "/";
        }

        Cocos2dxDriveThread.logRender = false;
        Cocos2dxHelper.setResourcePathInfo(1, "", wallpaperPath, "", "");
        layerIndex ++;
        if (layerIndex % 10000 == 0) {
        	layerIndex = 0;
        }

        Cocos2dxHelper.setLayerIndex(1, 1, 3, layerIndex, 1);
        // 当前天气类型(WeatherView.startWallpaper 记下的)交给引擎，引擎据此显示天气场景
        Cocos2dxHelper.setUserData(1, String.valueOf(WallpaperPrefs.getCurrentWeather(context)));
        // Set only after the path, layer index and weather user data are configured; a failure in
        // driveDeviceActive is only logged.
        Cocos2dxGLWallpaperService.loadWallpaper = true;
        try {
        	Cocos2dxDriveThread.getInstance().driveDeviceActive();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    /**
     * Does nothing if the path does not exist; otherwise WallpaperLauncher resolves the directory
     * and sends an "apply" command back to this service.
     */
    public static void applyWallpaper(Context context, String wallpaperPath) {
    	if(MiscUtil.fileExists(wallpaperPath)) {
			WallpaperLauncher.startWallpaper(context, wallpaperPath);
		}
    }
}
