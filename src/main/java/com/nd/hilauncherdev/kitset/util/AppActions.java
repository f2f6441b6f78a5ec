/*
 * Static helpers for app-wide actions: restarting or exiting the process, opening social pages and
 * feedback mail, checking or resetting the default home app, building device-report text, and
 * showing a two-button dialog. restartApp calls exitApp, which calls restartLauncher before
 * killing its own process, so the Launcher start request is always sent before the process ends.
 * Both feedback-mail paths fill the mail body from getDeviceInfoText. The class keeps no fields;
 * every method works only on the Context and arguments passed in.
 */
package com.nd.hilauncherdev.kitset.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.setdefault.DefaultActivity;
import com.nd.hilauncherdev.theme.ThemeManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Common app actions.
 */
public class AppActions {

    /**
     * Restarts the launcher, clearing all notifications, and kills the current process.
     */
    public static void restartApp(Context context){
        // Passing true means this app's notifications are all cancelled before the relaunch.
        exitApp(context, true);
    }

    /**
     * Restarts the launcher and kills the current process.
     */
    public static void exitApp(Context context, boolean isCancelAll){
        restartLauncher(context, isCancelAll);
        // The kill runs after startActivity has returned, so the Launcher start request is already
        // with the system when this process dies.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Starts the launcher with the restart flag, optionally clearing all notifications.
     */
    public static void restartLauncher(Context context, boolean isCancelAll){
        // Only restartApp passes true through exitApp. Other callers can keep posted notifications
        // by passing false.
        if(isCancelAll){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }

        Intent intent = new Intent();
        intent.setClass(context, Launcher.class);
        // NEW_TASK is required because context may not be an Activity. CLEAR_TOP removes any
        // activities above an existing Launcher in its task, so that Launcher is the one shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("restart", true);
        context.startActivity(intent);
    }

    /**
     * Opens the Facebook page in the Facebook app if installed, otherwise in the browser.
     */
    public static void openFacebookPage(Context context){
        try{
            // getPackageInfo throws NameNotFoundException when the Facebook app is not installed,
            // which sends control to the catch branch. Any other exception in this block,
            // including one from starting the app intent, also falls back to the web page.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.startActivity(context, intent);
        }catch(Exception e){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/examplepage"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.startActivity(context, intent);
        }
    }

    /**
     * Opens the Google+ community page.
     */
    public static void openGooglePlusCommunity(Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/communities/100000000000000000000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * Sends a feedback mail through Gmail, or through a chooser if Gmail is not installed.
     */
    public static void sendFeedbackEmail(Context context) {
        try{
            // If Gmail is not installed this throws, and the catch branch sends the mail through a
            // mailto chooser instead.
            context.getPackageManager().getPackageInfo("com.google.android.gm", 0);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setType("image/*");
            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // If Gmail is installed but none of its activities is listed, nothing is started and
            // the catch fallback does not run.
            if (resInfo!=null && resInfo.size()>0)
            {
                for (ResolveInfo info : resInfo)
                {
                    if (info.activityInfo.packageName.trim().equals("com.google.android.gm")) {
                        String packageName = info.activityInfo.packageName;
                        String className = info.activityInfo.name;
                        Intent gMailIntent = new Intent(Intent.ACTION_SEND);
                        gMailIntent.setComponent(new ComponentName(packageName, className));
                        gMailIntent.setType("text/plain");
                        gMailIntent.setType("image/*");
                        gMailIntent.putExtra( Intent.EXTRA_EMAIL, new String[]{ "feedback@mail.example"} );
                        gMailIntent.putExtra( Intent.EXTRA_SUBJECT, "MoboLauncher" );
                        // Concatenating with an empty string turns a null result into the text
                        // "null" rather than a null extra.
                        gMailIntent.putExtra(Intent.EXTRA_TEXT, ""+ getDeviceInfoText(context));
                        IntentUtils.startActivity(context, gMailIntent);
                        // The loop stops at the first Gmail match, so only one compose screen
                        // opens.
                        break;
                    }

                }

            }
        } catch (Exception e) {
            // This fallback runs when Gmail is missing or anything above throws. The chooser title
            // comes from a string resource.
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:"));
            // setData replaces the bare mailto URI given to the constructor with one that carries
            // the recipient.
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "MoboLauncher");
            intent.putExtra(Intent.EXTRA_TEXT, ""+ getDeviceInfoText(context));
            Intent dstIntent = Intent.createChooser(intent, context.getString(2131100207));
            IntentUtils.startActivity(context, dstIntent);
        }
    }

    /**
     * Briefly enables DefaultActivity, resolves the home intent, then disables it again.
     */
    public static void resetDefaultLauncher(Context context){
        PackageManager pm = context.getPackageManager();
        final ComponentName cn = new ComponentName(context.getPackageName(), DefaultActivity.class.getName());
        // DONT_KILL_APP keeps this process running while the component's enabled state changes.
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        selector.addCategory(Intent.CATEGORY_DEFAULT);
        // The resolve result is discarded. The call only has to happen between the enable step and
        // the disable step.
        pm.resolveActivity(selector, PackageManager.GET_RESOLVED_FILTER);

        // DefaultActivity is always left disabled when this method returns normally.
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Whether this app is set as the preferred home app.
     */
    public static boolean isDefaultLauncher(Context context){
        // Any Throwable below leaves this false, so a failed check reads as "not default".
        boolean isDefault = false;
        try {
            PackageManager pm = context.getPackageManager();
            List<ComponentName> prefActList = new LinkedList<ComponentName>();
            List<IntentFilter> intentList = new LinkedList<IntentFilter>();
            // Both lists are filled with this package's preferred entries: the filters go into
            // intentList and their components into prefActList.
            pm.getPreferredActivities(intentList, prefActList, context.getPackageName());

            // The app counts as default if any of its preferred filters has both the MAIN action
            // and the HOME category.
            if (prefActList.size()>0) {
                for (Iterator<IntentFilter> iterator = intentList.iterator(); iterator.hasNext();) {
                    IntentFilter intentFilter = iterator.next();
                    if (intentFilter.hasAction(Intent.ACTION_MAIN) && intentFilter.hasCategory(Intent.CATEGORY_HOME)) {
                        isDefault = true;
                        break;
                    }
                }
            }
        }catch(Throwable e){

        }
        return isDefault;
    }


    /**
     * Builds the text block used as the feedback mail body. Seven leading newlines and a dashed
     * separator put the device details below the space where the user writes.
     */
    public static String getDeviceInfoText(Context context){
        String text = "";
        text += "\n\n\n\n\n\n\n--------------------------------";
        text += "\nFirmwareVersion=" + DeviceInfo.getFirmwareVersion() + "\n";
        text += "MoboVersion=" + DeviceInfo.getVersionName(context) + "\n";
        text += "Resolution=" + DeviceInfo.getResolution(context) + "\n";
        // The channel is read straight from ChannelLoader's static field, not from HiAnalytics as
        // getFullDeviceInfo does.
        text += "ChannelId=" + ChannelLoader.channelType + "\n";
        text += "MachineName=" + DeviceInfo.getMachineName();
        return text;
    }

    /**
     * Collects device and launcher details; returns an empty string if any step fails.
     */
    public static String getFullDeviceInfo(Context context) {
        String str = "";
        // Any exception throws away all the text built so far, so the result is either the full
        // report or "".
        try {
            String rootInfo = DeviceInfo.isRooted() ? "root" : "not root";
            SystemMemoryOperator memoryOperator = SystemMemoryOperator.getInstance(context);
            // Milliseconds elapsed since the stored first launch time. StringUtils.formatDuration
            // turns it into readable text further down.
            long useTime = System.currentTimeMillis() - AppPrefs.getInstance().getFirstLaunchTime();

            String info = "Phone=" + DeviceInfo.getMachineName() + "\n";
            info += "CPU=" + DeviceInfo.getCpuInfo() + "\n";
            info += "RootInfo=" + rootInfo + "\n";
            info += "Resolution=" + DeviceInfo.getResolution(context) + "\n";
            info += "Density=" + DisplayUtils.getDensity() + "\n";
            info += "FirmwareVersion=" + DeviceInfo.getFirmwareVersion() + "\n";
            info += "TotalMemorySize=" + memoryOperator.getTotalMemory() + "MB\n";
            info += "AvailMemorySize=" + memoryOperator.getAvailMemory() + "MB\n";
            info += "Channel=" + HiAnalytics.getChannel(context) + "\n";
            info += "Theme=" + ( ThemeManager.getInstance(context).isDefaultTheme() ? "default" : "not default" ) + "\n";
            info += "Scene=" + (AppContextProvider.isSceneMode() ? "yes" : "no") + "\n";
            info += "Use of time=" + StringUtils.formatDuration(useTime) + "\n";
            str = info + "All Installed Version="+AppPrefs.getInstance().getInstalledVersions()+"\n";
        } catch (Exception e) {
        }

        return str;
    }

    /**
     * Whether the top activity of the foreground task matches the given component string.
     */
    public static boolean isTopActivity(Context context, String cmp){
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for at most one task returns only the most recent one, which is the foreground
        // task.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if(taskInfo != null && !taskInfo.isEmpty()){
            // ComponentName.toString gives the ComponentInfo{package/class} form, so cmp must use
            // that exact form to match.
            String runningActivity= taskInfo.get(0).topActivity.toString();
            return runningActivity.equals(cmp);
        }
        return false;
    }


    /**
     * Shows a two-button dialog with the given title and message.
     */
    public static void showDialog(Context context, String title, String message , long time, Bitmap icon,
                                  final DialogInterface.OnClickListener okListenter, final DialogInterface.OnClickListener cancelListener){

        // okListenter is wrapped for the first click slot and cancelListener for the second.
        // Either listener may be null, because the wrappers skip the call when it is.
        CommonDialog.createFromText(
                context,
                title,
                message,
                new FirstClickWrapper(okListenter),
                new SecondClickWrapper(cancelListener)
        ).show();
    }
}
