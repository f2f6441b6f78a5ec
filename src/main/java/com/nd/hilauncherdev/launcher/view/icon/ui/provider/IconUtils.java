/*
 * Static helpers for casting to AppInfo, checking theme icons and shortcuts, and resolving an
 * IconBehavior through the resolver currently held by ProviderHub.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.provider;

import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.view.icon.behavior.IconBehavior;
import com.nd.hilauncherdev.theme.resolver.ThemeComponentResolver;

public class IconUtils {
    public static AppInfo asItemInfo(Object parent) {
        // Returns null for null or non-AppInfo input, and the cast object otherwise.
        return parent == null ? null : !(parent instanceof AppInfo) ? null : (AppInfo) parent;
    }

    public static boolean hasThemeIcon(AppInfo itemInfo) {
        // Only null is tested here, so an empty theme name still counts as a theme icon.
        return itemInfo != null && ThemeComponentResolver.getInstance().getThemeName(itemInfo.intent) != null;
    }

    //判断是否为图标为主题图标的 Shortcut
    public static boolean isThemeShortcut(AppInfo itemInfo) {
        // Requires a non-null intent and itemType 1, then looks up the intent's URI form (flags 0)
        // among theme components.
        return itemInfo != null
                && itemInfo.intent != null
                && 1 == itemInfo.itemType
                && null != ThemeComponentResolver.findByUri(itemInfo.intent.toUri(0));
    }

    //由parent获取IconBehavior
    public static IconBehavior resolveIcon(Object parent) {
        // Uses whichever resolver ProviderHub holds at call time, so a replacement set through
        // setResolver takes effect here.
        return ProviderHub.getInstance().getResolver().resolve(parent);
    }
}
