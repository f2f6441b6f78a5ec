/*
 * Runs after a download completes to hand the file on and clear that download's bookkeeping. An
 * .apk path marks the theme's database state, then waits five seconds on this thread's own Looper
 * before broadcasting that it was downloaded. Any other path goes to the launcher's theme
 * installer, along with three values taken from the params array. Both routes cancel the
 * notification whose id is params[0], remove that id from DownloadNotifier.activeNotificationIds,
 * and remove the key from DownloadService.downloadInfo.
 */
package com.nd.hilauncherdev.personalize.theme.shop.shop3.down;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.hilauncherdev.personalize.theme.ThemeDownloadBroadcasts;
import com.nd.hilauncherdev.personalize.theme.ThemeShopLauncherExAPI;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadDatabase;

/**
 * 下载完成异步线程处理任务类
 * 
 */
class DownloadFinishThread extends Thread {
	final DownloadService service;
	String path = "";
	private String key = "";
	String themeId = "";

	public DownloadFinishThread(DownloadService service, String path, String themeId, String key) {
		this.service = service;
		this.path = path;
		this.themeId = themeId;
		this.key = key;
	}

	public void run() {
		if (path == null) {
			return;
		}
		try {
			// params is looked up by key. If the key has no entry, the cast or index below throws,
			// the catch only logs it, and the cleanup steps after it are skipped.
			Object[] params = (Object[]) DownloadService.downloadInfo.get(key);
			Log.i("com.nd.hilauncherdev.shop3.down", "install theme path: " + path);
			if (path.contains(".apk")) { // 安装第三方下来的程序
				DownloadDatabase.getInstance(service.context).setState(
						service.context, themeId, String.valueOf(88));
				// Looper.prepare must come before new Handler() so the handler binds to this
				// thread. Looper.loop() runs last so the cleanup happens first; it then blocks
				// until the delayed runnable calls quit, which ends the thread.
				Looper.prepare();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						ThemeDownloadBroadcasts.sendStateDownloaded(
								service.context, themeId, null, path);
						Looper.myLooper().quit();
					}
				}, 5000);
				int downloadId = (Integer) params[0];
				((NotificationManager) service.context
						.getSystemService(Context.NOTIFICATION_SERVICE))
						.cancel(downloadId);
				DownloadNotifier.activeNotificationIds.remove(Integer.valueOf(downloadId));
				DownloadService.downloadInfo.remove(key);
				Looper.loop();
			} else { // 执行主题内置安装
				// params[6], params[7] and params[8] must be Integers, and each is passed on as
				// its decimal string.
				ThemeShopLauncherExAPI
						.installTheme(
								service.context,
								path,
								themeId,
								String.valueOf((Integer) params[6]),
								String.valueOf((Integer) params[7]),
								String.valueOf((Integer) params[8]));
				int downloadId = (Integer) params[0];
				((NotificationManager) service.context
						.getSystemService(Context.NOTIFICATION_SERVICE))
						.cancel(downloadId);
				DownloadNotifier.activeNotificationIds.remove(Integer.valueOf(downloadId));
				DownloadService.downloadInfo.remove(key);
			}
		} catch (Exception e) {
			Log.e("com.nd.hilauncherdev.shop3.down", "install theme error path: "
					+ path);
			e.printStackTrace();
		}
	}
}
