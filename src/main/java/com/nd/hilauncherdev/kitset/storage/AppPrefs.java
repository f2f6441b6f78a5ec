/*
 * Typed getters and setters over three SharedPreferences files: the base config preferences, and
 * "weatherconfigSp" and "flashSOsp", both opened with MODE_MULTI_PROCESS. getInstance fills the
 * static handles and the singleton on first use. The instance methods read those static fields, so
 * getInstance must run before any accessor. Each setter commits synchronously, and each getter
 * supplies its own default when the key is missing. Keys are grouped by feature, and a group's
 * file is fixed by its code, not by its name.
 */
package com.nd.hilauncherdev.kitset.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.config.prefs.BaseConfigPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton holder of the preference accessors; the protected constructor keeps callers on
 * getInstance.
 */
public class AppPrefs extends BaseConfigPreferences {

    private static AppPrefs instance;
    /**
     * Main preference file from BaseConfigPreferences; most keys in this class live here.
     */
    private static SharedPreferences defaultPrefs;
    /** 闪屏相关sp */
    private static SharedPreferences flashPrefs;
    /** 天气相关sp */
    private static SharedPreferences weatherPrefs;

    protected AppPrefs() {
    }

    /**
     * Synchronized, so concurrent first calls open each file and build the instance only once.
     * Each handle is checked for null on its own, so a later call fills in any handle still
     * missing.
     */
    public static synchronized AppPrefs getInstance() {
        if (defaultPrefs == null) {
            defaultPrefs = getBaseInstance().getPreferences();
        }
        if (weatherPrefs == null) {
            // With Context.MODE_MULTI_PROCESS, other processes that open this file see its
            // commits.
            weatherPrefs = LauncherConfig.getContext().getSharedPreferences("weatherconfigSp", Context.MODE_MULTI_PROCESS);
        }
        if (flashPrefs == null) {
            flashPrefs = LauncherConfig.getContext().getSharedPreferences("flashSOsp", Context.MODE_MULTI_PROCESS);
        }
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    /* 推送相关接口 start */
    private static final String KEY_PUSH_INTERVAL = "key_push_interval";
    private static final String KEY_PUSH_NOTIFY_ID = "key_push_notify_id";
    private static final String KEY_PUSH_NOTIFY_ICON_ID = "key_push_notify_icon_id";
    private static final String KEY_PUSH_POPUP_ID = "key_push_popup_id";

    public int getPushInterval() {
        // Default is 4 * 60 * 60 = 14400 seconds when nothing is stored.
        return defaultPrefs.getInt(KEY_PUSH_INTERVAL, 4 * 60 * 60);
    }

    public void setPushInterval(int seconds) {
        defaultPrefs.edit().putInt(KEY_PUSH_INTERVAL, seconds).commit();
    }

    public int getPushNotifyId() {
        // -1 marks an id that was never stored. The popup and icon ids below use the same default.
        return defaultPrefs.getInt(KEY_PUSH_NOTIFY_ID, -1);
    }

    public void setPushNotifyId(int id) {
        defaultPrefs.edit().putInt(KEY_PUSH_NOTIFY_ID, id).commit();
    }

    public int getPushPopupId() {
        return defaultPrefs.getInt(KEY_PUSH_POPUP_ID, -1);
    }

    public void setPushPopupId(int id) {
        defaultPrefs.edit().putInt(KEY_PUSH_POPUP_ID, id).commit();
    }

    public int getPushNotifyIconId() {
        return defaultPrefs.getInt(KEY_PUSH_NOTIFY_ICON_ID, -1);
    }

    public void setPushNotifyIconId(int id) {
        defaultPrefs.edit().putInt(KEY_PUSH_NOTIFY_ICON_ID, id).commit();
    }

    /* 推送相关接口 end */

    /* 动态资源服务安装状态 start */
    private static final String KEY_DYNAMIC_RES_SERVICE_INSTALL_STATE = "key_dynamic_res_service_install_state";

    public int getDynamicResServiceInstallState() {
        // Stored as a raw int, -1 until set; this class gives the values no meaning.
        return defaultPrefs.getInt(KEY_DYNAMIC_RES_SERVICE_INSTALL_STATE, -1);
    }

    public void setDynamicResServiceInstallState(int state) {
        defaultPrefs.edit().putInt(KEY_DYNAMIC_RES_SERVICE_INSTALL_STATE, state).commit();
    }

    /* 动态资源库版本相关 */
    private static final String KEY_DYNAMIC_RESOURCE_LIB_VERSION = "key_dynamic_resource_lib_version";
    private static final String KEY_DYNAMIC_RESOURCE_RES_VERSION = "key_dynamic_resource_res_version";
    private static final String KEY_DYNAMIC_RESOURCE_READY_BOOT = "key_readme_dynamic_resource_ready_boot";

    public int getDynamicResourceLibVersion() {
        return defaultPrefs.getInt(KEY_DYNAMIC_RESOURCE_LIB_VERSION, -1);
    }

    public void setDynamicResourceLibVersion(int version) {
        defaultPrefs.edit().putInt(KEY_DYNAMIC_RESOURCE_LIB_VERSION, version).commit();
    }

    public int getDynamicResourceResVersion() {
        return defaultPrefs.getInt(KEY_DYNAMIC_RESOURCE_RES_VERSION, -1);
    }

    public void setDynamicResourceResVersion(int version) {
        defaultPrefs.edit().putInt(KEY_DYNAMIC_RESOURCE_RES_VERSION, version).commit();
    }

    /**
     * Writes only true; nothing in this class sets the flag back to false.
     */
    public void markDynamicResourceReady() {
        defaultPrefs.edit().putBoolean(KEY_DYNAMIC_RESOURCE_READY_BOOT, true).commit();
    }

    /* 动态资源服务安装状态 end */

    /* 天气相关接口 star */
    private static final String KEY_WEATHER_SHOW_TYPE = "key_weather_show_type";
    private static final String KEY_WEATHER_SHOW_CITY = "key_weather_show_city";

    /**
     * 获取天气展示配置
     */
    public int getWeatherShowType() {
        // Read from defaultPrefs, whereas getWeatherType reads weatherPrefs, so the two weather
        // values are kept in different files.
        return defaultPrefs.getInt(KEY_WEATHER_SHOW_TYPE, -1);
    }

    /**
     * 获取天气展示的城市
     */
    public String getWeatherShowCity() {
        // null, not "", when no city has been stored.
        return defaultPrefs.getString(KEY_WEATHER_SHOW_CITY, null);
    }

    public void setWeatherShowType(int showType) {
        defaultPrefs.edit().putInt(KEY_WEATHER_SHOW_TYPE, showType).commit();
    }

    public void setWeatherShowCity(String cityName) {
        defaultPrefs.edit().putString(KEY_WEATHER_SHOW_CITY, cityName).commit();
    }

    /* 天气相关接口 end */

    // 启动器异常信息错误收集统计start
    private final static String CUMULATIVE_CRASH_NUMS_KEY = "cumulative_crash_nums";
    private final static String LAST_CRASH_TIME_KEY = "last_crash_time";

    public int getCumulativeCrashNums() {
        // Starts at 0. The setter stores the total it is given, so any counting is done by the
        // caller, which reads this value and writes it back.
        return defaultPrefs.getInt(CUMULATIVE_CRASH_NUMS_KEY, 0);
    }

    public void setCumulativeCrashNums(int cumulativeCrashNums) {
        defaultPrefs.edit().putInt(CUMULATIVE_CRASH_NUMS_KEY, cumulativeCrashNums).commit();
    }

    public long getLastCrashTime() {
        return defaultPrefs.getLong(LAST_CRASH_TIME_KEY, 0);
    }

    public void setLastCrashTime(long lastCrashTime) {
        defaultPrefs.edit().putLong(LAST_CRASH_TIME_KEY, lastCrashTime).commit();
    }

    // 启动器异常信息错误收集统计end

    // 天气SO相关start
    private final static String FLASH_LAST_TIME = "key_weather_flash_lasttime";
    private static final String KEY_LOAD_SO_SUCCESS = "key_loadso_success";
    private static final String KEY_ONE_CLICK_WEATHER_SO_DOWNLOAD = "key_one_click_weather_so_download";

    public long getFlashLastTime() {
        // Lives in flashPrefs, like the SO flags below; -1 means no time has been recorded.
        return flashPrefs.getLong(FLASH_LAST_TIME, -1);
    }

    public void setFlashLastTime(long time) {
        flashPrefs.edit().putLong(FLASH_LAST_TIME, time).commit();
    }

    public void setLoadSoSuccess(boolean isSuccess) {
        flashPrefs.edit().putBoolean(KEY_LOAD_SO_SUCCESS, isSuccess).commit();
    }

    public boolean isLoadSoSuccess() {
        return flashPrefs.getBoolean(KEY_LOAD_SO_SUCCESS, false);
    }

    public void setOneClickWeatherSoDownload(boolean isDownload) {
        flashPrefs.edit().putBoolean(KEY_ONE_CLICK_WEATHER_SO_DOWNLOAD, isDownload).commit();
    }

    public boolean isOneClickWeatherSoDownload() {
        return flashPrefs.getBoolean(KEY_ONE_CLICK_WEATHER_SO_DOWNLOAD, false);
    }

    //天气梯度弹窗锁屏功能
    public void setLockScreenOpen(boolean isopen) {
        // Opens "flashSOsp" with MODE_MULTI_PROCESS by name. This is the same file that flashPrefs holds.
        LauncherConfig.getContext().getSharedPreferences("flashSOsp", Context.MODE_MULTI_PROCESS).edit().putBoolean("key_isopen_locksceen", isopen).commit();
    }

    /**
     * Reads the key "key_isopen_locksceen" as spelled in setLockScreenOpen; the two strings must
     * match exactly, or the setter's value is never seen.
     */
    public boolean isLockScreenOpen() {
        return LauncherConfig.getContext().getSharedPreferences("flashSOsp", Context.MODE_MULTI_PROCESS).getBoolean("key_isopen_locksceen", false);
    }

    //天气在lockscreen模式下，天气显示控制键
    public void setLockScreenSo(boolean isopen) {
        // Writes "key_isso_locksceen" into the same "flashSOsp" file as the lock-screen flag.
        LauncherConfig.getContext().getSharedPreferences("flashSOsp", Context.MODE_MULTI_PROCESS).edit().putBoolean("key_isso_locksceen", isopen).commit();
    }

    // 天气SO相关end

    //启动器内展现的天气类型
    private static final String KEY_WEATHER_TYPE = "key_weather_type";
    private static final String KEY_DEFAULT_WOEID = "key_defautl_woeid";

    public int getWeatherType() {
        // This class only reads weatherPrefs; both keys fall back to -1 and null when absent.
        return weatherPrefs.getInt(KEY_WEATHER_TYPE, -1);
    }

    public String getDefaultWoeid() {
        return weatherPrefs.getString(KEY_DEFAULT_WOEID, null);
    }

    //GA渠道号
    private static final String KEY_GACHANNEL_ID = "key_gachannel_id";
    private static final String KEY_INITED_GACHANNEL_ID = "KEY_INITED_GACHANNEL_ID";

    public void setGaChannelId(String channelId) {
        defaultPrefs.edit().putString(KEY_GACHANNEL_ID, channelId).commit();
    }

    public String getGaChannelId(){
        // "" rather than null when unset, unlike getWeatherShowCity.
        return defaultPrefs.getString(KEY_GACHANNEL_ID, "");
    }

    public void setGaChannelInited(boolean state) {
        defaultPrefs.edit().putBoolean(KEY_INITED_GACHANNEL_ID, state).commit();
    }

    public boolean isGaChannelInited(){
        return defaultPrefs.getBoolean(KEY_INITED_GACHANNEL_ID, false);
    }

    /* Guide stuff */
    private static final String KEY_READMD_DESKTOP_GESTURE_BOOT = "key_readme_desktop_gesture_boot";
    private static final String KEY_READMD_DYNAMIC_RESOURCE_GET_BOOT_TIME = "key_readme_dynamic_resource_get_boot_time";
    private static final String KEY_READMD_DB_CLICK = "key_readme_db_click";
    private static final String KEY_READMD_SCREEN_UN_LOCK_SET_DEF_LAUN = "key_readme_screen_un_lock_set_def_laun";

    public boolean isDesktopGestureReadmeShown() {
        return defaultPrefs.getBoolean(KEY_READMD_DESKTOP_GESTURE_BOOT, false);
    }

    public void setDynamicResourceGetBootTime(long time) {
        defaultPrefs.edit().putLong(KEY_READMD_DYNAMIC_RESOURCE_GET_BOOT_TIME, time).commit();
    }

    public void markDoubleClickReadme() {
        if (!isDoubleClickReadmeShown()) {
            // Commits only when the flag is still false, so repeated calls write once.
            defaultPrefs.edit().putBoolean(KEY_READMD_DB_CLICK, true).commit();
        }
    }

    public boolean isDoubleClickReadmeShown() {
        return defaultPrefs.getBoolean(KEY_READMD_DB_CLICK, false);
    }

    public void markUnlockSetDefaultLauncherReadme() {
        defaultPrefs.edit().putBoolean(KEY_READMD_SCREEN_UN_LOCK_SET_DEF_LAUN, true).commit();
    }

    public boolean isUnlockSetDefaultLauncherReadme() {
        return defaultPrefs.getBoolean(KEY_READMD_SCREEN_UN_LOCK_SET_DEF_LAUN, false);
    }

    public boolean isHideFolderOpen() {
        // This key is given as a literal at each use, not as a constant; the getter and the setter
        // must spell it the same way.
        return defaultPrefs.getBoolean("is_open_launcher_hide_folder", false);
    }

    public void setHideFolderOpen(boolean isHide) {
        defaultPrefs.edit().putBoolean("is_open_launcher_hide_folder", isHide).commit();
    }

    public boolean isHideFolderTipShown() {
        return defaultPrefs.getBoolean("is_show_launcher_hide_folder_tip", false);
    }

    public void setHideFolderTipShown(boolean isShowTip) {
        defaultPrefs.edit().putBoolean("is_show_launcher_hide_folder_tip", isShowTip).commit();
    }

    /* 应用分发相关 */

    private static final String KEY_NEWINSTALL_APP = "KEY_NEWINSTALL_APP";
    private static final String KEY_DOWNLOAD_DYNAMIC_RESOURCE_FROM = "key_download_dynamic_resource_from";

    public String getNewInstallApp() {
        return defaultPrefs.getString(KEY_NEWINSTALL_APP, "");
    }

    public void setNewInstallApp(String value) {
    	defaultPrefs.edit().putString(KEY_NEWINSTALL_APP, value).commit();
    }


    public void setDynamicResourceFrom(int from) {
        // Stored in flashPrefs, not in defaultPrefs like the other dynamic-resource values.
        flashPrefs.edit().putInt(KEY_DOWNLOAD_DYNAMIC_RESOURCE_FROM, from).commit();
    }

    public int getDynamicResourceFrom() {
        return flashPrefs.getInt(KEY_DOWNLOAD_DYNAMIC_RESOURCE_FROM, -1);
    }

    private static final String KEY_USER_CHANGED_WALLPAPER = "key_user_changed_wallpaper";

    public void markUserChangedWallpaper() {
        defaultPrefs.edit().putBoolean(KEY_USER_CHANGED_WALLPAPER, true).commit();
    }

    /**是否默认桌面启动*/
    private static final String KEY_DEFAULT_LAUNCHER_BOOT = "key_default_launcher_boot";
    public void setDefaultLauncherBoot(boolean isDefaultLauncher){
    	defaultPrefs.edit().putBoolean(KEY_DEFAULT_LAUNCHER_BOOT, isDefaultLauncher).commit();
    }
    public boolean isDefaultLauncherBoot(){
    	return defaultPrefs.getBoolean(KEY_DEFAULT_LAUNCHER_BOOT, false);
    }

    /**搜索引擎选择*/
    private static final String KEY_SEARCH_ENGINE = "key_search_engine";
    public void setSearchEngine(int id) {
        defaultPrefs.edit().putInt(KEY_SEARCH_ENGINE, id).commit();
    }
    public int getSearchEngine(int defaultId) {
        // The caller supplies the fallback id, which is returned until setSearchEngine has stored
        // one.
        return defaultPrefs.getInt(KEY_SEARCH_ENGINE, defaultId);
    }

    /**获取历史Hash标题*/
    public ArrayList<Integer> getHashIdList() {
        // 从sp中获取数据，循环遍历
        ArrayList<Integer> hashIdList = new ArrayList<Integer>();
        Map<String, ?> allMap = defaultPrefs.getAll();
        for (Iterator<String> it = allMap.keySet().iterator(); it.hasNext(); ) {
            String spkey = it.next().toString();
            if (spkey.startsWith("#")) {
                String tempHash = spkey.substring(spkey.indexOf("#") + 1);
                try {
                    // Throws NumberFormatException for text that is not a decimal int, such as
                    // "#abc", "##5" (the rest is "#5") or "#99999999999" (too large for an int).
                    // Such a key is logged and skipped.
                    Integer tempHashInt = new Integer(tempHash);
                    hashIdList.add(tempHashInt);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    continue;
                }
            }
        }
        // Ascending order, so "#30", "#7" and "#12" come back as [7, 12, 30].
        Collections.sort(hashIdList); // 默认按升序排序
        return hashIdList;
    }

    private final String KEY_AutoWakeTime = "pref_AutoWakeTime";

    public long getAutoWakeTime() {
        // 0 until recordAutoWakeTime has run once.
        return defaultPrefs.getLong(KEY_AutoWakeTime, 0);
    }

    public void recordAutoWakeTime() {
        // Stores wall-clock milliseconds from System.currentTimeMillis, which can move back if the
        // device clock is changed.
        long currentTime = System.currentTimeMillis();
        defaultPrefs.edit().putLong(KEY_AutoWakeTime, currentTime).commit();
    }

    private static final String KEY_DEFAULT_DOCK_BAR_APPS = "key_default_dock_bar_apps";
    public String getDefaultDockBarApps() {
        return defaultPrefs.getString(KEY_DEFAULT_DOCK_BAR_APPS, "");
    }
    public void setDefaultDockBarApps(String apps) {
        defaultPrefs.edit().putString(KEY_DEFAULT_DOCK_BAR_APPS, apps).commit();
    }

    private static final String KEY_SMART_CLASSIFY_VERSION = "key_smart_classify_database_version";
    //智能分类库的版本
    public void setSmartClassifyDatabaseVersion(int version){
        defaultPrefs.edit().putInt(KEY_SMART_CLASSIFY_VERSION, version).commit();
    }
    //智能分类库的版本
    public int getSmartClassifyDatabaseVersion() {
        // The default is 1, not -1 or 0, so an unset version reads as version 1.
        return defaultPrefs.getInt(KEY_SMART_CLASSIFY_VERSION, 1);
    }

    /* Install and version records, written at the first launch and on updates */
    private static final String KEY_FIRST_LAUNCH_TIME = "key_first_launch_time";
    private static final String KEY_INSTALLED_VERSIONS = "key_installed_versions";
    private static final String KEY_LAST_VERSION_CODE = "key_last_version_code";
    private static final String KEY_DEFAULT_SCREEN = "key_default_screen";

    public long getFirstLaunchTime() {
        // Wall-clock milliseconds of the first launch, 0 until stored.
        return defaultPrefs.getLong(KEY_FIRST_LAUNCH_TIME, 0);
    }

    public String getInstalledVersions() {
        // Every version installed so far as one text, "" until stored.
        return defaultPrefs.getString(KEY_INSTALLED_VERSIONS, "");
    }

    public int getLastVersionCode() {
        // The version code recorded at the last install or update, -1 until stored.
        return defaultPrefs.getInt(KEY_LAST_VERSION_CODE, -1);
    }

    public int getDefaultScreen() {
        // Index of the home screen, 0 until stored.
        return defaultPrefs.getInt(KEY_DEFAULT_SCREEN, 0);
    }
}
