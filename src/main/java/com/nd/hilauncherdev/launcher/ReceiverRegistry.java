/*
 * Creates and registers the launcher's broadcast listeners in registerAll and removes them in
 * unregisterAll, which expects registerAll to have run first. Every listener except the wallpaper
 * receiver goes through the shared BroadcastManager instance. WallpaperIntentReceiver is
 * registered on the Launcher itself for the system wallpaper-changed action, and must be
 * unregistered there. broadcastManager and connectivityReceiver are package-private so
 * ConnectivityReceiver can unregister itself after a location fix. Dynamic resource registration
 * is handed to DynamicResourceManager.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nd.hilauncherdev.launcher.broadcast.BroadcastManager;
import com.nd.hilauncherdev.launcher.dynamicres.DynamicResourceManager;
import com.nd.hilauncherdev.theme.config.ThemeConstants;

import java.util.Objects;

public class ReceiverRegistry {
    BroadcastManager broadcastManager;
    ConnectivityReceiver connectivityReceiver;
    private Launcher launcher;
    private UnlockReceiver unlockReceiver;
    private DynamicResourceReceiver dynamicResourceReceiver;
    private WeatherRefreshReceiver weatherReceiver;
    private WeatherUpdateReceiver weatherUpdateReceiver;
    private WallpaperIntentReceiver wallpaperReceiver;
    private WallpaperChangeHandler oneClickReceiver;
    private ThemeChangeReceiver themeReceiver;

    public ReceiverRegistry(Launcher l) {
        this.launcher = l;
        this.broadcastManager = BroadcastManager.getInstance();
    }

    public void registerAll() {
        // The wallpaper receiver must exist before registerOneClickReceiver runs, because that
        // method passes it through Objects.requireNonNull and would throw on null.
        registerWallpaperReceiver();
        registerOneClickReceiver();
        registerUnlockReceiver();
        registerDynamicResourceReceiver();
        registerWeatherReceiver();
        registerWeatherUpdateReceiver();
        //注册主题变化监听
        registerThemeReceiver();
        //网络变化广播
        registerConnectivityReceiver();
        //动态资源
        DynamicResourceManager.getInstance().registerReceiver();
    }

    /**
     * connectivityReceiver is also unregistered here, in case it has not yet unregistered itself
     * after a valid location fix.
     */
    public void unregisterAll() {
        broadcastManager.unregister(connectivityReceiver);
        broadcastManager.unregister(oneClickReceiver);
        // This one goes through launcher because registerWallpaperReceiver used
        // Context.registerReceiver, not the BroadcastManager.
        launcher.unregisterReceiver(wallpaperReceiver);
        broadcastManager.unregister(unlockReceiver);
        broadcastManager.unregister(dynamicResourceReceiver);
        broadcastManager.unregister(weatherReceiver);
        broadcastManager.unregister(weatherUpdateReceiver);
        // 注销主题改变监听
        broadcastManager.unregister(themeReceiver);

        //注销动态资源receiver
        DynamicResourceManager.getInstance().unregisterReceiver();
    }

    private void registerWallpaperReceiver() {
        wallpaperReceiver = new WallpaperIntentReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        launcher.registerReceiver(wallpaperReceiver, filter);
    }

    private void registerUnlockReceiver() {
        unlockReceiver = new UnlockReceiver(this);
        IntentFilter filter = new IntentFilter("cn.com.nd.s.single.haiwai.UNLOCK");
        broadcastManager.register(unlockReceiver, filter);
    }

    private void registerDynamicResourceReceiver() {
        dynamicResourceReceiver = new DynamicResourceReceiver(this);
        IntentFilter filter = new IntentFilter("com.bd.android.mobolauncher.dynamicresource.loader");
        broadcastManager.register(dynamicResourceReceiver, filter);
    }

    private void registerWeatherReceiver() {
        weatherReceiver = new WeatherRefreshReceiver(this);
        IntentFilter filter = new IntentFilter("com.bd.android.mobolauncher.dynamicresource.downfrom_weather");
        broadcastManager.register(weatherReceiver, filter);
    }

    private void registerWeatherUpdateReceiver() {
        weatherUpdateReceiver = new WeatherUpdateReceiver();
        IntentFilter filter = new IntentFilter("com.nd.hilauncherdev.weather.provider.weather.updateui");
        broadcastManager.register(weatherUpdateReceiver, filter);
    }

    private void registerOneClickReceiver() {
        // The one-click handler is given the same wallpaper receiver instance that is registered
        // on the launcher.
        oneClickReceiver = new WallpaperChangeHandler(Objects.requireNonNull(wallpaperReceiver), launcher);
        IntentFilter filter = new IntentFilter("com.bd.android.mobolauncher.wwallpaper_oneclick_change");
        broadcastManager.register(oneClickReceiver, filter);
    }

    /**
     * 注册主题变换广播
     */
    private void registerThemeReceiver() {
        themeReceiver = new ThemeChangeReceiver(this);
        IntentFilter filter = new IntentFilter(ThemeConstants.ACTION_THEME_CHANGE);
        broadcastManager.register(themeReceiver, filter);
    }

    /**
     * This method is public, so it can be called on its own. Each call creates a new receiver and
     * replaces the field, and that field holds the instance unregisterAll and ConnectivityReceiver
     * later unregister.
     */
    public void registerConnectivityReceiver() {
        connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        broadcastManager.register(connectivityReceiver, filter);
    }
}
