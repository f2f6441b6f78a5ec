/*
 * Builds the all-apps list screen. On create it converts text, padding and icon sizes to pixels,
 * reads non-hidden app and shortcut rows from the launcher's item provider, turns each into an
 * AppSearchItem, and hands them to AllappsListview together with up to four recently installed
 * entries. loadAppItems fills both the returned list and the recentItems field, so that field must
 * exist before it runs. Rows are resolved through the launcher's model, so the launcher must
 * already be available when the activity starts. Once the view is laid out, the list fades in.
 */
package com.nd.hilauncherdev.launcher.appslist;

import com.bd.android.mobolauncher.R;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.kitset.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.ItemUris;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.appslist.model.AppSearchItem;
import com.nd.hilauncherdev.launcher.appslist.model.InstalledPackageStore;
import com.nd.hilauncherdev.launcher.appslist.view.AllappsListview;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.recommend.RecommendManager;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class AppslistActivity extends BaseActivity  {

    /**
     * Public static sizes. The defaults apply only until onCreate replaces them with pixel values
     * converted from 12sp, 6sp and 20dp, and every later instance overwrites them again.
     */
    public static int textSize = 20;
    public static int padding = 2;
    public static int iconSize = 40;

    AllappsListview listView;

    /**
     * Holds up to four selected copies of entries for the newest installed packages, filled by
     * loadAppItems as a side effect.
     */
    private ArrayList recentItems;

    private Launcher launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Created before loadAppItems, which adds to it, and passed to the list view after that
        // call has filled it.
        recentItems = new ArrayList();
        launcher = AppContextProvider.getLauncher();

        textSize = DisplayUtils.spToPx(this, 12.0F);
        padding = DisplayUtils.spToPx(this, 6.0F);
        iconSize = DisplayUtils.dipToPx(this, 20.0F);

        setContentView(R.layout.allapps_list);
        listView = (AllappsListview) findViewById(R.id.list_view);
        ActivityHelper.init(this);
        listView.setData(loadAppItems(), recentItems);

        // Posting delays the fade until the view is attached and laid out; the animators take
        // alpha from 0 to 1 over 400 ms.
        listView.post(new Runnable() {

            @Override
            public void run() {
                AnimatorSet anim = new AnimatorSet();
                anim.playTogether(ObjectAnimator.ofFloat(listView, "alpha", 0f,1f), ObjectAnimator.ofFloat(listView, "alpha", 0f,1f));
                anim.setDuration(400);
                anim.start();
            }
        });
    }

    /**
     * Returns one AppSearchItem per resolvable app or shortcut row that is not hidden. A failure
     * while setting up the query returns an empty list. A failure on one row drops only that row.
     * A missing column stops the scan, keeping whatever was collected, and the cursor is closed in
     * every case.
     */
    private ArrayList loadAppItems() {
        ArrayList searchItems = new ArrayList();

        ContentResolver cr = getContentResolver();
        Cursor c;
        try {
            c = cr
                    .query(
                            ItemUris.getContentUri(),
                            null,
                            " (itemtype = 0 or itemtype = 1) and (ishidden is null or ishidden <> 1)",
                            null,
                            null);
            // A null cursor is treated like an empty result.
            if (null == c) {
                return searchItems;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return searchItems;
        }

        try {
            int idIndex = c.getColumnIndexOrThrow("_id");
            int intentIndex = c.getColumnIndexOrThrow("intent");
            int titleIndex = c.getColumnIndexOrThrow("title");
            // These lookups keep no index; they only make a missing column throw into the outer
            // catch.
            c.getColumnIndexOrThrow("iconType");
            int iconIndex = c.getColumnIndexOrThrow("icon");
            c.getColumnIndexOrThrow("iconPackage");
            c.getColumnIndexOrThrow("iconResource");
            int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            int cellXIndex = c.getColumnIndexOrThrow("cellX");
            int cellYIndex = c.getColumnIndexOrThrow("cellY");
            int spanXIndex = c.getColumnIndexOrThrow("spanX");
            int spanYIndex = c.getColumnIndexOrThrow("spanY");
            int containerIndex = c.getColumnIndexOrThrow("container");
            int screenIndex = c.getColumnIndexOrThrow("screen");

            Intent intent = null;
            Context context = this.getApplicationContext();
            BaseLauncherModel model = launcher.getModel();
            PackageManager packageManager = context.getPackageManager();
            String uriStr = null;

            while (c.moveToNext()) {
                try {
                    int itemType = c.getInt(itemTypeIndex);

                    switch (itemType) {
                        case 0:
                        case 1:
                        case 2012:
                        case 2015:

                            int cellX = c.getInt(cellXIndex);
                            int cellY = c.getInt(cellYIndex);
                            int spanX = c.getInt(spanXIndex);
                            int spanY = c.getInt(spanYIndex);
                            int screen = c.getInt(screenIndex);
                            int container = c.getInt(containerIndex);

                            long itemId = c.getLong(idIndex);
                            uriStr = c.getString(intentIndex);

                            // Rows with no stored intent cannot be launched, so they are deleted
                            // from the provider and skipped.
                            if (uriStr == null) {
                                cr.delete(ItemUris.getItemUri(itemId, false), null, null);
                                continue;
                            }
                            try {
                                intent = Intent.parseUri(uriStr, 0);
                            } catch (URISyntaxException e) {
                                // A malformed intent string leaves the switch, so the row is
                                // skipped without being deleted.
                                break;
                            }

                            // The model builds the AppInfo from the intent plus the cursor's icon
                            // and title columns; a null result drops the row.
                            AppInfo info = model.loadApplicationInfo(
                                    packageManager,
                                    intent,
                                    context,
                                    c,
                                    iconIndex,
                                    titleIndex);
                            if (info != null) {
                                info.intent = intent;
                            }
                            if (info != null ) {
                                // 推荐应用只在已安装时显示
                                if( RecommendManager.getInstance().getRecommend(this, info.componentName.getPackageName()) == null
                                        || AppInstallChecker.isAppInstalled(this, info.componentName.getPackageName())){
                                    // Copies the row's layout position and type onto the info so
                                    // the list item carries the full launcher record.
                                    info.itemId = itemId;
                                    info.cellX = cellX;
                                    info.cellY = cellY;
                                    info.spanX = spanX;
                                    info.spanY = spanY;
                                    info.screen = screen;
                                    info.container = container;
                                    info.itemType = itemType;
                                    AppSearchItem appSearchItem = new AppSearchItem();
                                    String title = info.title.toString();
                                    // An empty stored title falls back to the package's label; if
                                    // the package lookup throws, the per-row catch drops the row.
                                    if ("".equals(title)) {
                                        title = packageManager.getPackageInfo(info.componentName.getPackageName(),
                                                PackageManager.GET_UNINSTALLED_PACKAGES).applicationInfo.loadLabel(packageManager).toString().trim();
                                    }
                                    info.title = title;
                                    // The pattern \s* always matches at index 0, so this strips
                                    // only leading whitespace; a title with none stays unchanged.
                                    appSearchItem.setName(title.replaceFirst("\\s*", ""));
                                    appSearchItem.launchInfo = info;
                                    appSearchItem.launchIntent = info.intent;
                                    searchItems.add(appSearchItem);
                                }
                            }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        InstalledPackageStore installedPackageStore = InstalledPackageStore.getInstance();
        String[] installPackages = installedPackageStore.getInstalledPackages();
        // Counts packages examined, not matches. With six installed packages only indices 5, 4, 3
        // and 2 are checked, so fewer than four recent items appear when some of those have no
        // matching row.
        int maxRecent = 4;
        int recentCount = 0;
        // Newest first: the store appends each install at the end.
        for (int r = installPackages.length - 1; r >= 0; r--) {
            String s = installPackages[r];
            recentCount++;
            // The first search item with the same package wins; a copy marked selected is added,
            // leaving the original in the main list.
            for (AppSearchItem item : (ArrayList<AppSearchItem>) searchItems){
                if (item.launchInfo != null && item.launchInfo.componentName != null && s.equals(item.launchInfo.componentName.getPackageName())){
                    AppSearchItem appSearchItem = new AppSearchItem();
                    appSearchItem.setName(item.launchInfo.title.toString().replaceFirst("\\s*", ""));
                    appSearchItem.launchInfo = item.launchInfo;
                    appSearchItem.launchIntent = item.launchInfo.intent;
                    appSearchItem.selected = true;
                    recentItems.add(appSearchItem);
                    break;
                }
            }
            if (recentCount >= maxRecent){
                break;
            }
        }
        return searchItems;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
