/*
 * Base class for the widget's toggle commands, built around one AppInfo whose intent action serves
 * as the command's title. launchItemWithView forwards to toggle, so subclasses override toggle and
 * optionally launchItem; both bodies are empty here.
 */
package com.nd.hilauncherdev.widget.systoggler.command;

import android.content.Context;
import android.view.View;

import com.nd.hilauncherdev.app.AppActionCallback;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

public class BaseToggleCommand implements AppActionCallback {

	/**
	 * Its intent must be set before getTitle or equals is called, since both read
	 * info.intent.getAction().
	 */
	protected AppInfo info;

	public BaseToggleCommand(AppInfo info) {
    	this.info = info;
	}

	public void toggle(Context context, int appWidgetId) {

	}

	@Override
	public String getTitle() {
		return info.intent.getAction();
	}

	@Override
	public void launchItem(Context context, int appWidgetId) {

	}

	@Override
	public void launchItemWithView(Context context, int appWidgetId, View view) {
		toggle(context, appWidgetId);
	}
	
	/**
	 * Any AppActionCallback with the same title counts as equal, even one of another class.
	 */
	@Override
    public boolean equals(Object o) {
    	if (!(o instanceof AppActionCallback)) {
    		return false;
    	}
    	AppActionCallback cmd = (AppActionCallback) o;
    	return getTitle().equals(cmd.getTitle());
    	
    }
}
