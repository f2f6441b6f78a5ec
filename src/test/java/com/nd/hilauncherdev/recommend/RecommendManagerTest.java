/*
 * Checks the recommend lookup against a row written straight into the config database's recommend
 * table. After the insert, invalidate() is called on the manager singleton so the next
 * getRecommend reads the new row, and an unknown package gives null. The helper then builds the
 * icon from the resource name stored in the row and reports the component as recommended. Finally,
 * removeRecommend shows a dialog titled with the app name string.
 */
package com.nd.hilauncherdev.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.config.db.ConfigDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The recommend table: the entry of a package it holds is found, shown with its icon and offered. */
@RunWith(RobolectricTestRunner.class)
public class RecommendManagerTest {

    @Test
    public void offersTheEntryOfAPackageItsTableHolds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigDatabase db = ConfigDatabase.open(activity);
        // applicationIcon holds a drawable resource name, compared below with
        // R.drawable.recommend_dxbs_app_icon.
        db.execSQL("insert into recommend (type, packageName, mainActivity, applicationName, applicationIcon)"
                + " values (?, ?, ?, ?, ?)", new Object[] {1, "com.dianxinos.dxbs", "com.dianxinos.dxbs.Main",
                        "Battery Saver", "recommend_dxbs_app_icon"});
        // Closed before the manager reads, so the insert is done when the lookup runs.
        db.close();
        RecommendManager.getInstance().invalidate();

        RecommendMeta meta = RecommendManager.getInstance().getRecommend(activity, "com.dianxinos.dxbs");
        assertEquals("Battery Saver", meta.applicationName);
        assertEquals("com.dianxinos.dxbs.Main", meta.mainActivity);
        assertNull(RecommendManager.getInstance().getRecommend(activity, "com.example.other"));

        ComponentName component = new ComponentName("com.dianxinos.dxbs", "com.dianxinos.dxbs.Main");
        Bitmap icon = RecommendHelper.getRecommendIcon(activity, component);
        // sameAs compares size and pixels, so the icon must decode exactly as that resource does.
        assertTrue(icon.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.recommend_dxbs_app_icon)));
        assertTrue(RecommendHelper.isRecommended(activity, component));

        RecommendHelper.removeRecommend(activity, component);
        // The expected title is the name string resource, not the "Battery Saver" stored in the
        // row.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_top_title);
        assertEquals(activity.getString(R.string.recommend_dxbs_app_name), title.getText().toString());
    }
}
