package com.nd.hilauncherdev.personalize.activity;

import static com.nd.hilauncherdev.testing.ThemePacks.await;

import android.widget.GridView;

import com.bd.android.mobolauncher.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import replacement.ReplacementServer;

/** The online icon packs list the icon modules (type 50002) the server offers. */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopOnlineIconActivityTest {

    private ReplacementServer server;
    private ActivityController<ThemeShopOnlineIconActivity> controller;

    @Before
    public void start() throws Exception {
        server = new ReplacementServer().start();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void listsTheIconPacksOfTheServer() throws Exception {
        JSONArray modules = new JSONArray();
        for (int id = 201; id <= 203; id++) {
            modules.put(new JSONObject().put("id", id).put("name", "Pack " + id).put("type", id == 203 ? 50001 : 50002)
                    .put("marker", "icons").put("icon", "i" + id).put("file", "m" + id));
        }
        server.put("modules", modules.toString());
        controller = Robolectric.buildActivity(ThemeShopOnlineIconActivity.class).setup();
        GridView grid = (GridView) controller.get().findViewById(R.id.module_list);
        await(() -> grid.getAdapter().getCount() == 2);
    }
}
