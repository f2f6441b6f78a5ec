package com.nd.hilauncherdev.widget.weather;

import com.bd.android.mobolauncher.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nd.hilauncherdev.kitset.storage.AppPrefs;

/**
 * Re-checks the promo flags when the dynamic resource broadcast arrives, and hides the icon if
 * either one is set.
 */
class ViewDesktopWidget$1 extends BroadcastReceiver {
    final ViewDesktopWidget widget;

    ViewDesktopWidget$1(ViewDesktopWidget viewdesktopwidget) {
        widget = viewdesktopwidget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.bd.android.mobolauncher.dynamicresource.loader")) {
            boolean isOneClickDownload = AppPrefs.getInstance().isOneClickWeatherSoDownload();
            // 0x22b8 is 8888, the same install state the widget checks in onFinishInflate.
            boolean isNeedSync = AppPrefs.getInstance().getDynamicResServiceInstallState() == 0x22b8;
            // The icon is looked up again before setPromoVisibility, which skips a null icon.
            widget.promoIcon = (ImageView) widget.findViewById(R.id.promoIcon);
            if (isOneClickDownload || isNeedSync)
                widget.setPromoVisibility(View.INVISIBLE);
        }
    }
}
