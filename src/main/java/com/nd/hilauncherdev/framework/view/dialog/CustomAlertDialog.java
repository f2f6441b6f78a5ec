package com.nd.hilauncherdev.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog built by the dialog builders (see {@link BaseDialogBuilder}).
 */
public class CustomAlertDialog extends Dialog {

	/**
	 * @param theme the theme resource the dialog window is created with
	 */
	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
	}
}
