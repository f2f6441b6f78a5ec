/*
 * Tests the background update check in SoftUpdateService. offer() puts a "versions" JSON object,
 * keyed by this package name, on the ReplacementServer. runCheck starts the service, and each test
 * waits for VersionInfoStore to change. The tests then inspect the stored UpdateInfo, the requests
 * sent to update.example, the posted notifications and the next scheduled alarm.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.nd.hilauncherdev.upgrade.UpdateInfo;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import replacement.ReplacementServer;

/** The background update check asks the update server; a newer version is stored and offered. */
@RunWith(RobolectricTestRunner.class)
public class SoftUpdateServiceTest {

    private ReplacementServer server;
    private Context context;

    @Before
    public void start() throws Exception {
        // A new process: the version store of an earlier test's application is dropped.
        ReflectionHelpers.setStaticField(VersionInfoStore.class, "instance", null);
        server = new ReplacementServer().start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void offer(int versionCode) throws Exception {
        // The offered entry holds VersionCode, VersionName, DownloadUrl and Description. Only the
        // code varies between tests.
        server.put("versions", new JSONObject().put(context.getPackageName(), new JSONObject()
                .put("VersionCode", versionCode).put("VersionName", "2.0")
                .put("DownloadUrl", "http://download.example/soft/launcher.apk")
                .put("Description", "Faster folders; fewer crashes")).toString());
    }

    /** The requests to the update server; work left by earlier tests may reach the proxy too. */
    private List<ReplacementServer.Request> checks() {
        // Filtering by host keeps only this service's update checks.
        return server.received().stream().filter(r -> r.host.equals("update.example")).collect(Collectors.toList());
    }

    private void runCheck() {
        Robolectric.buildService(SoftUpdateService.class).create().startCommand(0, 1);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and a looper idle, about 5 s.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private int notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size();
    }

    @Test
    public void aNewerVersionIsStoredAndOffered() throws Exception {
        offer(2);
        runCheck();
        await(() -> VersionInfoStore.getInstance().loadVersionInfo() != null);

        UpdateInfo stored = VersionInfoStore.getInstance().loadVersionInfo();
        assertEquals(2, stored.versionCode);
        assertEquals("http://download.example/soft/launcher.apk", stored.downloadUrl);
        assertEquals("Faster folders; fewer crashes", stored.description);
        JSONObject asked = new JSONObject(checks().get(0).text());
        assertEquals(context.getPackageName(), asked.getString("PackageName"));
        // The app reports version code 1, so an offer of 2 is newer and an offer of 1 is equal.
        assertEquals(1, asked.getInt("VersionCode"));
        await(() -> notifications() == 1);
        long next = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().triggerAtTime;
        // The next check must be due about 18 h from now (18 × 3,600,000 = 64,800,000 ms), within
        // one minute.
        assertTrue(Math.abs(next - System.currentTimeMillis() - 18 * 3600_000L) < 60_000);
    }

    @Test
    public void anEqualVersionIsNotOfferedAndARecentCheckIsNotRepeated() throws Exception {
        offer(1);
        runCheck();
        // A last check time above 0 shows the first check finished.
        await(() -> VersionInfoStore.getInstance().getLastCheckTime() > 0);
        assertNull(VersionInfoStore.getInstance().loadVersionInfo());
        assertEquals(0, notifications());

        offer(2);
        runCheck();
        // No condition marks a check that should not happen, so the test waits a fixed 500 ms,
        // runs the looper, and then expects still only one request.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, checks().size());
        assertNull(VersionInfoStore.getInstance().loadVersionInfo());
    }
}
