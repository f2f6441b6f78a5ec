package com.nd.hilauncherdev.launcher.core.settings;

import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.prefs.BaseConfigPreferences;

/**
 * Install and run records of the launcher, kept in the base config preferences, where AppPrefs
 * reads the first launch time, the installed versions, the last version code and the default
 * screen under the same keys.
 */
public class LauncherStatus {

    private static final String KEY_FIRST_LAUNCH_TIME = "key_first_launch_time";
    private static final String KEY_INSTALLED_VERSIONS = "key_installed_versions";
    private static final String KEY_LAST_VERSION_CODE = "key_last_version_code";
    private static final String KEY_DEFAULT_SCREEN = "key_default_screen";
    private static final String KEY_INSTALL_ID = "key_install_id";
    private static final String KEY_VERSION_CODE = "key_version_code";
    private static final String KEY_INSTALL_VERSION_CODE = "key_install_version_code";
    private static final String KEY_LAST_LAUNCH_TIME = "key_last_launch_time";
    private static final String KEY_HAS_BLANK_SCREEN = "key_has_blank_screen";

    private static LauncherStatus instance;

    private LauncherStatus() {
    }

    public static synchronized LauncherStatus getInstance() {
        if (instance == null) {
            instance = new LauncherStatus();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseConfigPreferences.getBaseInstance().getPreferences();
    }

    /**
     * commit() writes at once on the calling thread, apply() in the background.
     */
    private void save(SharedPreferences.Editor editor, boolean sync) {
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Time of the first launch (ms since the epoch), 0 before it is recorded.
     */
    public long getInstallTime() {
        return prefs().getLong(KEY_FIRST_LAUNCH_TIME, 0);
    }

    public void setInstallTime(long time) {
        prefs().edit().putLong(KEY_FIRST_LAUNCH_TIME, time).commit();
    }

    public void setInstallId(String installId, boolean sync) {
        save(prefs().edit().putString(KEY_INSTALL_ID, installId), sync);
    }

    /**
     * Records the running version, and adds it to the installed versions ("1300,1301") when it
     * is not there yet.
     */
    public void setVersionCode(int versionCode, boolean sync) {
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit().putInt(KEY_VERSION_CODE, versionCode);
        String versions = prefs.getString(KEY_INSTALLED_VERSIONS, "");
        if (!("," + versions + ",").contains("," + versionCode + ",")) {
            editor.putString(KEY_INSTALLED_VERSIONS,
                    versions.length() == 0 ? String.valueOf(versionCode) : versions + "," + versionCode);
        }
        save(editor, sync);
    }

    /**
     * Whether the recorded running version is this one.
     */
    public boolean isCurrentVersion(int versionCode) {
        return prefs().getInt(KEY_VERSION_CODE, -1) == versionCode;
    }

    /**
     * The version that was installed first.
     */
    public void setInstallVersionCode(int versionCode) {
        prefs().edit().putInt(KEY_INSTALL_VERSION_CODE, versionCode).commit();
    }

    public void setLastVersionCode(int versionCode) {
        prefs().edit().putInt(KEY_LAST_VERSION_CODE, versionCode).commit();
    }

    public void setDefaultScreen(int screen) {
        prefs().edit().putInt(KEY_DEFAULT_SCREEN, screen).commit();
    }

    public void setLastLaunchTime(long time) {
        prefs().edit().putLong(KEY_LAST_LAUNCH_TIME, time).commit();
    }

    /**
     * Whether a blank screen was added that should go again once editing ends.
     */
    public boolean hasBlankScreen() {
        return prefs().getBoolean(KEY_HAS_BLANK_SCREEN, false);
    }

    public void setHasBlankScreen(boolean hasBlankScreen) {
        prefs().edit().putBoolean(KEY_HAS_BLANK_SCREEN, hasBlankScreen).commit();
    }
}
