package com.nd.hilauncherdev.framework.view;

import android.view.View;

/**
 * Runs a LoadingDialog2's work off the UI thread and dismisses the dialog when it is done.
 */
class LoadingWorker extends Thread {
	private View.OnClickListener action = null;
	final LoadingDialog2 owner;

	public LoadingWorker(LoadingDialog2 owner, View.OnClickListener action) {
		super();
		this.owner = owner;
		this.action = action;
	}

	/**
	 * Runs the action with a null view, then dismisses the dialog. If the action throws, the
	 * dialog is still dismissed.
	 */
	public void run() {
		try {
			if (this.action != null) this.action.onClick(null);
			this.owner.dismissDialog();
		} catch (Throwable e) {
			e.printStackTrace();
			this.owner.dismissDialog();
		}
	}
}
