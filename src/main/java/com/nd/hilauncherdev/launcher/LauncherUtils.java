package com.nd.hilauncherdev.launcher;

import android.content.Context;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

import java.util.List;

/**
 * Icon and text sizes of the desktop, in pixels, and reloading the desktop.
 */
public class LauncherUtils {

    private static final LauncherUtils instance = new LauncherUtils();

    private LauncherUtils() {
    }

    public static LauncherUtils getInstance() {
        return instance;
    }

    /**
     * Loads the desktop items again into the running launcher; nothing happens without one.
     */
    public void reload() {
        Launcher launcher = AppContextProvider.getLauncher();
        if (launcher != null) {
            launcher.model.startLoader(launcher, false, false, false);
        }
    }

    /**
     * The apps' components, each flattened and followed by ';', in list order.
     */
    public static String toNewInstallString(List<AppInfo> apps) {
        StringBuilder sb = new StringBuilder();
        for (AppInfo app : apps) {
            sb.append(app.componentName.flattenToShortString()).append(';');
        }
        return sb.toString();
    }

    /**
     * Icon size of the small setting (size type 0), also the base that other sizes scale from.
     */
    public static int getSmallSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
    }

    /**
     * Icon size of the medium setting (size type 1).
     */
    public static int getMediumSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.normal_app_icon_size);
    }

    /**
     * Icon size of the large setting (size type 2).
     */
    public static int getLargeSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.app_icon_bigsize);
    }

    /**
     * The folder preview box holds the small icons of its apps in the size of a large icon.
     */
    public static int getFolderPreviewSize(Context context) {
        return getLargeSize(context);
    }

    public static int getFolderTitleSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.folder_title_text_size);
    }

    /**
     * Text size of an icon title until one is set.
     */
    public static int getDefaultAppNameSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.default_launcher_icon_text_size);
    }

    /**
     * Width of a desktop cell.
     */
    public static int getCellWidth(Context context) {
        return CellMetrics.getCellWidth();
    }

    /**
     * Space between the icons of neighbouring cells, 12dp.
     */
    public static int getCellSpacing(Context context) {
        return DisplayUtils.dipToPx(context, 12);
    }
}
