/*
 * Installs generated theme zips through ThemeManager.installApt and checks the result in three
 * places: the ThemeDatabase row, the folder unpacked under DataConstants.THEME_DIR, and what
 * ThemeManager reports. Applying a theme must notify a registered listener once and send the
 * theme-change broadcast. ThemeResources must then serve the theme's own picture, or the
 * launcher's resource where the theme has none. Deleting removes the row and folder but refuses id
 * 0. Before each test the theme folder is emptied and recreated, because the manager singleton and
 * the folder path outlive a single test.
 */
package com.nd.hilauncherdev.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.testing.ThemePacks;
import com.nd.hilauncherdev.theme.config.ThemeConstants;
import com.nd.hilauncherdev.theme.db.ThemeDatabase;
import com.nd.hilauncherdev.theme.observer.ThemeChangeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * A theme pack is a zip with panda_theme.xml at its root and the theme's pictures, module pictures
 * under the module's path (inner_widget@wallpaper -> inner_widget/wallpaper/).
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    /**
     * The descriptor sets the display name Ocean and one key_config entry that getKeyConfig later
     * reads back as #3999e1.
     */
    private static final String THEME_XML = "<theme><name>Ocean</name><en_name>Ocean</en_name>"
            + "<version>1.0</version><key_config><key name=\"theme_main_color\">#3999e1</key></key_config></theme>";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The singleton carries over between tests; only the theme folder is reset by
     * freshThemeFolder.
     */
    private final ThemeManager manager = ThemeManager.getInstance();

    @Before
    public void freshThemeFolder() {
        // THEME_DIR is fixed at class load, in the first test's storage: start each test empty.
        FileUtils.deleteDirectory(DataConstants.THEME_DIR);
        // The folder is recreated right away, because the first import at the start of each test
        // writes into it.
        new File(DataConstants.THEME_DIR).mkdirs();
    }

    /**
     * The theme id comes from the file name and the display name from the descriptor: ocean.zip
     * installs as id ocean with NAME Ocean.
     */
    private File themeZip(String name, boolean withDescriptor) throws Exception {
        File zip = new File(context.getCacheDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            if (withDescriptor) {
                out.putNextEntry(new ZipEntry("panda_theme.xml"));
                out.write(THEME_XML.getBytes("UTF-8"));
            }
            // The path follows the module layout, inner_widget@wallpaper becoming
            // inner_widget/wallpaper/, so the picture belongs to the wallpaper widget module.
            out.putNextEntry(new ZipEntry("inner_widget/wallpaper/widget_wallpaper_wave.png"));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A 7 × 5 size makes the picture easy to tell apart later: a drawable with those
            // dimensions can only be this one.
            ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
            out.write(png.toByteArray());
        }
        return zip;
    }

    private String installedName(String id) {
        Cursor c = ThemeDatabase.getInstance(context).query("select NAME from Theme where ID=?", new String[]{id});
        try {
            // Returns null when no row has that ID, which is how the tests check that nothing was
            // installed.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void importsAThemeZipAndRefusesABrokenOne() throws Exception {
        String id = manager.installApt(themeZip("ocean.zip", true).getPath());
        assertEquals("ocean", id);
        assertEquals("Ocean", installedName("ocean"));
        assertEquals("ocean", manager.findTheme("Ocean"));
        assertTrue(manager.checkTheme(context, "ocean"));
        assertEquals("#3999e1", manager.getTheme("ocean").getKeyConfig().get("theme_main_color"));

        // Not a zip, or a zip without panda_theme.xml: nothing installed, nothing left on disk.
        File junk = new File(context.getCacheDir(), "junk.zip");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("not a zip".getBytes());
        }
        assertNull(manager.installApt(junk.getPath()));
        // Without panda_theme.xml the zip is refused even though it holds a valid picture.
        assertNull(manager.installApt(themeZip("bare.zip", false).getPath()));
        assertNull(installedName("junk"));
        assertNull(installedName("bare"));
        // A refused import must also leave no unpacked folder behind, not just no database row.
        assertFalse(new File(DataConstants.THEME_DIR, "junk").exists());
        assertFalse(new File(DataConstants.THEME_DIR, "bare").exists());
    }

    @Test
    public void appliesAThemeAndServesItsDrawables() throws Exception {
        String id = manager.installApt(themeZip("ocean.zip", true).getPath());
        AtomicInteger calls = new AtomicInteger();
        // Counts each notification, so the check below proves the listener was called exactly
        // once.
        ThemeChangeListener listener = calls::incrementAndGet;
        manager.register(listener);

        manager.applyTheme(context, id, true, true, false, false, true);
        // The listener is removed straight after applying, so later tests sharing the singleton do
        // not call it.
        manager.unregister(listener);

        assertEquals("ocean", manager.getCurrentThemeId());
        assertEquals(1, calls.get());
        // ThemePacks.sent reads the broadcast list under its lock, because background threads may
        // still be adding to it.
        assertTrue(ThemePacks.sent(ThemeConstants.ACTION_THEME_CHANGE));
        // The theme's own picture (7 x 5) ...
        Drawable wave = ThemeResources.getInstance().getDrawable("widget_wallpaper_wave");
        assertEquals(7, wave.getIntrinsicWidth());
        assertEquals(5, wave.getIntrinsicHeight());
        // ... and the launcher's picture where the theme has none.
        Drawable background = ThemeResources.getInstance().getDrawable("widget_wallpaper_wave_bg");
        // The theme has no picture under this name, so the drawable is the one built from the
        // launcher's resource id.
        assertEquals(R.drawable.widget_wallpaper_wave_bg, shadowOf(background).getCreatedFromResId());
    }

    @Test
    public void deletesAThemeButNotTheDefault() throws Exception {
        String id = manager.installApt(themeZip("ocean.zip", true).getPath());
        // Installing unpacks the zip into a folder named after the id.
        assertTrue(new File(DataConstants.THEME_DIR, "ocean").isDirectory());

        assertTrue(manager.deleteTheme(context, id));
        assertNull(installedName("ocean"));
        assertFalse(manager.isThemeInstalled(context, "ocean"));
        assertFalse(new File(DataConstants.THEME_DIR, "ocean").exists());

        // Id 0 is refused: deleteTheme returns false and the theme stays installed.
        assertFalse(manager.deleteTheme(context, "0"));
        assertTrue(manager.isThemeInstalled(context, "0"));
    }
}
