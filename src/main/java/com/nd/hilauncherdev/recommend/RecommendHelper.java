/*
 * Static entry points built on RecommendManager's table. They decide whether a component is a
 * recommended app that is not yet installed, show its recommendation dialog, and fetch its icon,
 * falling back to the default app icon.
 */
package com.nd.hilauncherdev.recommend;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.BitmapColorUtil;
import com.nd.hilauncherdev.kitset.util.StringUtils;

public class RecommendHelper {

    /**
     * 是否是推荐的应用
     *
     * @param componentName
     * @return
     */
    public static boolean isRecommended(Context context, ComponentName componentName) {

        if (context == null
                || componentName == null
                || StringUtils.isEmpty((CharSequence) componentName.getPackageName())) {
            return false;
        }

        // An installed app is never treated as recommended, even when it is in the table.
        if (AppInstallChecker.isAppInstalled(context, componentName.getPackageName())) {
            return false;
        }

        // 推荐列表中的应用
        RecommendMeta rec = RecommendManager.getInstance().getRecommend(context, componentName.getPackageName());

        if (rec == null) {
            return false;
        }

        return true;
    }

    /**
     * 弹出推荐应用的对话框
     *
     * @param context
     * @param componentName
     */
    public static void removeRecommend(Context context, ComponentName componentName) {
        // componentName must be non-null here; when the package has a table record, the manager's
        // recommendation dialog is shown.
        RecommendMeta rec = RecommendManager.getInstance().getRecommend(context, componentName.getPackageName());
        if (rec != null) {
            RecommendManager.getInstance().promptRecommend(context, rec.packageName);
        }
    }

    /**
     * 获取推荐应用的Icon
     *
     * @param context
     * @param componentName
     * @return
     */
    public static Bitmap getRecommendIcon(Context context, ComponentName componentName) {
        if (componentName == null) {
            return BitmapColorUtil.getDefaultAppIcon(context.getResources());
        }

        // loadIcon returns null for a null record, so packages missing from the table also fall
        // back to the default icon.
        Bitmap bitmap = RecommendManager.getInstance().loadIcon(context,
                RecommendManager.getInstance().getRecommend(context, componentName.getPackageName()));

        if (bitmap == null) {
            return BitmapColorUtil.getDefaultAppIcon(context.getResources());
        }

        return bitmap;
    }

}
