/*
 * Runs a dialog's work off the UI thread: the first action, then the owner's dismissal, then the
 * second action, each action called with a null view. Any throwable is printed and the owner is
 * dismissed.
 */
package com.nd.hilauncherdev.framework.view;

import android.view.View;

class DialogTaskThread extends Thread {
	private View.OnClickListener firstAction = null;
	private View.OnClickListener secondAction = null;
	final TaskProgressDialog owner;
	
	public DialogTaskThread(TaskProgressDialog owner, View.OnClickListener fastAction, 
											View.OnClickListener secondAction) {
		super();
		this.owner = owner;
		this.firstAction = fastAction;
		this.secondAction = secondAction;
	}
	
	public void run() {
		try {

			if (this.firstAction != null) this.firstAction.onClick(null);
			this.owner.dismissDialog();
			if (this.secondAction != null) this.secondAction.onClick(null);
			
		} catch (Throwable e) {
			e.printStackTrace();
			this.owner.dismissDialog();
		}
	}
}
