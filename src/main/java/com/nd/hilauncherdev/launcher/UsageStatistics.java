/*
 * Reports usage state when the launcher starts. onLauncherStart runs submitUsageEvents on a cached
 * pool thread and, on the calling thread, starts a location lookup whose callback reports the
 * network state together with the country. Each check submits one analytics event with a value
 * string. Exceptions thrown while submitting, or while starting the lookup, are logged and
 * swallowed so they do not escape onLauncherStart. The single shared instance is created eagerly.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.util.Log;

import com.felink.location.LocationCallbackAdapter;
import com.felink.location.LocationInfo;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.AppActions;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.dynamicres.DynamicResourceManager;
import com.nd.hilauncherdev.launcher.search.helper.SharePreferencesHelper;
import com.nd.hilauncherdev.launcher.support.LauncherStartListener;
import com.nd.hilauncherdev.personalize.theme.importer.ThemeFileHelper;
import com.nd.hilauncherdev.personalize.theme.model.ThemeRepository;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.weather.provider.service.LocationLoader;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

public class UsageStatistics implements LauncherStartListener {

    /**
     * Created at class load; getInstance always returns this one object.
     */
    private static UsageStatistics instance = new UsageStatistics();

    public static UsageStatistics getInstance() {
        return instance;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void onLauncherStart(final Context c) {
        // The usage checks run on a pool thread, so onLauncherStart returns without waiting for
        // them.
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                try{
                    submitUsageEvents(c);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("UsingStateStatistics", e.toString());
                }
            }
        });
        // Only starts the lookup; the result arrives later in the callback.
        try{
            reportLocationUsage(c);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("UsingStateStatistics", e.toString());
        }
    }

    private void reportLocationUsage(final Context c) {
        LocationLoader.start(c, false, new LocationCallbackAdapter(){
            @Override
            public void onLocation(LocationInfo locationData) {
                // An empty country is sent when no location data arrives.
                String country = "";
                if(locationData != null){
                    country = locationData.country;
                }
                // Wi-Fi takes precedence: mobile data is reported only when Wi-Fi is off, and the
                // no-network event only when both are off.
                if(SystemToggler.isWifiEnabled3(c)){
                    //wifi
                    HiAnalytics.submitEvent(c, AnalyticsConstant.DAILY_NET_STATUS_WIFI,country);
                }else if(SystemToggler.isMobileDataEnabled(c)){
                    HiAnalytics.submitEvent(c, AnalyticsConstant.DAILY_NET_STATUS_DATA,country);
                }else{
                    HiAnalytics.submitEvent(c, AnalyticsConstant.DAILY_NET_STATUS_NO,country);
                }
            }
        });

    }

    /**
     * 统计用户使用情况
     * @param context
     */
    final void submitUsageEvents(Context context)
    {
        //统计默认桌面
        if (AppActions.isDefaultLauncher(context))
        {
            // Reports 1 when this app is the default launcher, else 0.
            HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_DEFAULT_SET, "1");
        }
        else
        {
            HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_DEFAULT_SET, "0");
        }

        //统计是否启用啪啪锁屏
        if (AppPrefs.getInstance().isLockScreenOpen())
        {
            // The lock screen values are inverted compared with most flags here: open reports 0
            // and closed reports 1.
            HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_SCREEN_LOCK, "0");
        }
        else
        {
            HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_SCREEN_LOCK, "1");
        }

        //统计拍拍锁屏转圈效果
        if ( SettingsManager.getInstance2().getLockScreenCircleAnimation())
        {
            // Same inverted pairing: circle animation on reports 0, off reports 1.
            HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_SCREEN_LOCK_MODE, "0");
        }
        else
        {
            HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_SCREEN_LOCK_MODE, "1");
        }

        //统计动态图标
        if (DynamicResourceManager.getInstance().isReady())
        {
            // Reports 1 when dynamic resources are ready, else 0.
            HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_DYNAMIC_RESOURCE, "1");
        }
        else
        {
            HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_DYNAMIC_RESOURCE, "0");
        }

        //统计动态桌面天气
        if (DynamicResourceManager.getInstance().isReady()&&!SettingsManager.getInstance2().getDynamicWeather())
        {
            // Only the off case is reported, and only while dynamic resources are ready; otherwise
            // no event is sent for this key.
            HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_DYNAMIC_SET, "0");
        }

        //统计文件夹里面的推广
        if (!SettingsManager.getInstance2().getFolderInnerRecommend())
        {
            // Sent only when in-folder recommendation is off, as 0.
            HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_FOLDER_RECOMMEND, "0");
        }
        
        //统计天气城市个数
        WeatherManager.reportCityCount(context);

        //统计主题
        if( ThemeRepository.countThemes( context ) > 0 ){
            // Any stored theme reports 1, none reports 0.
            HiAnalytics.submitEvent(context, AnalyticsConstant.USER_DOWNLOAD_THEME, "1");
        }else{
            HiAnalytics.submitEvent(context, AnalyticsConstant.USER_DOWNLOAD_THEME, "0");
        }
        
        //统计当前是否有备份壁纸
        if( ThemeFileHelper.hasWallpaperBackup( ThemeManager.getInstance( context ).getCurrentThemeId() ) ){
            // Checks whether the current theme id has a wallpaper backup and reports that under
            // IS_CURRENTTHEME_DYNAMIC.
            HiAnalytics.submitEvent(context, AnalyticsConstant.IS_CURRENTTHEME_DYNAMIC, "1");
        }else{
            HiAnalytics.submitEvent(context, AnalyticsConstant.IS_CURRENTTHEME_DYNAMIC, "0");
        }
        
        //统计自定义搜索关键词个数
        if( SharePreferencesHelper.getSharePreferencesHelperInstance( context ).getPopularWordsCount() > 0 ){
            // This pair uses 1 and 2, not 1 and 0: 1 when any popular words are stored.
            HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_SEARCH_UP_HOT_KEY_CONDITION, "1");
        }else{
            HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_SEARCH_UP_HOT_KEY_CONDITION, "2");
        }

        //统计桌面跳转浏览器开关
        if (SettingsManager.getInstance2().isWebOpenEnabled())
        {
            // Reports 1 when web opening is enabled, else 0.
            HiAnalytics.submitEvent(context, AnalyticsConstant.DAILY_NAVIGATION_STATUS, "1");
        }
        else
        {
            HiAnalytics.submitEvent(context, AnalyticsConstant.DAILY_NAVIGATION_STATUS, "0");
        }
    }
}
