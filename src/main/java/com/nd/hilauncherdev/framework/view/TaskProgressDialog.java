/*
 * Progress dialog that shows itself when constructed and at once runs the positive listener, then
 * the negative one, on a DialogTaskThread, which dismisses the dialog between the two. It is
 * non-cancelable, and showAndStart is called last so the title, message and listeners are set
 * before the thread reads them.
 */
package com.nd.hilauncherdev.framework.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

public class TaskProgressDialog extends ProgressDialog {
	private View.OnClickListener positiveListener = null;
	private View.OnClickListener negativeListener = null;

	private DialogTaskThread workerThread = null;
	public TaskProgressDialog(Context context, String title, String message,
			View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
		super(context);
		this.setCancelable(false);
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;

		if (title != null)
			this.setTitle(title);
		this.setMessage(message);
		this.showAndStart();
	}
	/*
	 * 显示并且开始执行后台线程操作
	 */
	private void showAndStart() {
		this.show();
		this.workerThread = new DialogTaskThread(this, this.positiveListener, this.negativeListener);
		this.workerThread.start();
	}

	/*
	 * 关闭对话框
	 */
	final void dismissDialog() {
		this.dismiss();
	}
}
