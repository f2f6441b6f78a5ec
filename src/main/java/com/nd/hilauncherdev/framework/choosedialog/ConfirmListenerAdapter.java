/*
 * Header confirm handler. It wraps every checked item's AppInfo in a SerializableExpandAppInfo,
 * which keeps its cell, span, screen and container. The list goes back as the "result" extra with
 * RESULT_OK, and then the chooser closes.
 */
package com.nd.hilauncherdev.framework.choosedialog;

import android.app.Activity;
import android.content.Intent;

import com.nd.hilauncherdev.framework.view.OnActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ConfirmListenerAdapter implements OnActionListener {
	final AppChooseDialogActivity activity;
	ConfirmListenerAdapter(AppChooseDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		// Confirm is ignored only when nothing was preselected and nothing is checked. Clearing a
		// preselection still returns an empty list.
		if (activity.selectionEmpty && activity.selectedCount == 0) {
			return;
		}
		
		Intent data = new Intent();
		List selectedList = new ArrayList();
		
		// items is null if loading never finished, and the result is then an empty list.
		if (activity.items != null) {
			for(AppChooseItem item : (List<AppChooseItem>)activity.items){
				if(item.selected && item.appInfo != null) {
					selectedList.add(new SerializableExpandAppInfo(item.appInfo));
				}
			}
		}
		
		data.putExtra("result", (Serializable)selectedList);
		activity.setResult(Activity.RESULT_OK, data);
		activity.onResultReady();
		activity.finish();
	}
}
