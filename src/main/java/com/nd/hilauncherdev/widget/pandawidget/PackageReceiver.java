/*
 * Receives package broadcasts and, when the package matches the one in the owning preview view's
 * widget info, asks that view to recheck its install state.
 */
package com.nd.hilauncherdev.widget.pandawidget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

class PackageReceiver extends HiBroadcastReceiver {

    final PandaWidgetPreviewImageView view;

    PackageReceiver(PandaWidgetPreviewImageView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For package broadcasts the data URI has the package scheme, so its scheme-specific part
        // is the package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        Log.e("PandaWidgetPreviewImage", "packageName=" + packageName
                + ", info.pandaWidgetPackage=" + view.pandaWidgetInfo.pandaWidgetPackage);
        // Empty names are skipped, and the match ignores case.
        if (!StringUtils.isEmpty((CharSequence) packageName)
                && packageName.equalsIgnoreCase(view.pandaWidgetInfo.pandaWidgetPackage)) {
            view.checkInstalled();
        }
    }
}
