/*
 * Holds the app-distribution switches from the private "app_distribute_sp" preferences, loaded
 * once into a single shared instance that the first getInstance call creates with the launcher's
 * application context.
 */
package com.nd.hilauncherdev.analysis.distribute;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.LauncherConfig;

/**
 * 应用分发的配置，用来控制是否开启应用分发的逻辑
 */
public class DistributeConfig {

    private SharedPreferences prefs;

    private static DistributeConfig instance;

    private boolean distributeEnabled;

    private boolean submitEventEnabled;

    private DistributeConfig() {
        prefs = LauncherConfig.getApplicationContext().getSharedPreferences("app_distribute_sp", Context.MODE_PRIVATE);
        // Both switches default to true when the key was never written, and they are cached here,
        // so later preference writes are not seen by isDistributeEnabled on this instance.
        distributeEnabled = prefs.getBoolean("key_app_distribute", true);
        submitEventEnabled = prefs.getBoolean("key_app_submit_event", true);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static DistributeConfig getInstance() {
        if (instance == null) {
            instance = new DistributeConfig();
        }
        return instance;
    }

    /**
     * 是否开启应用分发
     */
    public boolean isDistributeEnabled() {
        return distributeEnabled;
    }

}
