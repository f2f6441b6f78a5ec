/*
 * Shows toasts and posts status-bar notifications. The String and resource-id showToast overloads
 * share one Toast held in a public static field. They reuse it by changing its text, so quick
 * repeated calls update the toast on screen instead of queuing new ones. Every other toast method
 * creates a new Toast each time. The three showNotification overloads each build an
 * auto-cancelling Notification with the legacy constructor and setLatestEventInfo. They differ in
 * whether a tap sends a broadcast or starts an activity, and in which value they post under as the
 * notification id.
 */
package com.nd.hilauncherdev.kitset.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Toast and notification helpers.
 */
public class ToastNotifier {
	
    public static Toast toast;

    /**
     * Shows a short toast, reusing the shared Toast instance.
     */
    public static void showToast(Context con, String text) {
        if (null == toast) {
            // The cached Toast keeps the Context from this first call, and the contexts passed in
            // later calls are ignored.
            toast = Toast.makeText(con, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
    
    /**
     * Shows a short toast, reusing the shared Toast instance.
     */
    public static void showToast(Context con, int resId) {
        if (null == toast) {
            toast = Toast.makeText(con, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    /**
     * Unlike the String overload, this one always makes a new Toast. A String argument selects the
     * String overload, because it is the more specific match.
     */
    public static void showToast(Context con, CharSequence text) {
        Toast.makeText(con, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a new short toast.
     */
    public static void showShortToast(Context con, int resId) {
        Toast.makeText(con, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a new long toast.
     */
    public static void showLongToast(Context con, int resId) {
        Toast.makeText(con, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Posts an auto-cancelling notification that sends a broadcast when tapped.
     */
    public static void showNotification(Context con, int appIcon, int title, int content, Intent intent) {
        NotificationManager notificationManager = (NotificationManager)con.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = new Notification(appIcon, con.getString(title), System.currentTimeMillis());
        // Request code 0 with FLAG_UPDATE_CURRENT means intents that match, ignoring extras, share
        // one PendingIntent whose extras are replaced by the latest call.
        PendingIntent pendContent = PendingIntent.getBroadcast(con, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.setLatestEventInfo(con, con.getResources().getString(title), con.getString(content) , pendContent);
        
        // The title resource id is also the notification id, so posting again with the same title
        // replaces the earlier notification.
        notificationManager.notify(title , n);
    }

    /**
     * Posts an auto-cancelling notification that starts an activity when tapped.
     */
    public static void showNotification(Context con, int appIcon, int title, int content, Intent intent, boolean enableSound) {
        NotificationManager notificationManager = (NotificationManager)con.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = new Notification(appIcon, con.getString(title), System.currentTimeMillis());
        PendingIntent pendContent = PendingIntent.getActivity(con, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.setLatestEventInfo(con, con.getResources().getString(title), con.getString(content), pendContent);
        if(enableSound){
            // Sound and vibration use the system defaults. Without this flag, defaults stays 0.
            n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        }
        notificationManager.notify(title, n);
    }

    /**
     * Posts an auto-cancelling notification that starts an activity when tapped.
     */
    public static void showNotification(Context con, int appIcon, String title, String content, Intent intent, boolean enableSound) {
        NotificationManager notificationManager = (NotificationManager)con.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = new Notification(appIcon, title, System.currentTimeMillis());
        PendingIntent pendContent = PendingIntent.getActivity(con, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.setLatestEventInfo(con, title, content, pendContent);
        if(enableSound){
            n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        }
        // Here the icon id is the notification id, so notifications with the same icon replace
        // each other whatever their titles are.
        notificationManager.notify(appIcon, n);
    }
}
