/*
 * Tests the local wallpaper screens. The first test writes two pictures into the wallpaper dir and
 * opens the local main activity on its wallpaper side. It checks that the list page shows both
 * with thumbnails, sets one through the preview activity and then deletes it there. The second
 * test opens the same activity and answers its picker with a photo, checking that the crop screen
 * is started for it. ThemePacks.refuseExit is set in refuseExit() and reset in close(), which also
 * destroys the activities and removes the wallpaper dir.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import static com.nd.hilauncherdev.testing.ThemePacks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.kitset.crop.CropImageActivity;
import com.nd.hilauncherdev.kitset.crop.CropResultHelper;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.PathUtils;
import com.nd.hilauncherdev.personalize.ThemeShopLocalMainActivity;
import com.nd.hilauncherdev.personalize.domain.WallpaperItem;
import com.nd.hilauncherdev.testing.ThemePacks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Local wallpapers: the local page lists the saved ones; the preview sets one and deletes its file; an album photo goes to the crop screen. */
@RunWith(RobolectricTestRunner.class)
public class LocalWallpapersTest {

    /**
     * Every test builds this, so close() tears it down without a null check.
     */
    private ActivityController<ThemeShopLocalMainActivity> main;
    /**
     * Only the first test builds the preview, so close() checks it for null.
     */
    private ActivityController<WallpaperPreviewActivity> preview;

    @Before
    public void refuseExit() {
        ThemePacks.refuseExit(true);
    }

    @After
    public void close() {
        if (preview != null) {
            preview.pause().stop().destroy();
        }
        main.pause().stop().destroy();
        ThemePacks.refuseExit(false);
        // The wallpaper folder outlives the test; the one-key widget would take what is left there.
        FileUtils.deleteDirectory(PathUtils.getWallpaperDir());
    }

    @Test
    public void listsAppliesAndDeletesASavedWallpaper() throws Exception {
        // Storage is marked mounted before the wallpaper dir is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils.deleteDirectory(PathUtils.getWallpaperDir());
        File saved = new File(PathUtils.getWallpaperDir(), "sea.jpg");
        // mkdirs is needed because the delete just above removed the whole folder.
        saved.getParentFile().mkdirs();
        // The two pictures differ in size; sea.jpg is 11 px wide, which identifies it once set as
        // the wallpaper.
        Files.write(saved.toPath(), ThemePacks.png(11, 18));
        Files.write(new File(PathUtils.getWallpaperDir(), "hill.jpg").toPath(), ThemePacks.png(20, 16));

        // isWallpaper opens the wallpaper side; its local list page is the pager's child at index
        // 1.
        main = Robolectric.buildActivity(ThemeShopLocalMainActivity.class, new Intent().putExtra("isWallpaper", true)).setup();
        WallPaperLocalListView page = (WallPaperLocalListView) ((MyPhoneViewPager) main.get().findViewById(R.id.tabPager)).getChildAt(1);
        // Waits until the list load has picked up sea.jpg; the items are held untyped, hence the
        // cast.
        await(() -> page.wallpaperItems.stream().anyMatch(i -> saved.getPath().equals(((WallpaperItem) i).localWallPicPath)));
        // Fresh install: each picture's tile shows the thumbnail written into the .thumb folder.
        await(() -> page.listView.getChildCount() == 4); // the header and three rows of two tiles
        int tiles = 0;
        // Row 0 is the header, so rows start at 1; each row's tag is a holder with a left and a
        // right item.
        for (int row = 1; row < page.listView.getChildCount(); row++) {
            WallpaperLocalViewHolder holder = (WallpaperLocalViewHolder) page.listView.getChildAt(row).getTag();
            for (WallpaperItem item : new WallpaperItem[] {holder.itemLeft, holder.itemRight}) {
                // Tiles without a local path are skipped, so only pictures from the wallpaper dir
                // are counted.
                if (item != null && item.localWallPicPath != null) {
                    ImageView tile = item == holder.itemLeft ? holder.leftImage : holder.rightImage;
                    // The thumbnail carries the picture's file name inside the thumb dir.
                    assertTrue(new File(PathUtils.getWallpaperThumbDir(), new File(item.localWallPicPath).getName()).exists());
                    assertNotNull(((BitmapDrawable) tile.getDrawable()).getBitmap());
                    tiles++;
                }
            }
        }
        // Exactly the two written files, sea.jpg and hill.jpg, have tiles.
        assertEquals(2, tiles);

        // islocal and path open the preview on the saved file.
        preview = Robolectric.buildActivity(WallpaperPreviewActivity.class,
                new Intent().putExtra("islocal", true).putExtra("path", saved.getPath())).setup();
        preview.get().findViewById(R.id.layout_apply).performClick();
        await(() -> shadowOf(WallpaperManager.getInstance(preview.get())).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // Width 11 shows the system bitmap came from sea.jpg and not hill.jpg.
        assertEquals(11, shadowOf(WallpaperManager.getInstance(preview.get())).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // The shop's screens close and the process ends, as after any applied wallpaper.
        await(() -> ThemePacks.exitCalled);

        // Delete asks first; the latest dialog's right button confirms, and only then is the file
        // removed.
        preview.get().findViewById(R.id.local_wallpaper_detail_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();
        await(() -> !saved.exists());
    }

    @Test
    public void aPhotoPickedFromTheAlbumGoesToTheCropScreen() throws Exception {
        // The photo sits in the cache dir, since this test neither mounts storage nor prepares the
        // wallpaper dir.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), ThemePacks.png(30, 40));
        main = Robolectric.buildActivity(ThemeShopLocalMainActivity.class, new Intent().putExtra("isWallpaper", true)).setup();
        // What the page's album entry runs.
        CropResultHelper.startCropActivity(main.get(), 13);
        // The helper first starts a picker for a result; answering it with RESULT_OK and the
        // photo's file uri makes the activity start the crop screen next.
        ShadowActivity activity = shadowOf(main.get());
        Intent pick = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = activity.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getStringExtra("image_path").endsWith("photo.jpg"));
        // The default passed is true, so this passes only if the extra is present and false.
        assertFalse(crop.getBooleanExtra("is_kill_process", true));
    }
}
