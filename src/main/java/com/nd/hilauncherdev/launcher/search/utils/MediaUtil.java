/*
 * Opens a local file in an activity that handles ACTION_VIEW for a wildcard media type; the three
 * public methods differ only in the type they pass to view.
 */
package com.nd.hilauncherdev.launcher.search.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nd.hilauncherdev.kitset.util.IntentUtils;

import java.io.File;

/**
 * 用系统应用打开本地多媒体文件
 */
public class MediaUtil {

    private MediaUtil() {
    }

    public static void playAudio(Context context, String path) {
        view(context, path, "audio/*");
    }

    public static void viewImage(Context context, String path) {
        view(context, path, "image/*");
    }

    public static void playVideo(Context context, String path) {
        view(context, path, "video/*");
    }

    /**
     * ACTION_VIEW on the file with the given type.
     */
    private static void view(Context context, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.fromFile turns the path into a file URI, and the wildcard subtype lets any viewer of
        // that media family match.
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        IntentUtils.startActivity(context, intent);
    }
}
