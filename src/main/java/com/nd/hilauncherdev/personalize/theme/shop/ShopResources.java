/*
 * Static holder for the shop. init records an application Context and a screen's Resources, and
 * the getters fall back to the launcher's context when these are unset. The other methods build
 * cache paths, download files and copy theme packs bundled in assets into the theme folder.
 */
package com.nd.hilauncherdev.personalize.theme.shop;

import android.content.Context;
import android.content.res.Resources;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.personalize.imageloader.ImageDownloader;
import com.nd.hilauncherdev.theme.ThemeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 主题商店的上下文、资源、目录与文件下载
 */
public class ShopResources {

	/**
	 * 下载的主题包（.apt）所在目录
	 */
	public static final String DOWNLOAD_DIR = DataConstants.DOWNLOAD_DIR;

	/**
	 * 同 DOWNLOAD_DIR
	 */
	public static final String downloadDir = DOWNLOAD_DIR;

	/**
	 * 下载任务附带的主题图片所在目录
	 */
	public static final String SAVE_DIR = DataConstants.CACHE_DIR + "themeshop/";

	/**
	 * 商店网络图片的缓存目录
	 */
	public static final String IMAGE_CACHE_DIR = DataConstants.CACHE_DIR + "themeshop/images/";

	/**
	 * 随包带的主题包在 assets 中的目录
	 */
	private static final String BUILT_IN_THEME_ASSETS = "themes";

	private static Context appContext;

	private static Resources resources;

	/**
	 * 商店界面打开时调用：记下应用的 Context 与界面的资源
	 */
	public static void init(Context applicationContext, Context context) {
		appContext = applicationContext;
		resources = context.getResources();
	}

	/**
	 * 应用的 Context；未 init 时取桌面的应用 Context
	 */
	public static Context getAppContext() {
		// Before init, or when init was given null, the launcher's application Context is used.
		return appContext != null ? appContext : AppContextProvider.getContext();
	}

	public static Resources getResources() {
		// Falls back to the application Context's resources, so calls work before init, though
		// without the screen's own resources.
		return resources != null ? resources : getAppContext().getResources();
	}

	public static void setResources(Resources res) {
		resources = res;
	}

	public static String getString(int resId) {
		return getResources().getString(resId);
	}

	/**
	 * 当前语言是否为中文
	 */
	public static boolean isChinese() {
		return AppContextProvider.isChineseLocale();
	}

	/**
	 * 地址或路径的文件名：最后一个 "/" 之后、"?" 之前的部分
	 */
	public static String getFileName(String url) {
		// A path without "/" gives lastIndexOf -1 and so the whole string; "a/b/c.apt?v=2" gives
		// "c.apt".
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		return query < 0 ? name : name.substring(0, query);
	}

	/**
	 * name（地址或名称）在目录 dir 中的保存路径，文件名为 name 的 MD5
	 */
	public static String getSavePath(String name, String dir) {
		return ImageDownloader.buildCachePath(name, dir);
	}

	/**
	 * 把 url 下载到 savePath（目录不在时先建）。文件已在或下载成功时返回 true
	 */
	public static boolean download(String url, String savePath) {
		// getParentFile is null for a bare file name, and then no folder is created.
		File parent = new File(savePath).getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		return ImageDownloader.download(url, savePath);
	}

	/**
	 * 安装随包带的主题包（assets/themes 下的文件）：复制到主题目录并导入；已在主题目录中的跳过
	 */
	public static void installBuiltInThemes(Context context) throws Exception {
		String[] names = context.getAssets().list(BUILT_IN_THEME_ASSETS);
		// With no list, the method returns without creating the theme folder.
		if (names == null) {
			return;
		}
		FileUtils.ensureDir(DataConstants.THEME_DIR);
		for (String name : names) {
			File target = new File(DataConstants.THEME_DIR, name);
			// An existing file is skipped and not imported again. A pack that failed and was
			// deleted is therefore tried again on a later call.
			if (target.exists()) {
				continue;
			}
			try {
				InputStream in = context.getAssets().open(BUILT_IN_THEME_ASSETS + "/" + name);
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[8192];
					int n;
					// read returns -1 at the end of the stream, which ends the copy.
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
				// A copied file that import rejects is deleted, so the next run does not skip it
				// as already installed.
				if (ThemeManager.getInstance().importTheme(context, target) == null) {
					target.delete();
				}
			} catch (Exception e) {
				// On any error the partly written file is removed and the error is rethrown. This
				// stops the loop, so later packs wait for a later call.
				target.delete();
				throw e;
			}
		}
	}
}
