/*
 * Handles version-driven setup for the navigation plugin. It releases the bundled plugin jar again
 * when that copy is newer than the installed one, and seeds the "navigation_card" shared
 * preferences with card lists taken from NavigationCardData. handleZeroCardDefaultData chooses
 * between an upgrade path, when preInstall is true, that respects earlier versions and existing
 * values, and a path that overwrites both card keys.
 */
package com.nd.hilauncherdev.launcher.navigation.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.dynamicloader.bean.WidgetType;
import com.baidu.dynamicloader.util.PluginLoaderUtil;
import com.baidu.dynamicloader.util.PluginTransferUtil;
import com.baidu.dynamicloader.util.TelephoneUtil;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.launcher.navigation.NavigationView;
import com.nd.hilauncherdev.launcher.navigation.model.NavigationCardData;

public class NavigationUpgradeHelper {

    // 内置插件版本高于已安装版本时重新释放内置插件
    public static void handleZeroPluginUpgrade(Context context) {


        int currentVersion = PluginTransferUtil.getRightVersionCode(context, DataConstants.PLUGIN_DIR + NavigationView.NAVIGATION_PLUGIN_FILENAME);
        int innerVersionCode = PluginLoaderUtil.getVerCode(PluginLoaderUtil.getInnerPluginName(context, NavigationView.NAVIGATION_PLUGIN_NAME));
        // Strictly newer only: bundled 20 against installed 19 re-releases the jar, while equal
        // versions leave the installed file alone.
        if (innerVersionCode > currentVersion) {
            PluginLoaderUtil.enableInnerPlugin(context, WidgetType.MYPHONE_TYPE,
                    NavigationView.NAVIGATION_PLUGIN_NAME, NavigationView.NAVIGATION_PLUGIN_NAME + ".jar", null);
        }
    }

    public static void handleZeroCardDefaultData(Context context, boolean preInstall) {
        NavigationCardData naviData = new NavigationCardData();
        if (preInstall) {
            handleZeroCardOldData(context, naviData);
        } else {
            handleZeroCardNewData(context, naviData);
        }
    }

    private static void handleZeroCardOldData(Context context, NavigationCardData naviData) {
        // Last version code recorded by the app, which decides which older layouts get seeded.
        int loopupgradecode = AppPrefs.getInstance().getLastVersionCode();
        SharedPreferences prefs = context.getSharedPreferences("navigation_card", Context.MODE_MULTI_PROCESS);

        String OLD_CURRENT_CARD_DATA = naviData.OLD_CURRENT_CARD_DATA_1200;
        String temp = prefs.getString("sp_current_cards", null);
        // Current cards are seeded only for last versions 1200 to 1210 inclusive, and only when
        // nothing is stored yet; for example, 1205 with no saved list gets the 1200 default, while
        // an existing list is kept.
        if (loopupgradecode >= 1200 && loopupgradecode <= 1210) {
            if (temp == null)
                prefs.edit().putString("sp_current_cards", OLD_CURRENT_CARD_DATA).commit();
        }


        String ALL_CARD_DATA = naviData.All_CARD_DATA_1530;
        // The all-cards list is overwritten whenever the last version is at least 1200 and below
        // the running version; for example, 1400 upgraded to 1530 rewrites it, while a relaunch of
        // the same version does not.
        if (loopupgradecode >= 1200 && loopupgradecode < TelephoneUtil.getVersionCode(context)) {
            prefs.edit().putString("sp_all_cards", ALL_CARD_DATA).commit();
        }
    }

    private static void handleZeroCardNewData(Context context, NavigationCardData naviData) {
        // Both keys are overwritten unconditionally, each with a synchronous commit.
        SharedPreferences prefs = context.getSharedPreferences("navigation_card", Context.MODE_MULTI_PROCESS);
        String CURRENT_CARD_DATA = naviData.CURRENT_CARD_DATA_1530;
        prefs.edit().putString("sp_current_cards", CURRENT_CARD_DATA).commit();

        String ALL_CARD_DATA = naviData.All_CARD_DATA_1530;
        prefs.edit().putString("sp_all_cards", ALL_CARD_DATA).commit();
    }
}
