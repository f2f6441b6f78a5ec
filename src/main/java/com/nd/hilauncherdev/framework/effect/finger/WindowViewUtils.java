/*
 * Adds or removes a view through the WindowManager obtained from the given context. Any exception
 * is caught, its stack trace printed and false returned, so callers learn of a failure from the
 * return value, never from a thrown exception.
 */
package com.nd.hilauncherdev.framework.effect.finger;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * <br>功能简述:窗口View的操作工具类
 */
public class WindowViewUtils {

    /**
     * <br>功能简述:从窗口中删除View（安全处理）
     *
     * @return 是否成功
     */
    public static boolean removeViewSafely(Context context, View v) {
        // Stays true unless the catch block runs.
        boolean isSuccess = true;
        try {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // removeView throws, for example, when the view is not attached to this window
            // manager; that case ends in a false result.
            manager.removeView(v);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * <br>功能简述:添加View到窗口中（安全处理）
     *
     * @return 是否成功
     */
    public static boolean addViewSafely(Context context, View view, WindowManager.LayoutParams params) {
        boolean isSuccess = true;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // addView can throw, for example, for an invalid window token or a view that is
            // already added; any such case ends in a false result.
            windowManager.addView(view, params);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }


}
