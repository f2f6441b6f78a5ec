package com.nd.hilauncherdev.personalize.wallpaper;

import static com.nd.hilauncherdev.testing.ThemePacks.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.PathUtils;
import com.nd.hilauncherdev.personalize.ThemeShopLocalMainActivity;
import com.nd.hilauncherdev.personalize.domain.WallpaperItem;
import com.nd.hilauncherdev.testing.ThemePacks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Local wallpapers: the local page lists the saved ones; the preview sets one and deletes its file. */
@RunWith(RobolectricTestRunner.class)
public class LocalWallpapersTest {

    private ActivityController<ThemeShopLocalMainActivity> main;
    private ActivityController<WallpaperPreviewActivity> preview;

    @After
    public void close() {
        if (preview != null) {
            preview.pause().stop().destroy();
        }
        main.pause().stop().destroy();
    }

    @Test
    public void listsAppliesAndDeletesASavedWallpaper() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils.deleteDirectory(PathUtils.getWallpaperDir());
        File saved = new File(PathUtils.getWallpaperDir(), "sea.jpg");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), ThemePacks.png(11, 18));

        main = Robolectric.buildActivity(ThemeShopLocalMainActivity.class, new Intent().putExtra("isWallpaper", true)).setup();
        WallPaperLocalListView page = (WallPaperLocalListView) ((MyPhoneViewPager) main.get().findViewById(R.id.tabPager)).getChildAt(1);
        await(() -> page.wallpaperItems.stream().anyMatch(i -> saved.getPath().equals(((WallpaperItem) i).localWallPicPath)));

        preview = Robolectric.buildActivity(WallpaperPreviewActivity.class,
                new Intent().putExtra("islocal", true).putExtra("path", saved.getPath())).setup();
        preview.get().findViewById(R.id.layout_apply).performClick();
        await(() -> shadowOf(WallpaperManager.getInstance(preview.get())).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(11, shadowOf(WallpaperManager.getInstance(preview.get())).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        preview.get().findViewById(R.id.local_wallpaper_detail_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();
        await(() -> !saved.exists());
    }
}
