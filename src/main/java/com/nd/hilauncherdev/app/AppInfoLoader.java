package com.nd.hilauncherdev.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.launcher.model2.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取一个包的桌面应用信息
 */
public class AppInfoLoader {

    /**
     * One item per launcher activity of the package, with its component and launch intent; the
     * title is left empty for the caller to fill.
     */
    public static List loadAppInfos(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        List apps = new ArrayList();
        for (ResolveInfo info : activities) {
            apps.add(new AppInfo(info));
        }
        return apps;
    }
}
