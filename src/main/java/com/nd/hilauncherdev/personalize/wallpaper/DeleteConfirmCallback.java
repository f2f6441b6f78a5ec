/*
 * updateDownloadState installs this on the delete icon only when the cached wallpaper file exists,
 * together with that file's path. When the icon's animation ends, it builds and shows a
 * confirmation dialog whose one listener, DeleteDialogClickListener, carries the path on; the
 * other listener argument is null.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;

class DeleteConfirmCallback implements HeaderBackListener {

    final WallPaperDetailActivity activity;

    private final String filePath;

    DeleteConfirmCallback(WallPaperDetailActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onAnimationEnd() {
        CommonDialog.createFromText(activity.context,
                activity.context.getString(R.string.delete_wallpaper),
                activity.context.getString(R.string.delete_theme_msg),
                new DeleteDialogClickListener(this, filePath), null).show();
    }
}
