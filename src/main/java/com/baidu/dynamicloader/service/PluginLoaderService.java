/*
 * Runs plugin Services inside a single host Service. For each start intent it loads the plugin
 * class through the cached plugin class loader and attaches a PluginContext by reflection. It then
 * drives onCreate, onStartCommand and onDestroy by hand. Live instances are kept in a map, and the
 * host service stops itself whenever that map is empty after a command.
 */
package com.baidu.dynamicloader.service;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.dynamicloader.activity.PluginContext;
import com.baidu.dynamicloader.util.MessageUtils;
import com.baidu.dynamicloader.util.PluginConstant;
import com.bd.android.mobolauncher.R;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 代理 Service：按 ManagerUtil 组装的 intent（插件路径、包名、Service 类名）建立插件的 Service 并把
 * intent 交给它；带 PluginConstant.KEY_STOP_MODE 的 intent 停止插件 Service。
 * 每个插件 Service 类只建一个实例；没有运行中的插件 Service 时本服务停止。
 */
public class PluginLoaderService extends Service {

    /**
     * Keyed by plugin path plus "/" plus class name, e.g. "/plugins/a.jar/com.a.SyncService"; the
     * same class from two different files gives two instances.
     */
    private final HashMap<String, Service> pluginServices = new HashMap<String, Service>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no plugin to start, so nothing is done and the map is left as it
        // is.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String dexPath = intent.getStringExtra(PluginConstant.KEY_DEXPATH);
        String className = intent.getStringExtra(PluginConstant.KEY_CLASSNAME);
        String key = dexPath + "/" + className;
        if (intent.getBooleanExtra(PluginConstant.KEY_STOP_MODE, false)) {
            // Stopping an unknown key is a no-op; a known one is removed before onDestroy, so a
            // later start creates a fresh instance.
            Service service = pluginServices.remove(key);
            if (service != null) {
                service.onDestroy();
            }
        } else {
            try {
                Service service = pluginServices.get(key);
                if (service == null) {
                    DexClassLoader classLoader = PluginContext.getApkClassLoader(dexPath,
                            intent.getStringExtra(PluginConstant.KEY_DEXOPTPATH),
                            intent.getStringExtra(PluginConstant.KEY_LIB_PATH), null);
                    service = (Service) classLoader.loadClass(className).newInstance();
                    // attachBaseContext is protected, hence the reflection. It must run before
                    // onCreate so the plugin's onCreate already sees plugin resources and class
                    // loader, with this service as the base context.
                    Method attachBaseContext = ContextWrapper.class.getDeclaredMethod("attachBaseContext",
                            Context.class);
                    attachBaseContext.setAccessible(true);
                    attachBaseContext.invoke(service, new PluginContext(this, 0, dexPath,
                            intent.getStringExtra(PluginConstant.KEY_PKGNAME), classLoader));
                    service.onCreate();
                    // The instance is stored only after onCreate returns, so any failure above
                    // leaves no entry and the next intent tries again from scratch.
                    pluginServices.put(key, service);
                }
                // Every non-stop intent, including the first, is passed on with the same flags and
                // startId. The plugin's return value is ignored because this service always
                // answers START_NOT_STICKY.
                service.onStartCommand(intent, flags, startId);
            } catch (Exception e) {
                e.printStackTrace();
                MessageUtils.makeLongToast(this, R.string.plugin_err_service_not_found);
            }
        }
        // Checked after both branches. Stopping the last plugin service, or a failed first start,
        // leaves the map empty and stops this service.
        if (pluginServices.isEmpty()) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Each plugin service gets onDestroy before the map is cleared and the host service itself
        // is destroyed.
        Iterator<Service> services = pluginServices.values().iterator();
        while (services.hasNext()) {
            services.next().onDestroy();
        }
        pluginServices.clear();
        super.onDestroy();
    }
}
