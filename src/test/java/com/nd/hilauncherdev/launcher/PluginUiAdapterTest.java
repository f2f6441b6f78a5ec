/*
 * Checks, under Robolectric, that the launcher-start hook stores the plugin list the config server
 * answers and keeps it when the config version is unchanged. It also checks that the net error
 * view wires its refresh button to the caller's listener. Each test begins with a cleared
 * PluginUpgrader singleton and a newly started ReplacementServer. ask() loads that server with a
 * one-plugin answer, runs onLauncherStart, and waits on the serial pool before the test reads what
 * the upgrader stored.
 */
package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.baidu.dynamicloader.upgrade.PluginUpgradeInfo;
import com.baidu.dynamicloader.upgrade.PluginUpgrader;
import com.nd.hilauncherdev.kitset.util.ThreadPools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import replacement.ReplacementServer;

/** Plugin config: at launcher start PluginUiAdapter asks the config server and stores what it answers; plugins get its views. */
@RunWith(RobolectricTestRunner.class)
public class PluginUiAdapterTest {

    /**
     * The Robolectric application context, used for the adapter, the upgrader and the string and
     * view lookups alike.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // Nulling the static instance makes PluginUpgrader.getInstance build a new upgrader, so
        // config stored by an earlier test cannot leak into this one.
        ReflectionHelpers.setStaticField(PluginUpgrader.class, "instance", null);
        // The server must be running before onLauncherStart so the config request reaches it; it
        // also records every request for the later host filter.
        server = new ReplacementServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Serves a config of version ver whose only plugin is com.example.nav at navVersion, runs the
     * start hook, then blocks until the serial pool reaches the latch task.
     */
    private void ask(int ver, int navVersion) throws Exception {
        JSONObject plugin = new JSONObject().put("pkgname", "com.example.nav").put("version", navVersion)
                .put("downloadtype", "wifi").put("downloadurl", "http://plugins.example/nav-" + navVersion + ".jar");
        server.put("pluginconfig", new JSONObject().put("ver", ver).put("plugins", new JSONArray().put(plugin)).toString());
        PluginUiAdapter.getInstance().onLauncherStart(context);
        CountDownLatch done = new CountDownLatch(1);
        // The latch task runs after whatever was queued earlier on this serial pool, so the wait
        // assumes the start hook's work sits there; if await returns false after 20 seconds, the
        // test fails.
        ThreadPools.executeSerial3(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void storesTheAnsweredPluginsAndKeepsThemOnNoChange() throws Exception {
        ask(3, 5);
        PluginUpgrader upgrader = PluginUpgrader.getInstance(context);
        assertEquals(3, upgrader.getPluginUpgradeConfigVersion());
        PluginUpgradeInfo nav = upgrader.getPluginUpgradeInfo("com.example.nav");
        assertEquals(5, nav.version);
        assertEquals("http://plugins.example/nav-5.jar", nav.getDownloadUrl());

        // Same config version: the server answers "no change" (5016001) and the stored list stays.
        ask(3, 6);
        // Keeps only requests to the config host; the last one is the second ask's, and its body
        // must carry the stored version 3.
        List<ReplacementServer.Request> received = server.received().stream()
                .filter(r -> r.host.equals("plugin-config.example")).collect(Collectors.toList());
        assertEquals(3, new JSONObject(received.get(received.size() - 1).text()).getInt("ver"));
        // The second answer listed version 6, yet 5 stays stored, showing the no-change answer
        // left the list untouched.
        assertEquals(5, upgrader.getPluginUpgradeInfo("com.example.nav").version);
    }

    @Test
    public void netErrorViewSaysSoAndRetriesThroughThePluginsListener() {
        List<View> retries = new ArrayList<>();
        // retries::add records each view the listener is handed, so exactly one entry after one
        // click shows the refresh button calls it once.
        View error = PluginUiAdapter.getInstance().getNetErrorView(context, retries::add);
        assertEquals(context.getString(R.string.frame_viewfacotry_net_slowly_text),
                ((TextView) error.findViewById(R.id.common_viewfactory_err_textview)).getText().toString());
        error.findViewById(R.id.common_viewfactory_refresh).performClick();
        assertEquals(1, retries.size());
    }
}
