/*
 * Bound service whose binder performs theme operations inside this service: applying a zip,
 * looking up or checking a theme by name, and starting the apply task after an install. onCreate
 * stores the service as context before binder methods use it, and startApplyTask reposts its work
 * through a Handler so it runs on the main thread.
 */
package com.nd.hilauncherdev.personalize;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.nd.hilauncherdev.personalize.theme.LocalThemeServiceStub;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.ThemeApplier;
import com.nd.hilauncherdev.personalize.theme.importer.ThemeApplyTask;
import com.nd.hilauncherdev.theme.ThemeManager;

/**
 * 本地主题应用服务
 */
public class LocalThemeService extends Service {

    Context context;

    /**
     * Created while the service is being instantiated on the main thread, so runnables posted to
     * it run there.
     */
    Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    private LocalThemeServiceStub binder = new LocalThemeServiceStub() {

        @Override
        public void applyTheme(String zipPath, boolean isApplyAll) {
            // Always passes true for the two middle flags; only isApplyAll comes from the caller.
            ThemeApplier.applyTheme(context, zipPath, true, true, isApplyAll);
        }

        @Override
        public boolean isThemeMissing(String themeName) {
            // A theme counts as missing when findTheme returns null or an empty string.
            return TextUtils.isEmpty(ThemeManager.getInstance().findTheme(themeName));
        }

        @Override
        public boolean checkTheme(String themeName) {
            return ThemeManager.getInstance().checkTheme(context, themeName);
        }

        @Override
        public void startApplyTask(final boolean installResult) {
            // 在主线程中执行
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Binder calls may arrive on a binder thread, which is why the task is
                    // constructed and started inside the posted runnable.
                    new ThemeApplyTask(context, installResult).start(installResult);
                }
            });
        }

    };

}
