/*
 * Keeps one shared list of action callbacks and routes a clicked item to the first callback whose
 * title equals the item intent's action. Registration skips a callback that equals() reports as
 * already present. dispatchAction acts only on item types 2015 and 2026, and tryDispatch only on
 * 2015. An item with an empty action is ignored.
 */
package com.nd.hilauncherdev.app;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

import java.util.ArrayList;

/**
 * Action items dispatcher controller as a singleton.
 */
public class IntentSwitcherController {

	private static Object lock = new Object();
	private static IntentSwitcherController instance = null;
	/**
	 * Plain list with no locking of its own. contains() calls the new callback's equals, so for
	 * SwitchActionCommand two commands carrying the same action count as one.
	 */
	private ArrayList commands = new ArrayList();
	
	private IntentSwitcherController() {
		
	}
    
    public static IntentSwitcherController getInstance() {
    	synchronized(lock){
    		if(instance == null){
    			instance = new IntentSwitcherController();
    		}
    	}
        return instance;
    }

	public void registerCommand(AppActionCallback callback) {
		if (!commands.contains(callback)) {
			commands.add(callback);
			Log.e("CustomIntentSwitcherController", "commands:" + commands.size());
        }
	}
	
	/**
	 * Scans in registration order, and the break stops after the first match, so at most one
	 * callback runs per click. The view may be null when called through the three-argument
	 * overload.
	 */
	public void dispatchAction(Context context, AppInfo itemInfo, int type, View view) {
		if (itemInfo.itemType == 2015 ||
				itemInfo.itemType == 2026) {
			String actionId = itemInfo.intent.getAction();
            if (!StringUtils.isEmpty(actionId)) {
				int size = commands.size();
				for (int i = 0; i < size; i++) {
					AppActionCallback command = (AppActionCallback)commands.get(i);
					if (command != null && actionId.equals(command.getTitle())) {
						command.launchItemWithView(context, type, view);
						break;
					}
				}
			}
		}
	}
	
	public void dispatchAction(Context context, AppInfo itemInfo, int type) {
		dispatchAction(context, itemInfo, type, null);
	}
	
	/**
	 * Calls launchItem rather than launchItemWithView, and returns true whether or not the type
	 * matched or any callback ran.
	 */
	public boolean tryDispatch(Context context, AppInfo itemInfo, int type) {
		
		if (itemInfo.itemType == 2015) {
			String actionId = itemInfo.intent.getAction();
            if (!StringUtils.isEmpty(actionId)) {
				int size = commands.size();
				for (int i = 0; i < size; i++) {
					AppActionCallback command = (AppActionCallback)commands.get(i);
					if (command != null && actionId.equals(command.getTitle())) {
						command.launchItem(context, type);
						break;
					}
				}
			}
			return true;
		}
		
		return true;
	}
	
}
