/*
 * Downloads a URL into a given file and derives cache file names from an MD5 of the URL. A static
 * list of file paths being written, guarded by synchronizing on the list itself, stops two threads
 * from writing the same file: the second caller gets false at once instead of waiting. A file that
 * exists and is not being written counts as a finished download, so a URL is fetched again only
 * after its file is deleted.
 */
package com.nd.hilauncherdev.personalize.imageloader;

import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.Md5Digest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class ImageDownloader {

    private static ArrayList downloadingUrls = new ArrayList();

    /**
     * Returns true when filePath holds a completed download, and false on any failure or when
     * another thread is already writing that file.
     */
    public static boolean download(final String url, final String filePath) {
        File saveFile = new File(filePath);
        synchronized (downloadingUrls) {
            if (!downloadingUrls.contains(filePath) && saveFile.exists()) {
                return true;
            }
            if (downloadingUrls.contains(filePath)) {
                // 正在下载中
                return false;
            }
            downloadingUrls.add(filePath);
        }

        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL u = new URL(url);
            synchronized (downloadingUrls) {
                if (!downloadingUrls.contains(filePath)) {
                    downloadingUrls.add(filePath);
                }
            }
            connection = (HttpURLConnection) u.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
            inputStream = connection.getInputStream();
            // A gzip Content-Encoding is unpacked before writing so the file holds the image
            // bytes.
            if (connection.getContentEncoding() != null && connection.getContentEncoding().equalsIgnoreCase("gzip"))
                inputStream = new GZIPInputStream(connection.getInputStream());
            byte[] bytes = new byte[1024];
            int length;
            outputStream = new FileOutputStream(saveFile);
            while ((length = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, length);
            }
            synchronized (downloadingUrls) {
                if (downloadingUrls.contains(filePath)) {
                    downloadingUrls.remove(filePath);
                }
            }
            return true;
        } catch (Throwable e) {
            if (saveFile.exists()) {
                FileUtils.deleteFile(filePath);
            }
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the failure path reaches here; removing the entry lets a later call retry.
        synchronized (downloadingUrls) {
            if (downloadingUrls.contains(filePath)) {
                downloadingUrls.remove(filePath);
            }
        }
        return false;
    }

    /**
     * Appends the MD5 of the URL to cacheDir, so cacheDir must end with a separator, as CACHE_DIR
     * does.
     */
    public static String buildCachePath(String networkImageUrl, String cacheDir) {
        if (networkImageUrl == null) {
            networkImageUrl = "";
        }

        String appendFileName = encodeFileName(networkImageUrl);
        return cacheDir + appendFileName;
    }

    private static String encodeFileName(String imagePath) {
        if (imagePath == null || "".equals(imagePath)) {
            return "";
        }

        return String.valueOf(Md5Digest.md5String(imagePath));
    }
}
