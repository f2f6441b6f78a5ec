/*
 * Broadcasts theme download state changes as intents on one shared action string, each carrying a
 * themeId and an integer state code, so receivers tell the events apart by the state value alone.
 * The codes are 5 (started), 4 (paused), 3 (progress), 2 (downloaded) and 1 (installed), as the
 * method names give them. Progress intents also carry a progress value, a temp file path and byte
 * counts. Downloaded intents also carry an id and the final file path.
 */
package com.nd.hilauncherdev.personalize.theme;

import android.content.Context;
import android.content.Intent;

public final class ThemeDownloadBroadcasts {
    public static void sendStateStarted(Context context, String themeId) {
        Intent intent = new Intent("com.baidu.mobolauncher.theme.download");
        intent.putExtra("themeId", themeId);
        intent.putExtra("state", 5);
        context.sendBroadcast(intent);
    }

    public static void sendStatePaused(Context context, String themeId) {
        Intent intent = new Intent("com.baidu.mobolauncher.theme.download");
        intent.putExtra("themeId", themeId);
        intent.putExtra("state", 4);
        context.sendBroadcast(intent);
    }

    /**
     * fileTotalBytes and currentBytes go in as long extras, so receivers must read them with
     * getLongExtra; getIntExtra on these keys returns its default value.
     */
    public static void sendProgress(Context context, String themeId, int progress, String tempFilePath, long fileTotalBytes, long currentBytes) {
        Intent intent = new Intent("com.baidu.mobolauncher.theme.download");
        intent.putExtra("themeId", themeId);
        intent.putExtra("state", 3);
        intent.putExtra("progress", progress);
        intent.putExtra("tempFilePath", tempFilePath);
        intent.putExtra("fileTotalBytes", fileTotalBytes);
        intent.putExtra("currentBytes", currentBytes);
        context.sendBroadcast(intent);
    }

    /**
     * The intent carries both themeId and a separate id extra, and the two are filled from
     * different arguments.
     */
    public static void sendStateDownloaded(Context context, String themeId, String id, String filePath) {
        Intent intent = new Intent("com.baidu.mobolauncher.theme.download");
        intent.putExtra("themeId", themeId);
        intent.putExtra("id", id);
        intent.putExtra("state", 2);
        intent.putExtra("filePath", filePath);
        context.sendBroadcast(intent);
    }

    public static void sendStateInstalled(Context context, String themeId) {
        Intent intent = new Intent("com.baidu.mobolauncher.theme.download");
        intent.putExtra("themeId", themeId);
        intent.putExtra("state", 1);
        context.sendBroadcast(intent);
    }
}
