/*
 * Keeps version and upgrade flags and user-archive values in the shared "expsp" file: first-report
 * success, first run time, theme apply counts, current theme and launcher state. Most accessors
 * use the handle opened in the constructor from the Context passed in. The theme-count accessors
 * instead reopen "expsp" through AppContextProvider's context on each call, but they read and
 * write the same file by name.
 */
package com.nd.hilauncherdev.kitset.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.datamodel.AppContextProvider;

/**
 * Wrapper over the "expsp" preference file opened with MODE_MULTI_PROCESS. Every setter
 * commits synchronously.
 */
public class ExpPrefs {

    /**
     * Set once in the constructor and used by every accessor except the theme-count ones.
     */
    private SharedPreferences prefs;

    public ExpPrefs(Context ctx) {
        prefs = ctx.getSharedPreferences("expsp", Context.MODE_MULTI_PROCESS);
    }

    public void setVersion(int version) {
        prefs.edit().putInt("version", version).commit();
    }

    public int getVersion() {
        // 0 until setVersion has stored a value.
        return prefs.getInt("version", 0);
    }

    public void setNeedUpdate(boolean needUpdate) {
        // This class only writes needUpdate, needUpgrade and needUpgradeSpec; it has no getters
        // for them.
        prefs.edit().putBoolean("needUpdate", needUpdate).commit();
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        prefs.edit().putBoolean("needUpgrade", needUpgrade).commit();
    }

    public void setNeedUpgradeSpec(String versionSpec) {
        prefs.edit().putString("needUpgradeSpec", versionSpec).commit();
    }

    //首次上报是否成功
    private static final String KEY_FIRST_REPORT = "user_archives_is_first_report_success";

    public boolean isFirstReportSuccess() {
        return prefs.getBoolean(KEY_FIRST_REPORT, false);
    }

    public void setFirstReportSuccess(boolean ret) {
        prefs.edit().putBoolean(KEY_FIRST_REPORT, ret).commit();
    }

    private static final String KEY_USER_ARCHIVES_FIRST_RUN_TIME = "user_archives_first_run_time";

    public long getFirstRunTime() {
        return prefs.getLong(KEY_USER_ARCHIVES_FIRST_RUN_TIME, 0);
    }

    public void setFirstRunTime(long time) {
        prefs.edit().putLong(KEY_USER_ARCHIVES_FIRST_RUN_TIME, time).commit();
    }

    private static final String KEY_APPLY_THEME_TIMES = "user_archives_apply_theme_times";

    public int getApplyThemeTimes() {
        // Does not use the prefs field; it fetches "expsp" again from the application context each
        // time it is called.
        return AppContextProvider.getContext().getSharedPreferences("expsp", Context.MODE_MULTI_PROCESS).getInt(KEY_APPLY_THEME_TIMES, 0);
    }

    public void setApplyThemeTimes(int times) {
        AppContextProvider.getContext().getSharedPreferences("expsp", Context.MODE_MULTI_PROCESS).edit().putInt(KEY_APPLY_THEME_TIMES, times).commit();
    }

    /**
     * 应用保存时，应用主题的次数
     */
    private static final String KEY_SAVED_APPLY_THEME_TIMES = "user_archives_saved_apply_theme_times";

    public int getSavedApplyThemeTimes() {
        // Kept separately from the live count under its own key; both start at 0.
        return AppContextProvider.getContext().getSharedPreferences("expsp", Context.MODE_MULTI_PROCESS).getInt(KEY_SAVED_APPLY_THEME_TIMES, 0);
    }

    public void setSavedApplyThemeTimes(int times) {
        AppContextProvider.getContext().getSharedPreferences("expsp", Context.MODE_MULTI_PROCESS).edit().putInt(KEY_SAVED_APPLY_THEME_TIMES, times).commit();
    }

    private static final String KEY_CURRENT_THEME = "user_archives_current_theme";

    public String getCurrentTheme() {
        // "" until a theme name is stored.
        return prefs.getString(KEY_CURRENT_THEME, "");
    }

    public void setCurrentTheme(String themeName) {
        prefs.edit().putString(KEY_CURRENT_THEME, themeName).commit();
    }

    private static final String KEY_IS_DEFAULT_LAUNCHER = "user_archives_is_default_launcher";

    public int getIsDefaultLauncher() {
        // Stored as an int, not a boolean, with 0 when unset; the same holds for
        // getHasOtherLauncher.
        return prefs.getInt(KEY_IS_DEFAULT_LAUNCHER, 0);
    }

    public void setIsDefaultLauncher(int isDefaultLauncher) {
        prefs.edit().putInt(KEY_IS_DEFAULT_LAUNCHER, isDefaultLauncher).commit();
    }

    private static final String KEY_HAS_OTHER_LAUNCHER = "user_archives_has_other_launcher";

    public int getHasOtherLauncher() {
        return prefs.getInt(KEY_HAS_OTHER_LAUNCHER, 0);
    }

    public void setHasOtherLauncher(int hasOtherLauncher) {
        prefs.edit().putInt(KEY_HAS_OTHER_LAUNCHER, hasOtherLauncher).commit();
    }
}
