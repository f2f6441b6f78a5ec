/*
 * Finds where an ASP.NET-style URL redirects by sending a GET with automatic redirects disabled
 * and reading the Location header. Other URLs come back unchanged, with no request made. A failed
 * request is retried, up to three attempts with a two-second pause between them. A third failure
 * returns null, while a response without Location returns the input URL.
 */
package com.nd.hilauncherdev.net;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 解析重定向，并重试三次
 */
public class RedirectResolver {
    /**
     * The socket buffer is set to four times this value, 8192 bytes with the default 2048.
     */
    public static int bufferSize = 2048;

    /**
     * 获取重定向的URL
     */
    public static String resolveRedirect(String url) {
        String newUrl = url;
        if (!(url.contains(".aspx") || url.contains(".ashx"))) {
            return url;
        }
        int maxTryCount = 3;
        int tryCount = 0;
        while (tryCount < maxTryCount) {
            DefaultHttpClient client = null;
            try {
                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
                HttpConnectionParams.setSoTimeout(httpParameters, 30000);
                HttpConnectionParams.setSocketBufferSize(httpParameters, bufferSize * 2 * 2);
                HttpClientParams.setRedirecting(httpParameters,false);//禁用自动重定向
                client = new DefaultHttpClient(httpParameters);
                client.setRoutePlanner(new SystemDefaultRoutePlanner(null)); // 走 JVM 的代理设置
                // HttpGet rejects a URI that contains raw spaces, so they are encoded as %20
                // before the request is built.
                newUrl = newUrl.replaceAll(" ", "%20");

                HttpGet request = new HttpGet(newUrl);
                HttpResponse response = client.execute(request);
                Header firstHeader = response.getFirstHeader("Location");
                if (firstHeader != null) {
                    // Only the first hop is returned; the Location value is not followed further
                    // and may be a relative path.
                    return firstHeader.getValue();
                }
                // 没有重定向，不再重复请求
                break;
            } catch (Exception e) {
                e.printStackTrace();
                tryCount++;
                // Example: failures on attempts one and two each sleep two seconds and retry; a
                // third failure returns null instead of the original URL.
                if (tryCount == maxTryCount) {
                    return null;
                }
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            } finally {
                if (client != null) {
                    // A new client is built for each attempt, so its connection manager is shut
                    // down each pass to release its connections.
                    client.getConnectionManager().shutdown();
                }
            }
        }

        return url;
    }
}
