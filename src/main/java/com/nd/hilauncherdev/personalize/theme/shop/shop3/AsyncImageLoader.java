/*
 * Loads Drawables on a cached thread pool and hands each result to an ImageLoadCallback through a
 * Handler made on the calling thread, so that thread needs a Looper. Each result is kept in a map
 * keyed by path, holding a weak reference. A repeat request can then return at once while the
 * image is still reachable elsewhere. The three load methods differ only in how the key becomes a
 * file: a shop image path, a theme image path, or a local path filled from a separate URL when
 * missing. A cache hit returns the Drawable directly and fires no callback; a miss returns null
 * and the callback comes later.
 */
package com.nd.hilauncherdev.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.personalize.theme.shop.ShopThemeUtils;
import com.nd.hilauncherdev.theme.util.ThemeFileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 异步加载图片资源
 * 
 */
public class AsyncImageLoader {

	/**
	 * Maps each requested key to a WeakReference of its Drawable; every read and write locks on
	 * the map itself.
	 */
	public HashMap cache;

	public AsyncImageLoader() {
		cache = new HashMap();
	}

	public Drawable loadAsync(final String path, final ImageLoadCallback callback) {
		if (path == null || callback == null) {
			return null;
		}
		Drawable d = null;
		try {
			synchronized (cache) {
				if (cache.containsKey(path)) {
					WeakReference reference = (WeakReference) cache.get(path);
					// A key mapped to null makes this call return null without scheduling any
					// load.
					if (reference == null) {
						return d;
					}
					d = (Drawable) reference.get();
					if (d != null) {
						return d;
					}
				}
			}
			// The Handler binds to the caller's Looper, so onImageLoaded runs on that thread, not
			// on the pool thread.
			final Handler handler = new Handler() {
				public void handleMessage(Message message) {
					callback.onImageLoaded((Drawable) message.obj, path);
				}
			};

			ThreadPools.executeCached(new Runnable() {

				public void run() {
					try {
						Drawable drawable = loadLocalDrawable(path);
						synchronized (cache) {
							// A null result is stored too; a later call then sees an empty
							// reference and loads again.
							cache.put(path, new WeakReference(drawable));
						}
						Message message = handler.obtainMessage(0, drawable);
						handler.sendMessage(message);
					} catch (ArrayIndexOutOfBoundsException exception) {
						exception.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Works like loadAsync, except that the worker loads through loadThemeDrawable with
	 * autoDownLoad set to true.
	 */
	public Drawable loadAsyncPreferred(final String path, final ImageLoadCallback callback) {
		if (path == null || callback == null) {
			return null;
		}
		Drawable d = null;
		try {
			synchronized (cache) {
				if (cache.containsKey(path)) {
					WeakReference reference = (WeakReference) cache.get(path);
					if (reference == null) {
						return d;
					}
					d = (Drawable) reference.get();
					if (d != null) {
						return d;
					}
				}
			}
			final Handler handler = new Handler() {
				public void handleMessage(Message message) {
					callback.onImageLoaded((Drawable) message.obj, path);
				}
			};

			ThreadPools.executeCached(new Runnable() {

				public void run() {
					try {
						Drawable drawable = loadThemeDrawable(path, true);
						synchronized (cache) {
							cache.put(path, new WeakReference(drawable));
						}
						Message message = handler.obtainMessage(0, drawable);
						handler.sendMessage(message);
					} catch (ArrayIndexOutOfBoundsException exception) {
						exception.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 加载本地图片，文件不存在时先下载
	 * 
	 * @param path
	 *            图片的本地路径
	 * @param url
	 *            图片的网络地址
	 * @param callback
	 * @return
	 */
	public Drawable loadAsyncFromFile(final String path, final String url,
			final ImageLoadCallback callback) {
		Drawable d = null;
		synchronized (cache) {
			if (cache.containsKey(path)) {
				WeakReference reference = (WeakReference) cache.get(path);
				d = (Drawable) reference.get();
				if (d != null) {
					return d;
				}
			}
		}
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				callback.onImageLoaded((Drawable) message.obj, path);
			}
		};

		ThreadPools.executeCached(new Runnable() {

			public void run() {
				try {
					Drawable drawable = createDrawableFromPath(path, url);
					synchronized (cache) {
						cache.put(path, new WeakReference(drawable));
					}
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				} catch (ArrayIndexOutOfBoundsException exception) {
					exception.printStackTrace();
				}
			}
		});

		return null;
	}

	/**
	 * Downloads url when nothing exists at path, then decodes path; returns null if decoding
	 * fails.
	 */
	private static Drawable createDrawableFromPath(String path, String url) {
		// 下载Icon文件
		File f = new File(path);
		if (!f.exists()) {
			ThemeFileUtils.downloadFile(ShopThemeUtils.getContext(), url);
		}
		Drawable drawable = null;
		try {
			drawable = Drawable.createFromPath(path);
			if (drawable == null) {
				Log.e("AsyncImageLoader", "图片文件被损坏 null");
				// Deleting the unreadable file makes the next request download it again instead of
				// decoding the same bad bytes.
				FileUtils.deleteFile(path);
			}
		} catch (OutOfMemoryError e) {
			Log.e("AsyncImageLoader", "Out of memory", e);
			// After an OutOfMemoryError the method logs, requests a collection and returns null.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * Turns url into a file path under BASE_DIR and decodes it; returns null when the file is
	 * absent and downloadImage reports failure.
	 */
	public static Drawable loadLocalDrawable(String url) {
		Drawable drawable = null;
		String path = ShopThemeUtils.getImagePath(url, AppContextProvider.BASE_DIR);
		File f = new File(path);
		// Short-circuit: a download is tried only when the file is not already on disk.
		if (f.exists() || ShopThemeUtils.downloadImage(url, path)) {
			try {
				drawable = Drawable.createFromPath(path);
				if (drawable == null) {
					Log.e("AsyncImageLoader", "图片文件被损坏 null");
					FileUtils.deleteFile(path);
				}
			} catch (OutOfMemoryError e) {
				Log.e("AsyncImageLoader", "Out of memory", e);
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return drawable;
	}

	/**
	 * 
	 * @param url
	 *            图片的网络地址
	 * @param autoDownLoad
	 * @return 图片
	 */
	public static Drawable loadThemeDrawable(String url, boolean autoDownLoad) {
		Drawable drawable = null;
		// autoDownLoad only affects the path lookup; when the file is missing, the download below
		// is still tried.
		String path = ShopThemeUtils.getThemeImagePath(url, AppContextProvider.BASE_DIR, autoDownLoad);
		File f = new File(path);
		if (f.exists() || ShopThemeUtils.downloadImage(url, path)) {
			try {
				drawable = Drawable.createFromPath(path);
				if (drawable == null) {
					Log.e("AsyncImageLoader", "图片文件被损坏 null");
					FileUtils.deleteFile(path);
				}
			} catch (OutOfMemoryError e) {
				Log.e("AsyncImageLoader", "Out of memory", e);
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return drawable;
	}

	/**
	 * Detaches the callback of each Drawable still reachable, then empties the map; loads still
	 * running can add entries afterwards.
	 */
	public void recycle() {
		if (cache != null) {
			synchronized (cache) {
				Iterator ite = cache.values().iterator();
				while (ite.hasNext()) {
					Drawable drawable = (Drawable) ((WeakReference) ite.next()).get();
					if (drawable != null) {
						drawable.setCallback(null);
					}
				}
				cache.clear();
			}
		}
	}
}
