/*
 * Fetches a url with one blocking GET and returns the whole body as text; get does the work and
 * the two other methods call it.
 */
package com.nd.hilauncherdev.framework.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 HTTP GET。HttpURLConnection 按 JVM 的代理设置（http.proxyHost）连接。
 */
public class HttpUtils {

    /**
     * GET 请求，返回 UTF-8 解码的响应内容；状态码不是 200 或出错时返回 null。
     */
    public static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Gives up after 5 s waiting to connect or 30 s waiting for data.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(30 * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            // The whole body is collected in memory before decoding.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            // Any exception, including a malformed url, ends in null, the same result as a non-200
            // status.
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 同 get */
    public static String getResponse(String url) {
        return get(url);
    }

    /** 同 get */
    public static String getContent(String url) {
        return get(url);
    }
}
