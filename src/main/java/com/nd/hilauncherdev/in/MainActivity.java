/*
 * Activity that, once its components are initialised, hands a package name and jar name to the
 * inherited transfer setup, first adding a main class extra to the intent for one target value.
 */
package com.nd.hilauncherdev.in;

import com.baidu.dynamicloader.transfer.activity.BaseTransferActivity;

public class MainActivity extends BaseTransferActivity {

    @Override
    protected void update() {
    }

    @Override
    public void afterComponentInit() {
        this.setTitle("");
        // A missing TARGET_ACTIVITY extra returns null, so the null test must come before equals;
        // any value other than DiyThemeActivity leaves the intent unchanged.
        if (getIntent().getStringExtra(
                "TARGET_ACTIVITY") != null
                && getIntent().getStringExtra(
                "TARGET_ACTIVITY").equals("DiyThemeActivity")) {
            getIntent()
                    .putExtra(
                            "pluginLoaderActivity.MainClassName",
                            "com.nd.hilauncherdev.diy.theme.DiyThemeListActivity");
        }
        // The extra is written before this call, so it is already on the intent when the transfer
        // setup runs.
        doDefaultTransferInit("com.baidu.launcher.po",
                "com.baidu.launcher.po.jar");
    }

}
