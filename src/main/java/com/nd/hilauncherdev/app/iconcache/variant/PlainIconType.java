/*
 * Default app icon behavior, created on each call by SpecialIconProvider. It only customizes
 * broadcast handling and leaves icon loading to AppIconBehavior.
 */
package com.nd.hilauncherdev.app.iconcache.variant;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.view.icon.behavior.impl.AppIconBehavior;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;

public class PlainIconType extends AppIconBehavior {

    /**
     * Theme changes refresh the view, update the label paint for containers -100 and -101, and
     * reload the icon. Unlike the action and package behaviors, this one consumes a name refresh
     * for every container, even when nothing is redrawn.
     */
    @Override
    public boolean handleBroadcast(Context context, Intent intent,
                                   LauncherIconView iconView) {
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
            }
            return true;
        } else if (HiBroadcastReceiver.ACTION_ICON_REFRESH.equals(broadcastAction)) {
            iconView.refreshView();
            return true;
        }
        return false;
    }
}
