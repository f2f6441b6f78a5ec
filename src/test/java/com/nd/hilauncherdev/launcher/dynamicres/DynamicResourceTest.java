/*
 * Setup turns on real service binding, clears two singletons' static fields, starts the server,
 * builds the launcher and records every broadcast of the loader action. The main test serves a zip
 * pack and a description naming it, sends the weather-download broadcast and waits for the
 * announcement. It then checks the unpacked folders and the copied library, and applies a
 * weather-only upgrade zip through a download-state broadcast. Last, it drives two weather updates
 * from a weather server and reads the value the live wallpaper leaves for its scene. The second
 * test builds a pack folder without wallpapers by hand and checks that the same upgrade still adds
 * its weather file.
 */
package com.nd.hilauncherdev.launcher.dynamicres;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.baidu.hilivewallpaper.core.LiveWallPaperService;
import com.baidu.hilivewallpaper.ui.WeatherView;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.weather.provider.service.UpdateLocationWeatherService;
import com.nd.hilauncherdev.weather.provider.service.WeatherUpdateServicesTest;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import replacement.ReplacementServer;

/** The pack the server offers is downloaded, unpacked, its library loaded, and announced; the live weather then follows the weather. */
@RunWith(RobolectricTestRunner.class)
public class DynamicResourceTest {

    /**
     * The action the pack's announcement is sent with; start registers a receiver for it.
     */
    private static final String LOADER = "com.bd.android.mobolauncher.dynamicresource.loader";

    private ReplacementServer server;
    private ActivityController<Launcher> controller;
    /**
     * Filled on the main thread by the receiver registered in start; await polls it through the
     * lambda.
     */
    private final List<Intent> announced = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Robolectric binds the download service the manifest declares, as Android does.
        System.setProperty("robolectric.bindRealServices", "true");
        // Setting the static instances to null means the next getter call builds them anew for
        // this test, with no state left from an earlier one.
        ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPrefs.class, "weatherPrefs", null);
        server = new ReplacementServer().start();
        controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        // Registered after the launcher is set up, so only announcements that follow from this
        // test's own steps are collected.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent);
            }
        }, new IntentFilter(LOADER));
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
        // Cleared so later test classes run with Robolectric's default service binding.
        System.clearProperty("robolectric.bindRealServices");
    }

    /**
     * Up to 300 rounds, each a 10 ms real sleep plus 100 ms of simulated main-looper time, so
     * delayed posts up to about 30 simulated seconds can run. If the condition still fails,
     * assertTrue fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A pack: one folder holding lib (with the named library), weather and wallpaper. */
    private static byte[] pack(String libName, byte[] lib) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources writes the zip's central directory before
        // toByteArray reads the bytes; without that the archive would be incomplete.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("pack/lib/" + libName));
            zip.write(lib);
            zip.putNextEntry(new ZipEntry("pack/weather/sunny.png"));
            zip.write(new byte[] {1, 2, 3});
            zip.putNextEntry(new ZipEntry("pack/wallpaper/w.jpg"));
            zip.write(new byte[] {4, 5});
        }
        return bytes.toByteArray();
    }

    /** The weather server has weather of this code for Beijing; an update fetches it, and the live wallpaper it asks for is started. */
    private void weatherTurns(int code) throws Exception {
        // For code 1 this is "max:8, min:1, dayIcon:1, nightIcon:1", used for both day 0 and day 1
        // of city 101.
        String day = "max:8, min:1, dayIcon:" + code + ", nightIcon:" + code;
        server.put("weather", "{'101': {text:'', icon:" + code + ", temperature:5, days:[{day:0, " + day + "}, {day:1, " + day + "}]}}");
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) {
            // only the starts this update asks for count
        }
        // Creates the update service and delivers one start command with the "action" extra and
        // start id 1.
        Robolectric.buildService(UpdateLocationWeatherService.class,
                new Intent(app, UpdateLocationWeatherService.class).putExtra("action", 1)).create().startCommand(0, 1);
        // A one-element array, because the lambda below can only capture an effectively final
        // local and must still hand back the intent it finds.
        Intent[] live = new Intent[1];
        WeatherUpdateServicesTest.await(() -> {
            // Each poll drains every recorded service start and keeps the one addressed to
            // LiveWallPaperService.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (LiveWallPaperService.class.getName().equals(started.getComponent().getClassName())) {
                    live[0] = started;
                }
            }
            return live[0] != null;
        });
        // Runs the live wallpaper service with the exact intent the update asked for, then
        // destroys it. The assertions after each call read what this run leaves in
        // Cocos2dxHelper's user data.
        Robolectric.buildService(LiveWallPaperService.class, live[0]).create().startCommand(0, 1).destroy();
    }

    @Test
    public void theWeatherWidgetsRequestDownloadsUnpacksLoadsAndAnnouncesThePack() throws Exception {
        // A library this machine loads whatever its processor: the running JDK's own.
        File jdkLib = new File(System.getProperty("java.home"), "lib/libsyslookup.so");
        // These bytes are compared below with the library copied into the files folder.
        byte[] lib = Files.readAllBytes(jdkLib.toPath());
        server.put("pack1.zip", pack("libsyslookup.so", lib));
        // The description names pack1.zip, the file served just above, so the download fetches
        // that pack.
        server.put("dynamicres", "{\"so_version\": 3, \"res_version\": 5, \"file\": \"pack1.zip\"}");

        Context context = RuntimeEnvironment.getApplication();
        // Trigger broadcast for the weather download; everything up to the announcement runs from
        // it.
        context.sendBroadcast(new Intent("com.bd.android.mobolauncher.dynamicresource.downfrom_weather"));
        DynamicResourceManager manager = DynamicResourceManager.getInstance();
        // The announcement marks the end of download, unpack and load, so the checks below run
        // only after it.
        await(() -> !announced.isEmpty());

        assertTrue(manager.isReady());
        assertTrue(manager.hasDynamicResource());
        // The resource path is expected to be the absolute path of the pack's wallpaper folder
        // under workDir.
        assertEquals(new File(DynamicResourceManager.workDir, "pack/wallpaper").getAbsolutePath(),
                manager.getDynamicResource());
        assertTrue(new File(manager.getWeatherDir(), "sunny.png").exists());
        // The library is expected under its own name in the app's files folder, byte for byte.
        assertArrayEquals(lib, Files.readAllBytes(new File(context.getFilesDir(), "libsyslookup.so").toPath()));

        // A downloaded resource upgrade of weather only replaces the weather and keeps the wallpapers.
        File upgrade = new File(DynamicResourceManager.upgradeDir, "mobo_launcher_dynamic_res_service_res_upgrade.zip");
        upgrade.getParentFile().mkdirs();
        // The upgrade zip has a single top folder, moboDynamicResourceResUpgrade, holding only
        // weather/rain.png.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(upgrade))) {
            zip.putNextEntry(new ZipEntry("moboDynamicResourceResUpgrade/weather/rain.png"));
            zip.write(new byte[] {6});
        }
        // The download-state broadcast names the upgrade by its identification, with state 3.
        context.sendBroadcast(new Intent("com.bd.android.mobolauncher_APK_DOWNLOAD_STATE")
                .putExtra("identification", "mobo_launcher_dynamic_res_service_res_upgrade").putExtra("state", 3));
        // The upgrade is applied by the time the main looper is idle, so the checks can follow at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(manager.getWeatherDir(), "rain.png").exists());
        // The wallpaper from the first pack survives the weather-only upgrade.
        assertTrue(new File(manager.getWallpaperDir(), "w.jpg").exists());

        // With the pack loaded, the live weather scene follows each weather update: sun, then snow.
        server.stop();
        // The pack server is swapped for a weather server for city 101, which weatherTurns fills
        // with each code.
        server = WeatherUpdateServicesTest.startWeather("101");
        weatherTurns(1);
        // Icon code 1 is expected to give WeatherView.weatherSunny, and code 22 below
        // WeatherView.weatherSnow.
        assertEquals(String.valueOf(WeatherView.weatherSunny), Cocos2dxHelper.getUserData(1));
        weatherTurns(22);
        assertEquals(String.valueOf(WeatherView.weatherSnow), Cocos2dxHelper.getUserData(1));
    }

    @Test
    public void aResourceUpgradeOfAPackWithoutWallpapersStillReplacesItsWeather() throws Exception {
        // Starts from an empty workDir so no pack from an earlier test remains. The hand-built
        // pack has lib, weather and lock folders but no wallpaper folder.
        FileUtils.deleteDir(DynamicResourceManager.workDir);
        File pack = new File(DynamicResourceManager.workDir, "pack");
        new File(pack, "lib").mkdirs();
        new File(pack, "weather").mkdirs();
        new File(pack, "lock").mkdirs();
        File upgrade = new File(DynamicResourceManager.upgradeDir, "mobo_launcher_dynamic_res_service_res_upgrade.zip");
        upgrade.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(upgrade))) {
            zip.putNextEntry(new ZipEntry("moboDynamicResourceResUpgrade/weather/rain.png"));
            zip.write(new byte[] {6});
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.bd.android.mobolauncher_APK_DOWNLOAD_STATE")
                .putExtra("identification", "mobo_launcher_dynamic_res_service_res_upgrade").putExtra("state", 3));
        shadowOf(Looper.getMainLooper()).idle();
        // The new file must land in the existing pack's weather folder.
        assertTrue(new File(pack, "weather/rain.png").exists());
    }
}
