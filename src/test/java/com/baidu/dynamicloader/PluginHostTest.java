/*
 * Robolectric tests of the plugin host. Before each test, the package whose path the build's
 * test_config.properties gives under android_resource_apk is copied into the plugin folder as
 * demo.jar. The tests check that PluginLoaderUtil reads that file's start class and version code,
 * and that DYNAMIC_WIDGET_ENABLE stores the file name in the plugin preferences and answers with
 * ACTION_ENABLE_PLUGIN. They also check that RECEIVE_NOTIFICATION starts PluginLoaderService for a
 * name inside the folder, but not for one with a parent-folder step.
 */
package com.baidu.dynamicloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.dynamicloader.receiver.DyanmicWidgetReceiver;
import com.baidu.dynamicloader.service.PluginLoaderService;
import com.baidu.dynamicloader.util.PluginConstant;
import com.baidu.dynamicloader.util.PluginLoaderUtil;
import com.bd.android.mobolauncher.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plugin host: a plugin file (an aapt-built package; the one the build makes, laid in the plugin folder) is
 * read for its main activity and version, enabled by DYNAMIC_WIDGET_ENABLE and started by RECEIVE_NOTIFICATION.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File plugin;

    @Before
    public void makePlugin() throws Exception {
        Properties config = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // The file goes in the host's own plugin folder, so lookups by the bare name "demo" find
        // it.
        plugin = new File(PluginConstant.getPluginDir(app), "demo.jar");
        // Creates the folder first, since Files.copy does not make parent folders.
        plugin.getParentFile().mkdirs();
        // Files.copy with no options fails if demo.jar already exists.
        Files.copy(Paths.get(config.getProperty("android_resource_apk")), plugin.toPath());
    }

    @Test
    public void findsMainActivityAndVersion() {
        assertEquals("com.nd.android.launcher.Launcher", PluginLoaderUtil.getStartClassName(plugin.getPath(), null));
        assertEquals(1, PluginLoaderUtil.getVerCode(plugin.getPath()));
        // A path with no file reads as version 0 rather than throwing.
        assertEquals(0, PluginLoaderUtil.getVerCode(plugin.getPath() + ".missing"));
    }

    @Test
    public void enableBroadcastRecordsThePluginAndAnswers() {
        app.sendBroadcast(new Intent("com.baidu.android.action.DYNAMIC_WIDGET_ENABLE")
                .putExtra(DyanmicWidgetReceiver.PLUGIN_NAME, "demo")
                .putExtra(DyanmicWidgetReceiver.WIDGET_TYPE, "1").putExtra(DyanmicWidgetReceiver.WIDGET_POS_TYPE, "0"));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric lists sent broadcasts in order: index 0 is the test's own enable intent and
        // index 1 is the host's answer.
        Intent answer = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals(DyanmicWidgetReceiver.ACTION_ENABLE_PLUGIN, answer.getAction());
        assertEquals("demo", answer.getStringExtra(DyanmicWidgetReceiver.PLUGIN_PACKAGENAME));
        assertEquals("demo.jar", app.getSharedPreferences(app.getString(R.string.sp_dynamic_plugin), 0)
                .getString("demo", null));

        // A plugin with no file is not enabled and not answered.
        app.sendBroadcast(new Intent("com.baidu.android.action.DYNAMIC_WIDGET_ENABLE")
                .putExtra(DyanmicWidgetReceiver.PLUGIN_NAME, "absent")
                .putExtra(DyanmicWidgetReceiver.WIDGET_TYPE, "1").putExtra(DyanmicWidgetReceiver.WIDGET_POS_TYPE, "0"));
        shadowOf(Looper.getMainLooper()).idle();
        // Three broadcasts means the first enable, its answer and the second enable, with no
        // answer to "absent".
        assertEquals(3, shadowOf(app).getBroadcastIntents().size());
        assertNull(app.getSharedPreferences(app.getString(R.string.sp_dynamic_plugin), 0).getString("absent", null));
    }

    @Test
    public void notificationStartsThePluginServiceOnlyInsideThePluginFolder() {
        app.sendBroadcast(new Intent("com.baidu.android.action.RECEIVE_NOTIFICATION")
                .putExtra("plugin_pkg_name", "demo").putExtra("notify_type", 2));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PluginLoaderService.class.getName(), service.getComponent().getClassName());
        // The service gets the absolute path of demo.jar and the same start class that
        // getStartClassName reads.
        assertEquals(plugin.getAbsolutePath(), service.getStringExtra(PluginConstant.KEY_DEXPATH));
        assertEquals("com.nd.android.launcher.Launcher", service.getStringExtra(PluginConstant.KEY_CLASSNAME));

        // "../demo" points outside the plugin folder; the previous started service was already
        // taken at 575, so the null below means nothing new started.
        app.sendBroadcast(new Intent("com.baidu.android.action.RECEIVE_NOTIFICATION")
                .putExtra("plugin_pkg_name", "../demo").putExtra("notify_type", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
