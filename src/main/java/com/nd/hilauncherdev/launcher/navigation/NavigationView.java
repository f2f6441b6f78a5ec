/*
 * Container layout that hosts a navigation screen built from a plugin jar loaded at runtime.
 * getViewFromPlugin constructs the plugin's view by reflection through a DexClassLoader.
 * tryInitViewFromPlugin adds that view as a child, stores it as pluginView and marks the container
 * loaded, so this happens once. Later lifecycle events (show, back key, snapping, launcher start)
 * are forwarded by looking up a method of the same name on the plugin class at each call and
 * invoking it on pluginView. Reflection failures are printed and swallowed. onLauncherStart also
 * schedules a delayed version check that hands any newer plugin build to the plugin itself to
 * install.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.dynamicloader.activity.PluginContext;
import com.baidu.dynamicloader.bean.WidgetType;
import com.baidu.dynamicloader.upgrade.PluginUpgradeInfo;
import com.baidu.dynamicloader.upgrade.PluginUpgrader;
import com.baidu.dynamicloader.util.DynamicPluginUtil;
import com.baidu.dynamicloader.util.PluginLoaderUtil;
import com.baidu.dynamicloader.util.PluginTransferUtil;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.integratefoler.ad.PromotionManager;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.PluginUiAdapter;
import com.nd.hilauncherdev.launcher.support.WorkspaceScreenListener;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class NavigationView extends RelativeLayout implements WorkspaceScreenListener {

    public static final String NAVIGATION_PLUGIN_NAME = "com.nd.hilauncherdev.plugin.navigation";
    /**
     * Every load, delete and installed-version check uses DataConstants.PLUGIN_DIR followed by
     * this file name.
     */
    public static final String NAVIGATION_PLUGIN_FILENAME = NAVIGATION_PLUGIN_NAME + ".jar";
    /**
     * Fully qualified name of the class loaded from the jar; its methods are found by name, so
     * renaming one on either side breaks the forwarding without any compile error.
     */
    public static final String NAVIGATION_PLUGIN_VIEW = "com.nd.hilauncherdev.plugin.navigation.widget.NavigationView";
    /**
     * View built by the plugin and the receiver of every reflective call; until
     * tryInitViewFromPlugin sets it, those calls throw inside their try blocks and nothing
     * happens.
     */
    public View pluginView;
    Context context;
    private Activity activity;
    /**
     * Bound to the thread that constructs the view; runs the delayed upgrade check there.
     */
    private Handler handler = new Handler();
    /**
     * Set only after the plugin view is attached, so a failed build is retried on the next
     * tryInitViewFromPlugin call.
     */
    private boolean isLoaded = false;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Registers for workspace screen callbacks under index 0, so the launcher's workspace must
        // already exist when this view is constructed.
        AppContextProvider.getLauncher().workspace.registerScreenListener(0, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;

        try {
            Class clazz = getNaviPluginClass();
            if (clazz != null) {
                // getDeclaredMethod finds only methods declared on the plugin class itself, not
                // inherited ones, and the parameter type must be exactly Activity.
                Method method = clazz.getDeclaredMethod("setActivity", Activity.class);
                method.invoke(pluginView, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onBackKeyDown() {
        invokePluginMethod("onBackKeyDown");
    }

    public boolean isLoaded() {
        return this.isLoaded;
    }

    public void setIsLoaded() {
        isLoaded = true;
    }

    public void onShow() {
        invokePluginMethod("onShow");
    }

    @Override
    public void onWorkspaceCurrentScreen() {
        hideVideoView();
    }

    @Override
    public void offWorkspaceCurrentScreen() {

    }

    private void hideVideoView() {

    }

    /**
     * Resolves the plugin class again on each call, then invokes the named no-argument method on
     * pluginView; a disabled plugin yields a null class and the call is skipped.
     */
    private void invokePluginMethod(String methodName) {
        try {
            Class clazz = getNaviPluginClass();
            if (clazz != null) {
                Method method = clazz.getDeclaredMethod(methodName);
                method.invoke(pluginView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void invokePluginMethod(String methodName, String packageName, int channelType, String countryCode) {
        try {
            Class clazz = getNaviPluginClass();
            if (clazz != null) {
                // The parameter types must match exactly, including primitive int, or the lookup
                // throws and the call is dropped.
                Method method = clazz.getDeclaredMethod(methodName, String.class, int.class, String.class);
                method.invoke(pluginView, packageName, channelType, countryCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAndRefreshNavigationView() {
        invokePluginMethod("updateAndRefreshSiteDetail");
    }

    public void onLauncherStart() {
        // Gives the plugin the host package name, channel type and country code, then arms the
        // delayed upgrade check.
        invokePluginMethod("onLauncherStart", getContext().getPackageName(), ChannelLoader.channelType, PromotionManager.getInstance().getCountryCode());
        checkUpdate();
    }

    // 插件已启用时，从插件jar中加载导航视图类
    final Class getNaviPluginClass() {
        // Stays null when the plugin is not enabled or loading fails; every caller treats null as
        // "skip the call".
        Class clazz = null;
        Context appContext = AppContextProvider.getContext();
        if (DynamicPluginUtil.isPluginEnabled(appContext, DataConstants.PLUGIN_DIR, NAVIGATION_PLUGIN_NAME)) {
            try {
                DexClassLoader dexClassLoader = PluginContext.getApkClassLoader(
                        DataConstants.PLUGIN_DIR + NAVIGATION_PLUGIN_FILENAME,
                        PluginLoaderUtil.getPluginDexOptPath(appContext, NAVIGATION_PLUGIN_NAME),
                        PluginLoaderUtil.getPluginLibPath(appContext, NAVIGATION_PLUGIN_NAME),
                        null);
                // Class lookup inside the plugin jar; failure is printed and null is returned.
                clazz = dexClassLoader.loadClass(NAVIGATION_PLUGIN_VIEW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return clazz;
    }

    // 延时检查插件是否有新版本，有则交给插件自身升级
    public void checkUpdate() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 4000 ms after checkUpdate on the handler's thread; a null upgrade info
                // means no newer build is known and nothing happens.
                PluginUpgradeInfo pluginUpgradeInfo = PluginUpgrader.getInstance(context).getPluginUpgradeInfo(NAVIGATION_PLUGIN_NAME);
                if (pluginUpgradeInfo != null) {
                    int installVersionCode = PluginTransferUtil.getInstallPluginVersion(context, DataConstants.PLUGIN_DIR, NAVIGATION_PLUGIN_FILENAME);
                    // Strictly greater only: a server version of 15 against an installed 14
                    // triggers the upgrade, while 14 against 14 does not.
                    if (pluginUpgradeInfo.version > installVersionCode) {
                        // True only when the download type is exactly "wifi"; a null type gives
                        // false rather than throwing.
                        boolean isWifiUpgrade = "wifi".equals(pluginUpgradeInfo.getDownloadType());
                        String downloadUrl = PluginTransferUtil.getPluginDownloadUrl(context, pluginUpgradeInfo, PluginUiAdapter.getInstance());

                        try {
                            Class clazz = getNaviPluginClass();
                            if (clazz != null) {
                                // The plugin performs the upgrade itself through this (String,
                                // int, boolean) method, receiving the download URL, the new
                                // version and the wifi flag.
                                Method method = clazz.getDeclaredMethod("upgradePlugin", String.class, int.class, boolean.class);
                                method.invoke(pluginView, downloadUrl, pluginUpgradeInfo.version, isWifiUpgrade);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 4000);
    }

    // 创建插件视图，失败时删除插件文件并重新释放内置插件后再试一次
    public static View getViewFromPlugin(Launcher launcher) {

        String filePath = DataConstants.PLUGIN_DIR + NAVIGATION_PLUGIN_FILENAME;
        // If the plugin is not enabled, the copy bundled with the app is released first, so the
        // load below has a jar to open.
        if (!DynamicPluginUtil.isPluginEnabled(launcher, DataConstants.PLUGIN_DIR, NAVIGATION_PLUGIN_NAME)) {
            PluginLoaderUtil.enableInnerPlugin(launcher, WidgetType.MYPHONE_TYPE, NAVIGATION_PLUGIN_NAME,
                    NAVIGATION_PLUGIN_NAME + ".jar", null);
        }

        View tempView = null;
        String countryCode = PromotionManager.getInstance().getCountryCode();
        String pkg = launcher.getPackageName();
        int clientId = ChannelLoader.channelType;
        try {
            DexClassLoader dexClassLoader = PluginContext.getApkClassLoader(filePath, PluginLoaderUtil.getPluginDexOptPath(launcher, NAVIGATION_PLUGIN_NAME),
                    PluginLoaderUtil.getPluginLibPath(launcher, NAVIGATION_PLUGIN_NAME), null);
            PluginContext context = new PluginContext(launcher, 0, filePath, NAVIGATION_PLUGIN_NAME, dexClassLoader);
            Class viewClass = dexClassLoader.loadClass(NAVIGATION_PLUGIN_VIEW);
            // Must match the plugin view's public constructor exactly: a Context, then package,
            // int channel type, country code, CUID, channel name and the host ClassLoader.
            Class[] argcs = new Class[]{Context.class, String.class, int.class, String.class, String.class, String.class, ClassLoader.class};
            Constructor constructor = viewClass.getConstructor(argcs);
            // The host class loader is passed in alongside the plugin context wrapping the jar.
            tempView = (View) constructor.newInstance(context, pkg, clientId, countryCode, HiAnalytics.getCUID(launcher), HiAnalytics.getChannel(launcher), NavigationView.class.getClassLoader());

        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Treats the installed jar as bad: deletes it, releases the bundled copy again and
                // repeats the same construction once; if that also fails, the method returns null.
                new File(filePath).delete();
                PluginLoaderUtil.enableInnerPlugin(launcher, WidgetType.MYPHONE_TYPE, NAVIGATION_PLUGIN_NAME,
                        NAVIGATION_PLUGIN_NAME + ".jar", null);
                DexClassLoader dexClassLoaderAfter = PluginContext.getApkClassLoader(filePath, PluginLoaderUtil.getPluginDexOptPath(launcher, NAVIGATION_PLUGIN_NAME),
                        PluginLoaderUtil.getPluginLibPath(launcher, NAVIGATION_PLUGIN_NAME), null);
                PluginContext contextAfter = new PluginContext(launcher, 0, filePath, NAVIGATION_PLUGIN_NAME, dexClassLoaderAfter);
                Class viewClass = dexClassLoaderAfter.loadClass(NAVIGATION_PLUGIN_VIEW);
                Class[] argcs = new Class[]{Context.class, String.class, int.class, String.class, String.class, String.class, ClassLoader.class};
                Constructor constructor = viewClass.getConstructor(argcs);
                tempView = (View) constructor.newInstance(contextAfter, pkg, clientId, countryCode, HiAnalytics.getCUID(launcher), HiAnalytics.getChannel(launcher), NavigationView.class.getClassLoader());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Null means both attempts failed, and the caller then attaches nothing.
        return tempView;

    }

    public void tryInitViewFromPlugin() {
        try {
            // Works on the launcher's navigation view rather than on this instance, so the
            // launcher's container is the one that gets filled and flagged.
            NavigationView gadgetView = AppContextProvider.getLauncher().getNavigationView();
            if (!gadgetView.isLoaded()) {
                View rootView = getViewFromPlugin(AppContextProvider.getLauncher());
                if (rootView != null) {
                    gadgetView.addView(rootView);
                    gadgetView.pluginView = rootView;
                    gadgetView.setActivity(AppContextProvider.getLauncher());
                    // Adds the container to the launcher's placeholder group only after the plugin
                    // view is inside it and has its activity.
                    AppContextProvider.getLauncher().getPlaceholderGroup().addView(gadgetView);
                    gadgetView.setIsLoaded();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSnapToNavigation() {
        // Unlike invokePluginMethod alone, this is skipped entirely before the plugin view exists.
        if (pluginView != null) {
            try {
                Class clazz = getNaviPluginClass();
                if (clazz != null) {
                    Method method = clazz.getDeclaredMethod("onSnapToNavigation");
                    method.invoke(pluginView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onSnapToWorkspace() {
        if (pluginView != null) {
            try {
                Class clazz = getNaviPluginClass();
                if (clazz != null) {
                    Method method = clazz.getDeclaredMethod("onSnapToWorkspace");
                    method.invoke(pluginView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onLauncherLocation() {
        // Forwarded only once pluginView is set; before that the event is dropped.
        if (pluginView != null) {
            invokePluginMethod("onLauncherLocation");
        }
    }

    public void onLauncherOnStart() {
        if (pluginView != null) {
            invokePluginMethod("onLauncherOnStart");
        }
    }

}
