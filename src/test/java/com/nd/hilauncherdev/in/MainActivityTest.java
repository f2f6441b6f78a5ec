/*
 * Drives MainActivity with the intent that ThemeNavigator.openDiyTheme starts, once with no plugin
 * jar and once with an empty one. The helper reads that intent back from the application's started
 * activities. Each test builds the activity from the intent, then checks the toast it shows and
 * that it finishes. The jar is deleted after every test, so the missing-plugin case never sees one
 * left behind.
 */
package com.nd.hilauncherdev.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.personalize.util.ThemeNavigator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The DIY-theme entry hands its intent on to the plugin loader, or says the plugin is missing. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The two tests differ only in whether this jar exists in the plugin directory.
     */
    private final File plugin = new File(DataConstants.PLUGIN_DIR, "com.baidu.launcher.po.jar");

    @After
    public void removePlugin() {
        plugin.delete();
    }

    private static Intent diyThemeIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // openDiyTheme starts its activity through the application, so the intent is taken from
        // the application's shadow rather than built here.
        ThemeNavigator.openDiyTheme(app);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withoutThePluginItSaysSoAndFinishes() {
        Intent intent = diyThemeIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.plugin_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // With the plugin missing, MainActivity starts nothing more.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void handsTheDiyThemeOnToThePluginLoader() throws Exception {
        plugin.getParentFile().mkdirs();
        // Closing the stream at once writes a zip archive with no entries, which is enough for the
        // jar to exist.
        new ZipOutputStream(new FileOutputStream(plugin)).close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, diyThemeIntent()).setup().get();
        // The loader finds the class to run in this extra of the intent it was started with.
        assertEquals("com.nd.hilauncherdev.diy.theme.DiyThemeListActivity",
                activity.getIntent().getStringExtra("pluginLoaderActivity.MainClassName"));
        // This jar holds no such class, so the loader says it cannot start it.
        assertEquals(activity.getString(R.string.plugin_err_coding_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
