/*
 * Confirm button of the first data-reset dialog. It opens a second dialog whose confirm button
 * runs ResetDataClickListener and whose cancel button reuses the listener passed in, which is the
 * exit listener.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import com.bd.android.mobolauncher.R;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.dialog.CustomAlertDialog;

class ResetConfirmDialogListener implements DialogInterface.OnClickListener {
    final CrashHandler owner;
    private final String title;
    private final String message;
    private final DialogInterface.OnClickListener listener;
    ResetConfirmDialogListener(CrashHandler owner, String title, String message, DialogInterface.OnClickListener listener){
        this.owner = owner;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String appNameY = this.owner.context.getString(R.string.common_button_confirm);
        String appNameN = this.owner.context.getString(R.string.common_button_cancel);
        // The new listener keeps a reference to this object, and reaches the context and
        // exitProcess through owner.owner.
        ResetDataClickListener resetDataClickListener = new ResetDataClickListener(this);
        // The title and message are whatever the caller supplied. showDataResetDialog passes the
        // restore label and the success text.
        CustomAlertDialog errorDialog = ViewFactory.createAlertDialog(this.owner.context, -1, title, message, appNameY,
                appNameN, resetDataClickListener, listener);
        errorDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        errorDialog.show();
    }
}
