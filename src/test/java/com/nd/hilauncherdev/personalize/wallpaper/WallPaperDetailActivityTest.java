package com.nd.hilauncherdev.personalize.wallpaper;

import static com.nd.hilauncherdev.testing.ThemePacks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.personalize.imageloader.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;
import com.nd.hilauncherdev.personalize.theme.ThemeServerApi;
import com.nd.hilauncherdev.settings.Taps;
import com.nd.hilauncherdev.testing.ThemePacks;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.locks.LockSupport;

import replacement.ReplacementServer;

/** An online wallpaper of the day's list: its detail shows it, scaled to its frame, downloads it and sets it. */
@RunWith(RobolectricTestRunner.class)
public class WallPaperDetailActivityTest {

    private ReplacementServer server;
    private ActivityController<WallPaperDetailActivity> controller;

    @Before
    public void start() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new ReplacementServer().start();
        ThemePacks.refuseExit(true);
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty("robolectric.bindRealServices");
        ThemePacks.refuseExit(false);
    }

    @Test
    public void showsDownloadsAndSetsAWallpaperOfTheDay() throws Exception {
        server.put("wallpapers", new JSONArray().put(new JSONObject().put("id", 31).put("author", "Kai").put("downnum", "1")
                .put("desc", "Dunes").put("file", "w31").put("day", System.currentTimeMillis() - 3600_000)).toString());
        server.put("w31", ThemePacks.png(15, 24));
        // What the online list holds for a day, as the list page asks for it.
        PersonalizeInfo page = ThemeServerApi.getWallpaperPage(RuntimeEnvironment.getApplication(), System.currentTimeMillis(), 7, 1);
        ArrayList day = ((WallPaperItem) page.items.get(0)).getItems();
        controller = Robolectric.buildActivity(WallPaperDetailActivity.class,
                new Intent().putExtra("id", "31").putParcelableArrayListExtra("listResult", day)).setup();
        WallPaperDetailActivity activity = controller.get();
        assertTrue(((TextView) activity.findViewById(R.id.autorText)).getText().toString().contains("Kai"));
        assertEquals("Dunes", ((TextView) activity.findViewById(R.id.descText)).getText().toString());

        Taps.tap(activity.actionText);
        // The download manager retries on the main looper until its service is connected: let the clock run,
        // no faster than the service comes up.
        await(() -> {
            LockSupport.parkNanos(20_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.getString(2131099691).equals(activity.actionText.getText().toString());
        });
        try {
            Taps.tap(activity.actionText);
        } catch (SecurityException e) {
            // The wallpaper was applied and the process asked to end while the tap's looper ran.
            assertTrue(ThemePacks.exitCalled);
        }
        await(() -> shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(15, shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // Then the shop's screens close and the process ends, as after any applied wallpaper.
        await(() -> ThemePacks.exitCalled);
    }

    @Test
    public void aPhotoIsDecodedToAboutTheWidthAndHeightOfItsFrame() throws Exception {
        File wide = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        Files.write(wide.toPath(), ThemePacks.png(1100, 100));
        // The longer side, 1100 px, against the frame's 310 px width: a quarter of the size.
        BitmapDrawable photo = (BitmapDrawable) AsyncImageLoader.loadDrawable(RuntimeEnvironment.getApplication(),
                wide.getPath(), 310, 348);
        assertEquals(275, photo.getBitmap().getWidth());
    }
}
