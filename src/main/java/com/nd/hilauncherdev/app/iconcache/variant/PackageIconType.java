/*
 * Icon behavior for items whose component is recommended. Until the package is installed it shows
 * a recommendation icon fetched in the background. When a package-added broadcast names the item's
 * package, it switches the item to the installed app's launch intent. The shared singleton listens
 * for package-added broadcasts in addition to the base filters. Icon loading and the broadcast
 * handler both write to the same AppInfo, and the background task posts message 0 on the handler
 * when the new icon is ready.
 */
package com.nd.hilauncherdev.app.iconcache.variant;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;

import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.DrawableConverter;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.view.icon.behavior.impl.AppIconBehavior;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.recommend.RecommendHelper;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.theme.ThemeManager;

public class PackageIconType extends AppIconBehavior {

    private static PackageIconType instance;

    private PackageIconType() {

    }

    public static PackageIconType getInstance() {
        if (instance == null) {
            instance = new PackageIconType();
        }
        return instance;
    }

    @Override
    public IntentFilter[] getIntentFilters(LauncherIconView iconView) {
        IntentFilter[] selfFilters = super.getIntentFilters(iconView);
        if (selfFilters == EMPTY_FILTERS) {
            return EMPTY_FILTERS;
        }

        IntentFilter packageFilter = new IntentFilter();
        packageFilter
                .addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");

        IntentFilter[] filters = new IntentFilter[1 + 1];
        filters[0] = packageFilter;
        System.arraycopy(selfFilters, 0, filters, 1, 1);
        return filters;
    }


    @Override
    public boolean handleBroadcast(Context context, Intent intent, LauncherIconView iconView) {
        if (intent == null) {
            return true;
        }

        AppInfo tagInf = iconView.getTagInfo();
        String broadcastAction = intent.getAction();

        if (HiBroadcastReceiver.ACTION_THEME_CHANGED.equals(broadcastAction)) {
            iconView.refreshView();
            if (tagInf.container == -100L
                    || tagInf.container == -101L) {
                iconView.updateTextPaint();
            }
            iconView.loadIcon();
            return true;
        } else if ("nd.panda.action.internal.refresh.app.name".equals(broadcastAction)) {
            if (tagInf.container == -100L
                    || tagInf.container == -101L) {
                iconView.updateTextPaint();
                return true;
            }
        } else if (HiBroadcastReceiver.ACTION_ICON_REFRESH.equals(broadcastAction)) {
            iconView.refreshView();
            return true;
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(broadcastAction)) {
            // The package name is the scheme-specific part of the package: URI. An empty name is
            // not handled.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (StringUtils.isEmpty((CharSequence) packageName)) {
                return false;
            }

            // Only the icon whose component belongs to the added package reacts. It gets the
            // package's launch intent in memory and in the database. It loses its custom-icon
            // flag, so later loads return its plain bitmap. It is then retagged, refreshed and
            // reloaded.
            if (tagInf != null && tagInf.componentName != null
                    && packageName.equalsIgnoreCase(tagInf.componentName.getPackageName())) {
                // 重新更改为安装apk的intent
                Intent intent2 = AppInstallChecker.getLaunchIntent(LauncherConfig.getContext(), packageName);
                AppInfo tagInf2 = (AppInfo) iconView.getTag();
                tagInf2.intent = intent2;
                BaseLauncherModel.updateItemIntent(LauncherConfig.getContext(), tagInf2.itemId,
                        intent2.toUri(0));
                tagInf2.customIcon = false;
                iconView.setTag(tagInf2);
                iconView.refresh2();
                iconView.loadIcon();
                return true;
            }
        }

        return false;
    }


    @Override
    public Bitmap loadIcon(IconHost host, Object tag, final Context context, final Handler handler) {
        // Masking is turned off before any load. When the item has no bitmap and a context is
        // given, the default icon is set first so the caller has something to draw.
        host.setMaskEnabled(false);

        Bitmap iconBitmap = null;
        if (tag != null && tag instanceof AppInfo) {
            final AppInfo tagInf = (AppInfo) tag;
            if (tagInf.icon == null) {
                if (context != null) {
                    tagInf.icon = LauncherConfig.getIconCache().getDefaultIcon();
                }
            }

            // Without the custom-icon flag, the stored bitmap is returned as it is. With the flag,
            // the current bitmap is returned at once while a serial background task replaces it.
            if (!tagInf.customIcon) {
                iconBitmap = tagInf.icon;
            } else if (tagInf.intent != null && tagInf.componentName != null) {
                ThreadPools.executeSerial(new Runnable() {

                    @Override
                    public void run() {
                        PackageManager packageManager = context.getPackageManager();
                        // If the intent already resolves to an activity, the task stops without
                        // changing the icon or notifying the handler.
                        if (AppInstallChecker.resolveActivity(tagInf.intent, packageManager) != null){
                            return;
                        }

                        // 获取推荐icon
                        tagInf.icon = RecommendHelper.getRecommendIcon(context, tagInf.componentName);

                        // The recommendation icon, or the default icon when none is found, is
                        // styled when the icon style setting is on or the theme has an icon mask.
                        boolean needTint = SettingsManager.getInstance2().isIconStyleEnabled()
                                || ThemeManager.getInstance(context).hasIconMask();
                        if (tagInf.icon == null) {
                            tagInf.icon = LauncherConfig.getIconCache().getDefaultIcon();
                        }

                        if (needTint)
                            tagInf.icon = DrawableConverter.applyIconStyle(tagInf.icon, context);

                        // Posting the message tells the handler's owner that tagInf.icon has
                        // changed, so the view can pick up the new bitmap.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(0);
                            }
                        });
                    }
                });
                iconBitmap = tagInf.icon;
            } else {
                iconBitmap = tagInf.icon;
            }
        }

        return iconBitmap;
    }

}
