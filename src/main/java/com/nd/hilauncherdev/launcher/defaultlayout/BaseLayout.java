/*
 * Supplies the shared base for default-layout builders. It holds fields that are read once for
 * each instance from the app preferences and the display checks. Its buildItems returns null, and
 * DefaultWorkspaceLayout overrides it. It also has column and row helpers that the subclass uses
 * when placing items.
 */
package com.nd.hilauncherdev.launcher.defaultlayout;

import android.appwidget.AppWidgetHost;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

import java.util.List;

public class BaseLayout implements LayoutSource {

    /**
     * Read when the layout object is constructed, so a later change to the default-screen
     * preference does not affect this instance.
     */
    protected final int defaultScreen = AppPrefs.getInstance().getDefaultScreen();

    protected final boolean useAltLayout = DisplayUtils.isLargeScreen();
    protected final boolean useTabletLayout = DisplayUtils.isTablet();
	protected final boolean useDefaultLayout = AppContextProvider.isDefaultLayout();

    @Override
    public List buildItems(Context context, SQLiteDatabase db,
                            AppWidgetHost appWidgetHost) {
        return null;
    }
    public void setCellBounds(ContentValues values, int cellX, int cellY,
                              int spanX, int spanY) {
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
    }

    protected int baseCell(int x) {
        return x;
    }

    /**
     * On large screens each row passed through here moves down by one, so row 3 becomes row 4.
     * Columns pass through baseCell unchanged.
     */
    protected int shiftCell(int y) {
        if (useAltLayout)
            return y + 1;
        return y;
    }
}
