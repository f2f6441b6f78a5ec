/*
 * Tests the shop's theme detail screen against a local replacement server. The server serves a
 * JSON list under "themes", two 9x16 previews and, per test, the pack file. open() builds the
 * activity for a theme id and waits until themeInfo is loaded, so later checks see filled views.
 * The tests cover three cases: reading the detail views, then downloading and applying the pack; a
 * description whose last bracket is left open; and cancelling a large download midway. Teardown
 * destroys the activity before stopping the server and clearing the robolectric.bindRealServices
 * property.
 */
package com.nd.hilauncherdev.personalize.theme;

import static com.nd.hilauncherdev.testing.ThemePacks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.commonview.NewHeaderView;
import com.nd.hilauncherdev.personalize.theme.shop.ShopResources;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadDatabase;
import com.nd.hilauncherdev.personalize.widget.ThemeViewPagerGallery;
import com.nd.hilauncherdev.settings.Taps;
import com.nd.hilauncherdev.testing.ThemePacks;
import com.nd.hilauncherdev.theme.ThemeManager;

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

import java.io.File;
import java.time.Duration;

import replacement.ReplacementServer;

/** Theme detail: shows the theme from the server; Download fetches and installs it, Apply applies it; cancel stops it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopThemeDetailActivityTest {

    private ReplacementServer server;
    /**
     * Null until open() runs; stop() tears down an activity only if one was built.
     */
    private ActivityController<ThemeShopThemeDetailActivity> controller;

    @Before
    public void start() throws Exception {
        ThemePacks.startDownloads();
        server = new ReplacementServer().start();
        // One entry with id, name, author, description, download count, pack file name and two
        // preview names; p1 and p2 are served just below.
        server.put("themes", new JSONArray().put(new JSONObject().put("id", "101").put("name", "Ocean").put("author", "Ann")
                .put("desc", "Blue waves").put("downloads", 4).put("file", "ocean.apt")
                .put("previews", new JSONArray().put("p1").put("p2"))).toString());
        server.put("p1", ThemePacks.png(9, 16));
        server.put("p2", ThemePacks.png(9, 16));
    }

    @After
    public void stop() {
        // A test that fails before open() leaves controller null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty("robolectric.bindRealServices");
    }

    /**
     * setup() runs create, start and resume with the themeid extra; the await then polls until the
     * activity's load has set themeInfo.
     */
    private ThemeShopThemeDetailActivity open(String id) throws Exception {
        controller = Robolectric.buildActivity(ThemeShopThemeDetailActivity.class,
                new Intent().putExtra("themeid", id)).setup();
        ThemeShopThemeDetailActivity activity = controller.get();
        await(() -> activity.themeInfo != null);
        return activity;
    }

    @Test
    public void showsTheThemeThenDownloadsInstallsAndAppliesIt() throws Exception {
        // The pack is added per test, since cancelStopsTheDownload serves a different pack under
        // its own name.
        server.put("ocean.apt", ThemePacks.theme("Ocean"));
        ThemeShopThemeDetailActivity activity = open("101");
        assertEquals("Ocean", ((TextView) ((NewHeaderView) activity.findViewById(R.id.header))
                .findViewById(R.id.titleTextview)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.theme_copyright)).getText().toString().contains("Ann"));
        assertTrue(((TextView) activity.findViewById(R.id.theme_size)).getText().toString().contains("145"));
        // Two gallery children, one for each preview name in the list entry.
        assertEquals(2, ((ThemeViewPagerGallery) activity.findViewById(R.id.theme_preview_gallery)).getChildCount());

        Taps.tap(activity.downloadButton);
        // localPath is set once the download is done; the installed theme's id is then read from
        // the download log by server id 101.
        await(() -> activity.localPath != null);
        String id = DownloadDatabase.getInstance(activity).getThemeId("101");
        assertTrue(ThemeManager.getInstance().isThemeInstalled(activity, id));
        // After the install, the button shows the apply text instead of the download text.
        assertEquals(activity.getString(R.string.theme_shop_detail_applytips), activity.downloadButton.getText().toString());

        // Apply: once the theme is applied the shop closes and the process is asked to end.
        ThemePacks.refuseExit(true);
        try {
            // pressApply taps the button and waits until both the exit request and the new current
            // theme id are seen.
            ThemePacks.pressApply(activity.downloadButton,
                    () -> ThemePacks.exitCalled && id.equals(ThemeManager.getInstance().getCurrentThemeId()));
            assertTrue(ThemePacks.exitCalled);
            assertEquals(id, ThemeManager.getInstance().getCurrentThemeId());
        } finally {
            // Reset even when an assertion fails, so the flag does not carry into the next test.
            ThemePacks.refuseExit(false);
        }
    }

    @Test
    public void aDescriptionWithAnOpenBracketLastKeepsThePreviews() throws Exception {
        // Replaces the default list with one entry whose description has a closing bracket
        // mid-text and an opening bracket with no close at its end.
        server.put("themes", new JSONArray().put(new JSONObject().put("id", "103").put("name", "Calm")
                .put("desc", "Calm sea :] and sun [summer").put("file", "calm.apt")
                .put("previews", new JSONArray().put("p1").put("p2"))).toString());
        ThemeShopThemeDetailActivity activity = open("103");
        assertEquals("Calm sea :] and sun [summer", activity.themeInfo.getDesc());
        // The description must reach themeInfo unchanged, and both previews must still show after
        // parsing it.
        assertEquals(2, ((ThemeViewPagerGallery) activity.findViewById(R.id.theme_preview_gallery)).getChildCount());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        // Sand carries only id, name and file, with no previews.
        server.put("themes", new JSONArray().put(new JSONObject().put("id", "102").put("name", "Sand")
                .put("file", "sand.apt")).toString());
        // About 40 MB of zeros, so the download is still running when cancel is tapped.
        server.put("sand.apt", new byte[40_000_000]);
        ThemeShopThemeDetailActivity activity = open("102");
        Taps.tap(activity.downloadButton);
        // The download writes to <id>.apt.temp; a finished download would be 102.apt instead.
        File part = new File(ShopResources.DOWNLOAD_DIR, "102.apt.temp");
        // Waits until bytes have landed, so the cancel reaches a download in progress.
        await(() -> part.length() > 0);
        Taps.tap(activity.cancelLayout);
        // A cancel sent before the download service connected is retried on the main looper's clock.
        for (int i = 0; i < 500 && part.exists(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Cancel must remove the partial file, bring back the download button and leave no
        // finished pack.
        assertFalse(part.exists());
        assertEquals(View.VISIBLE, activity.downloadButton.getVisibility());
        assertFalse(new File(ShopResources.DOWNLOAD_DIR, "102.apt").exists());
    }
}
