/*
 * Maps an AppInfo to the IconBehavior used to render it, based on its itemType and on whether
 * ThemeComponentResolver finds a theme for its intent. Non-AppInfo inputs and unhandled item types
 * yield null.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.provider;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.view.icon.behavior.IconBehavior;
import com.nd.hilauncherdev.launcher.view.icon.behavior.impl.AppHintBehavior;
import com.nd.hilauncherdev.launcher.view.icon.behavior.impl.AppHintIconBehavior;
import com.nd.hilauncherdev.launcher.view.icon.behavior.impl.AppIconBehavior;
import com.nd.hilauncherdev.launcher.view.icon.behavior.impl.DefaultIconBehavior;
import com.nd.hilauncherdev.theme.resolver.ThemeComponentResolver;

public class IconResolver {

    public IconBehavior resolve(Object parent) {
        // The instanceof test already rejects null, so any non-AppInfo returns null.
        if (parent == null || !(parent instanceof AppInfo)) {
            return null;
        }

        AppInfo itemInfo = ((AppInfo) parent);
        // Type 0 uses AppHintIconBehavior when a non-empty theme name exists, and AppIconBehavior
        // otherwise.
        if (0 == itemInfo.itemType) {

            String packageName = ThemeComponentResolver.getInstance().getThemeName(itemInfo.intent);
            //有自定义主题
            if (!StringUtils.isEmpty(packageName)) {
                return new AppHintIconBehavior(packageName);
            } else {
                //取默认主题
                return new AppIconBehavior();
            }
        } else if (1 == itemInfo.itemType) {
            // Type 1 uses AppHintBehavior only when the intent URI matches a theme component, and
            // DefaultIconBehavior otherwise.
            if (IconUtils.isThemeShortcut(itemInfo)) {
                String packageName = ThemeComponentResolver.getInstance().getThemeName(itemInfo.intent);
                return new AppHintBehavior(packageName);
            } else {
                return new DefaultIconBehavior();
            }
        }
        // Every other itemType gets no behavior.
        return null;
    }
}
