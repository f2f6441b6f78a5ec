/*
 * Holds launcher settings backed by the private "settings" SharedPreferences file. The single
 * instance is created in the static initializer; its constructor reads most values into static
 * fields once, and most getters return those cached values. The dock, communicate, font-style,
 * icon-size, screen-countxy, async-load and start-time getters read preferences on every call
 * instead. Setters update the cached field where one exists and write the preference with a
 * synchronous commit. Several getters return fixed values in a restricted edition instead of the
 * stored ones.
 */
package com.nd.hilauncherdev.launcher.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.nd.hilauncherdev.framework.effect.EffectSelector;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.LauncherUtils;

public class LauncherSettings {
    protected static boolean iconTitleBackground;
    protected static boolean largeIconSwitch;
    /**
     * Public and never loaded from preferences; it starts at 0.
     */
    public static int screenIndex = 0;
    private static SharedPreferences preferences;
    /**
     * Two entries, columns then rows, returned as the same array by getScreenCount and
     * getScreenGrid.
     */
    private static int[] screenCount;
    private static int drawerCountXy;
    private static boolean personalStatusBarSwitch;
    private static boolean iconMaskSwitch;
    private static boolean largeIconTheme;
    private static int appColor;
    private static int appNameSize;
    private static int iconSizeType;
    private static int folderStyle;

    private static int screenEffects;
    private static boolean drawWallpaperFromTheme;
    private static boolean navigationView = true;
    private static boolean rollingCycle = false;
    private static boolean livewpSupport = false;
    private static boolean wallpaperScrollOnZeroView = true;
    private static boolean translucentStatusBar = true;
    private static int drawerVisibleState = -1;
    // Created after the static defaults above are assigned, so the values read by the constructor
    // stay.
    private static LauncherSettings instance = new LauncherSettings();
    /**
     * -1 means not yet known; getSingleScreenMode reads the preference again while the value stays
     * -1.
     */
    private int singleScreenMode = -1;

    protected LauncherSettings(Context context) {
        // Assigns the static preferences field, so every getter uses the preferences of the
        // context given here.
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        // 启动设置
        navigationView = preferences.getBoolean("settings_screen_navigation_view", true);
        rollingCycle = preferences.getBoolean("settings_screen_rolling_cycle", false);
        personalStatusBarSwitch = preferences.getBoolean("settings_personal_status_bar_switch", true);

        screenCount = new int[2];
        // Grid sizes are stored as strings and default to 4 by 4. A non-numeric stored value makes
        // parseInt throw during class initialization.
        screenCount[0] = Integer.parseInt(preferences.getString("screen_count_x", "4"));
        screenCount[1] = Integer.parseInt(preferences.getString("screen_count_y", "4"));
        iconMaskSwitch = preferences.getBoolean("settings_personal_icon_mask_switch", true);

        // The default title background is off on small screens and on elsewhere; a stored value
        // wins either way.
        if (DisplayUtils.isSmallScreen()) {
            iconTitleBackground = preferences.getBoolean("settings_screen_icon_title_background", false);
        } else {
            iconTitleBackground = preferences.getBoolean("settings_screen_icon_title_background", true);
        }

        // 主题设置
        drawerCountXy = Integer.parseInt(preferences.getString("settings_drawer_countxy", String.valueOf(0)));
        largeIconTheme = preferences.getBoolean("is_theme_large_icon", false);
        appColor = preferences.getInt("settings_font_app_color", -1);
        // When the key is absent, the default name size comes from LauncherUtils for this context.
        appNameSize = preferences.getInt("settings_font_app_name_size", LauncherUtils.getDefaultAppNameSize(context));


        // 适配平板
        if (DisplayUtils.isTablet()) {
            largeIconSwitch = preferences.getBoolean("settings_personal_large_icon_switch", false);
            if (largeIconSwitch) {
                iconSizeType = preferences.getInt("settings_app_icon_size_type", 2);
            } else {
                iconSizeType = preferences.getInt("settings_app_icon_size_type", 1);
            }
        } else if (DisplayUtils.isLargeScreen()) {
            largeIconSwitch = preferences.getBoolean("settings_personal_large_icon_switch", true);
            if (largeIconSwitch) {
                iconSizeType = preferences.getInt("settings_app_icon_size_type", 2);
            } else {
                iconSizeType = preferences.getInt("settings_app_icon_size_type", 0);
            }
        } else {
            largeIconSwitch = preferences.getBoolean("settings_personal_large_icon_switch", false);
            if (largeIconSwitch) {
                iconSizeType = preferences.getInt("settings_app_icon_size_type", 2);
            } else {
                iconSizeType = preferences.getInt("settings_app_icon_size_type", 0);
            }
        }

        // 个性化设置
        folderStyle = Integer.parseInt(preferences.getString("settings_personal_folder_style", String.valueOf(2)));

        // Before Ice Cream Sandwich the default effect is 0. On later versions, a device model
        // containing "GT" defaults to 6 and others to 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            screenEffects = Integer.parseInt(preferences.getString("settings_screen_effects", String.valueOf(0)));
        } else {
            if (DeviceInfo.getModel().contains("GT")) {
                screenEffects = Integer.parseInt(preferences.getString("settings_screen_effects", String.valueOf(6)));
            } else {
                screenEffects = Integer.parseInt(preferences.getString("settings_screen_effects", String.valueOf(0)));
            }
        }

        drawWallpaperFromTheme = preferences.getBoolean("settings_draw_wallpaper_from_theme", false);
        livewpSupport = preferences.getBoolean("key_support_livewp", false);
        wallpaperScrollOnZeroView = preferences.getBoolean("settings_wallpaper_scroll_on_zeroview", true);
        translucentStatusBar = preferences.getBoolean("settings_translucent_statusbar", true);
        drawerVisibleState = preferences.getInt("settings_drawer_visiable_state", -1);
        // Instance field initializers run before this body, so this value is kept.
        singleScreenMode = preferences.getInt("setting_new_single_screen_mode", -1);
    }

    /**
     * Runs from the static initializer, so LauncherConfig.getContext() must already return a
     * usable context when this class is first touched.
     */
    private LauncherSettings() {
        this(LauncherConfig.getContext());
    }

    public static LauncherSettings getInstance() {
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean isRollingCycle() {
        return rollingCycle;
    }

    public void setRollingCycle(boolean rollingCycleViewable) {
        this.rollingCycle = rollingCycleViewable;
        preferences.edit().putBoolean("settings_screen_rolling_cycle", rollingCycleViewable)
                .commit();
    }

    public int getScreenCountXy() {
        // Read from preferences on every call, defaulting to 0.
        return Integer.parseInt(preferences.getString("settings_screen_countxy", "0"));
    }

    public void setScreenCountXy(int menuMatrixIndex) {
        preferences.edit().putString("settings_screen_countxy", String.valueOf(menuMatrixIndex))
                .commit();
    }

    public int[] getScreenCount() {
        return screenCount;
    }

    public void setScreenCount(int[] screenCount) {
        // Keeps the caller's array itself, so later changes to it show through getScreenCount. It
        // needs at least two entries, or the writes below throw ArrayIndexOutOfBoundsException.
        this.screenCount = screenCount;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("screen_count_x", String.valueOf(screenCount[0]));
        editor.putString("screen_count_y", String.valueOf(screenCount[1]));
        editor.commit();
    }

    public int getScreenCountX() {
        // Reads the preference directly and defaults to 0, not the constructor's 4, when the key
        // was never written.
        return Integer.parseInt(preferences.getString("screen_count_x", "0"));
    }

    public int getScreenCountY() {
        return Integer.parseInt(preferences.getString("screen_count_y", "0"));
    }

    public boolean isNavigationView() {
        // Restricted editions, or a disabled navigation-view config, get false whatever was
        // stored.
        if (LauncherConfig.isRestrictedEdition() || !LauncherConfig.navigationViewEnabled) {
            return false;
        }
        return navigationView;
    }

    public void setNavigationView(boolean navigationViewable) {
        this.navigationView = navigationViewable;
        preferences.edit()
                .putBoolean("settings_screen_navigation_view", navigationViewable).commit();
    }

    public boolean isIconMaskSwitch() {
        return iconMaskSwitch;
    }

    public boolean isLargeIconSwitch() {
        return largeIconSwitch;
    }

    public boolean isDockEnabled() {
        return preferences.getBoolean("settings_personal_dock_switch", true);
    }

    public boolean isPersonalStatusBar() {
        // Restricted editions always report true.
        return LauncherConfig.isRestrictedEdition() ? true : personalStatusBarSwitch;
    }

    public boolean isCommunicatePhone() {
        return preferences.getBoolean("settings_communicate_phone", true);
    }

    public boolean isCommunicateMms() {
        return preferences.getBoolean("settings_communicate_mms", true);
    }

    public boolean isIconTitleBackground() {
        return iconTitleBackground;
    }

    public boolean isLargeIconTheme() {
        return largeIconTheme;
    }

    public void setLargeIconTheme(boolean useLarge) {
        this.largeIconTheme = useLarge;
        preferences.edit().putBoolean("is_theme_large_icon", useLarge).commit();
    }

    public int getAppColor() {
        // Restricted editions always get -1, whatever color was stored.
        if (LauncherConfig.isRestrictedEdition()) {
            return -1;
        } else
            return appColor;
    }

    public void setAppColor(int color) {
        appColor = color;
        preferences.edit().putInt("settings_font_app_color", color).commit();
    }

    public int getAppNameSize() {
        return appNameSize;
    }

    public String getFontStyle() {
        return preferences.getString("settings_font_style", "");
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public int getAppIconSize() {
        // Defaults to 48 when never set, and is separate from the cached iconSizeType.
        return preferences.getInt("settings_app_icon_size_key", 48);
    }

    public int getIconSizeType() {
        return iconSizeType;
    }

    public int getFolderStyle() {
        // Restricted editions always get folder style 0.
        if (LauncherConfig.isRestrictedEdition()) {
            return 0;
        } else {
            return folderStyle;
        }
    }

    public void setDrawerCountXy(int index) {
        drawerCountXy = index;
        preferences.edit().putString("settings_drawer_countxy", String.valueOf(index))
                .commit();
    }

    public void setScreenEffects(int type) {
        screenEffects = type;
        preferences.edit().putString("settings_screen_effects", String.valueOf(type)).commit();
        // Passes the new type to EffectSelector after committing, so the effect takes hold without
        // re-reading preferences.
        EffectSelector.setEffectType(screenEffects);
    }

    public int getScreenEffects() {
        return screenEffects;
    }

    public boolean isDrawWallpaperFromTheme() {
        return drawWallpaperFromTheme;
    }

    public void setAsyncLoadLauncher(boolean enabled) {
        // The same key backs isAsyncLoadLauncher and isQuickStartEnabled, which default to true.
        preferences.edit().putBoolean("settings_async_load_launcher", enabled).commit();
    }

    public boolean isAsyncLoadLauncher() {
        return preferences.getBoolean("settings_async_load_launcher", true);
    }

    public boolean isLivewpSupport() {
        return livewpSupport;
    }

    public boolean isWallpaperScrollOnZeroView() {
        return wallpaperScrollOnZeroView;
    }

    public boolean isTranslucentStatusBar() {
        return translucentStatusBar;
    }

    public void setSingleScreenMode(int state) {
        singleScreenMode = state;
        preferences.edit().putInt("setting_new_single_screen_mode", singleScreenMode).commit();
    }

    public int getSingleScreenMode() {
        // The preference is read again only while the cached value is -1; any other cached value
        // is returned as is.
        if (singleScreenMode == -1) {
            singleScreenMode = preferences.getInt("setting_new_single_screen_mode", -1);
        }
        return singleScreenMode;
    }

    /**
     * The desktop grid, {columns, rows}, the same array as getScreenCount.
     */
    public int[] getScreenGrid() {
        return screenCount;
    }

    /**
     * Quick start shows the desktop before its data has loaded; it is the asynchronous loading
     * setting.
     */
    public boolean isQuickStartEnabled() {
        return isAsyncLoadLauncher();
    }

    /**
     * The status bar is hidden when the personal status bar switch is off.
     */
    public boolean isStatusBarHidden() {
        return !isPersonalStatusBar();
    }

    /**
     * The wallpaper loops with the screens whenever the screens loop.
     */
    public boolean isWallpaperCycleEnabled() {
        return rollingCycle;
    }

    /**
     * Time of the last run of the daily start tasks that need the network, 0 before the first.
     */
    public long getFirstStartTime() {
        return preferences.getLong("settings_first_start_time", 0);
    }

    public void setFirstStartTime(long time) {
        preferences.edit().putLong("settings_first_start_time", time).commit();
    }

    /**
     * Time of the last run of the other daily start tasks, 0 before the first.
     */
    public long getSecondStartTime() {
        return preferences.getLong("settings_second_start_time", 0);
    }

    public void setSecondStartTime(long time) {
        preferences.edit().putLong("settings_second_start_time", time).commit();
    }
}
