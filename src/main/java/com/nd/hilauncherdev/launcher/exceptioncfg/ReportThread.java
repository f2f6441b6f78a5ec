/*
 * Handles one crash on its own thread. It saves the log, prepares a Looper so dialogs and toasts
 * can be created here, and then sorts the rendered trace by substring checks in a fixed order,
 * where the first match wins. Some known patterns record an analytics event and exit. Others only
 * record or log and leave the process running, and the database downgrade case shows a restart
 * dialog. Anything unmatched is reported to the server and then handled by a rule from
 * ExceptionConfig, or by the fatal dialog when no rule matches. Looper.loop at the end keeps the
 * thread alive to dispatch dialog clicks until a listener ends the process. Any Throwable raised
 * inside is printed and swallowed.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import com.bd.android.mobolauncher.R;
import android.os.Looper;
import android.util.Log;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.storage.ExpPrefs;
import com.nd.hilauncherdev.kitset.util.AppActions;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;

class ReportThread extends Thread {

    final CrashHandler owner;

    private final Throwable throwable;

    ReportThread(CrashHandler owner, Throwable ex) {
        this.owner = owner;
        this.throwable = ex;
    }

    @Override
    public void run() {
        try {
            // The log is written before any classification, so it exists even when a later step
            // throws. The returned file name is not used.
            owner.saveCrashLog(throwable);
            // Creating a Dialog or Toast needs a Looper on the current thread, and this thread is
            // not the main thread.
            Looper.prepare();
            String stackTracePrint = owner.stackTraceToString(throwable);

            // Matches either the shared constant or the literal database message.
            if( stackTracePrint.contains(CrashHandler.downgradeExceptionText) || stackTracePrint.contains("Can't downgrade database")) {
                HiAnalytics.submitEvent(owner.context, AnalyticsConstant.LAUNCHER_EXCEPTION,"db");

                String errMsg = owner.context.getString(R.string.frame_viewfactory_err_content_downgrade);
                owner.showMessageDialog(errMsg, throwable);

            } else if (stackTracePrint.contains("OutOfMemoryError")) {
                HiAnalytics.submitEvent(owner.context, AnalyticsConstant.LAUNCHER_EXCEPTION,"oom");
                Log.e("CrashHandler", stackTracePrint);
                owner.exitProcess(1);
            } else if (stackTracePrint
                    .contains("View not attached")) {
                HiAnalytics.submitEvent(owner.context, AnalyticsConstant.LAUNCHER_EXCEPTION,"vna");

            } else if (stackTracePrint.contains("Cannot draw recycled")) {
                HiAnalytics.submitEvent(owner.context, AnalyticsConstant.LAUNCHER_EXCEPTION,"dra");
                Log.e("CrashHandler", stackTracePrint);
                owner.exitProcess(1);
            } else if (stackTracePrint.contains("token null is not valid") || stackTracePrint.contains("Unable to add window")) {
                HiAnalytics.submitEvent(owner.context, AnalyticsConstant.LAUNCHER_EXCEPTION,"tok");
            } else if (stackTracePrint.contains("NotFoundException: Resource ID #0x0")) {
                HiAnalytics.submitEvent(owner.context, AnalyticsConstant.LAUNCHER_EXCEPTION,"id");
                Log.e("CrashHandler", stackTracePrint);
                owner.exitProcess(1);
            } else if (stackTracePrint
                    .contains("com.qihoo360.contacts.predators")) {
                HiAnalytics.submitEvent(owner.context, AnalyticsConstant.LAUNCHER_EXCEPTION,"360");
                Log.e("CrashHandler", stackTracePrint);
                owner.exitProcess(1);
            } else if (stackTracePrint.contains("abstract method not implemented")
                    && stackTracePrint.contains("android.app.IWallpaperManagerCallback$Stub")) {
                Log.e("CrashHandler", stackTracePrint);
            } else if (stackTracePrint.contains("Cocos2dxHelper.nativeSetPathsNew") &&
                    stackTracePrint.contains("WallpaperService")) {
                HiAnalytics.submitEvent(owner.context, AnalyticsConstant.LAUNCHER_EXCEPTION,"soFail");
                Log.e("CrashHandler", stackTracePrint);
            } else if (stackTracePrint.indexOf("void android.app.IWallpaperManagerCallback.onBlurWallpaperChanged()") >= 0) {
                HiAnalytics.submitEvent(owner.context, AnalyticsConstant.LAUNCHER_EXCEPTION,"IWallpaperManagerCallback");
            } else if (stackTracePrint.contains("Cocos2dxHelper.nativeSetResourcePathInfo")) {
                HiAnalytics.submitEvent(owner.context, AnalyticsConstant.LAUNCHER_EXCEPTION,"nativeSetResource");
                Log.e("CrashHandler", stackTracePrint);
            } else {
                // Renders the trace again, which gives the same text as stackTracePrint. The
                // report is queued for every unmatched crash before any rule is looked up.
                String stacktrace = owner.stackTraceToString(throwable);
                String reason = DeviceInfo.getAppLabel(
                        owner.context, owner.context.getPackageName()
                );
                String detail = stacktrace + "\n\n\n"
                        + AppActions.getFullDeviceInfo(owner.context);

                owner.reportToServer(stacktrace, reason, detail);
                ExceptionRule exceptionRule = ExceptionConfig.getInstance().findRule(owner.context, stackTracePrint);

                if (exceptionRule != null) {
                    // The event label is "net" followed by the action number, for example "net3"
                    // for action 3.
                    HiAnalytics.submitEvent(owner.context, AnalyticsConstant.LAUNCHER_EXCEPTION,"net"+exceptionRule.action);
                    String errMsg;
                    String configSpecInfo;
                    // the matched rule decides how the crash is handled
                    switch (exceptionRule.action) {
                        // Action 0 exits with code 1 without showing anything.
                        case 0:
                            owner.exitProcess(1);
                            break;
                        case 1:
                            errMsg = exceptionRule.content;
                            owner.showRetryDialog(errMsg, throwable, 1);
                            break;
                        // Action 3 uses the built-in upgrade text, not the rule's content, and
                        // passes resultCode 3.
                        case 3:
                            errMsg = owner.context.getString(R.string.frame_viewfactory_err_content_upgrade);
                            owner.showResetDialog(errMsg, throwable, 3);
                            break;
                        // Action 4 shows the settings dialog with the rule's upgradeUrl, which is
                        // stored if the user accepts.
                        case 4:
                            errMsg = owner.context.getString(R.string.frame_viewfactory_err_content_upgrade);
                            configSpecInfo = exceptionRule.upgradeUrl;
                            owner.showSettingDialog(errMsg, throwable, 3, configSpecInfo);
                            break;
                        // Any other action, including 2, shows nothing, and the thread only waits
                        // in the loop.
                        default:
                            break;
                    }
                    Log.e("CrashHandler", stackTracePrint);
                } else {
                    // No rule matched: the update flag is set before any dialog is shown.
                    ExpPrefs ep = new ExpPrefs(owner.context);
                    ep.setNeedUpdate(true);
                    HiAnalytics.submitEvent(owner.context, AnalyticsConstant.LAUNCHER_EXCEPTION,"oth");

                    // isCrashLoop may show the data-reset dialog itself. The fatal dialog appears
                    // only when it returns false, so at most one of the two is shown.
                    if (!owner.isCrashLoop()) {
                        owner.showFatalDialog(throwable);
                    }
                }
            }
            // Blocks here and dispatches clicks for whichever dialog was shown. It returns only if
            // the Looper quits.
            Looper.loop();
        } catch (Throwable ext) {
            ext.printStackTrace();
        }
    }


}
