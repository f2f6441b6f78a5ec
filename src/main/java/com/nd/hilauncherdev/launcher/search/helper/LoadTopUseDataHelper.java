/*
 * Builds the frequently used entries for popular search: up to seven app cells followed by an A-Z
 * entry. A lazily created singleton takes its default package names from a PopularMode chosen by
 * channel type. loadInitialTopUseData starts with launchable frequent apps from LauncherModel and
 * pads them with launchable defaults not already present. It then drops repeated packages, trims
 * to seven and appends the A-Z cell built from the drawer shortcut's icon.
 */
package com.nd.hilauncherdev.launcher.search.helper;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.nd.hilauncherdev.app.SwitchActions;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.BitmapColorUtil;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.LauncherModel;
import com.nd.hilauncherdev.launcher.ShortcutFactory;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.search.model.PopularForeignMode;
import com.nd.hilauncherdev.launcher.search.model.PopularMainLandMode;
import com.nd.hilauncherdev.launcher.search.model.PopularMode;
import com.nd.hilauncherdev.launcher.search.model.PopularTopUsingCell;
import com.nd.hilauncherdev.launcher.search.utils.DrawableUtils;
import com.nd.hilauncherdev.personalize.theme.helper.DrawableCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoadTopUseDataHelper {

    private Context mContext;
    private PackageManager mPackageManager;
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static LoadTopUseDataHelper topUseHelper;

    private SharePreferencesHelper helper;
    private PopularMode mPopularMode;

    private List mTopUseDefaultList = new ArrayList();

    /**
     * Cap on app cells; with the A-Z entry appended, a returned list holds at most eight.
     */
    private static final int MOST_INITIAL_RECOMMEND = 7;

    private LoadTopUseDataHelper(Context context) {
        mContext = context;
        mPackageManager = mContext.getPackageManager();
        initialMap();
        helper = SharePreferencesHelper.getSharePreferencesHelperInstance(context);
    }

    /**
     * Channel type 3 selects PopularMainLandMode and any other value selects PopularForeignMode.
     * The default package list comes from the chosen mode.
     */
    public void initialMap() {
        mPopularMode = ChannelLoader.channelType == 3 ?
                PopularMainLandMode.getInstance() : PopularForeignMode.getInstance();
        mTopUseDefaultList = mPopularMode.getTopUseDefultData();
    }

    /**
     * Keeps the application context of the first caller, so the helper holds no Activity. Contexts
     * passed on later calls are ignored here.
     */
    public static LoadTopUseDataHelper getInstance(Context context) {
        if (topUseHelper == null)
            topUseHelper = new LoadTopUseDataHelper(context.getApplicationContext());
        return topUseHelper;
    }

    /**
     * 获取常用站点
     */
    public List loadTopUseData(Context context) {


        return loadInitialTopUseData(context);
    }


    /**
     * 获取初始常用站点：本地常用应用，不足时用默认推荐补齐，去重后最多7个，末尾加上A～Z入口
     */
    public List loadInitialTopUseData(Context context) {

        List cells = new ArrayList();

        cells.addAll(loadLocalTopUseData(context));

        // cellSize is fixed before padding, so the loop adds at most seven minus the local count.
        // It skips packages with no launch intent or already listed. Example: 4 local apps allow
        // up to 3 defaults; with 7 or more local apps the bound is zero or below and nothing is
        // added.
        int cellSize = cells.size();
        for (int i = 0, j = 0; i < mTopUseDefaultList.size() && j < (MOST_INITIAL_RECOMMEND - cellSize); i++) {
            Intent intent = AppInstallChecker.getLaunchIntent(context, (String) mTopUseDefaultList.get(i));
            if (null != intent && !containsPackage(cells, (String) mTopUseDefaultList.get(i))) {
                PopularTopUsingCell cell = new PopularTopUsingCell();
                cell.mPackageName = (String) mTopUseDefaultList.get(i);
                cell.mAppType = PopularTopUsingCell.APP_ITEM_APPS;
                cells.add(cell);
                ++j;
            }
        }

        // Removes repeated package names, keeping the first occurrence, but only when fewer than
        // seven local apps were found. The local list is not deduplicated when it is loaded, so
        // repeats there are removed here too.
        if (cellSize < MOST_INITIAL_RECOMMEND) {
            List recommendList = new ArrayList();
            for (int m = 0; m < cells.size(); m++) {
                PopularTopUsingCell cell = (PopularTopUsingCell) cells.get(m);
                boolean existFlag = false;
                for (int n = 0; n < recommendList.size(); n++) {
                    String sName1 = cell.mPackageName;
                    String sName2 = ((PopularTopUsingCell) recommendList.get(n)).mPackageName;
                    if (sName1.equals(sName2)) {
                        existFlag = true;
                        break;
                    }
                }
                if (!existFlag) {
                    recommendList.add(cell);
                }
            }
            cells.clear();
            cells.addAll(recommendList);
        }

        // Example: 9 local apps skip both padding and deduplication and are cut to the first 7.
        // subList returns a view of the list, and the A-Z cell added below goes into that view,
        // making 8.
        if (cells.size() > MOST_INITIAL_RECOMMEND) {
            cells = cells.subList(0, MOST_INITIAL_RECOMMEND);
        }
        cells.add(getAZRecommend());
        return cells;
    }

    /**
     * Linear scan by package name; packageName must not be null, since equals is called on it.
     */
    private boolean containsPackage(List cells, String packageName) {
        for (int k = 0; k < cells.size(); k++) {
            if (packageName.equals(((PopularTopUsingCell) cells.get(k)).mPackageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取常用站点DU数据
     */
    private PopularTopUsingCell getDefaultDURecommend() {
        PopularTopUsingCell cell = new PopularTopUsingCell();
        if (helper.getObtainDuRecommends()) {
            try {
                PackageInfo packageInfo = mPackageManager.getPackageInfo(helper.getDuRecommendParams("dupackage"), PackageManager.GET_UNINSTALLED_PACKAGES);
                cell.mDUIsExit = true;
                cell.mSiteIcon = BitmapColorUtil.drawableToBitmap(packageInfo.applicationInfo.loadIcon(mPackageManager));
            } catch (PackageManager.NameNotFoundException e) {
                cell.mDUIsExit = false;
                cell.mSiteIcon = DrawableUtils.convertStringToIcon(helper.getDuRecommendParams("duicon"));
            }
            cell.mAppType = PopularTopUsingCell.APP_ITEM_DU;
            cell.mPackageName = helper.getDuRecommendParams("dupackage");
            cell.mSiteTextTitle = helper.getDuRecommendParams("dutext");
            cell.mDUDesc = helper.getDuRecommendParams("dudesc");
            cell.mDULoadType = Integer.parseInt(helper.getDuRecommendParams("duloadtype"));
            cell.mDUUrl = helper.getDuRecommendParams("duurl");
        } else {
            try {
                PackageInfo packageInfo = mPackageManager.getPackageInfo("com.dianxinos.dxbs", PackageManager.GET_UNINSTALLED_PACKAGES);
                cell.mDUIsExit = true;
                cell.mSiteIcon = BitmapColorUtil.drawableToBitmap(packageInfo.applicationInfo.loadIcon(mPackageManager));
            } catch (PackageManager.NameNotFoundException e) {
                cell.mDUIsExit = false;
                cell.mSiteIcon = DrawableUtils.convertDrawable2BitmapByCanvas(mContext.getResources().getDrawable(R.drawable.search_du_icon));
            }
            cell.mAppType = PopularTopUsingCell.APP_ITEM_DU;
            cell.mPackageName = "com.dianxinos.dxbs";
            cell.mDULoadType = PopularTopUsingCell.APP_ITEM_DU_DEFULT_LOADTYPE;
            cell.mDUDesc = mContext.getResources().getString(R.string.popular_top_u_loadtype_desc);
            cell.mSiteTextTitle = mContext.getResources().getString(R.string.popular_top_u_loadtype_title);
            cell.mDUUrl = "http://app.appsflyer.com/com.dianxinos.dxbs?pid=YOUR_APPSFLYER_PID";
        }
        return cell;
    }


    /**
     * 获取常用站点 加载A～Z 图标
     */
    private PopularTopUsingCell getAZRecommend() {
        PopularTopUsingCell cell = new PopularTopUsingCell();
        cell.mSiteTextTitle =  mContext.getString(R.string.applistA_Z);
        cell.mAppType = PopularTopUsingCell.APP_ITEM_AZ;
        //获取A～Z 图标
        String azIconKey = ShortcutFactory.getComponentForAction(SwitchActions.openDrawer);
        Bitmap bmp;
        if (!StringUtils.isEmpty((CharSequence) azIconKey)) {
            bmp = BitmapColorUtil.drawableToBitmap(DrawableCache.getInstance().getDrawable(azIconKey));
            if (bmp == null) {
                bmp = DrawableUtils.convertDrawable2BitmapByCanvas(mContext.getResources().getDrawable(R.drawable.az_icon));
            }
            cell.mSiteIcon = bmp;
        }
        return cell;
    }

    /**
     * 加载本地常用网址数据
     */
    public List loadLocalTopUseData(Context context) {
        List cells = new ArrayList();
        // Asks for two more apps than the cap, leaving room for apps dropped below for having no
        // launch intent. Trimming to seven happens in loadInitialTopUseData.
        List apps = LauncherModel.loadFrequentApps(context, MOST_INITIAL_RECOMMEND + 2);
        for (Iterator it = apps.iterator(); it.hasNext(); ) {
            AppInfo info = (AppInfo) it.next();
            PopularTopUsingCell cell = new PopularTopUsingCell();
            cell.mSiteTextTitle = String.valueOf(info.title);
            cell.mSiteIcon = info.icon;
            cell.mAppType = PopularTopUsingCell.APP_ITEM_APPS;
            // info.componentName must be non-null; its package is used for the install check here
            // and for later launches.
            cell.mPackageName = info.componentName.getPackageName();
            //只有安装的包 才加入到最常用列表中去
            if (AppInstallChecker.getLaunchIntent(context, cell.mPackageName) != null) {
                cells.add(cell);
            }
        }
        return cells;
    }

}
