/*
 * Drives the icon pack screens against a ReplacementServer that serves a modules list and the pack
 * file each entry names. The list test checks that only entries of type 50002 reach the grid. The
 * download test opens a pack's detail, taps its action and runs the main looper until the button
 * reads apply. It then checks that the local manager lists the pack, applies it by broadcast and
 * reads an icon back from the current theme. controller holds whichever screen is open so stop can
 * close it.
 */
package com.nd.hilauncherdev.personalize.activity;

import static com.nd.hilauncherdev.testing.ThemePacks.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.GridView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.settings.Taps;
import com.nd.hilauncherdev.testing.ThemePacks;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.module.ThemeLoadChecker;

import java.time.Duration;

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

import replacement.ReplacementServer;

/**
 * Icon packs: the online list shows the icon modules (type 50002) the server offers; a pack
 * downloaded from its detail is listed locally and its icons apply.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopOnlineIconActivityTest {

    /**
     * The package|class key under which the pack stores its icon file and under which the icon is
     * looked up after applying.
     */
    private static final String MMS = "com.android.mms|com.android.mms.ui.conversationlist";

    private ReplacementServer server;
    private ActivityController<?> controller;

    @Before
    public void start() throws Exception {
        server = new ReplacementServer().start();
    }

    @After
    public void stop() {
        // Both tests assign controller before finishing, so it is closed without a null check.
        controller.pause().stop().destroy();
        server.stop();
        System.clearProperty("robolectric.bindRealServices");
    }

    /**
     * The file field m<id> is the server key under which a test puts that pack's bytes.
     */
    private static JSONObject pack(int id, int type) throws Exception {
        return new JSONObject().put("id", id).put("name", "Pack " + id).put("type", type)
                .put("marker", "icons").put("icon", "i" + id).put("file", "m" + id);
    }

    @Test
    public void listsTheIconPacksOfTheServer() throws Exception {
        // Two icon packs and one entry of type 50001; a count of 2 shows the other type is left
        // out.
        server.put("modules", new JSONArray().put(pack(201, 50002)).put(pack(202, 50002)).put(pack(203, 50001)).toString());
        controller = Robolectric.buildActivity(ThemeShopOnlineIconActivity.class).setup();
        GridView grid = (GridView) controller.get().findViewById(R.id.module_list);
        await(() -> grid.getAdapter().getCount() == 2);
    }

    @Test
    public void aDownloadedPackIsListedLocallyAndAppliesItsIcons() throws Exception {
        ThemePacks.startDownloads();
        server.put("modules", new JSONArray().put(pack(204, 50002)).toString());
        // Pack 204 is an archive holding a preview and a 7 by 7 icon under the Mms key; that 7 is
        // what the last check reads back.
        server.put("m204", ThemePacks.theme("Pack 204", "icons/preview.jpg", ThemePacks.png(9, 16),
                "icons/" + MMS + ".png", ThemePacks.png(7, 7)));

        ActivityController<ThemeShopOnlineIconDetailActivity> detail = Robolectric.buildActivity(
                ThemeShopOnlineIconDetailActivity.class, new Intent().putExtra("moduleId", 204)).setup();
        controller = detail;
        // The detail loads its theme info asynchronously, and the action tap needs it.
        await(() -> detail.get().themeInfo != null);
        Taps.tap(detail.get().findViewById(R.id.action_layout));
        // The download manager retries on the main looper until its service is connected: the clock runs.
        String apply = detail.get().getString(R.string.button_text_apply);
        // Up to 300 rounds, each sleeping 20 ms and advancing the looper clock by 100 ms, so
        // retries scheduled ahead in time get to run.
        for (int i = 0; i < 300 && !apply.equals(detail.get().actionText.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(apply, detail.get().actionText.getText().toString());
        detail.pause().stop().destroy();

        controller = Robolectric.buildActivity(ThemeShopLocalIconManagerActivity.class).setup();
        GridView grid = (GridView) controller.get().findViewById(R.id.gridview);
        // The adapter is set only after the local scan, so both conditions are awaited.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

        // The shop and DIY screens apply a module by broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.baidu.mobolauncher.request.module.apply")
                .putExtra("moduleid", "204").putExtra("modulekey", "icons"));
        // Applying runs asynchronously; a current icons module appears once it is done.
        await(() -> ThemeLoadChecker.getInstance().getCurrentModule("icons") != null);
        Drawable icon = ThemeManager.getInstance().getCurrentTheme().getResourceLoader().getModuleDrawable(MMS, false);
        // An icon 7 pixels high is the pack's image, showing it replaced the default for the Mms
        // key.
        assertEquals(7, icon.getIntrinsicHeight());
    }
}
