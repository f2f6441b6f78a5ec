package com.baidu.dynamicloader.transfer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.dynamicloader.util.ManagerUtil;
import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.datamodel.DataConstants;

import java.io.File;

/**
 * A screen that hands its intent on to a plugin: the subclass names the plugin in
 * afterComponentInit by calling doDefaultTransferInit, and this screen closes.
 */
public abstract class BaseTransferActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        update();
        afterComponentInit();
    }

    /** Called before afterComponentInit, to bring the plugin up to date. */
    protected abstract void update();

    /** Called once the screen exists; it calls doDefaultTransferInit. */
    public abstract void afterComponentInit();

    /**
     * Starts the plugin jarName (in the plugin folder) with this screen's intent through the
     * plugin loader; without the plugin it says so. Either way this screen finishes.
     */
    protected void doDefaultTransferInit(String pluginPackageName, String jarName) {
        File plugin = new File(DataConstants.PLUGIN_DIR, jarName);
        if (plugin.exists()) {
            ManagerUtil.startPluginLoaderActivityWithConfirmClass(this, plugin.getPath(), pluginPackageName,
                    getIntent(), 0, false);
        } else {
            Toast.makeText(this, R.string.plugin_not_found, Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
