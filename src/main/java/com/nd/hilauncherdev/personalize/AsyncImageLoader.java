/*
 * Loads drawables from a package resource reference, a local file path or an http/https URL, and
 * keeps results in a per-instance map of weak references keyed by the requested string. load
 * answers from that map at once when the drawable is still alive; otherwise it starts a background
 * thread that runs loadDrawable and hands the result back through a Handler to the callback.
 * clearCache detaches callbacks and empties the map. All three paths lock on the map object
 * itself.
 */
package com.nd.hilauncherdev.personalize;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.personalize.theme.shop.ShopResources;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class AsyncImageLoader {

    /**
     * Maps each requested string to a WeakReference of its Drawable, so cached images can be
     * collected when nothing else holds them; every access synchronizes on this map.
     */
    HashMap cache = new HashMap();


    /**
     * Returns the cached drawable synchronously, or null, in which case the result arrives later
     * through callback.onImageLoaded, possibly as null if loading failed. The Handler below binds
     * to the calling thread's Looper, so load has to be called from a thread that has one, such as
     * the main thread.
     */
    public Drawable load(final String url, final ImageLoadCallback callback) {
        synchronized (cache) {
            if (cache.containsKey(url)) {
                // A key whose referent has been collected falls through to a reload, and the new
                // entry replaces the stale one.
                WeakReference p = (WeakReference) cache.get(url);
                Drawable d = (Drawable) p.get();
                if (d != null) {
                    return d;
                }

            }
        }
        final Handler mHandler = new Handler() {
            public void handleMessage(Message message) {
                callback.onImageLoaded((Drawable) message.obj, url);
            }
        };

        new Thread() {
            public void run() {
                Drawable d = loadDrawable(url);
                synchronized (cache) {
                    // A failed load is cached as a reference to null, which the next load treats
                    // as a miss and retries.
                    cache.put(url, new WeakReference(d));
                }

                Message message = mHandler.obtainMessage(0, d);
                mHandler.sendMessage(message);
            }
        }.start();
        return null;

    }


    /**
     * 根据图片的url,加载并返回drawable
     *
     * @return 同步加载图片,不能在主线程使用
     */
    public static Drawable loadDrawable(String url) {
        Drawable d = null;
        if (!TextUtils.isEmpty(url)) {
            // 格式为 包名@资源id 时从对应包中加载
            String[] tempArrays = url.split("@");
            if (tempArrays.length == 2) {
                String theme = tempArrays[0];
                int icon = StringUtils.parseInt(tempArrays[1], 0);
                if (icon != 0) {
                    try {
                        if (!TextUtils.isEmpty(theme)) {
                            Context themeContext = LauncherConfig.getContext().createPackageContext(
                                    theme, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                            d = themeContext.getResources().getDrawable(icon);
                        }
                        // Once a non-zero resource id is found the method returns here, even when
                        // the package part is empty, so such strings never reach the file branch.
                        return d;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return d;
                    }
                }
            }
            String savePath = url;
            // Remote URLs are mapped to a file under the image cache directory; any other string
            // is used as a file path as it stands.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                savePath = ShopResources.getSavePath(url, ShopResources.IMAGE_CACHE_DIR);
            }
            File cacheFile = new File(savePath);
            // An existing file is decoded without downloading; otherwise download writes to
            // savePath and its boolean result decides whether decoding is attempted.
            if (cacheFile.exists() || ShopResources.download(url, savePath)) {
                try {
                    d = Drawable.createFromPath(savePath);
                } catch (OutOfMemoryError e) {
                    Log.e("AsyncImageLoaderDetail", "Out of memory", e);
                    System.gc();
                    d = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    d = null;
                }
            }
        }
        return d;
    }

    /**
     * 清除图片缓存.
     */
    public void clearCache() {
        if (cache != null) {
            synchronized (cache) {
                // Each live drawable's callback is cleared before the map is emptied, so cached
                // drawables stop referring to views they were drawn into.
                Iterator i = cache.values().iterator();

                while (i.hasNext()) {
                    WeakReference softRef = (WeakReference) i.next();
                    Drawable d = (Drawable) softRef.get();
                    if (d != null) {
                        d.setCallback(null);
                    }
                }

                cache.clear();
            }
        }
    }
}
