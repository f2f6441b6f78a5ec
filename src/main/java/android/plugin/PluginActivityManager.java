package android.plugin;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.bd.android.mobolauncher.R;
import com.baidu.dynamicloader.util.ManagerUtil;
import com.baidu.dynamicloader.util.MessageUtils;
import com.baidu.dynamicloader.util.PluginLoaderUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PluginActivityManager extends LocalActivityManager{
	private String pluginPath;
	private String pluginPackage;
	private List startedActivities = new ArrayList();
	/**
	 * 	The hosting ActivityGroup.
	 */
	private ActivityGroup activityGroup;
	public PluginActivityManager(Activity activity, boolean singleMode , String pluginPath2,String pluginPackage) {
		super(activity, singleMode);
		// The activity must be an ActivityGroup, or this cast throws ClassCastException.
		activityGroup = (ActivityGroup) activity;
		pluginPath = pluginPath2;
		this.pluginPackage = pluginPackage;
	}
	
	/**
	 * See {@link LocalActivityManager#startActivity(String, Intent)}.
	 * Resolves the plugin class for the intent and starts it with an intent assembled for the plugin.
	 */
	@Override
	public Window startActivity(String id, Intent intent) {
		String startClassName = PluginLoaderUtil.getStartClassName(pluginPath, intent);
		Window window = null;
		// String.contains is true here only when startClassName is the empty string, so an
		// unresolved class shows a toast and returns a null window. A null name would throw a
		// NullPointerException instead.
		if ("".contains(startClassName)) {
			MessageUtils.makeLongToast(activityGroup, R.string.plugin_err_activity_not_found);
		}else{
			final String processName = ManagerUtil.getCurrentProcessName(activityGroup);
			try {
				Intent newIntent = ManagerUtil.assembleIntent(activityGroup, pluginPath, pluginPackage, startClassName, intent, processName);
				// The id is recorded before the start is attempted, so it stays listed even if
				// starting fails. dispatchDestroy handles that through its null check. Starting
				// the same id again does not list it a second time.
				if (!startedActivities.contains(id)) {
					startedActivities.add(id);
				}
				window = super.startActivity(id, newIntent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				MessageUtils.makeLongToast(activityGroup, R.string.plugin_err_coding_wrong);
				// A missing plugin class closes the whole hosting group, and the method returns
				// null.
				activityGroup.finish();
			}
		}
		
		return window;
	}
	
	/**
	 * Calls onDestroy() on every started activity, catching any Exception or Error it throws.
	 */
	@Override
	public void dispatchDestroy(boolean finishing) {
		// This calls onDestroy directly on each recorded activity instead of delegating to super,
		// and finishing is not used. Exceptions and Errors are caught so one failing plugin does
		// not stop the others.
		Iterator iter = startedActivities.iterator();
		while(iter.hasNext()){
			String key = (String) iter.next();
			Activity activity =  super.getActivity(key);
			if(activity != null){
				try {
					// onDestroy is protected in Activity, so it is called through reflection.
					Method onDestroy = Activity.class.getDeclaredMethod("onDestroy");
					onDestroy.setAccessible(true);
					onDestroy.invoke(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}catch (Error e) {
					e.printStackTrace();
				}
			}
		}
	}
	

	/**
	 * The remaining lifecycle dispatches delegate unchanged.
	 */
	@Override
	public void dispatchCreate(Bundle state) {
		super.dispatchCreate(state);
	}
	
	@Override
	public void dispatchResume() {
		super.dispatchResume();
	}
	

	@Override
	public void dispatchPause(boolean finishing) {
		super.dispatchPause(finishing);
	}
	
	@Override
	public void dispatchStop() {
		super.dispatchStop();
	}
	

	@Override
	public HashMap dispatchRetainNonConfigurationInstance() {
		return super.dispatchRetainNonConfigurationInstance();
	}
	
	
}
