/*
 * Icon behavior for action items. It reacts to theme, name and icon refresh broadcasts, and it
 * loads its icon in the background from the package that ShortcutFactory maps to the item's intent
 * action. One shared instance serves every such item, so no per-item state is kept here.
 */
package com.nd.hilauncherdev.app.iconcache.variant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.nd.hilauncherdev.app.iconcache.IconLoader;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.ShortcutFactory;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.view.icon.behavior.IconBehavior;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;

public class ActionIconType extends IconBehavior {

    private static ActionIconType instance;

    private ActionIconType() {

    }

    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static ActionIconType getInstance() {
        if (instance == null) {
            instance = new ActionIconType();
        }
        return instance;
    }

    /**
     * Returns true when the broadcast is consumed. A theme change refreshes the view, updates the
     * label paint for containers -100 and -101, and reloads the icon. A name refresh is consumed
     * only for those two containers; for any other container it falls through to false.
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
                return true;
            }
        } else if (HiBroadcastReceiver.ACTION_ICON_REFRESH.equals(broadcastAction)) {
            iconView.refreshView();
            return true;
        }
        return false;
    }

    @Override
    public Bitmap loadIcon(IconHost host, Object tag, Context context, final Handler handler) {
        if (tag != null && tag instanceof AppInfo) {
            final AppInfo appInfo = (AppInfo) tag;
            if (appInfo.intent == null || appInfo.customIcon)
                return null;
            final String action = appInfo.intent.getAction();
            ThreadPools.executeSerial(new Runnable() {
                @Override
                public void run() {
                    String imageApk = ShortcutFactory.getComponentForAction(action);
                    // When the mapped package name is empty, nothing is loaded and no message is
                    // sent.
                    if (!StringUtils.isEmpty((CharSequence) imageApk)) {
                        appInfo.icon = IconLoader.loadIconBitmap(appInfo, imageApk);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(0);
                            }
                        });
                    }
                }
            });
        }
        return null;
    }
}
