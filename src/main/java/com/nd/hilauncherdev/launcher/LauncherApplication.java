package com.nd.hilauncherdev.launcher;

import android.app.Application;

import com.baidu.dynamicloader.interfaces.IPluginApplication;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.launcher.exceptioncfg.CrashHandler;

import java.util.HashMap;

/**
 * The launcher's application. It also keeps the applications of loaded plugins, one per plugin
 * file, for the plugin screens.
 */
public class LauncherApplication extends BaseLauncherApplication implements IPluginApplication {

    private final HashMap<String, Application> pluginApplications = new HashMap<String, Application>();

    private boolean initialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    /**
     * Sets the process up, once: the global config, analytics, the crash handler, the icon cache,
     * the desktop model and WorkspaceLoader as what this launcher supplies to the model.
     * LauncherProvider.onCreate, which runs before onCreate, may call it first.
     */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        LauncherConfig.init(this);
        HiAnalytics.init(this);
        CrashHandler.getInstance().install(this);
        modelHelper = new BitmapCacheLauncher(this);
        launcherModel = new LauncherModel(this, modelHelper);
        LauncherItemManager.getInstance().setDelegate(WorkspaceLoader.getInstance());
    }

    @Override
    public void setPluginApplication(String filePath, Application app) {
        pluginApplications.put(filePath, app);
    }

    @Override
    public Application getPluginApplication(String filePath) {
        return pluginApplications.get(filePath);
    }
}
