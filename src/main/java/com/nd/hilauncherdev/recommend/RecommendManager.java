/*
 * Keeps a lazily loaded, in-memory copy of the recommend table, answers lookups by package name
 * from it, and builds the recommendation dialog and icons for those apps. The first getRecommend
 * after construction or invalidate reads every row through readMeta into the cache under
 * queryLock. Later calls only scan the cache. showRecommendDialog reports both buttons through the
 * optional RecommendCallback, and loadIcon turns a record's icon field into a bitmap.
 */
package com.nd.hilauncherdev.recommend;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.hilauncherdev.integratefoler.ad.AdHelper;
import com.nd.hilauncherdev.kitset.util.AppActions;
import com.nd.hilauncherdev.kitset.util.BitmapColorUtil;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.launcher.config.db.ConfigDatabase;

import java.util.ArrayList;

/**
 * 推荐应用管理类
 */
public class RecommendManager {

    private static RecommendManager instance;

    private static final Object instanceLock = new Object();
    /**
     * Serialises loading the table; the lookup scan after the load runs outside this lock.
     */
    private static final Object queryLock = new Object();

    public static RecommendManager getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new RecommendManager();
            }
            return instance;
        }
    }

    private ArrayList cache;

    private boolean loaded = false;

    private RecommendManager() {

    }


    /**
     * 获得推荐应用信息
     */
    public RecommendMeta getRecommend(Context context, String packageName) {
        // An empty name returns null without touching the database.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        synchronized (queryLock) {
            if (!loaded) {
                ConfigDatabase dbHelper = null;
                Cursor cursor = null;
                try {
                    // The cache is emptied before reading, so a reload after invalidate does not
                    // keep stale or duplicated rows.
                    getCache().clear();
                    dbHelper = openDatabase(context);
                    cursor = dbHelper.query("select * from recommend");
                    while (cursor.moveToNext()) {
                        getCache().add(readMeta(cursor));
                    }
                } catch (Exception e) {
                    // A failed read leaves whatever rows were read so far in the cache.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (dbHelper != null) {
                        dbHelper.close();
                    }
                }
                // This is set even after a failure, so the table is not read again until
                // invalidate is called.
                loaded = true;
            }
        }
        if (cache != null && !cache.isEmpty()) {
            RecommendMeta meta = null;
            // Linear scan; when several rows share a package name, the first one read wins.
            for (int i = 0; i < cache.size(); i++) {
                meta = (RecommendMeta) cache.get(i);
                if (meta != null
                        && meta.packageName.equals(packageName)) {
                    return meta;
                }
            }
        }
        return null;
    }

    private RecommendMeta readMeta(Cursor c) {

        RecommendMeta meta = new RecommendMeta();

        // Columns are found by name, so the order of columns in the query does not matter.
        int packageNameId = c.getColumnIndex("packageName");
        int mainActivityId = c.getColumnIndex("mainActivity");
        int applicationNameId = c.getColumnIndex("applicationName");
        int applicationIconId = c.getColumnIndex("applicationIcon");
        int applicationEnNameId = c.getColumnIndex("applicationEnName");
        int apkPathId = c.getColumnIndex("apkPath");
        int apkPathSrcId = c.getColumnIndex("apkPathSrc");

        meta.type = c.getInt(c.getColumnIndex("type"));
        meta.packageName = c.getString(packageNameId);
        meta.mainActivity = c.getString(mainActivityId);
        meta.applicationName = c.getString(applicationNameId);
        meta.applicationIcon = c.getString(applicationIconId);
        meta.applicationEnName = c.getString(applicationEnNameId);
        meta.apkPath = c.getString(apkPathId);
        meta.apkPathSrc = c.getString(apkPathSrcId);

        return meta;
    }

    public void invalidate() {
        // Only marks the cache stale; it is cleared and refilled on the next getRecommend.
        loaded = false;
    }

    /**
     * 弹出推荐应用的对话框
     *
     * @param context
     * @param packageName
     */
    public void promptRecommend(Context context, String packageName) {
        showRecommendDialog(context, packageName, null);
    }

    public void showRecommendDialog(Context context, String packageName, final RecommendCallback callback) {
        // An empty package name shows no dialog, and the callback never runs.
        if (!TextUtils.isEmpty(packageName)) {
            final Context finalContext = context;
            final String finalPackageName = packageName;
            final String recommendLinkUrl;
            String recommendTitle = "";
            String recommendDesc = "";
            Bitmap recommendIcon = null;
            // Two package names get their own title, description, icon and link from resources;
            // any other name gets empty text, no icon and an empty link.
            if (packageName.equals("com.dianxinos.dxbs")) {
                recommendLinkUrl = "http://app.appsflyer.com/com.dianxinos.dxbs?pid=PARTNER_ID";
                recommendTitle = context.getString(R.string.recommend_dxbs_app_name);
                recommendDesc = context.getResources().getString(R.string.recommend_dxbs_app_desc);
                recommendIcon = BitmapColorUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.recommend_dxbs_app_icon));
            } else if (packageName.equals("com.dianxinos.optimizer.duplay")) {
                recommendLinkUrl = "http://app.appsflyer.com/com.dianxinos.optimizer.duplay?pid=PARTNER_ID";
                recommendTitle = context.getString(R.string.recommend_optimizer_app_name);
                recommendDesc = context.getResources().getString(R.string.recommend_optimizer_app_desc);
                recommendIcon = BitmapColorUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.recommend_optimizer_app_icon));
            } else {
                recommendLinkUrl = "";
            }
            AppActions.showDialog(context, recommendTitle, recommendDesc, 0L, recommendIcon, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button reports the close before opening the link for
                            // the package.
                            if (callback != null) {
                                callback.onDialogClosed();
                            }
                            AdHelper.openAdLink(finalContext, finalPackageName, recommendLinkUrl);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The negative button only reports the close.
                            if (callback != null) {
                                callback.onDialogClosed();
                            }
                        }
                    }
            );
        }
    }

    /**
     * 加载推荐应用的图标，加载失败时按名称从drawable资源中查找
     */
    public Bitmap loadIcon(Context context, RecommendMeta meta) {
        Bitmap bitmap = null;
        if (meta != null) {
            if (!TextUtils.isEmpty(meta.applicationIcon)) {
                // The icon field is first tried through BitmapUtils.loadBitmap, then as the name
                // of a drawable in this app's package.
                bitmap = BitmapUtils.loadBitmap(context, meta.applicationIcon);
            }
            if (bitmap == null && !TextUtils.isEmpty(meta.applicationIcon)) {
                int id = context.getResources().getIdentifier(meta.applicationIcon,
                        "drawable", context.getPackageName());
                bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            }
        }
        return bitmap;
    }

    private ConfigDatabase openDatabase(Context context) {
        // Returns the shared ConfigDatabase instance, which getRecommend closes after each load.
        return ConfigDatabase.getInstance(context);
    }

    /**
     * The list is created on first use so that getRecommend can clear and fill it.
     */
    private synchronized ArrayList getCache() {
        if (cache != null) {
            return cache;
        } else {
            ArrayList list = new ArrayList();
            cache = list;
            return list;
        }
    }
}
