/*
 * Catches every uncaught exception in the process, writes a crash log and decides what the user
 * sees, all from a separate ReportThread. install must run first: it stores the context and the
 * previous default handler, and the listener classes later read both through the package-visible
 * fields context and defaultHandler. ReportThread calls the helpers here: the log writer, the
 * trace renderer, the dialog builders, email and server reporting, and crash-loop detection. Each
 * dialog is wired to a small listener class that exits, restarts, resets data or forwards the
 * exception to the previous handler.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.db.BaseDbHelper;
import com.nd.hilauncherdev.framework.view.dialog.CustomAlertDialog;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.AppActions;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CrashHandler  implements Thread.UncaughtExceptionHandler {
    private CrashHandler() {}

    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance always
     * returns this same object.
     */
    private static CrashHandler instance = new CrashHandler();
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Null until install runs. The dialogs, reports and listeners all read it.
     */
    Context context;

    /**
     * Whatever handler was the default before install. Listeners forward to it when resultCode is
     * 0. It may be null if none was set.
     */
    Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Reads the current default before replacing it, so the earlier handler can still be reached
     * through defaultHandler.
     */
    public void install(Context ctx) {
        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so the previous handler runs
        // only in that case.
        if (!handleException(ex)) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    /**
     * Kills this process by its own pid. System.exit runs only if killProcess returns, and that is
     * the only place exitCode is used.
     */
    void exitProcess(int exitCode) {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(exitCode);
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // The work moves to a new thread, so the crashing thread returns at once while
        // ReportThread prepares its own Looper for dialogs.
        new ReportThread(this, ex).start();

        return true;
    }

    /**
     * Returns a String-to-String map holding versionName and versionCode when the package lookup
     * succeeds, plus one entry per declared field of Build read by reflection. Each field has its
     * own try, so a field that fails is logged and skipped while the rest are still collected.
     * This covers an instance field read with a null target and a field whose value is null, since
     * calling toString on null throws.
     */
    public Map collectDeviceInfo(Context ctx) {
        Map infos = new HashMap<String, String>();
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);

            if (pi != null) {
                // A missing versionName is stored as the literal text "null" instead of a null
                // value.
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info",
                    e);
        }

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info",
                        e);
            }
        }
        return infos;
    }

    /**
     * Hyphen-separated fields with no spaces or colons, so the formatted time can go straight into
     * a file name.
     */
    private DateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss");


    /**
     * Writes device info as key=value lines, followed by the full trace. Returns the generated
     * file name. The name is still returned when external storage is not mounted and nothing was
     * written. It is null only when an exception occurs while writing.
     */
    String saveCrashLog(Throwable ex) {
        Map infos = collectDeviceInfo(context);

        StringBuffer sb = new StringBuffer();
        // HashMap iteration order is unspecified, so the order of the lines can change from one
        // log to the next.
        for (Map.Entry entry : (Set<Map.Entry>) infos.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        String stackTracePrint = stackTraceToString(ex);
        sb.append(stackTracePrint);
        Log.e("CrashHandler", "global crash Exp: " + stackTracePrint);
        String fileName = null;
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The epoch milliseconds follow the seconds-level time, so two crashes in the same
            // second still get different file names.
            fileName = "crash-" + time + "-" + timestamp + ".log";
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = AppContextProvider.getDataPath() + "/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    // The result of mkdirs is not checked. If the directory is missing, the
                    // FileOutputStream constructor throws, and the catch below handles it.
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                try {
                    // getBytes uses the platform default charset.
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
            fileName = null;
        }
        return fileName;
    }


    /**
     * printStackTrace already prints the "Caused by" chain. The loop then prints each cause again
     * as a full trace. For ex with cause c1, the output is ex's trace including c1, followed by
     * c1's trace.
     */
    final String stackTraceToString(Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        return stringWriter.toString();
    }


    /**
     * Shows the generic error text with resultCode 1, so either button ends in exitProcess(1) and
     * the previous handler is never reached.
     */
    final void showFatalDialog(Throwable ex) {
        String errMsg = context.getString(R.string.frame_viewfactory_err_content_text);
        showRetryDialog(errMsg, ex, 1);
    }

    /**
     * Both the single button and cancel run CrashRecovery.recoverDatabase and then restart the
     * app. TYPE_SYSTEM_ALERT lets the dialog appear without an activity window, because it is
     * shown from the handler thread.
     */
    final void showMessageDialog(String errMsg, Throwable ex) {
        String title = context.getString(R.string.frame_viewfactory_err_title);

        DialogInterface.OnClickListener restartListener = new RestartClickListener(this);

        CustomAlertDialog dialog = ViewFactory.createAlertDialog(context, title, errMsg, restartListener, true);
        dialog.setOnCancelListener(new RestartCancelListener(this));
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();

    }

    /**
     * resultCode travels into all three listeners. With 0, both buttons forward to the previous
     * handler, and only the email button sends mail first. Any other value makes both buttons and
     * cancel exit with that code.
     */
    void showRetryDialog(String errMsg, Throwable ex, int resultCode) {
        String title = context.getString(R.string.frame_viewfactory_err_title);
        String retryTitle = context.getString(R.string.frame_viewfactory_tell_us);
        String exitTitle = context.getString(R.string.frame_viewfactory_cancle);

        DialogInterface.OnClickListener retryListener = new ForwardErrorClickListener(this, resultCode, ex);

        DialogInterface.OnClickListener quitListener = new EmailReportClickListener(this, ex, resultCode);

        CustomAlertDialog dialog = ViewFactory.createAlertDialog(context, -1, title, errMsg, retryTitle, exitTitle, quitListener, retryListener);
        dialog.setOnCancelListener(new ExitOnCancelWithCodeListener(this, resultCode));
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }


    /**
     * The reset button marks an upgrade as needed and exits. The other button and cancel exit with
     * code 1.
     */
    final void showResetDialog(String errMsg, Throwable ex, int resultCode) {
        String title = context.getString(R.string.frame_viewfactory_err_title);
        String yesTitle = context.getString(R.string.frame_viewfactory_upgrade_now);
        String exitTitle = context.getString(R.string.frame_viewfactory_next_time);

        DialogInterface.OnClickListener exitListener = new ExitOnPromptClickListener(this);

        DialogInterface.OnClickListener resetListener = new ResetSettingsClickListener(this);

        CustomAlertDialog dialog = ViewFactory.createAlertDialog(context, -1, title, errMsg, yesTitle, exitTitle, resetListener, exitListener);
        dialog.setOnCancelListener(new ExitOnCancelDialogListener(this));
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }


    /**
     * configSpecInfo reaches only SaveSettingClickListener, which stores it before exiting.
     */
    final void showSettingDialog(String errMsg, Throwable ex, int resultCode, String configSpecInfo) {
        String title = context.getString(R.string.frame_viewfactory_err_title);
        String yesTitle = context.getString(R.string.frame_viewfactory_upgrade_now);
        String exitTitle = context.getString(R.string.frame_viewfactory_next_time);

        DialogInterface.OnClickListener exitListener = new ExitClickListener(this);

        DialogInterface.OnClickListener configListener = new SaveSettingClickListener(this, configSpecInfo);

        CustomAlertDialog dialog = ViewFactory.createAlertDialog(context, -1, title, errMsg, yesTitle, exitTitle, configListener, exitListener);
        dialog.setOnCancelListener(new ExitOnCancelListener(this));
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }



    /**
     * The body is the rendered trace, then device info, then the result of StringUtils.limit
     * applied to the body length. NEW_TASK is set because context need not be an activity. If no
     * mail app accepts the intent, ToastThread shows a failure toast on its own Looper thread.
     */
    final void sendReportByEmail(Throwable ex) {
        String text = stackTraceToString(ex);
        String appname = DeviceInfo
                .getAppLabel(context, context.getPackageName());
        String fulltext = text + "\n\n\n"
                + AppActions.getFullDeviceInfo(context);
        Uri uri = Uri.parse("mailto:crash-report@mail.example");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(
                android.content.Intent.EXTRA_SUBJECT,
                context.getResources().getString(R.string.settings_about_bug_feedback_title,
                        context.getString(R.string.application_name_alias), appname)
        );
        intent.putExtra(android.content.Intent.EXTRA_TEXT, fulltext + "\n"
                + StringUtils.limit(fulltext.length(), 3));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            new ToastThread(this).start();
        }


        // The 1.5 second pause runs after the activity start or toast. It delays the caller's next
        // step, which in EmailReportClickListener is exiting or forwarding.
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }



    void reportToServer(String stacktrace, String reason, String detail) {
        // The task goes to executeSerial3 and this method does not wait for it, so the POST in
        // ErrorReportTask runs off the handler thread.
        Runnable task = new ErrorReportTask(this, stacktrace, reason, detail);
        ThreadPools.executeSerial3(task);
    }

    /**
     * ReportThread looks for this marker to detect a database downgrade failure.
     */
    public static final String downgradeExceptionText = BaseDbHelper.DOWNGRADE_EXCEPTION;

    /**
     * Shows the first of two steps. Confirming opens a second dialog through
     * ResetConfirmDialogListener. The cancel button and cancelling both exit with code 1.
     */
    private void showDataResetDialog() {
        String title = context.getString(R.string.frame_viewfactory_err_title);
        String msg = context.getString(R.string.frame_viewfactory_del_error_widget_1);
        String msgSuccess = context.getString(R.string.frame_viewfactory_del_error_widget_2);
        String mainok = context.getString(R.string.frame_viewfactory_restore);
        String cancel = context.getString(R.string.frame_viewfactory_cancle);

        DialogInterface.OnClickListener exitListener = new ExitOnConfirmListener(this);

        DialogInterface.OnClickListener resetListener = new ResetConfirmDialogListener(this, mainok, msgSuccess, exitListener);

        CustomAlertDialog dialog = ViewFactory.createAlertDialog(context, -1, title, msg, mainok, cancel, resetListener, exitListener);
        dialog.setOnCancelListener(new ExitOnDismissListener(this));
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();

    }

    /**
     * Runs only when the launcher is the top package. It counts crashes that happen within 300000
     * ms of the previous one. Example: a crash long after the last resets the count to 1, a second
     * crash 2 minutes later makes it 2, and a third gives 3, which is greater than 2, so the reset
     * dialog appears and true is returned. The last-crash time is updated on every call that gets
     * past the top-package check.
     */
    final boolean isCrashLoop() {
        String topPkg = IntentUtils.getTopPackage(context);
        if (!AppContextProvider.launcherPackage.equals(topPkg)) {// 如果不在桌面，则不走此逻辑。
            return false;
        }

        AppPrefs ap = AppPrefs.getInstance();
        int crashCount = ap.getCumulativeCrashNums();
        long lastCrash = ap.getLastCrashTime();
        Log.e("CrashHandler", "crashNums=" + crashCount + ",crash interval=" + (System.currentTimeMillis() - lastCrash));

        boolean isCrash = false;
        if (System.currentTimeMillis() - lastCrash < 300000) {//5minute
            crashCount++;
            ap.setCumulativeCrashNums(crashCount);
            if (crashCount>2) {
                isCrash = true;
                showDataResetDialog();
            }
        } else {
            // A gap of 5 minutes or more starts a new run at 1, not 0, because this crash counts
            // as the first one.
            ap.setCumulativeCrashNums(1);
        }
        ap.setLastCrashTime(System.currentTimeMillis());

        return isCrash;
    }

}
