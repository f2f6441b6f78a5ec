/*
 * Drives one-tap wallpaper changes through a singleton that either downloads a new wallpaper
 * within a time limit or falls back to a random local one. Either way, it applies the result by
 * broadcasting the file path. startRandomSwap runs a WallpaperLoadTask and waits up to 15 seconds.
 * On timeout or error it sets the static cancel flag, which stops downloadFile's read loop, and
 * shows a random stored wallpaper instead. The caller's Handler gets message 3 with percent in
 * arg1, 4 when nothing can be shown, 5 when the load task finished, and the caller's own code with
 * the applied path.
 */
package com.nd.hilauncherdev.wallpaper.cache;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.hilauncherdev.kitset.util.BitmapLoader;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.PathUtils;
import com.nd.hilauncherdev.net.RedirectResolver;
import com.nd.hilauncherdev.personalize.domain.WallpaperKeyItem;
import com.nd.hilauncherdev.personalize.domain.WallpaperPaths;
import com.nd.hilauncherdev.personalize.imageloader.ImageDownloader;
import com.nd.hilauncherdev.personalize.wallpaper.db.WallpaperDao;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * 一键换壁纸管理
 */
public class WallpaperSwapper {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static WallpaperSwapper instance = null;

	private int currentIndex = 0;
	/**
	 * Created with the constructing thread's looper; showToast posts through it.
	 */
	private Handler handler = new Handler();
	List items;
	static boolean downloading = false;
	
	List wallpapers;
	List cachedFiles;
	WallpaperKeyItem currentItem;
	/**
	 * Two threads: startRandomSwap's outer runnable holds one while it waits for the load task
	 * running on the other.
	 */
	static ExecutorService executor = Executors.newFixedThreadPool(2);
	/**
	 * Read by downloadFile's loop on a pool thread; volatile so a cancel set by the waiting thread
	 * is seen there.
	 */
	public static volatile boolean cancelled = false;
	boolean busy = false;
	WallpaperPrefs prefs = null;
	/**
	 * Output path of the current download, set by downloadAndApply before the download begins.
	 */
	public static String currentPath;
	/**
	 * Time of the last wallpaper-type toast, used to limit it to one per minute.
	 */
	private long lastToastTime = 0l;

	private WallpaperSwapper() {

	}

	public static WallpaperSwapper getInstance() {
		if (instance == null) {
			instance = new WallpaperSwapper();
		}
		return instance;
	}
	
	/**
	 * Runs showRandomWallpaper off the calling thread; start becomes the message code that carries
	 * the chosen path.
	 */
	public void fetchWallpaper(final Context context, final Handler handler, final int start) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				showRandomWallpaper(context, handler, start);
			}
		});
	}
	
	final void showRandomWallpaper(Context ctx, Handler handler, int what) {
		SharedPreferences prefs = ctx.getSharedPreferences("swapWallpaper", Context.MODE_PRIVATE);
		// "0" stands for no type selected; any other value triggers the throttled toast below.
		String wallType = prefs.getString("wallpaper_type_id", "0");
		wallType.split(",");
		if (wallpapers != null && wallpapers.size() > 0) {
			wallpapers.clear();
		}
		// The list was just cleared, so this branch runs on every call and the list is rebuilt
		// from disk each time.
		if (wallpapers == null || wallpapers.size() < 1) {
			wallpapers = collectWallpapers();
			
			if (!wallType.equals("0")) {
				long currentTime = System.currentTimeMillis();
				// Example: a toast at t = 0 blocks another until more than 60,000 ms have passed.
				if (currentTime - lastToastTime > 60 * 1000) {
					lastToastTime = currentTime;
					showToast(ctx, ctx.getString(R.string.swap_wallpaper_no_wallpaper_type));
				}
			}
		}

		// With no local wallpapers, the user is told to enable the network and the handler gets
		// code 4.
		if (wallpapers == null || wallpapers.size() < 1) {
			showToast(ctx, ctx.getString(R.string.swap_wallpaper_open_gprs_swap_wallpaper));
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
			return;
		}

		WallpaperKeyItem item = null;
		boolean needSelect = true;
		while (needSelect) {
			// Uniform index in 0..size-1. Example: size 5 and random 0.73 gives 3.
			currentIndex = (int) (Math.random() * (wallpapers.size()));
			item = (WallpaperKeyItem) wallpapers.get(currentIndex);
			if (item != null) {
				File file = new File(item.uri);
				if (file.exists()) {
					needSelect = false;
					break;
				}
			}
			if (item != null) {
				File file = new File(item.uri);
				if (!file.exists()) {
					// 单引号转义，避免拼接出错误的SQL
					String key = item.key == null ? null : item.key.replace("'", "''");
					String sql = String.format("delete from Wallpaper where url='%s'", new Object[] { key });
					WallpaperDao.execSql(ctx, sql);
				}
			}
		}

		// 存在缓存图片，这里取随机一个进行播放

		// 应用壁纸
		if (broadcastWallpaper(ctx, item.uri)) {
			// Sends the path under the caller's code, then progress 100 with code 3 so any
			// progress display completes.
			Message msg = new Message();
			msg.what = what;
			msg.obj = item.uri;
			handler.sendMessage(msg);

			msg = new Message();
			msg.what = 3;
			msg.arg1 = 100;
			handler.sendMessage(msg);

			// With only one local wallpaper the same one keeps coming back, so the network prompt
			// is shown as well.
			if (wallpapers.size() == 1)
				showToast(ctx, ctx.getString(R.string.swap_wallpaper_open_gprs_swap_wallpaper));

		} else {

			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
			return;
		}
	}
	/**
	 * Joins one "?" per value with commas. Example: three values give "?,?,?", and an empty array
	 * gives "".
	 */
	final String buildPlaceholders(String[] values) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			buffer.append("?");
			if (i < values.length - 1) {
				buffer.append(",");
			}

		}
		return buffer.toString();
	}

	/**
	 * Synchronized with the static downloading flag so concurrent calls start at most one load.
	 * The preferences wrapper is created on the first call only.
	 */
	public synchronized void startRandomSwap(final Context ctx, final Handler handler, final int what) {
		if (this.prefs == null) {
			this.prefs = new WallpaperPrefs(ctx);
		}
		final SharedPreferences sp = ctx.getSharedPreferences("swapWallpaper", Context.MODE_PRIVATE);
		if (!downloading) {
			downloading = true;
			executor.execute(new Runnable() {
				@Override
				public void run() {
					Future<Boolean> task = null;
					try {
						// Cleared before each new task so a cancel left over from an earlier
						// timeout does not stop this download.
						cancelled = false;
						task = executor.submit(new WallpaperLoadTask(WallpaperSwapper.this, sp, ctx, handler, what));
						// Throws TimeoutException after 15000 ms; the catch below handles that
						// like any failure.
						task.get(15000, TimeUnit.MILLISECONDS);
						handler.sendEmptyMessage(5);
					} catch (Exception e) {
						// Setting the flag stops downloadFile's loop at its next check, even if
						// the interrupt from cancel(true) is not noticed.
						cancelled = true;
						if (task != null) {
							task.cancel(true);
						}
						downloading = false;
						showRandomWallpaper(ctx, handler, what);
					}
				}
			});
		}
	}

	/**
	 * Absolute paths of image files in the wallpaper directory, sorted by FileTimeComparator. The
	 * list is empty when the directory cannot be listed.
	 */
	final List listCachedPaths() {
		File dir = new File(WallpaperSwapper.getWallpaperDir());
		File[] files = dir.listFiles(FileUtils.IMAGE_FILTER);
		List arrayList = new ArrayList();
		if (files != null) {
			Arrays.sort(files, new FileTimeComparator());
			for (File file : files) {
				arrayList.add(file.getAbsolutePath());
			}
			return arrayList;
		}
		return arrayList;
	}

	final void trimOldFiles(Context ctx, List paths, int limit) {
		if (paths == null || paths.size() < 1) {
			return;
		}
		if (paths.size() > limit) {
			// Deletes the first size - limit + 1 entries, leaving limit - 1. Example: 12 paths
			// with limit 10 delete indices 0..2 and keep 9.
			for (int i = 0; i < paths.size() - limit + 1; i++) {
				File file = new File((String) paths.get(i));
				if (file.exists()) {
					file.delete();
				}
			}

		}
		return;
	}

	final void downloadAndApply(Context ctx, Handler handler, int what, WallpaperKeyItem currentItem) {
		try {
			FileUtils.ensureDir(WallpaperSwapper.getWallpaperDir());
			// The cache file name is derived from the item key inside the wallpaper directory,
			// with ".jpg" appended.
			currentPath = ImageDownloader.buildCachePath(currentItem.key, WallpaperSwapper
					.getWallpaperDir() + "/")
					+ ".jpg";
			// The key is resolved through any redirect before the connection is opened.
			URL url = new URL(RedirectResolver.resolveRedirect(currentItem.key));
			int result = downloadFile(ctx, url, currentPath, handler);

			// An aborted download returns at once, with no fallback and no database update.
			if (result == RESULT_ABORTED) { // 终止动作
				downloading = false;
				return;
			} else if (result == RESULT_FAILED) { // 下载图片失败，移除文件
				// downloadFile treats an existing output file as already downloaded, so a failed
				// file is removed here.
				File file = new File(currentPath);
				if (file.exists()) {
					FileUtils.deleteFile(file.getAbsolutePath());
				}
			}
			if (result == RESULT_OK) {

				if (broadcastWallpaper(ctx, currentPath)) {
					Message msg = new Message();
					msg.what = what;
					msg.obj = currentPath;
					handler.sendMessage(msg);
				} else {
					showRandomWallpaper(ctx, handler, what);
				}

			} else {
				showRandomWallpaper(ctx, handler, what);
			}
			// Marks the item used after success or fallback alike; only an abort or an exception
			// skips this.
			WallpaperDao.execSql(ctx,
					String.format("update Wallpaper set isUsed='%s' where id='%s'", new Object[] { 1, currentItem.id }));
			downloading = false;
		} catch (Exception e) {
			downloading = false;
			e.printStackTrace();
		}
	}

	private boolean broadcastWallpaper(Context ctx, String path) {
		boolean result = false;
		// Fails only for a null or empty path; the file itself is not checked.
		if (path != null && !path.equals("")) {
			System.gc();
			Intent intent = new Intent("com.bd.android.mobolauncher.wwallpaper_oneclick_change");
			intent.putExtra("wallpaper_path", path);
			ctx.sendBroadcast(intent);
			result = true;
		}

		return result;
	}

	/**
	 * Returns the same items list when there is nothing to exclude. Otherwise it returns a new
	 * list without elements matched by equals. A null or empty items list gives an empty result.
	 */
	public List excludeItems(List items, List exclude) {
		if (exclude == null || exclude.size() < 1) {
			return items;
		}

		List result = new ArrayList();
		if (items != null && items.size() > 0) {
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				Object res = iterator.next();
				if (!exclude.contains(res)) {
					result.add(res);
				}
			}
		}

		return result;
	}

	private final int RESULT_OK = 1;
	private final int RESULT_FAILED = 0;
	private final int RESULT_ABORTED = 2;

	/**
	 * 下载文件到指定路径，返回 1 成功，0 失败，2 被终止
	 */
	public int downloadFile(Context ctx, URL url, String outputFileName, Handler handler) {

		// If the output already exists, it reports 100% and OK with no network use. Otherwise it
		// streams to a ".temp" sibling, copies that to the output when complete, and deletes the
		// temp file.
		HttpURLConnection connection = null;
		InputStream is = null;
		OutputStream os = null;
		int result = RESULT_FAILED;
		File tempFile = null;
		try {

			tempFile = new File(outputFileName);
			if (!tempFile.exists()) {
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(10000);
				connection
						.setRequestProperty("User-Agent",
								"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
				is = connection.getInputStream();
				// Progress is the bytes read so far over this length. Example: 51200 of 204800
				// bytes gives 25.
				int totalSize = connection.getContentLength();
				String encoding = connection.getContentEncoding();
				boolean gzip = encoding != null && encoding.equalsIgnoreCase("gzip");
				// Gzip-encoded responses are read through a decompressing stream.
				if (gzip) {
					is = new GZIPInputStream(connection.getInputStream());
				}
				byte[] buffer = new byte[1024];
				int sz = 0;
				int len = 0;
				// Example: /dir/a.jpg is written as /dir/a.temp, so a partial download never sits
				// at the output path.
				String fileName = outputFileName.replace(".jpg", ".temp");
				// tempFile now points at the temp file, so the catch below deletes a partial
				// download.
				os = new FileOutputStream(tempFile = new File(fileName));

				/* Begin to read the URL data */
				System.currentTimeMillis();
				// The cancel flag is checked before each read of up to 1024 bytes.
				while (!cancelled && ((len = is.read(buffer)) != -1)) {
					sz += len;
					final Message pushMessage = new Message();
					pushMessage.what = 3;
					pushMessage.arg1 = (int) (sz / ((float) totalSize) * 100);
					handler.sendMessage(pushMessage);
					os.write(buffer, 0, len);
				}
				os.close();
				os = null;
				// On cancel the output path stays absent and the temp file is deleted below.
				if (!cancelled) {
					FileUtils.copyFile(fileName, outputFileName);
					result = RESULT_OK;
				} else {
					result = RESULT_ABORTED;
				}
				FileUtils.deleteFile(fileName);
			} else {
				final Message pushMessage = new Message();
				pushMessage.what = 3;
				pushMessage.arg1 = 100;
				handler.sendMessage(pushMessage);
				result = RESULT_OK;
			}

		} catch (Exception e) {
			e.printStackTrace();

			result = RESULT_FAILED;
			if (null != tempFile && tempFile.exists()) {
				// 图片下载、复制过程，若该步出错，不至于留下临时文件
				FileUtils.deleteFile(tempFile.getAbsolutePath());
			}

		} finally {
			// Closes whichever streams are still open; the connection is disconnected only when
			// neither stream was opened.
			try {
				if (is != null) {
					is.close();
					connection = null;
				}
				if (os != null) {
					os.close();
					connection = null;
				}
				if (connection != null) {
					connection.disconnect();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public void showToast(final Context ctx, final String msg) {
		// Posted through the singleton's handler because a Toast must be shown from a looper
		// thread, while callers run on pool threads.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Builds items from downloaded wallpapers named by BitmapLoader, then from images in the
	 * one-key directory. A file of length 0, which includes a missing file, is deleted along with
	 * its cache copy and skipped. The label is the formatted file size.
	 */
	private List collectWallpapers() {
		List arrayList = new ArrayList();
		File file;
		WallpaperKeyItem resolveInfo;
		String cacheDir = PathUtils.getCacheDir();
		List bitmapList = BitmapLoader.listWallpaperNames();
		for (String aBitmapList : (List<String>) bitmapList) {
			String path = PathUtils.getDownloadDir() + "/" + aBitmapList;
			file = new File(path);
			if (file.length() == 0) {
				FileUtils.deleteFile(path);
				FileUtils.deleteFile(cacheDir + "/" + aBitmapList);
				continue;
			}
			resolveInfo = new WallpaperKeyItem();
			resolveInfo.uri = path;
			resolveInfo.localPath = aBitmapList;
			resolveInfo.label = FileUtils.formatSize(new File(resolveInfo.uri).length());
			arrayList.add(resolveInfo);
		}
		String picDir = WallpaperSwapper.getWallpaperDir();
		List names = listBuiltinWallpapers();
		for (String aListBuiltinWallpaper : (List<String>) names) {
			String path = picDir + "/" + aListBuiltinWallpaper;
			file = new File(path);
			if (file.length() == 0) {
				FileUtils.deleteFile(path);
				FileUtils.deleteFile(picDir + "/" + aListBuiltinWallpaper);
				continue;
			}

			resolveInfo = new WallpaperKeyItem();
			resolveInfo.uri = path;
			resolveInfo.localPath = aListBuiltinWallpaper;
			resolveInfo.label = FileUtils.formatSize(new File(resolveInfo.uri).length());
			arrayList.add(resolveInfo);
		}
		return arrayList;
	}

	public static String getWallpaperDir() {
		return FileUtils.getDirPath(WallpaperPaths.picturesOneKeyDir);
	}

	/**
	 * Names of the image files in the one-key directory, in FileTimeComparator order.
	 */
	public static List listBuiltinWallpapers() {
		return scanDirectory(WallpaperSwapper.getWallpaperDir(), FileUtils.IMAGE_FILTER, true);
	}

	private static List scanDirectory(String path, FileFilter filter, boolean startWithDefaultName) {
		File dir = new File(path);
		File[] files = dir.listFiles(filter);

		List arrayList = new ArrayList();
		if (files != null) {
			Arrays.sort(files, new FileTimeComparator());
			String filePath = null;
			for (File file : files) {
				filePath = file.getAbsolutePath();
				// Stores only the name from FileUtils.getFileName, not the full path;
				// collectWallpapers joins it back to the directory.
				arrayList.add(FileUtils.getFileName(filePath, startWithDefaultName));
			}
			return arrayList;
		}
		return arrayList;
	}
}
