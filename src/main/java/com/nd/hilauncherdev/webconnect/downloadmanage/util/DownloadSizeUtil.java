package com.nd.hilauncherdev.webconnect.downloadmanage.util;

import android.content.Context;
import android.text.format.Formatter;

/**
 * 下载大小的显示文字。
 */
public class DownloadSizeUtil {

    /** The size in the locale's units, e.g. 1536000 gives "1.5 MB". */
    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }
}
