/*
 * Checks LiveWallPaperService in three steps. An init command with a wallpaper folder sets the
 * engine's slot 1 resource path to that folder plus a trailing slash. A WeatherView weather change
 * starts the service with an apply command, which stores the weather id as slot 1 user data and
 * sets the path again. An init naming a folder that does not exist leaves the earlier path in
 * place.
 */
package com.baidu.hilivewallpaper.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.hilivewallpaper.ui.WeatherView;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live wallpaper service hands the engine the wallpaper and the scene of the current weather. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallPaperServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void run(Intent command) {
        // Each command gets a whole create, one start and destroy cycle, so anything carried
        // between runs has to live outside the service instance.
        Robolectric.buildService(LiveWallPaperService.class, command).create().startCommand(0, 1).destroy();
    }

    @Test
    public void initAndApplySetTheWeatherScene() throws Exception {
        File wallpaper = new File(app.getFilesDir(), "rainy");
        wallpaper.mkdirs();
        // The folder gets a minimal wallpaperback.xml; the "gone" folder below is never created at
        // all.
        Files.write(new File(wallpaper, "wallpaperback.xml").toPath(), "<wallpaper/>".getBytes());
        run(new Intent(app, LiveWallPaperService.class).putExtra("cmdType", "init")
                .putExtra("wallpaperPath", wallpaper.getPath()));
        assertEquals(wallpaper.getPath() + "/", Cocos2dxHelper.getResourcePath(1));

        // the weather turns to snow: the scene follows, on the wallpaper in use
        new WeatherView(app).startWallpaper(app, WeatherView.weatherSnow);
        Intent apply = shadowOf(app).getNextStartedService();
        assertEquals("apply", apply.getStringExtra("cmdType"));
        // Blanking the path first shows that the apply run itself sets it back, rather than init's
        // value lingering.
        Cocos2dxHelper.setResourcePathInfo(1, "", "", "", "");
        run(apply);
        assertEquals(String.valueOf(WeatherView.weatherSnow), Cocos2dxHelper.getUserData(1));
        assertEquals(wallpaper.getPath() + "/", Cocos2dxHelper.getResourcePath(1));

        // a wallpaper that is gone falls back to the last one
        run(new Intent(app, LiveWallPaperService.class).putExtra("cmdType", "init")
                .putExtra("wallpaperPath", new File(app.getFilesDir(), "gone").getPath()));
        assertEquals(wallpaper.getPath() + "/", Cocos2dxHelper.getResourcePath(1));
    }
}
