/*
 * Starts theme screens with the extras they expect. The DIY screen is reached indirectly, by
 * launching MainActivity with a TARGET_ACTIVITY extra that names it. The icon detail page is
 * opened directly.
 */
package com.nd.hilauncherdev.personalize.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.in.MainActivity;
import com.nd.hilauncherdev.personalize.activity.ThemeShopOnlineIconDetailActivity;

/**
 * 主题 Activity 跳转统一封装
 */
public class ThemeNavigator {

    /**
     * 打开 DIY 自定义主题界面（通过 MainActivity 跳转）
     */
    public static void openDiyTheme(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-Activity context start MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TARGET_ACTIVITY", "DiyThemeActivity");
        context.startActivity(intent);
    }

    /**
     * 打开主题商店在线图标详情页
     */
    public static void openIconDetail(Context context, int moduleId, boolean isFromDiy) {
        Intent intent = new Intent().setClass(context,
                ThemeShopOnlineIconDetailActivity.class);
        intent.putExtra("typeId", "50002");
        intent.putExtra("clientMarker", "icons");
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("isFromDiy", isFromDiy);
        try {
            // From an Activity the page opens for a result with request code 2000, which the
            // caller's onActivityResult must match. Other contexts cannot receive a result and
            // need NEW_TASK.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 2000);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
