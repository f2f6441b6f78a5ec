/*
 * Chooses an icon behavior for a launcher item from its item type and recommendation status, and
 * hands any other tag to the base resolver. The behaviors come from shared singletons, except the
 * plain one, which is created on each call.
 */
package com.nd.hilauncherdev.app.iconcache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.nd.hilauncherdev.app.iconcache.variant.ActionIconType;
import com.nd.hilauncherdev.app.iconcache.variant.PackageIconType;
import com.nd.hilauncherdev.app.iconcache.variant.PlainIconType;
import com.nd.hilauncherdev.app.iconcache.variant.TrayExpandIconType;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.model.LauncherSettings;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.view.icon.behavior.IconBehavior;
import com.nd.hilauncherdev.launcher.view.icon.ui.provider.IconResolver;

public class SpecialIconProvider extends IconResolver {
    @Override
    public IconBehavior resolve(Object tag) {
        final Context context = LauncherConfig.getContext();
        if (tag != null && tag instanceof AppInfo) {
            final AppInfo appInfo = (AppInfo) tag;
            // Order matters here: types 2015 and 2026 are tested before the recommendation check,
            // so those items never get the package behavior.
            if (2015 == appInfo.itemType) {
                return ActionIconType.getInstance();
            } else if (2026 == appInfo.itemType) {
                return TrayExpandIconType.getInstance();
            } else if (IconLoader.hasInstalledPackage(context, appInfo)) {
                return PackageIconType.getInstance();
            } else if (appInfo.itemType == 0) {
                if (appInfo.customIcon) {
                    appInfo.customIcon = false;
                    appInfo.icon = null;
                    ThreadPools.executeSerial(new Runnable() {
                        @Override
                        public void run() {
                            resetIcon(context, appInfo);
                        }
                    });
                }
                return new PlainIconType();
            }
        }
        return super.resolve(tag);
    }

    /**
     * Writes the item's current fields back to its row with the icon column set to null. The
     * update targets the item's URI and passes no selection.
     */
    public static void resetIcon(Context context, ItemInfo info) {
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();

        info.toContentValues(values);
        values.putNull("icon");

        cr.update(LauncherSettings.getItemUri(info.itemId, false), values, null, null);
    }
}
