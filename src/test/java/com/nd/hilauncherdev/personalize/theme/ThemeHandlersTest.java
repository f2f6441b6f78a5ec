/*
 * Drives the launcher's theme handling end to end under Robolectric. Broadcast requests install,
 * apply and delete a theme pack. The local theme service's binder applies one. The shop's download
 * service fetches one from a local replacement server and installs it. Each test builds its pack
 * with pack(). Before each test, external storage is marked mounted and the theme directory is
 * wiped; after each test, theme "0" is applied again, so neither installs nor the current theme id
 * carry over. Checks that depend on a handler finishing poll with await instead of asserting right
 * after the request.
 */
package com.nd.hilauncherdev.personalize.theme;

import static com.nd.hilauncherdev.testing.ThemePacks.await;
import static com.nd.hilauncherdev.testing.ThemePacks.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.personalize.LocalThemeService;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadDatabase;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.down.DownloadService;
import com.nd.hilauncherdev.testing.ThemePacks;
import com.nd.hilauncherdev.theme.ThemeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import replacement.ReplacementServer;

/** The theme handlers: theme request broadcasts, the local theme service and the shop's download service. */
@RunWith(RobolectricTestRunner.class)
public class ThemeHandlersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Singleton shared by all tests; backToDefault resets its current theme after each one.
     */
    private final ThemeManager manager = ThemeManager.getInstance();

    @Before
    public void clean() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Removes packs installed by earlier tests, so every isThemeInstalled check starts from an
        // empty theme dir.
        FileUtils.deleteDirectory(DataConstants.THEME_DIR);
    }

    @After
    public void backToDefault() {
        // Theme "0" is also what the delete test expects to fall back to, so every test starts
        // with the same current theme.
        manager.applyTheme(app, "0", true, true, false, false, true);
    }

    /**
     * Writes the generated pack to <cache>/<name>.apt, overwriting any file of that name, and
     * returns its path.
     */
    private String pack(String name) throws Exception {
        File zip = new File(app.getCacheDir(), name + ".apt");
        Files.write(zip.toPath(), ThemePacks.theme(name));
        return zip.getPath();
    }

    @Test
    public void requestBroadcastsInstallApplyAndDeleteATheme() throws Exception {
        // The server theme id "55" sent here is the key later used to look the theme up in
        // DownloadDatabase.
        app.sendBroadcast(new Intent("com.baidu.mobolauncher.request.theme.apt.install")
                .putExtra("aptPath", pack("ocean")).putExtra("serverThemeID", "55"));
        await(() -> sent("com.baidu.mobolauncher.response.theme.apt.install"));
        assertTrue(manager.isThemeInstalled(app, "ocean"));
        // ThemeShopLauncherExAPI records the installed shop theme.
        await(() -> "ocean".equals(DownloadDatabase.getInstance(app).getThemeId("55")));

        app.sendBroadcast(new Intent("com.baidu.mobolauncher.request.theme.apply").putExtra("themeid", "ocean"));
        // Awaited rather than asserted, because the current theme id changes only once the apply
        // request is handled.
        await(() -> "ocean".equals(manager.getCurrentThemeId()));

        app.sendBroadcast(new Intent("com.baidu.mobolauncher.request.theme.delete").putExtra("themeid", "ocean"));
        await(() -> !manager.isThemeInstalled(app, "ocean"));
        // Deleting the applied theme leaves "0" as the current theme.
        assertEquals("0", manager.getCurrentThemeId());
        // The deleted theme's download log goes on request.
        app.sendBroadcast(new Intent("com.baidu.mobolauncher.request.theme.delete.downlog").putExtra("themeid", "ocean"));
        // getThemeId gives null once the log row for server id 55 is gone.
        await(() -> DownloadDatabase.getInstance(app).getThemeId("55") == null);
    }

    @Test
    public void aThemeWithAnApostropheInItsNameInstalls() throws Exception {
        // installApt returns the installed theme id, here the pack name with its apostrophe kept.
        assertEquals("bob's", manager.installApt(pack("bob's")));
    }

    @Test
    public void localThemeServiceAppliesAThemeZipWhenBound() throws Exception {
        LocalThemeService service = Robolectric.buildService(LocalThemeService.class).create().get();
        // The service and its binder run in-process, so applyTheme has finished when it returns
        // and the checks below need no await.
        ILocalThemeService binder = LocalThemeServiceStub.asInterface(service.onBind(new Intent(app, LocalThemeService.class)));
        binder.applyTheme(pack("sand"), true);
        assertEquals("sand", manager.getCurrentThemeId());
        assertFalse(binder.isThemeMissing("sand"));
    }

    @Test
    public void shopDownloadServiceDownloadsAndInstallsATheme() throws Exception {
        ReplacementServer server = new ReplacementServer().start();
        // The server is stopped in finally, so a failed assertion does not leave it running for
        // the next test.
        try {
            server.put("dune.apt", ThemePacks.theme("dune"));
            // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1; url, id and
            // title are the download's inputs.
            Robolectric.buildService(DownloadService.class, new Intent().putExtra("url", "http://api.themes.example/files/dune.apt")
                    .putExtra("id", "77").putExtra("title", "Dune")).create().startCommand(0, 1);
            await(() -> sent("com.baidu.mobolauncher.response.theme.apt.install"));
            await(() -> DownloadDatabase.getInstance(app).getThemeId("77") != null);
            // The installed theme is looked up through the id recorded for server id 77, not by
            // the pack name.
            assertTrue(manager.isThemeInstalled(app, DownloadDatabase.getInstance(app).getThemeId("77")));
        } finally {
            server.stop();
        }
    }
}
