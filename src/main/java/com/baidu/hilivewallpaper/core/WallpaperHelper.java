/*
 * Holds static helpers that check a wallpaper directory for wallpaperback.xml, send the "init"
 * command to LiveWallPaperService, measure the full screen, and test or request this package's
 * Cocos2dx wallpaper service as the active live wallpaper. Setting the wallpaper goes
 * setDefaultLiveWallpaper → setLiveWallpaper → setLiveWallpaperComponent. That last step does
 * nothing when the component is already active; otherwise it chooses by API level between the
 * system change-wallpaper screen, the live wallpaper chooser, or an unsupported-device toast.
 */
package com.baidu.hilivewallpaper.core;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.hilivewallpaper.util.MiscUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WallpaperHelper {

    /**
     * Works with or without a trailing slash: "/a/b" and "/a/b/" both check
     * "/a/b/wallpaperback.xml".
     */
    public static boolean hasWallpaperBackup(String wallpaperPath) {

        if (!MiscUtil.endsWithSlash(wallpaperPath)) {
            wallpaperPath = wallpaperPath + "/";
        }

        return MiscUtil.fileExists(wallpaperPath + "wallpaperback.xml");
    }

    /**
     * Carries no wallpaperPath extra, so the service picks the directory through its fallbacks.
     */
    public static void sendInitCommand(Context context) {
        Intent intent = new Intent(context, LiveWallPaperService.class);
        intent.putExtra("cmdType", "init");
        context.startService(intent);
    }

    /**
     * Returns {width, height}. It starts from DisplayMetrics, which can leave out system
     * decoration such as the navigation bar; on newer API levels, getRealSize called by reflection
     * overwrites these with the full display size. Any reflection failure is logged, and the
     * metrics values stay.
     */
    public static int[] getScreenSize(Context context) {
        int[] screenSize = new int[2];
        int sdkInt = Build.VERSION.SDK_INT;

        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        screenSize[0] = metrics.widthPixels;
        screenSize[1] = metrics.heightPixels;
        // The test is strictly greater than ICE_CREAM_SANDWICH (14), so the real size is tried on
        // API 15 and up.
        if (sdkInt > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Point point = new Point();

            try {
                // getDeclaredMethod looks only at the runtime class itself; if getRealSize is not
                // declared there, NoSuchMethodException leaves the metrics values in place.
                Method getRealSize = display.getClass().getDeclaredMethod("getRealSize", Point.class);
                if (getRealSize != null) {
                    getRealSize.invoke(display, point);
                    screenSize[0] = point.x;
                    screenSize[1] = point.y;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return screenSize;
    }

    public static boolean isOurWallpaperActive(Context context) {
        return isWallpaperServiceActive(context, "org.cocos2dx.lib.Cocos2dxGLWallpaperService");
    }

    public static boolean isWallpaperServiceActive(Context context, String serviceName) {
        return isWallpaperActive(context, context.getPackageName(), serviceName);
    }

    /**
     * Returns true only when the active wallpaper's service class equals serviceName and its
     * package equals packageName. It returns false when packageName is null or when
     * getWallpaperInfo gives null, as it does for a static wallpaper.
     */
    public static boolean isWallpaperActive(Context context, String packageName, String serviceName) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        if (wallpaperInfo != null && packageName != null) {
            String activePackageName = wallpaperInfo.getComponent().getPackageName();
            return wallpaperInfo.getServiceName().equals(serviceName) && packageName.equals("" + activePackageName);
        } else {
            return false;
        }
    }

    public static void setDefaultLiveWallpaper(Context context) {
        setLiveWallpaper(context, "org.cocos2dx.lib.Cocos2dxGLWallpaperService");
    }

    public static void setLiveWallpaper(Context context, String serviceName) {
        setLiveWallpaperComponent(context, context.getPackageName(), serviceName);
    }

    /**
     * The active check comes first, so no screen opens when nothing would change. API 16+ opens
     * the change screen for the component, below 14 shows a toast, and 14–15 opens the chooser.
     */
    public static void setLiveWallpaperComponent(Context context, String packageName, String serviceName) {
        if (!isWallpaperActive(context, packageName, serviceName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                launchLiveWallpaperIntent(context, packageName, serviceName);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    // The toast tells the user the phone does not support live wallpapers.
                    Toast.makeText(context, "您的手机不支持动态壁纸!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                openWallpaperChooser(context);
            }
        }

    }

    /**
     * Uses the platform CHANGE_LIVE_WALLPAPER action with the component extra. NEW_TASK is
     * required because the context may not be an Activity, e.g. the service's application context.
     * If startActivity throws, it falls back to the chooser.
     */
    private static void launchLiveWallpaperIntent(Context context, String packageName, String serviceName) {
        try {
            ComponentName component = new ComponentName(packageName, serviceName);
            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", component);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            openWallpaperChooser(context);
            e.printStackTrace();
        }
    }

    /**
     * This is the last fallback: if no activity handles the chooser either, the unsupported toast
     * is shown.
     */
    private static void openWallpaperChooser(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                Toast.makeText(context, "您的手机不支持动态壁纸!", Toast.LENGTH_SHORT).show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
