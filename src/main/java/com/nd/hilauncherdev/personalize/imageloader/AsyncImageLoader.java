/*
 * Loads images as Drawables off the calling thread and hands them back through an ImageCallback,
 * keeping a per-loader map of weak references keyed by URL or path. Each async method first checks
 * that map and returns a live cached Drawable at once; otherwise it returns null, decodes on a
 * pooled background thread, stores the result and posts it to a Handler so the callback runs on
 * the thread that made the call. Paths starting with "http" are first downloaded by
 * ImageDownloader into CACHE_DIR under a name built from the URL, and decoding then reads that
 * local file. Theme images are extracted from a zip when their file is missing and are subsampled
 * by height.
 */
package com.nd.hilauncherdev.personalize.imageloader;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.personalize.theme.shop.ShopThemeUtils;
import com.nd.hilauncherdev.theme.util.ThemeFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {

    private static AsyncImageLoader instance;
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Maps a URL or path to a WeakReference of its Drawable, so an entry can outlive its image; a
     * cleared reference counts as a miss and the image is loaded again.
     */
    HashMap drawableCache = new HashMap();

    /**
     * Downloaded files land here, next to a .nomedia marker that Android's media scanner uses to
     * skip the folder.
     */
    public static final String CACHE_DIR = LauncherConfig.getBaseDir() + "/caches/91space/";
    public static final String NOMEDIA_FILE = CACHE_DIR + "/.nomedia";

    private AsyncImageLoader() {
    }

    /**
     * Builds a fresh loader on every call and stores it in instance, so each caller gets its own
     * empty cache.
     */
    public static AsyncImageLoader getInstance() {
        instance = new AsyncImageLoader();
        return instance;
    }

    /**
     * The image is read at full size by loadLocalDrawable. On failure the callback still fires
     * with null, and a reference to null is cached, which later lookups treat as a miss.
     */
    public Drawable loadDrawableAsync(final String url, final ImageCallback callback) {

        if (drawableCache.containsKey(url)) {
            // 如果缓存过就从缓存中取出数据
            WeakReference weakReference = (WeakReference) drawableCache.get(url);
            Drawable drawable = (Drawable) weakReference.get();
            if (drawable != null) {
                return drawable;
            }
        }

        // Created on the calling thread, so it binds to that thread's Looper and the callback runs
        // there; the caller therefore needs a Looper.
        final android.os.Handler handler = new android.os.Handler() {
            public void handleMessage(Message message) {
                callback.onImageLoaded((Drawable) message.obj, url);
            }
        };

        ThreadPools.executeCached(new Thread() {
            @Override
            public void run() {
                Drawable drawable = loadLocalDrawable(url);
                drawableCache.put(url, new WeakReference(drawable));
                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
            }
        });
        return null;
    }

    /**
     * 同 loadDrawableAsync(url, callback)
     */
    public Drawable loadDrawable(String url, ImageCallback callback) {
        return loadDrawableAsync(url, callback);
    }

    /**
     * 同 loadDrawable(context, url, callback, width, height)
     */
    public Drawable loadScaledDrawable(Context context, String url, ImageCallback callback, int width, int height) {
        return loadDrawable(context, url, callback, width, height);
    }

    /**
     * Scaled variant with the same cache check and callback path, but it decodes with subsampling
     * toward width and height. Unlike loadDrawableAsync, a null result is neither cached nor
     * posted, so callback is not called when loading fails.
     */
    public Drawable loadDrawable(final Context context, final String url, final ImageCallback callback, final int width, final int height) {

        if (drawableCache.containsKey(url)) {
            // 如果缓存过就从缓存中取出数据
            WeakReference weakReference = (WeakReference) drawableCache.get(url);
            Drawable drawable = (Drawable) weakReference.get();
            if (drawable != null) {
                return drawable;
            }
        }

        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                callback.onImageLoaded((Drawable) message.obj, url);
            }
        };
        ThreadPools.executeCached(new Thread() {
            @Override
            public void run() {
                Drawable drawable = loadDrawable(context, url, width, height);
                if (drawable != null) {
                    drawableCache.put(url, new WeakReference(drawable));
                    Message message = handler.obtainMessage(0, drawable);
                    handler.sendMessage(message);
                }
            }
        });
        return null;
    }

    /**
     * Synchronous worker for the scaled path; dw and dh are the target width and height. An http
     * URL is swapped for its local cache file after download, and a download that fails or is
     * already running on another thread gives null.
     */
    public static Drawable loadDrawable(Context context, String path, int dw, int dh) {

        if (path != null && path.toLowerCase().startsWith("http")) {
            //网络
            //缓存文件名
            String filePath = ImageDownloader.buildCachePath(path, CACHE_DIR);
            ensureCacheDir();
            if (ImageDownloader.download(path, filePath)) {
                path = filePath;
            } else {
                return null;
            }
        }

        Drawable drawable = null;
        try {
            // Uri.parse on a plain file path keeps the same string, which decodeUri then opens as
            // a file.
            drawable = decodeUri(Uri.parse(path), context, dw, dh);
            if (drawable == null) {
                Log.e("AsyncImageLoader", "图片文件被损坏 null");
                // A file that will not decode is deleted so the next call downloads it again.
                FileUtils.deleteFile(path);
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            Log.e("AsyncImageLoader", "Out of memory", outOfMemoryError);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    private static Drawable decodeUri(Uri selectedImage, Context context, int dw, int dh) throws FileNotFoundException {
        Bitmap b = null;
        BitmapDrawable drawable = null;
        if (selectedImage != null) {
            try {
                // Decode image size
                ContentResolver contentResolver = context.getContentResolver();
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                if (selectedImage.toString().startsWith("content://")) {
                    BitmapFactory.decodeStream(contentResolver.openInputStream(selectedImage), null, o);
                } else {
                    BitmapFactory.decodeFile(selectedImage.toString(), o);
                }
                int width = o.outWidth;
                int height = o.outHeight;
                // 按较长的一边计算缩放比例
                int scale = width > height ? Math.round(width / (float) dw) : Math.round(height / (float) dh);
                // A small image rounds to 0, for example round(100/300f)=0, which is raised to 1
                // so the image decodes at full size.
                scale = scale == 0 ? 1 : scale;
                o.inJustDecodeBounds = false;
                o.inSampleSize = scale;

                // Decode with inSampleSize
                if (selectedImage.toString().startsWith("content://")) {
                    b = BitmapFactory.decodeStream(contentResolver.openInputStream(selectedImage), null, o);
                } else {
                    b = BitmapFactory.decodeStream(new FileInputStream(new File(selectedImage.toString())), null, o);
                }
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
                b = null;
            }
            if (b != null) {
                drawable = new BitmapDrawable(b);
            }
        }
        return drawable;
    }

    /**
     * Full-size counterpart of loadDrawable: the same download step, then Drawable.createFromPath
     * with no scaling, and a file that decodes to null is deleted.
     */
    public static Drawable loadLocalDrawable(String path) {
        if (path != null && path.toLowerCase().startsWith("http")) {
            //网络
            //缓存文件名
            String filePath = ImageDownloader.buildCachePath(path, CACHE_DIR);
            // The cache directory is only prepared when the target file is missing, because an
            // existing file makes download return true without fetching.
            if (!new File(filePath).exists()) {
                ensureCacheDir();
            }
            if (ImageDownloader.download(path, filePath)) {
                path = filePath;
            } else {
                return null;
            }
        }

        Drawable drawable = null;
        try {
            drawable = Drawable.createFromPath(path);
            if (drawable == null) {
                Log.e("AsyncImageLoader", "图片文件被损坏 null");
                FileUtils.deleteFile(path);
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            Log.e("AsyncImageLoader", "Out of memory", outOfMemoryError);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }


    /**
     * Detaches callbacks, recycles each bitmap not yet recycled, then empties the map. Callers
     * must stop showing these Drawables first, since a recycled Bitmap can't be drawn.
     */
    public void recycleCache() {
        if (drawableCache != null) {
            Collection values = drawableCache.values();
            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                WeakReference weakReference = (WeakReference) iterator.next();
                Drawable drawable = (Drawable) weakReference.get();
                if (drawable != null) {
                    drawable.setCallback(null);
                }

                // A cleared reference gives null, and null is never an instance, so those entries
                // are skipped.
                if (drawable instanceof BitmapDrawable) {
                    if (((BitmapDrawable) drawable).getBitmap() != null && !((BitmapDrawable) drawable).getBitmap().isRecycled()) {
                        ((BitmapDrawable) drawable).getBitmap().recycle();
                    }
                }
            }
            drawableCache.clear();
        }
    }

    /**
     * 初始化图片缓存目录
     */
    private static void ensureCacheDir() {
        // Creates the directory and the .nomedia marker when either is missing; only createNewFile
        // can raise the IOException caught here.
        try {
            File dir = new File(CACHE_DIR);
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }

            File nomedia = new File(NOMEDIA_FILE);
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    // 加载主题图片，先自带图片中加载，如果没有，再自带zip文件中加载
    public Drawable loadThemeDrawableAsync(final Context context, final String path, final String wallpaperUrl, final ImageCallback callback, final int width, final int height) {

        // Cached under path; wallpaperUrl is passed on as the name of the zip to extract from when
        // path does not exist yet.
        if (drawableCache.containsKey(path)) {
            // 如果缓存过就从缓存中取出数据
            WeakReference weakReference = (WeakReference) drawableCache.get(path);
            Drawable drawable = (Drawable) weakReference.get();
            if (drawable != null) {
                return drawable;
            }
        }

        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                callback.onImageLoaded((Drawable) message.obj, path);
            }
        };

        // Other exceptions are caught inside decodeThemeDrawable, which then returns null; an
        // ArrayIndexOutOfBoundsException is printed here and the callback is not called.
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                try {
                    Drawable drawable = decodeThemeDrawable(context, path, wallpaperUrl, width, height);
                    drawableCache.put(path, new WeakReference(drawable));
                    Message message = handler.obtainMessage(0, drawable);
                    handler.sendMessage(message);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        return null;
    }

    /**
     * 解析主题drawable
     */
    static Drawable decodeThemeDrawable(Context context, String path, String zipFileName, int dw, int dh) {
        //不存在则先解压出来
        if (!new File(path).exists()) {
            // Extraction uses the context from ShopThemeUtils, not the context argument.
            ThemeFileUtils.extractFile(ShopThemeUtils.getContext(), zipFileName);
        }

        BitmapDrawable drawable = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);

            // Only height is used. Example with dh=800: height 1920 gives 1920/800=2; height 1000
            // gives 1, raised to 2 below; height 600 gives 0, raised to 1. A dh of 0 throws
            // ArithmeticException, which is caught below and yields null.
            int height = o.outHeight;
            int scale = height / dh;
            // An image just above dh would otherwise decode at full size, so it is halved even
            // though that may fall below dh.
            if (scale == 1 && height > dh) {
                scale = 2;
            }
            scale = Math.max(scale, 1);

            o.inJustDecodeBounds = false;
            o.inSampleSize = scale;
            drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(path, o));

            if (drawable == null) {
                Log.e("AsyncImageLoader", "图片文件被损坏 null");
                FileUtils.deleteFile(path);
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            Log.e("AsyncImageLoader", "Out of memory", outOfMemoryError);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
