/*
 * Posts and cancels status-bar notifications for theme downloads. The caller's int id doubles as
 * the notification id, and the ids currently shown are kept in a shared static queue. The progress
 * method is called repeatedly for the same id, and each call replaces the previous notification
 * with a custom 0–100 bar. The error method replaces it with an auto-cancelling failure notice.
 * Cancelling removes both the notification and the id from the queue.
 */
package com.nd.hilauncherdev.personalize.theme.shop.shop3.down;

import com.bd.android.mobolauncher.R;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.nd.hilauncherdev.personalize.theme.shop.ShopResources;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 下载通知管理器,负责任务提示
 */
public class DownloadNotifier {

    //正在执行的通知
    public static ConcurrentLinkedQueue activeNotificationIds = new ConcurrentLinkedQueue();

    /**
     * 显示下载错误通知
     *
     * @param context       运行外部Context
     * @param notifyPostion 提示位置索引ID
     * @param title         提示标题
     * @param contentIntent 提示执行的Intent
     */
    public static void showErrorNotification(Context context, int notifyPostion,
                                             String title, PendingIntent contentIntent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification n = new Notification(android.R.drawable.stat_notify_error,
                ShopResources.getString(R.string.download_notify_failed), System.currentTimeMillis());
        // Auto-cancel makes the failure notice disappear once tapped, since it is the last
        // notification posted for this download id.
        n.flags = Notification.FLAG_AUTO_CANCEL;

        // The same failure string serves as the ticker and as the body text, with the caller's
        // title above it.
        n.setLatestEventInfo(context, title,
                ShopResources.getString(R.string.download_notify_failed), contentIntent);

        // Posting under the same id as the progress notification replaces the progress bar instead
        // of adding a second entry.
        nm.notify(notifyPostion, n);

        activeNotificationIds.add(notifyPostion);
    }

    /**
     * 移除指定的通知
     *
     * @param context       运行外部Context
     * @param notifyPostion 通知索引ID
     */
    public static void cancelNotification(Context context, int notifyPostion) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        nm.cancel(notifyPostion);

        // The int is autoboxed to an Integer and matched by equals, so one matching entry is
        // removed from the queue.
        activeNotificationIds.remove(notifyPostion);
    }

    /**
     * 显示下载进度通知
     *
     * @param context       运行外部Context
     * @param notifyPostion 通知索引ID
     * @param title         通知标题
     * @param statusmsg     通知内容
     * @param contentIntent 通知执行Intent
     * @param currentProgr  通知的当前进度
     */
    public static void showProgressNotification(Context context, int notifyPostion,
                                                String title, String statusmsg, PendingIntent contentIntent, int currentProgr) {
        try {
            NotificationManager nm =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.theme_shop_theme_widget_download_notify);

            rv.setImageViewResource(R.id.widget_image,
                    android.R.drawable.stat_sys_download);
            rv.setTextViewText(R.id.percent,
                    currentProgr + "%");
            rv.setTextViewText(R.id.widget_name,
                    title);
            // The maximum is fixed at 100, so currentProgr must already be a percentage. For
            // example, 4096 of 8192 bytes arrives here as 50.
            rv.setProgressBar(R.id.progress,
                    100, currentProgr, false);

            // The custom contentView supplies the whole expanded layout, so only the small icon is
            // set on the bare notification.
            Notification n = new Notification();
            n.icon = android.R.drawable.stat_sys_download;

            n.contentView = rv;
            n.contentIntent = contentIntent;

            nm.notify(notifyPostion, n);

            // This path runs about once a second during a download, and the contains check keeps a
            // single queue entry per id.
            if (!activeNotificationIds.contains(notifyPostion))
                activeNotificationIds.add(notifyPostion);
        } catch (Exception e) {
            // Failures here are only logged, so a broken notification never aborts the download
            // loop that calls this method.
            e.printStackTrace();
        }
    }

}
