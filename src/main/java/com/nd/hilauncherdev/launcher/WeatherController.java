/*
 * Drives the animated weather wallpaper and the native engine behind it. initContext loads the
 * native libraries, and on success initWeatherEngine sets the loaded flag, sizes the rendering
 * screen and sends the init command. That loaded flag in AppPrefs gates both updateWeather and
 * refreshWeatherCity. updateWeather maps the stored weather code to a WeatherView animation and
 * restarts the wallpaper only when an hour has passed, the animation changed or the city changed,
 * then saves what it showed. Failures are caught and printed rather than thrown.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;

import com.baidu.hilivewallpaper.core.WallpaperHelper;
import com.baidu.hilivewallpaper.ui.WeatherView;
import com.baidu.lock.mini.lockview.LockEngine;
import com.baidu.lock.mini.manager.LockHelper;
import com.baidu.lock.mini.manager.MiniLockService;
import com.nd.hilauncherdev.kitset.nativeloader.NativeLibLoader;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.settings.SettingsManager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class WeatherController {

    /**
     * 更新天气动态壁纸
     */
    public static void updateWeather(Launcher launcher) {
        // Returns without doing anything when the libraries failed to load or dynamic weather is
        // turned off in settings.
        if (!AppPrefs.getInstance().isLoadSoSuccess() || !SettingsManager.getInstance2().getDynamicWeather())
            return;//加载so失败时，不加载动画

        try {
            WeatherView view = launcher.getWeatherView();
            if (view != null) {

                int weatherType = AppPrefs.getInstance()
                        .getWeatherType();
                // Stays -1 when the code matches no group below, e.g. code 9 or 27.
                int weatherShowType = -1;
                String curWoeid = AppPrefs.getInstance()
                        .getDefaultWoeid();

                // 根据天气代码选择动画类型
                if (weatherType == 1 || weatherType == 3 || weatherType == 30 || weatherType == 5) {
                    // The groups are checked top to bottom and the first match wins; e.g. code 35
                    // falls in 34..36 and shows cloudy, and code 20 falls in 19..21 and shows
                    // heavy snow.
                    weatherShowType = WeatherView.weatherSunny;
                }
                else if (weatherType == 2 || weatherType == 4 || weatherType == 6 || weatherType == 7 || weatherType == 38 || (weatherType >= 34 && weatherType <= 36)) {
                    weatherShowType = WeatherView.weatherCloudy;
                }
                else if (weatherType == 8) {
                    weatherShowType = WeatherView.weatherOvercast;
                }
                else if (weatherType == 22 || weatherType == 23 || weatherType == 44) {
                    weatherShowType = WeatherView.weatherSnow;
                }
                else if ((weatherType >= 19 && weatherType <= 21) || weatherType == 43) {
                    weatherShowType = WeatherView.weatherHeavySnow;
                }
                else if (weatherType == 11) {
                    weatherShowType = WeatherView.weatherFog;
                }
                else if (weatherType == 18) {
                    weatherShowType = WeatherView.weatherStorm;
                }
                else if ((weatherType >= 12 && weatherType <= 14) || (weatherType >= 39 && weatherType <= 40)) {
                    weatherShowType = WeatherView.weatherThunderShower;
                }
                else if (weatherType == 26) {
                    weatherShowType = WeatherView.weatherHail;
                }
                else if ((weatherType >= 15 && weatherType <= 17) || weatherType == 41 || weatherType == 42) {
                    weatherShowType = WeatherView.weatherThunderstorm;
                }
                else if (weatherType == 25 || weatherType == 29) {
                    weatherShowType = WeatherView.weatherSleet;
                }

                // Redraws when at least 3,600,000 ms (one hour) separate now and the last flash,
                // in either direction thanks to Math.abs. It also redraws when a known code maps
                // to an animation other than the saved one, or when the current woeid differs from
                // the saved city, ignoring case. E.g. the same city and animation 30 minutes later
                // cause no redraw.
                if (Math.abs(System.currentTimeMillis() - AppPrefs.getInstance().getFlashLastTime()) >= 1000 * 3600
                        || ((weatherType != -1 && weatherShowType != -1 && weatherShowType != AppPrefs
                        .getInstance().getWeatherShowType()) || ((curWoeid != null && !curWoeid
                        .equalsIgnoreCase(AppPrefs.getInstance().getWeatherShowCity()))))) {
                    // Each case starts the wallpaper with its own type; -1 and any other value
                    // reach default and start nothing.
                    switch (weatherShowType) {
                        case WeatherView.weatherSunny:
                            view.startWallpaper(launcher, WeatherView.weatherSunny);
                            break;
                        case WeatherView.weatherCloudy:
                            view.startWallpaper(launcher, WeatherView.weatherCloudy);
                            break;
                        case WeatherView.weatherOvercast:
                            view.startWallpaper(launcher, WeatherView.weatherOvercast);
                            break;
                        case WeatherView.weatherSnow:
                            view.startWallpaper(launcher, WeatherView.weatherSnow);
                            break;
                        case WeatherView.weatherHeavySnow:
                            view.startWallpaper(launcher, WeatherView.weatherHeavySnow);
                            break;
                        case WeatherView.weatherFog:
                            view.startWallpaper(launcher, WeatherView.weatherFog);
                            break;
                        case WeatherView.weatherStorm:
                            view.startWallpaper(launcher, WeatherView.weatherStorm);
                            break;
                        case WeatherView.weatherThunderShower:
                            view.startWallpaper(launcher, WeatherView.weatherThunderShower);
                            break;
                        case WeatherView.weatherHail:
                            view.startWallpaper(launcher, WeatherView.weatherHail);
                            break;
                        case WeatherView.weatherThunderstorm:
                            view.startWallpaper(launcher, WeatherView.weatherThunderstorm);
                            break;
                        case WeatherView.weatherSleet:
                            view.startWallpaper(launcher, WeatherView.weatherSleet);
                            break;
                        default:
                            break;
                    }
                    // These are saved even when the switch started nothing, so an unmapped code
                    // still records -1 and resets the hour timer.
                    AppPrefs.getInstance().setWeatherShowType(weatherShowType);
                    AppPrefs.getInstance().setFlashLastTime(System.currentTimeMillis());
                    AppPrefs.getInstance().setWeatherShowCity(curWoeid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @categary 加载天气所需的so
     */
    public static void initContext(Context mContext) {
        // The flag is cleared first so that it reads true only after initWeatherEngine runs.
        AppPrefs.getInstance().setLoadSoSuccess(false);
        LockHelper.setContext(mContext);
        try {
            // initWeatherEngine runs only when the loader reports success; UnsatisfiedLinkError is
            // an Error, not an Exception, so it needs its own catch.
            if (NativeLibLoader.loadNativeLibraries(mContext)) {
                initWeatherEngine(mContext);
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @categary 初始化天气引擎
     */
    public static void initWeatherEngine(Context weatherContext) {
        LockEngine.releaseContext(weatherContext);
        // The flag is set before the screen setup, so it stays true even if the block below
        // throws.
        AppPrefs.getInstance().setLoadSoSuccess(true);
        try {
            int[] screenParams = WallpaperHelper.getScreenSize(weatherContext);
            Cocos2dxHelper.useUserScreen = true;
            // A dimension must lie strictly between 100 and 20000 pixels to be used. Otherwise
            // width falls back to 480 and height to 800, e.g. a reported width of 0 becomes 480.
            if (screenParams[0] > 100 && screenParams[0] < 20000) {
                Cocos2dxHelper.screenWidth = screenParams[0];
            } else {
                Cocos2dxHelper.screenWidth = 480;
            }
            if (screenParams[1] > 100 && screenParams[1] < 20000) {
                Cocos2dxHelper.screenHeight = screenParams[1];
            } else {
                Cocos2dxHelper.screenHeight = 800;
            }
            WallpaperHelper.sendInitCommand(weatherContext);
            // The lock service is started only when the lock screen is enabled in preferences.
            if (AppPrefs.getInstance().isLockScreenOpen()) {
                Intent i = new Intent(weatherContext, MiniLockService.class);
                weatherContext.startService(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param woeid 再次获取输入的woeid
     */
    public static void refreshWeatherCity(Launcher launcher, String woeid) {
        // Skipped entirely when the native libraries are not loaded or no weather view exists.
        if (AppPrefs.getInstance().isLoadSoSuccess()) {
            WeatherView view = launcher.getWeatherView();
            if (view != null) {
                view.initWithPath(woeid);
            }
        }
    }
}
