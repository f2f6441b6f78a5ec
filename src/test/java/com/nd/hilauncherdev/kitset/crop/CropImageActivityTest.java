/*
 * Runs CropImageActivity on an image file named by path. One test writes a 1600 x 1000 PNG, taps
 * the apply footer and waits until the activity finishes and a temporary JPEG is saved. It then
 * checks that the crop box is centred on the image and that the wallpaper set is two screens wide
 * and one high. The other test gives a missing path and then an undecodable file, and expects the
 * activity to finish each time without setting a wallpaper.
 */
package com.nd.hilauncherdev.kitset.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.settings.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Intent cropIntent(String path) {
        // is_kill_process=false: otherwise onDestroy ends the process.
        return new Intent(context, CropImageActivity.class).putExtra("image_path", path)
                .putExtra("is_kill_process", false);
    }

    @Test
    public void cropsTheImageAndSetsItAsWallpaper() throws Exception {
        // Marks external storage mounted; the saved copy is looked for in the external cache
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File image = new File(context.getFilesDir(), "photo.png");
        // Larger than two screens: the activity goes straight to cropping.
        BufferedImage photo = new BufferedImage(1600, 1000, BufferedImage.TYPE_INT_RGB);
        Graphics g = photo.getGraphics();
        g.setColor(java.awt.Color.ORANGE);
        g.fillOval(300, 100, 1000, 800);
        // javax.imageio writes a real PNG, so the activity decodes genuine pixel data.
        ImageIO.write(photo, "png", image);
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class,
                cropIntent(image.getPath())).setup().get();
        // Half a second of looper time lets the image load and the crop view settle before the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View apply = activity.findViewById(R.id.footer_btn);
        // The button acts when its press animation ends (Taps first drops animations earlier tests left).
        Taps.tap(apply);
        File saved = new File(context.getExternalCacheDir(), "current_wallpaper_temp.jpg");
        // Polls up to 500 rounds of 100 ms looper time plus a short sleep, until the activity is
        // finishing and the JPEG has bytes.
        for (int i = 0; i < 500 && !(activity.isFinishing() && saved.length() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertTrue(saved.length() > 0);
        // The crop box starts centred on the image; its content, two screens wide and one high,
        // becomes the scrolling wallpaper.
        Rect crop = activity.selectedHighlight.getCropRect();
        // A delta of 1 allows for integer halving: the crop centre must lie within one pixel of
        // the image centre.
        assertEquals(activity.imageWidth / 2, crop.centerX(), 1);
        assertEquals(activity.imageHeight / 2, crop.centerY(), 1);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(2 * activity.screenWidth, wallpaper.getWidth());
        assertEquals(activity.screenHeight, wallpaper.getHeight());
    }

    @Test
    public void refusesAMissingOrUnreadableImage() throws Exception {
        // As on a device: undecodable bytes give no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File junk = new File(context.getFilesDir(), "junk.png");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("not an image".getBytes());
        }
        // First a path with no file, then the junk file; each gets its own activity, destroyed
        // before the next one.
        for (String path : new String[]{new File(context.getFilesDir(), "none.png").getPath(), junk.getPath()}) {
            ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class,
                    cropIntent(path)).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(crop.get().isFinishing());
            crop.destroy();
        }
        // Neither failure may set a wallpaper.
        assertNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
