/*
 * Turns an app item into a bitmap icon, checking a shared bitmap cache keyed by package name
 * before building one from theme drawables. Items with a custom icon keep their own bitmap. Each
 * bitmap built here is stored in the cache and on the item, so later calls for the same package
 * return it.
 */
package com.nd.hilauncherdev.app.iconcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.BitmapColorUtil;
import com.nd.hilauncherdev.kitset.util.DrawableConverter;
import com.nd.hilauncherdev.launcher.BitmapCacheLauncher;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.personalize.theme.helper.DrawableCache;
import com.nd.hilauncherdev.personalize.theme.helper.DrawableHolder;
import com.nd.hilauncherdev.recommend.RecommendHelper;
import com.nd.hilauncherdev.settings.SettingsManager;

public class IconLoader {


    /**
     * True only when the item has a component name that RecommendHelper reports as recommended; a
     * null item or a null component gives false.
     */
    public static boolean hasInstalledPackage(Context context, AppInfo appInfo) {
        if (appInfo == null || appInfo.componentName == null) {
            return false;
        }
        if (RecommendHelper.isRecommended(context, appInfo.componentName)) {
            return true;
        }
        return false;
    }


    public static Bitmap loadIconBitmap(AppInfo tagInf, final String packageName) {
    	if(tagInf == null){
    		return null;
    	}
    	Bitmap iconBitmap = null;
    	if(tagInf.customIcon){
    		iconBitmap = tagInf.icon;
    	}else{
            try{
                iconBitmap = AppContextProvider.getBitmapCache().getBitmap(packageName);
                if (iconBitmap != null){
                    tagInf.icon = iconBitmap;
                    return iconBitmap;
                }

                // With theme id "0", a drawable found directly is converted and cached without
                // recoloring and without touching the visible flag. If none is found, the theme
                // lookup below still runs.
                if ("0".equals(BitmapCacheLauncher.getThemeId())) {
                    Drawable icon = DrawableCache.getInstance().loadDrawableDirect(packageName);
                    if (icon != null) {
                        iconBitmap = DrawableConverter.toIconBitmap(icon, AppContextProvider.getContext());
                        AppContextProvider.getBitmapCache().putBitmap(packageName, iconBitmap);
                        tagInf.icon = iconBitmap;
                        return iconBitmap;
                    }
                }


                DrawableHolder holder = DrawableCache.getInstance().resolveIcon(packageName, BitmapCacheLauncher.getThemeId());
                Drawable icon = holder.getIcon();

                // A non-fallback icon marks the item visible and is recolored when icon style is
                // on; a fallback icon marks it hidden. Both are cached, so later cache hits for
                // the package return the fallback bitmap too.
                if (!holder.isFallback()) {
                    tagInf.visible = true;
                    iconBitmap = DrawableConverter.toIconBitmap(icon, AppContextProvider.getContext());

                    // 图标调色
                    if (SettingsManager.getInstance2().isIconStyleEnabled()) {
                        iconBitmap = BitmapColorUtil.adjustColor(iconBitmap, AppContextProvider.getContext());
                    }
                    AppContextProvider.getBitmapCache().putBitmap(packageName, iconBitmap);
                } else {
                    tagInf.visible = false;
                    iconBitmap = BitmapColorUtil.toBitmap(icon);
                    AppContextProvider.getBitmapCache().putBitmap(packageName, iconBitmap);
                }
                tagInf.icon = iconBitmap;

            }catch (Exception e){
                e.printStackTrace();
            }
    	}
        return iconBitmap;
    }


}
