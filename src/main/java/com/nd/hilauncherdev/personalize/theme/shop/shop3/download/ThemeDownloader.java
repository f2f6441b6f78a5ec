/*
 * Queues theme-shop resources for download. startThemeDownload builds the request URL and a
 * BaseDownloadInfo tagged with analytics extras, and records a download stat. Then, on a pool
 * thread, it stores a DownloadTask row and hands the job either to the download service or, for
 * icon packs, to DownloadTaskManager. The one static service connection is bound and unbound
 * around each hand-off and each cancel, both under the ThemeDownloader class lock. This keeps one
 * cycle from unbinding a connection another is still using. reportDownloadProgress does no binding
 * and only reads a connection that is bound at that moment.
 */
package com.nd.hilauncherdev.personalize.theme.shop.shop3.download;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.analysis.AnalyticsConstants;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.personalize.theme.ThemeServerApi;
import com.nd.hilauncherdev.personalize.theme.shop.ShopResources;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadDatabase;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadTask;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadServerService;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadServiceConnection;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/**
 * 主题资源加入下载器
 * 
 *
 */
public class ThemeDownloader {

	/**
	 * Set by bindDownloadService and cleared by a successful unbindDownloadService; shared by
	 * every static method here.
	 */
	static DownloadServiceConnection downloadService;
	
	/**
	 * Maps a resource type string to its file type; any other string, including null, gives
	 * FILE_THEME, while "font", for example, gives FILE_FONT.
	 */
	public static DownloadFileType getFileType(String type) {
		//主题类型
		DownloadFileType fileType = DownloadFileType.FILE_THEME;
		
		//锁屏类型
		if ("widget@lockscreen".equals(type)) {
			fileType = DownloadFileType.FILE_LOCK;
		}
		//图标类型
		else if ("icons".equals(type)) {
			fileType = DownloadFileType.FILE_ICON;
		}
		//输入法类型
		else if ("widget@baidu_input".equals(type)) {
			fileType = DownloadFileType.FILE_INPUT;
		}
		//短信类型
		else if ("widget@sms".equals(type)) {
			fileType = DownloadFileType.FILE_SMS;
		}
		//天气
		else if ("weather".equals(type)) {
			fileType = DownloadFileType.FILE_WEATHER;
		}
		//字体
		else if ("font".equals(type)) {
			fileType = DownloadFileType.FILE_FONT;
		}

		return fileType;
	}
	
	public static void startThemeDownload(final Context context, String themeId, String apiUrl, 
			String themeDesc, final String themeName, final String fileTypeName) {

		// With a null apiUrl nothing is queued, recorded or saved.
		if (apiUrl != null) {

			final String savePath = ShopResources.getSavePath(themeName,
					ShopResources.SAVE_DIR);
			StringBuffer url = new StringBuffer(apiUrl);
			// Common parameters are appended only for .aspx or .ashx endpoints; other URLs are
			// used as given.
			if(apiUrl.contains(".aspx") || apiUrl.contains(".ashx")){
				ThemeServerApi.appendCommonParams(context, url);
			}
			
			String downloadurl = url.toString();
			
			final DownloadFileType fileType = getFileType(fileTypeName);
	
			int postType = AnalyticsConstants.getPositionType();
			int postTypeid = AnalyticsConstants.getPositionTypeId();
			
			// The file is named from the theme id, so id "123" downloads to "123.apt" in
			// DOWNLOAD_DIR, while savePath comes from themeName.
			final BaseDownloadInfo info = new BaseDownloadInfo(themeId, fileType.getId(), downloadurl,
					themeDesc, ShopResources.DOWNLOAD_DIR, themeId + ".apt", savePath);
			
			info.putExtra("serThemeId", themeId);
			String themeSp = String.valueOf(AnalyticsConstants.getThemeSp());
			info.putExtra("themeSp", themeSp);
			info.putExtra("postionType", String.valueOf(postType));
			info.putExtra("postionTypeId", String.valueOf(postTypeid));
			info.putExtra("ResAttributes", "" + AnalyticsConstants.resAttributes);
			// The stat is recorded on the calling thread before any background work, whether or
			// not queueing later succeeds.
			AnalyticsConstants.recordThemeStat(themeId, themeSp, AnalyticsConstants.ACTION_DOWNLOAD, postType, postTypeid, AnalyticsConstants.resAttributes);

			/**
			 * 放到子线程
			 */
			ThreadPools.executeCached(new Runnable() {
				
				public void run() {
					DownloadTask task = new DownloadTask();
					task.themeId = info.getId();
					task.downloadUrl = info.getDownloadUrl();
					// The stored row starts at state 1 and progress 0, with task type and source
					// fixed at 1.
					task.state = 1;
					task.progress = 0;
					task.taskType = 1;
					task.source = 1;
					task.savePath = info.getSavePath();
					task.name = themeName;
					task.version = 0;
					task.extra = "";
					task.resType = "" + fileTypeName;
					try {
						// A database failure is only printed, and the download is still handed off
						// below.
						DownloadDatabase.getInstance(context).addTask(task);
					} catch (Exception e) {
						e.printStackTrace();
					}

					synchronized (ThemeDownloader.class) {
					// Bind, hand-off and unbind run as one unit under the class lock shared with
					// cancelDownloadTask.
					bindDownloadService(context);
					if (DownloadFileType.FILE_ICON == fileType) {
						// 如果是图标，通知DownloadTaskManager下载
						DownloadTaskManager.getInstance().addTask(info, true);
					} else {
						addDownloadTask(info);
					}
					unbindDownloadService(context);
					}

					// Runs after the lock is released, with the file name taken from themeName and
					// savePath.
					FileUtils.saveFileName(themeName, savePath);
				}
			});
		}
	}
	
	static void bindDownloadService(Context context) {
		// Only one connection is kept, so a bind while one exists reuses it.
		if (downloadService == null) {
			try {
				// Binds with the application context from LauncherConfig; the context parameter is
				// not used.
				downloadService = new DownloadServiceConnection(LauncherConfig.getContext());
				LauncherConfig.getContext().bindService(
						new Intent(LauncherConfig.getContext(), DownloadServerService.class), downloadService,
						Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	static void addDownloadTask(BaseDownloadInfo info) {
		// Does nothing when info is null or no connection is held.
		if (info != null && downloadService != null) {
			downloadService.addTask(info);
		}
	}
	
	static void unbindDownloadService(Context context) {
		if (downloadService != null) {
			try {
				LauncherConfig.getContext().unbindService(downloadService);
				// Cleared only when unbindService does not throw, so after a failed unbind the
				// next bind reuses the old connection.
				downloadService = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Cancels on a pool thread with its own bind and unbind cycle; a null themeId still binds and
	 * unbinds but cancels nothing.
	 */
	public static void cancelDownloadTask(final Context context, final String themeId) {
		ThreadPools.executeCached(new Runnable() {
			
			public void run() {
				synchronized (ThemeDownloader.class) {
				bindDownloadService(context);
				if (themeId != null && downloadService != null)
					downloadService.cancelTask(themeId);
				unbindDownloadService(context);
				}
			}
		});
	}
	
	public static void reportDownloadProgress(String themeId, DownloadProgressListener progressListener) {
		// The listener is called only when a connection happens to be bound and the service knows
		// the task; progressListener must be non-null in that case.
		if (downloadService != null && themeId != null) {
			BaseDownloadInfo task = downloadService.getTask(themeId);
			if (task != null) {
				progressListener.onProgress(
						task.getState(),
						task.progress);
			}
		}
	}
}
