package com.nd.hilauncherdev.webconnect.downloadmanage;

import android.content.Context;
import android.net.Uri;

/**
 * 应用安装包的下载地址。
 */
public class DownloadUrlHelper {

    /**
     * The package's download on the download server, e.g. package "a.b", no version and source 11
     * give "http://download.example/soft/a.b.apk?sp=11".
     *
     * @param version the wanted version name, or null for the newest
     * @param sp where the download was asked for (statistics)
     */
    public static String getDownloadUrl(Context context, String packageName, String version, int sp) {
        Uri.Builder builder = Uri.parse("http://download.example/soft/").buildUpon()
                .appendPath(packageName + ".apk")
                .appendQueryParameter("sp", String.valueOf(sp));
        if (version != null) {
            builder.appendQueryParameter("ver", version);
        }
        return builder.build().toString();
    }
}
