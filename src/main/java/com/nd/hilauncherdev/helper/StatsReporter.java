/*
 * Reports usage stats to a server each time the launcher starts. Each report is built by
 * fillStatsJson, which also caches the current values in fields. Those values are persisted by
 * saveState only after a successful post, and later reports are sent only when the fresh values
 * differ from the persisted ones. The first report is repeated until it succeeds, and after that
 * the change-based report is used.
 */
package com.nd.hilauncherdev.helper;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.nd.hilauncherdev.kitset.storage.ExpPrefs;
import com.nd.hilauncherdev.kitset.util.AppActions;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.support.LauncherStartListener;
import com.nd.hilauncherdev.net.HttpRequest2;
import com.nd.hilauncherdev.net.ServerResponse;
import com.nd.hilauncherdev.theme.ThemeManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter implements LauncherStartListener {

    private static final String REPORT_STATS_URL = "http://stats.example/action.ashx/commonaction/3";

    /**
     * The singleton is created eagerly, so the cached fields persist across launcher starts within
     * one process.
     */
    private static StatsReporter instance = new StatsReporter();

    /**
     * These four fields hold the values from the last fillStatsJson call, and saveState writes
     * them to prefs.
     */
    private int applyThemeTimes;
    private String currentTheme;
    private int isDefaultLauncher;
    private int hasOtherLauncher;

    @Override
    public void onLauncherStart(final Context Launcher) {
        // The report does network and package checks, so it runs on the cached thread pool instead
        // of the caller's thread.
        ThreadPools.executeCached(new StatsReportTask(this, Launcher));
    }

    protected void reportStats(Context context, ExpPrefs prefs) {
        JSONObject data = new JSONObject();
        TelephonyManager tManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        fillStatsJson(context, prefs, data, tManager, true);

        // This compares the saved prefs with the values just computed. For example, a saved count
        // of 3 and a current count of 4 sends a report, while four equal values return without
        // contacting the server.
        boolean needReport = (prefs.getSavedApplyThemeTimes() != applyThemeTimes
                || !prefs.getCurrentTheme().equals(
                currentTheme)
                || prefs.getIsDefaultLauncher() != isDefaultLauncher || prefs
                .getHasOtherLauncher() != hasOtherLauncher);

        if (!needReport) {
            return;
        }
        String jsonGZipStr = data.toString();
        HashMap<String, String> params = new HashMap<String, String>();
        // fillParams builds the request parameters from the same body string that is posted.
        HttpRequest2.fillParams(params, context, jsonGZipStr);

        HttpRequest2 request = new HttpRequest2(REPORT_STATS_URL);
        ServerResponse response = request.post(params, jsonGZipStr);

        // On failure nothing is saved, so the next start sees the same differences and sends
        // again.
        if (response != null && response.isSuccess()) {
            saveState(prefs);
        }
    }

    protected void reportFirstRun(Context context, ExpPrefs prefs) {
        TelephonyManager tManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        long firstRunTime = prefs.getFirstRunTime();
        // A value of 0 means no first-run time was recorded. It is saved before sending, so every
        // retry reports the same time.
        if (firstRunTime == 0) {
            firstRunTime = System.currentTimeMillis();
            prefs.setFirstRunTime(firstRunTime);
        }

        JSONObject otherInfoObj = new JSONObject();
        try {
            otherInfoObj.put("first_run_time", firstRunTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject data = new JSONObject();
        try {
            // otherinfo is put as a JSON string, not as a nested object.
            data.put("otherinfo", otherInfoObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fillStatsJson(context, prefs, data, tManager, false);

        String jsonGZipStr = data.toString();
        HashMap<String, String> params = new HashMap<String, String>();
        HttpRequest2.fillParams(params, context, jsonGZipStr);

        HttpRequest2 request = new HttpRequest2(REPORT_STATS_URL);
        ServerResponse response = request.post(params, jsonGZipStr);

        if (response != null && response.isSuccess()) {
            // Setting this flag makes StatsReportTask switch to reportStats from the next start
            // onward.
            prefs.setFirstReportSuccess(true);
            saveState(prefs);
        }
    }

    /**
     * This copies whatever the last fillStatsJson computed, so it must run after that call.
     */
    private void saveState(ExpPrefs prefs) {
        prefs.setSavedApplyThemeTimes(applyThemeTimes);
        prefs.setCurrentTheme(currentTheme);
        prefs.setIsDefaultLauncher(isDefaultLauncher);
        prefs.setHasOtherLauncher(hasOtherLauncher);
    }

    private void fillStatsJson(Context context, ExpPrefs prefs,
                               JSONObject data, TelephonyManager tManager, boolean act) {
        // This counter is raised by incrementLaunchCount, while reportStats compares against a
        // separately saved copy.
        applyThemeTimes = prefs.getApplyThemeTimes();
        currentTheme = ThemeManager.getInstance().getCurrentTheme().getThemeId().toString();
        isDefaultLauncher = 0;
        if (AppActions.isDefaultLauncher(context)) {
            isDefaultLauncher = 1;
        }
        // The flag becomes 1 if any of the listed packages is installed, and the chain stops at
        // the first one found.
        hasOtherLauncher = 0;
        if (AppInstallChecker.isAppInstalled(context, "com.qihoo360.launcher")) {
            hasOtherLauncher = 1;
        } else if (AppInstallChecker
                .isAppInstalled(context, "com.gau.go.launcherex")) {
            hasOtherLauncher = 1;
        } else if (AppInstallChecker.isAppInstalled(context, "com.miui.mihome2")) {
            hasOtherLauncher = 1;
        } else if (AppInstallChecker.isAppInstalled(context, "com.moxiu.launcher")) {
            hasOtherLauncher = 1;
        } else if (AppInstallChecker
                .isAppInstalled(context, "com.apusapps.launcher")) {
            hasOtherLauncher = 1;
        } else if (AppInstallChecker
                .isAppInstalled(context, "com.tencent.qlauncher")) {
            hasOtherLauncher = 1;
        } else if (AppInstallChecker
                .isAppInstalled(context, "com.ksmobile.launcher")) {
            hasOtherLauncher = 1;
        } else if (AppInstallChecker
                .isAppInstalled(context, "com.hola.launcher")) {
            hasOtherLauncher = 1;
        }

        try {
            // act is 1 for the regular report and 0 for the first-run report.
            if (!act)
                data.put("act", 0);
            else
                data.put("act", 1);
            data.put("applythemetimes", applyThemeTimes);
            data.put("currenttheme", currentTheme);
            data.put("isdefaultlauncher", isDefaultLauncher);
            data.put("hasotherlauncher", hasOtherLauncher);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static StatsReporter getInstance() {
        return instance;
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Adds one to the stored counter, for example 4 to 5, so the next reportStats finds a
     * difference from the saved 4 and sends a report.
     */
    public static void incrementLaunchCount(Context context) {
        ExpPrefs prefs = new ExpPrefs(context);
        int applyThemeTimes = prefs.getApplyThemeTimes();
        applyThemeTimes++;
        prefs.setApplyThemeTimes(applyThemeTimes);
    }

}
