package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.framework.effect.EffectSelector;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.support.ModelHelper;

/**
 * Process-wide launcher configuration: the application context and the running launcher (kept
 * by AppContextProvider), the directories on external storage, the icon overlays of the current
 * theme, and the features of this edition.
 */
public class LauncherConfig {

    /** 应用的外部存储根目录 */
    public static final String BASE_DIR = DataConstants.BASE_DIR;

    /** 主题目录，每个主题一个子目录 */
    public static final String THEME_DIR = DataConstants.THEME_DIR;

    /** 主题目录（同 THEME_DIR） */
    public static final String themeRootDir = THEME_DIR;

    /** 主题模块（图标、天气等）目录，分类名中的 "@" 对应一级子目录 */
    public static final String MODULE_DIR = BASE_DIR + "/module/";

    /** 主题模块目录（同 MODULE_DIR） */
    public static final String THEME_BASE_DIR = MODULE_DIR;

    /** 下载的主题模块所在目录（同 MODULE_DIR） */
    public static final String themeDownloadDir = MODULE_DIR;

    /** 图标标题的最小行高（像素），init 时取 AppContextProvider 算出的值 */
    public static int minTextHeight;

    /** 320x480 的小屏，桌面每次回到前台时判断 */
    public static boolean smallScreen = false;

    /** 壁纸按缩放后的位图绘制；缩放失败后关闭，之后改用系统壁纸偏移 */
    public static boolean useScaledBitmap = true;

    /** 当前主题是默认主题（"0"），应用主题时设置 */
    public static boolean isDefaultTheme = true;

    /** 导航页（主屏左侧）可用 */
    public static boolean navigationViewEnabled = true;

    /** 主题的图标覆盖层，未加载时为 null */
    public static Bitmap overlayBitmap;

    /** 主题的图标覆盖层滤镜，有时覆盖层画在图标之下 */
    public static Bitmap overlayFilter;

    /** 编辑菜单中图标的高亮层，未加载时为 null */
    public static Bitmap highlightBitmap;

    /**
     * 记下应用 Context（AppContextProvider.init，传入桌面时同时记为当前桌面）。可重复调用。
     */
    public static void init(Context context) {
        AppContextProvider.init(context);
        minTextHeight = AppContextProvider.minTextHeight;
    }

    /**
     * Applies the saved settings to the classes that use them: the desktop grid and the screen
     * switching effect. Until a grid is saved, the delegate's grid for this screen is saved.
     */
    public static void loadSettings() {
        LauncherSettings settings = LauncherSettings.getInstance();
        if (settings.getScreenCountX() == 0) {
            settings.setScreenCount(LauncherItemManager.getInstance().getDelegate().getGridSize(getContext()));
        }
        int[] grid = settings.getScreenGrid();
        CellMetrics.setGrid(grid[0], grid[1]);
        EffectSelector.setEffectType(settings.getScreenEffects());
    }

    public static Context getContext() {
        return AppContextProvider.getContext();
    }

    /**
     * null before init.
     */
    public static Context getApplicationContext() {
        return AppContextProvider.getApplicationContext();
    }

    public static Context getAppContext() {
        return AppContextProvider.getAppContext();
    }

    /**
     * 当前桌面，桌面未创建时为 null
     */
    public static Launcher getLauncher() {
        return AppContextProvider.getLauncher();
    }

    public static String getBaseDir() {
        return BASE_DIR;
    }

    /**
     * The application's ModelHelper, which loads and caches the app icons.
     */
    public static ModelHelper getInstance() {
        return AppContextProvider.getModelHelper();
    }

    public static ModelHelper getIconCache() {
        return AppContextProvider.getModelHelper();
    }

    public static ModelHelper getIconLoader() {
        return AppContextProvider.getModelHelper();
    }

    public static ModelHelper getAppInfoUpdater() {
        return AppContextProvider.getModelHelper();
    }

    /**
     * Screens of a new desktop: the saved count, 5 before one is saved.
     */
    public static int getScreenCount() {
        int count = LauncherPrefs.getScreenCount(getContext());
        return count == -1 ? 5 : count;
    }

    public static boolean isChinese() {
        return AppContextProvider.isChineseLocale();
    }

    public static boolean isChineseLocale() {
        return AppContextProvider.isChineseLocale();
    }

    /**
     * 受限版本（关闭特效等功能）
     */
    public static boolean isRestrictedEdition() {
        return AppContextProvider.isRestricted();
    }

    /**
     * Screen and wallpaper effects are off in a restricted edition.
     */
    public static boolean isEffectDisabled() {
        return isRestrictedEdition();
    }

    /**
     * The wallpaper filter is an effect, so it is left out whenever effects are disabled.
     */
    public static boolean isFilterSuppressed() {
        return isEffectDisabled();
    }

    public static boolean isStatusBarHidden() {
        return LauncherSettings.getInstance().isStatusBarHidden();
    }

    /**
     * Whether wallpaper scrolling is on; it marks its edit menu item.
     */
    public static boolean isScanEnabled(Context context) {
        return LauncherPrefs.isRollingWallpaperEnabled(context);
    }

    /**
     * 桌面布局锁定。此版本的桌面不锁定。
     */
    public static boolean isLocked() {
        return false;
    }

    /**
     * Screens can be edited (reordered in the preview) while the desktop is not locked.
     */
    public static boolean isEditEnabled(Context context) {
        return !isLocked();
    }

    /**
     * Long presses on the desktop and the dock act while the desktop is not locked.
     */
    public static boolean isLongClickEnabled(Context context) {
        return !isLocked();
    }

    /**
     * 快捷栏高度固定。此版本的快捷栏随图标标题的显示调整高度。
     */
    public static boolean isDockbarFixed() {
        return false;
    }

    /**
     * 自动布局（格子大小随屏幕自适应，不保存）。此版本计算后保存格子大小。
     */
    public static boolean isAutoLayout() {
        return false;
    }

    /**
     * 自适应 Launcher（文件夹图标按格子大小布局）。此版本按固定图标大小布局。
     */
    public static boolean isAdaptiveLauncher() {
        return false;
    }

    /**
     * The large icon setting gives large icons except on small screens.
     */
    public static boolean isCompactMode() {
        return !smallScreen;
    }

    /**
     * Icons that ask for the custom layout get it.
     */
    public static boolean isCustomStyle() {
        return true;
    }

    /**
     * Icons take their drag layout while dragged.
     */
    public static boolean isDragStyleEnabled() {
        return true;
    }

    /**
     * The theme's icon style applies while a theme other than the default one is in use.
     */
    public static boolean isThemeIconEnabled() {
        return !isDefaultTheme;
    }

    /**
     * Folder icons draw the Android 3x3 preview with the 3x3 folder style (style 2).
     */
    public static boolean isAndroidStyleFolder() {
        return LauncherSettings.getInstance().getFolderStyle() == 2;
    }
}
