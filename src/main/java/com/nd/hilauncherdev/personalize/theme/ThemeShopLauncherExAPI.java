/*
 * Installs downloaded theme packages on a single background worker and handles theme-shop
 * broadcasts. installTheme strips a trailing ".temp" suffix and installs only paths ending in
 * "apt" through ThemeManager. On success it broadcasts the server and local theme IDs plus a
 * theme-changed notice, deletes the package and reports statistics. handleReceive handles three
 * actions: deleting a download log, recording a finished install in DownloadDatabase and
 * DownloadTaskManager (the same action installTheme sends), and exiting the process when another
 * package asks the market to exit. saveProcessId stores an int in a private preferences file.
 */
package com.nd.hilauncherdev.personalize.theme;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.nd.hilauncherdev.analysis.AnalyticsConstants;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastStaticReceiver;
import com.nd.hilauncherdev.personalize.theme.shop.ShopResources;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadDatabase;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConstants;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主题商城API拓展类
 */
public class ThemeShopLauncherExAPI extends HiBroadcastStaticReceiver {
	/**主题安装线程池**/
	private static ExecutorService executor = Executors.newFixedThreadPool(1);

	/**
	 * 主题安装方法
	 * @param context 上下文对象
	 * @param path 安装包本地路径
	 * @param serverThemeId 商城主题ID
	 * @param tongJiFrom 统计来源
	 * @param tongJiFirstArg 统计参数一
	 * @param tongJiSecondArg 统计参数二
	 */
	public static void installTheme(final Context context, final String path,
			final String serverThemeId,String tongJiFrom,String tongJiFirstArg,String tongJiSecondArg) {
		// The pool has one thread, so installs run one at a time in submission order and the
		// caller returns at once.
		executor.execute(new Runnable() {
			
			@Override
			public void run(){
				try {
					if (path != null) {
						String localPath = path;
						// Cuts at the first ".temp", so "themes/a.apt.temp" becomes
						// "themes/a.apt"; any other file type is silently ignored below.
						if (localPath.endsWith(".temp")) {
							localPath = localPath.substring(0, localPath.indexOf(".temp"));
						}
						if (localPath.endsWith("apt")) {
							String stuThemeid = ThemeManager.getInstance().installApt(localPath);
							Intent intent = new Intent("com.baidu.mobolauncher.response.theme.apt.install");
							intent.putExtra("serverThemeID", serverThemeId);
							// An empty ID from installApt counts as a failed install.
							if (!StringUtils.isEmpty(stuThemeid)) { // 主题成功安装
								intent.putExtra("themeid", stuThemeid);
								// Without this flag, receivers in apps that are in the stopped
								// state would not get the result.
								intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
								context.sendBroadcast(intent);

								Intent intentchanged= new Intent(ThemeConstants.THEME_CHANGED_ACTION);
								context.sendBroadcast(intentchanged);
								// The package is deleted only on success; a failed package stays
								// on disk.
								FileUtils.deleteFile(localPath);
								Log.d("ThemeShopV3LauncherExAPI", "主题安装");
								// Statistics are sent only when all three arguments are non-empty;
								// non-numeric values make parseInt throw, which the outer catch
								// swallows after the broadcasts have already gone out.
								if ((StringUtils.isEmpty(tongJiFrom) ||StringUtils.isEmpty(tongJiFirstArg) ||
									StringUtils.isEmpty(tongJiSecondArg)) == false)
									AnalyticsConstants.reportInstall(serverThemeId, tongJiFrom
										,AnalyticsConstants.INSTALL_SUCCESS, Integer.parseInt(tongJiFirstArg ,10),
										Integer.parseInt(tongJiSecondArg,10),AnalyticsConstants.TYPE_THEME);
							} else {
								Log.d("ThemeShopV3LauncherExAPI", "主题安装失败");
								if ((StringUtils.isEmpty(tongJiFrom) ||StringUtils.isEmpty(tongJiFirstArg) ||
										StringUtils.isEmpty(tongJiSecondArg)) == false)
								AnalyticsConstants.reportInstall(serverThemeId, tongJiFrom
										,AnalyticsConstants.INSTALL_FAIL,Integer.parseInt(tongJiFirstArg,10),
										Integer.parseInt(tongJiSecondArg,10),AnalyticsConstants.TYPE_THEME);
							}
						}
					}
				} catch (Exception e) {
					// Exceptions are swallowed so the single worker stays usable for later
					// installs.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void handleReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		// Runs for every action before any branch.
		ShopResources.setResources(ShopResources.getResources());// 设置资源

		if ("com.baidu.mobolauncher.request.theme.delete.downlog"
				.equals(action)) {
			String themeId = intent.getStringExtra("themeid");
			// A missing ID becomes an empty string rather than null.
			themeId = (themeId == null ? "" : themeId);
			try {
				DownloadDatabase.getInstance(context).deleteDownloadLog(context,
						themeId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Unlike the first check, this action is matched ignoring case.
		if ("com.baidu.mobolauncher.response.theme.apt.install"
				.equalsIgnoreCase(action)) { // 主题安装广播通知
			try {
				String serverthemeid = intent
						.getStringExtra("serverThemeID");
				String themeid = intent
						.getStringExtra("themeid");

				// Only the local ID is defaulted; the server ID is passed on as received, possibly
				// null.
				themeid = (themeid == null ? "" : themeid);
				DownloadDatabase.getInstance(context).saveInstalledTheme(context,
						serverthemeid, themeid);
				DownloadDatabase.getInstance(context).updateThemeId(
						serverthemeid, themeid);
				DownloadTaskManager.onThemeInstalled(context, serverthemeid, themeid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if ("com.baidu.mobolauncher.THEME_MARKET_EXIT_ACTION"
				.equalsIgnoreCase(action)) {
			// Appending "" turns a missing extra into the text "null", so equals never throws; a
			// missing package therefore never matches and still exits.
			String pkgName = intent.getStringExtra("com.baidu.mobolauncher.THEME_MARKET_EXIT_ACTION_PKGNAME_PARAM") + "";
			String myPkg = context.getPackageName() + "";
			if (!myPkg.equals(pkgName)) {
				// Ends the whole process, not just this receiver.
				System.exit(0);
			}
		}
	}

	public static void saveProcessId(Context context, int processId) {
		SharedPreferences sp = context.getSharedPreferences(
				"shopdataprefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("processId", processId);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
}
