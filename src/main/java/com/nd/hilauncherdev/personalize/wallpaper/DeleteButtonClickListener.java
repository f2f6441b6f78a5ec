/*
 * Last listener in the delete chain: DeleteDialogClickListener hands it to a LoadingDialog2, and a
 * click queues DeleteFileTask on the cached pool with the file path, keeping file work off the
 * calling thread.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import android.view.View;

import com.nd.hilauncherdev.kitset.util.ThreadPools;

class DeleteButtonClickListener implements View.OnClickListener {
    final DeleteDialogClickListener dialogListener;
    private final String filePath;

    DeleteButtonClickListener(DeleteDialogClickListener dialogListener, String filePath) {
        this.dialogListener = dialogListener;
        this.filePath = filePath;
    }

    public void onClick(View v) {
        ThreadPools.executeCached(new DeleteFileTask(this, filePath));
    }
}
