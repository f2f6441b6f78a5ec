/*
 * Broadcast receiver that refreshes one folder icon. It reacts to two named actions, then re-reads
 * folder style settings for every broadcast, whatever its action.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.folder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

class FolderIconRefreshReceiver extends HiBroadcastReceiver {
    final FolderIconTextView folderIcon;

    FolderIconRefreshReceiver(FolderIconTextView folderIcon) {
        this.folderIcon = folderIcon;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An app-name refresh restyles the title text. A style refresh re-registers the folder's
        // observer.
        if (intent.getAction() != null
                && "nd.panda.action.internal.refresh.app.name".equals(intent
                .getAction())) {
            folderIcon.refreshTextStyle();
        } else if (intent.getAction()!=null && HiBroadcastReceiver.ACTION_REFRESH_STYLE.equals(intent
                .getAction())) {
            folderIcon.registerObserver();
        }
        // The steps from here run for every received intent, including one with a null action.
        folderIcon.useAndroidStyle = LauncherConfig
                .isAndroidStyleFolder();
        folderIcon.containsPoint(folderIcon.getWidth(),
                folderIcon.getHeight());
        // Folder style 0 uses bgBitmap and style 1 uses bgBitmapDark. Any other value falls back
        // to bgBitmapPlain as the preview background.
        if (LauncherSettings.getInstance().getFolderStyle() == 0)
            folderIcon.previewDrawable = new BitmapDrawable(folderIcon
                    .getContext().getResources(), folderIcon.bgBitmap);
        else if (LauncherSettings.getInstance().getFolderStyle() == 1)
            folderIcon.previewDrawable = new BitmapDrawable(
                    folderIcon.getContext()
                            .getResources(), folderIcon.bgBitmapDark);
        else
            folderIcon.previewDrawable = new BitmapDrawable(folderIcon
                    .getContext().getResources(),
                    folderIcon.bgBitmapPlain);
        folderIcon.invalidate();
    }
}
