/*
 * Static helpers for applying and installing themes. The confirm dialog's button chooses one of
 * three ways to call LocalThemeBridge.applyTheme. The choice depends on the theme id, the dynamic
 * wallpaper setting, AppPrefs.isLoadSoSuccess() and whether the theme has a wallpaper backup file,
 * and one of the three first saves the theme's name and path to curLiveThemeInfoFile. Other
 * helpers apply a theme named in a pandatheme: intent on a background thread, pass downloaded
 * files to the system installer or to ThemeManager, and record a theme location in a temp file
 * before finishing the calling activity.
 */
package com.nd.hilauncherdev.personalize.theme.importer;

import com.bd.android.mobolauncher.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.nd.hilauncherdev.framework.view.TaskProgressDialog;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.launcher.ItemUris;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.personalize.ActivityStack;
import com.nd.hilauncherdev.personalize.LocalThemeBridge;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.ThemeApplier;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConstants;
import com.nd.hilauncherdev.theme.data.ThemeItem;
import com.nd.hilauncherdev.theme.parse.task.ThemeParseThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThemeFileHelper {
	/**
	 * All the paths below are fixed when the class loads, from the external storage directory at
	 * that moment.
	 */
	public static final String externalStorageDir=  Environment.getExternalStorageDirectory().getPath();
	public static final String pandaHomeDir = externalStorageDir + "/PandaHome2";
	
	public static final String liveThemeInfoDir = pandaHomeDir + "/livethemeinfo";	

	public static final String curLiveThemeInfoFile = liveThemeInfoDir + "/curlivethemeinfo.txt";

    /**
	 * 创建确认对话框
	 */
	public static TaskProgressDialog createConfirmDialog(final Context context,
			Handler handler, final boolean finishActivity, final String themeId,boolean is91Theme) {	
		// Same dialog, without finishing the activities held by ActivityStack.
		return createConfirmDialog(context, handler, finishActivity, themeId, is91Theme, false);
	}

	/**
	 * 创建确认对话框
	 */
	public static TaskProgressDialog createConfirmDialog(final Context context,
			Handler handler, final boolean finishActivity, final String themeId,final boolean is91Theme, final  boolean finishLauncher) {
		
		Resources resources = context.getResources();

		return new TaskProgressDialog(context,
				resources.getString(R.string.apply_theme),
				resources.getString(R.string.apply_theme_msg),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean createLiveWallppaper = false;

						boolean fileExists=hasWallpaperBackup(themeId);
						
					       // Branch 1 covers theme "0" with dynamic wallpaper on and
					       // isLoadSoSuccess true. It applies without the live wallpaper flag,
					       // whatever hasWallpaperBackup returned.
					       if(themeId.equals("0") && SettingsManager.getInstance2().getDynamicWallpaper() &&  AppPrefs.getInstance().isLoadSoSuccess()){
					    	   LocalThemeBridge.applyTheme(context, themeId, createLiveWallppaper);
					    	   // In every branch the activity is finished only when context is an
					    	   // Activity and finishActivity is set, and finishLauncher also
					    	   // finishes every activity ActivityStack holds.
					    	   if(context instanceof Activity&&finishActivity){
					    		((Activity) context).finish();
					    	   }
					    	   if(finishLauncher) {
					    	       ActivityStack.getInstance().finishAll();
					    	   }
					       }else if (!SettingsManager.getInstance2().getDynamicWallpaper()
							||!fileExists || ! AppPrefs.getInstance().isLoadSoSuccess()){
								// Branch 2 covers dynamic wallpaper off, no backup file, or
								// isLoadSoSuccess false. The flag passed comes down to is91Theme
								// itself.
								LocalThemeBridge.applyTheme(context, themeId, (is91Theme ? is91Theme:createLiveWallppaper));
								if(context instanceof Activity&&finishActivity){
									((Activity) context).finish();
								}
								if(finishLauncher){
								    ActivityStack.getInstance().finishAll();
								}
					       }else{
							   // Branch 3 covers dynamic wallpaper on, a backup present,
							   // isLoadSoSuccess true and an id other than "0". It records the
							   // theme's name and full path before applying it.
							   ThemeItem info=ThemeManager.getInstance().getThemeItem(themeId);
							    
							    String curTheme = info.getName();
							    String curThemePath = LauncherConfig.themeRootDir + info.getPath();
							    saveCurrentTheme(curTheme, curThemePath);
							    
							    LocalThemeBridge.applyTheme(context, themeId, createLiveWallppaper);
							    String path = LauncherConfig.themeRootDir + themeId.replace(" ", "_");
							    
							    if(context instanceof Activity&&finishActivity){
									((Activity) context).finish();
									
								}
							    if(finishLauncher){
							        ActivityStack.getInstance().finishAll();
                                }
					       }
					}
				}, null);
	}

	/**
	 * Looks for a fixed wallpaper backup file inside the theme's folder under themeRootDir, with
	 * spaces in the id turned into underscores; for example, id "My Theme" is looked up under
	 * themeRootDir + "My_Theme/widget/...".
	 */
	public static boolean hasWallpaperBackup(String themeId) {
		String localPath = LauncherConfig.themeRootDir
				+ themeId.replace(" ", "_");
		//动态壁纸文件存在与否的校验
		File file=new File(localPath + "/widget/cn.com.nd.s.single.lock.livewallpaper/walltheme/91Wallpaper/wallpaperback.xml");
		return file.exists();
	}

	/**
	 * @param theme
	 * @param themePath
	 */
	public static void saveCurrentTheme(String theme, String themePath) {
		try {
			// Writes one single-quoted, JSON-like line such as {'themeName':'Blue',
			// 'themePath':'/t/Blue'}. It creates liveThemeInfoDir first and replaces any earlier
			// file content. Failures are printed and not thrown.
			String rst = "{'themeName':'" + theme + "', 'themePath':'"
					+ themePath + "'}";

			File file = new File(liveThemeInfoDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(
					curLiveThemeInfoFile);
			try {
				out.write((rst + "").getBytes());
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    /**
     * 处理panda主题应用请求
     * @param intent
     */
    public static void handlePandaThemeIntent(Launcher launcher, Intent intent){
        // Returns quietly when the launcher, the intent or the application context is missing.
        if (launcher == null || intent == null)
            return;

        final Context context = AppContextProvider.getContext();
        if(context==null)
        	return;
        
        String from = intent.getStringExtra("from");
        // Only a "from" extra that starts with "pandatheme:" is handled.
        if(!StringUtils.isEmpty(from) && from.indexOf("pandatheme:") == 0){

            Cursor cursor = launcher.getContentResolver().query(ItemUris.getContentUri(), null,
                    null, null, null);
            if (cursor != null) {
                cursor.close();
            }

            // Skips the 11-character prefix, so "pandatheme:abc" yields the id "abc".
            final String themeId = from.substring(11);
            ThreadPools.executeCached(new Runnable() {
                @Override
                public void run() {
                    // A theme that is not yet installed is parsed first so that applyTheme can
                    // find it; both steps run on the cached pool, off the calling thread.
                    if (!ThemeManager.getInstance().isThemeInstalled(context, themeId)) {
                        List ids = new ArrayList();
                        ids.add(themeId);
                        ThemeParseThread.parseThemes(context, ids, 2);
                    }
                    ThemeApplier.applyTheme(context, themeId, true, true, false);
                }
            });
        }
    }
    
    
    /**
     * 安装下载完成的文件 path：apk 交给系统安装程序；主题包装入主题库，再发出主题列表已变的广播。
     * 文件不在时什么也不做。
     */
    public static void install(final Context context, final String path, String packageName) {
        // Null paths, missing files and directories are ignored.
        if (path == null || !new File(path).isFile()) {
            return;
        }
        // The extension test ignores case, so "Theme.APK" also goes to the package installer.
        if (path.toLowerCase().endsWith(".apk")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                // installApt runs on a pool thread, and the update broadcast is sent only when it
                // returns a non-null result.
                if (ThemeManager.getInstance().installApt(path) != null) {
                    context.sendBroadcast(new Intent(ThemeConstants.ACTION_THEME_UPDATED));
                }
            }
        });
    }

    /**
     * 把主题Name和路径按照AppContextProvider.tempDir的形式写到临时文件中
     * @param context
     * @param themeName
     * @param themePath
     */
    public static void writeTempThemeAndFinish(final Context context,
		 final String themeName, final String themePath) {
			// With an empty or null name, nothing is written and the activity is not finished.
			if (!TextUtils.isEmpty(themeName)) {
				File temp_icon_Dir = new File(AppContextProvider.tempDir);
				if (!temp_icon_Dir.exists())
					temp_icon_Dir.mkdirs();
	
				File tempFile = new File(temp_icon_Dir.getAbsolutePath(),
						"tempIcon");
				FileOutputStream tempstream = null;
				try {
					// For example, themePath "a@b" with name "My Theme" gives themeDownloadDir +
					// "a/b/My_Theme". The file is overwritten, not appended to.
					String info = LauncherConfig.themeDownloadDir+themePath.replace("@", "/")+"/"+themeName.replace(" ", "_");
					tempstream = new FileOutputStream(tempFile, false);
					tempstream.write(info.getBytes());

					tempstream.flush();
					tempstream.close();
				} catch (Exception e) {
					if (tempstream != null) {
						try {
							tempstream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					e.printStackTrace();
				}
				// Runs even when the write failed, so for a non-empty name an Activity caller
				// always gets result 2001 and is finished.
				if(context instanceof Activity){
					((Activity) context).setResult(2001, null);
					((Activity) context).finish();
				}
			}
	}
}
