/*
 * Tests the one-key wallpaper list activity and the wallpaper change service. picture() writes a
 * generated PNG of a given width, 10 px high, into a directory it creates if needed. One test
 * starts the change service with command 2 and checks the width of the system wallpaper. The
 * others fill or empty the swapper's wallpaper dir, open the list activity, and check its items,
 * its select-all delete and its empty view. close() tears down the activity only when a test built
 * one; the service test builds none.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import static com.nd.hilauncherdev.testing.ThemePacks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.testing.ThemePacks;
import com.nd.hilauncherdev.wallpaper.WallpaperChangeService;
import com.nd.hilauncherdev.wallpaper.cache.WallpaperSwapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The one-key wallpaper list and the wallpaper change service. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyWallpapersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in the service test, which opens no activity.
     */
    private ActivityController<WallPaperOneKeyListActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The width is what later identifies the picture; the file name keeps whatever extension is
     * given, whatever the content.
     */
    private File picture(String dir, String name, int width) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ThemePacks.png(width, 10));
        return file;
    }

    @Test
    public void changeServiceSetsTheImageOfCommandTwo() throws Exception {
        // The image sits outside the wallpaper dirs; only its path reaches the service, through
        // the intent.
        File image = picture(app.getCacheDir().getPath(), "w.png", 12);
        // Started and left running: its onDestroy ends the process.
        Robolectric.buildService(WallpaperChangeService.class,
                new Intent().putExtra("command", 2).putExtra("path", image.getPath())).create().startCommand(0, 1);
        // The finish broadcast marks the end of the change, so the system bitmap is read only
        // after it.
        await(() -> ThemePacks.sent("com.nd.hilauncherdev.wallpaper.WallpaperChangeService.FINISH_CHANGE"));
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Width 12 shows that the image from the intent's path was set.
        assertEquals(12, set.getWidth());
    }

    @Test
    public void listsSelectsAndRemovesTheOneKeyWallpapers() throws Exception {
        String dir = WallpaperSwapper.getWallpaperDir();
        // Cleared first so only a.jpg and b.jpg are listed.
        FileUtils.deleteDirectory(dir);
        File a = picture(dir, "a.jpg", 8);
        File b = picture(dir, "b.jpg", 9);
        controller = Robolectric.buildActivity(WallPaperOneKeyListActivity.class).setup();
        WallPaperOneKeyListActivity activity = controller.get();
        WallPaperOneKeyListView list = (WallPaperOneKeyListView) activity.findViewById(R.id.onekey_list_view);
        await(() -> list.wallpaperItems.size() == 2);
        // The list holds two items, while the adapter reports a single entry for them.
        assertEquals(1, list.adapter.getCount());

        // Edit, then select all, then delete; the title shows the selected count formatted into
        // theme_local_action_tip, here "2".
        activity.findViewById(R.id.theme_edit_actionbtn).performClick();
        activity.findViewById(R.id.theme_local_selectall_switch).performClick();
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        assertEquals(String.format(activity.getString(R.string.theme_local_action_tip), "2"), title.getText().toString());
        activity.findViewById(R.id.theme_delete_actionbtn).performClick();
        // The right button of the confirm dialog carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();
        // Deletion is awaited through the empty view; then both files must be gone and the edit
        // button hidden.
        await(() -> list.emptyLayout.getVisibility() == View.VISIBLE);
        assertFalse(a.exists() || b.exists());
        assertEquals(View.GONE, activity.findViewById(R.id.theme_edit_actionbtn).getVisibility());
    }

    @Test
    public void anEmptyOneKeySetShowsTheEmptyView() throws Exception {
        // An absent dir is the empty case; the empty view must hold the common error image.
        FileUtils.deleteDirectory(WallpaperSwapper.getWallpaperDir());
        controller = Robolectric.buildActivity(WallPaperOneKeyListActivity.class).setup();
        WallPaperOneKeyListView list = (WallPaperOneKeyListView) controller.get().findViewById(R.id.onekey_list_view);
        await(() -> list.emptyLayout.getVisibility() == View.VISIBLE);
        assertNotNull(list.emptyLayout.findViewById(R.id.common_viewfactory_err_img));
    }
}
