/*
 * Tests the one-key wallpaper widget with a Launcher as the home screen and a local
 * ReplacementServer that serves the wallpaper list and image files. start marks external storage
 * as mounted, starts the server and the launcher, and inflates the widget with the launcher as its
 * context. The tests cover a tap that sets the served image as system wallpaper and reports action
 * 4001, the widget's layout when offset in a cell, and the offline path.
 */
package com.nd.hilauncherdev.widget.wallpaper;

import static com.nd.hilauncherdev.testing.ThemePacks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.testing.ThemePacks;
import com.nineoldandroids.animation.ValueAnimator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import replacement.ReplacementServer;

/** A tap on the one-key wallpaper widget sets the next wallpaper of the cache filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperWidget1x1Test {

    private ReplacementServer server;
    private ActivityController<? extends Activity> controller;
    private WallpaperWidget1x1 widget;

    @Before
    public void start() throws Exception {
        // External storage is mounted before the launcher or widget can touch it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new ReplacementServer().start();
        // The home screen sets the wallpaper the widget hands it.
        controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        // The widget is inflated with the launcher as its context but is not attached to its
        // window.
        widget = (WallpaperWidget1x1) LayoutInflater.from(controller.get()).inflate(R.layout.widget_wallpaper_1x1, null)
                .findViewById(R.id.wallpaperWidget);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void aTapSetsAWallpaperFromTheServer() throws Exception {
        // A one-entry list pointing at file w7, which is served as a 13×20 PNG.
        server.put("wallpapers", new JSONArray().put(new JSONObject().put("id", 7).put("day", 1).put("file", "w7")).toString());
        server.put("w7", ThemePacks.png(13, 20));
        // Animations an earlier test left listed would keep the home screen's from running.
        ValueAnimator.clearAllAnimations();
        widget.performClick();
        // The home screen sets it after its one-second wallpaper animation: let the clock run.
        await(() -> {
            // Each poll advances 100 ms of looper time so the launcher's animation can finish,
            // then checks for a system wallpaper bitmap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(WallpaperManager.getInstance(controller.get())).getBitmap(WallpaperManager.FLAG_SYSTEM) != null;
        });
        // Width 13 proves the served image became the wallpaper.
        assertEquals(13, shadowOf(WallpaperManager.getInstance(controller.get())).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // The server saw the 4001 wallpaper-action report.
        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("/wallpaperaction/4001")));
    }

    @Test
    public void inALaterCellTheContentStaysWithinTheWidget() {
        // Measured exactly 150 × 200.
        widget.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // Placed at left 300. Child bounds are relative to the widget, so a content right edge of
        // 150 (not 450) means the content stays within the widget's width.
        widget.layout(300, 200, 450, 400);
        assertEquals(150, widget.findViewById(R.id.widget_wallpaper1x1_content_layout).getRight());
    }

    @Test
    public void offlineWithAnEmptyCacheItTellsTheUser() throws Exception {
        Context context = controller.get();
        // No active network makes the widget treat itself as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        widget.performClick();
        // The no-network toast shows at once on the click.
        assertEquals(context.getString(R.string.wallpaper_no_web), ShadowToast.getTextOfLatestToast());
        // A later toast, whose text is looked up by raw id, follows asynchronously.
        await(() -> context.getString(2131100105).equals(ShadowToast.getTextOfLatestToast()));
        // No wallpaper action was reported while offline.
        assertTrue(server.received().stream().noneMatch(r -> r.path.endsWith("/wallpaperaction/4001")));
    }
}
