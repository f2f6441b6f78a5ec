/*
 * Handles a click in the confirmation dialog by creating a LoadingDialog2 with the
 * delete-wallpaper title and a deleting message, passing a DeleteButtonClickListener that carries
 * the path. The chain of back-references lets DeleteFileTask reach the activity as
 * buttonListener.dialogListener.confirmCallback.activity.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;
import android.content.DialogInterface;

import com.nd.hilauncherdev.framework.view.LoadingDialog2;

class DeleteDialogClickListener implements DialogInterface.OnClickListener {
    final DeleteConfirmCallback confirmCallback;
    private final String filePath;

    DeleteDialogClickListener(DeleteConfirmCallback confirmCallback, String filePath) {
        this.confirmCallback = confirmCallback;
        this.filePath = filePath;
    }

    public void onClick(DialogInterface dialog, int which) {
        new LoadingDialog2(confirmCallback.activity.context,
                confirmCallback.activity.context.getResources().getString(R.string.delete_wallpaper),
                confirmCallback.activity.context.getResources().getString(R.string.myphone_hint_deleteing),
                new DeleteButtonClickListener(this, filePath));
    }
}
