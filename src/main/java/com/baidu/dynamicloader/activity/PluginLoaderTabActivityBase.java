/*
 * Hosts an activity from a plugin APK inside this tab activity and relays the host's callbacks to
 * it. onCreate first calls init, which reads the dex, optimized-dex and native library paths and
 * the target class name from the launching intent. init then builds a DexClassLoader and takes the
 * package name, Application class and, if needed, the main activity from the parsed package. Next
 * the plugin theme is applied, and startPlugin creates or reuses the plugin Application, builds
 * the activity by reflection and runs its onCreate. After that, LoadInvoker passes each lifecycle,
 * key and state callback to the instance held in mTaskActivity. Intents carrying the
 * "is_explicit_intent" extra are sent back through the plugin loader instead of the system.
 */
package com.baidu.dynamicloader.activity;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageParser;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.plugin.PluginActivityManager;
import android.view.KeyEvent;

import com.bd.android.mobolauncher.R;
import com.baidu.dynamicloader.bean.TaskActivity;
import com.baidu.dynamicloader.cache.ActivityCacheCenter;
import com.baidu.dynamicloader.exception.PluginSrcNotFoundException;
import com.baidu.dynamicloader.interfaces.IActivityBase;
import com.baidu.dynamicloader.interfaces.IPluginApplication;
import com.baidu.dynamicloader.interfaces.IPluginReformer;
import com.baidu.dynamicloader.process.ProcessControl;
import com.baidu.dynamicloader.util.LoadInvoker;
import com.baidu.dynamicloader.util.ManagerUtil;
import com.baidu.dynamicloader.util.MessageUtils;
import com.baidu.dynamicloader.util.PluginLoaderUtil;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public abstract class PluginLoaderTabActivityBase extends TabActivity
		implements IActivityBase, IPluginReformer {

	/**
	 * Static, so one cache serves every instance of every subclass in the process; getDefinedTheme
	 * reads plugin themes from it.
	 */
	private static ActivityCacheCenter mActivityCacheCenter = new ActivityCacheCenter();
	
	/**
	 * Holds the plugin's Class and instance once startPlugin has loaded them; every forwarding
	 * callback below passes this holder to LoadInvoker.
	 */
	protected TaskActivity mTaskActivity = new TaskActivity();

	/**
	 * repairPlugin does nothing while this is null.
	 */
	protected IPluginReformer mPluginReformer;

	protected DexClassLoader mDexClassLoader;

	protected String mDexpath;
	private String mDexoutputpath;
	private String mLibpath;
	protected String mPluginClassName;
	protected String mPluginPackageName;
	private String mPluginApplicatonClassName;

	private int themeID = 0;

	protected LoadInvoker mLoadInvoker;

	protected IPluginApplication mApplication;

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before getDefinedTheme runs, because the theme lookup and repair both use
		// mContext.
		mContext = this;
		mLoadInvoker = new LoadInvoker();
		Intent intent = getIntent();
		// With no intent, the paths, class loader and names all stay null and startPlugin runs
		// with them as they are.
		if (intent != null)
			init(intent);

		// Runs after init because the theme is looked up by mDexpath and mPluginClassName.
		themeID = getDefinedTheme();
		setTheme(themeID);
		// The host Application must implement IPluginApplication, or this cast throws
		// ClassCastException.
		mApplication = (IPluginApplication) getApplication();
		startPlugin(mPluginApplicatonClassName, mPluginClassName,
				savedInstanceState, intent);
	}

	protected void init(Intent intent) {
		mDexpath = intent.getStringExtra("dexpath");
		mDexoutputpath = intent.getStringExtra(
				"dexoptpath");
		mLibpath = intent.getStringExtra(
				"libPath");
		mPluginClassName = intent.getStringExtra("classname");

		mDexClassLoader = PluginContext.getApkClassLoader(mDexpath,
				mDexoutputpath, mLibpath, null);
		PackageParser.Package mainPackage = PluginContext.getPluginAppInfo(mDexpath)
				.getPkg();
		// If the package cannot be parsed, the package name and Application class stay null and
		// startPlugin skips creating a plugin Application.
		if (mainPackage != null) {
			mPluginPackageName = mainPackage.packageName;
			mPluginApplicatonClassName = mainPackage.applicationInfo.className;
			// 如果未指定MainActivity，则取Manifest中的定义
			if (mPluginClassName == null || "".equals(mPluginClassName))
				mPluginClassName = PluginLoaderUtil.findMainActivityClassName(mainPackage);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLoadInvoker.invokeClientOnResume(mTaskActivity);
	}

	@Override
	public void startActivity(Intent intent) {
		// An intent with the flag set is relaunched through the plugin loader; startPluginActivity
		// clears the flag first, so the relaunched intent is not routed here a second time.
		boolean isExplicitIntent = intent.getBooleanExtra(
				"is_explicit_intent", false);
		if (isExplicitIntent) {
			startPluginActivity(intent, 0, false);
		} else {
			super.startActivity(intent);
		}
	}

	@Override
	public ComponentName startService(Intent intent) {
		boolean isExplicitIntent = intent.getBooleanExtra(
				"is_explicit_intent", false);
		if (isExplicitIntent) {
			return startPluginService(intent);
		} else {
			return super.startService(intent);
		}
	}

	@Override
	public boolean stopService(Intent intent) {
		boolean isExplicitIntent = intent.getBooleanExtra(
				"is_explicit_intent", false);
		if (isExplicitIntent) {
			return stopPluginService(intent);
		} else {
			return super.stopService(intent);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		boolean isExplicitIntent = intent.getBooleanExtra(
				"is_explicit_intent", false);
		// 如果是显式intent，就仍然使用插件Loader转换
		if (isExplicitIntent) {
			startPluginActivity(intent, requestCode, true);
		} else {
			super.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mLoadInvoker.invokeClientOnActivityResult(mTaskActivity, requestCode,
				resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mLoadInvoker.invokeClientOnPause(mTaskActivity);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mLoadInvoker.invokeClientOnStop(mTaskActivity);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mLoadInvoker.invokeClientOnStart(mTaskActivity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLoadInvoker.invokeClientOnDestroy(mTaskActivity);
	}

	

	@Override
	protected void onRestart() {
		super.onRestart();
		mLoadInvoker.invokeClientOnRestart(mTaskActivity);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mLoadInvoker.invokeClientOnNewIntent(mTaskActivity, intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		// Only Back and Menu are offered to the plugin first; if the plugin returns false, the
		// TabActivity's default handling runs.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			flag = mLoadInvoker.invokeClientOnKeyDown(mTaskActivity, keyCode,
					event);
			if (!flag) {
				flag = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;

		}
		return flag;
	}

	@Override
	public void onBackPressed(){
		if (mTaskActivity != null) {
		    try {
		        // getDeclaredMethod sees only methods declared on the plugin class itself, not
		        // inherited ones, so a plugin that does not override onBackPressed falls back to
		        // the host's default behaviour.
		        Method mMethod = mTaskActivity.getCurrentClass().getDeclaredMethod("onBackPressed");
				mMethod.setAccessible(true);
				mMethod.invoke(mTaskActivity.getCurrentActivity());
		    } catch (NoSuchMethodException e){
                super.onBackPressed();
		    } catch (Exception e) {
		        e.printStackTrace();
		        super.onBackPressed();
		    }
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Bad parcelable state from the plugin ends the host activity rather than letting the
		// exception reach the framework.
		try {
			mLoadInvoker.invokeClientOnRestoreInstanceState(mTaskActivity,
					savedInstanceState);
		} catch (BadParcelableException e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mLoadInvoker.invokeClientOnSaveInstanceState(mTaskActivity, outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// super is not called, so only the plugin receives focus changes.
		mLoadInvoker.invokeClientOnWindowFocusChanged(mTaskActivity, hasFocus);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mLoadInvoker.invokeClientOnPostCreate(mTaskActivity, savedInstanceState);
	}

	public static void startPluginLoaderActivity(Context context,
			String dexpath, String packageName, Intent intent, int requestCode,
			boolean isStartForResult) {
		ManagerUtil.startPluginLoaderActivityWithConfirmClass(context, dexpath,
				packageName, intent, requestCode, isStartForResult);
	}

	public static ComponentName startPluginLoaderService(Context context,
			String dexpath, String packageName, Intent intent) {
		// The loader service class is chosen from the current process name, so each process gets
		// its own service class.
		return ManagerUtil.startPluginLoaderServiceWithConfirmClass(
				ProcessControl.getPluginLoaderServiceClass(ManagerUtil.getCurrentProcessName(context)),
				context, dexpath, packageName, intent);
	}

	public static boolean stopPluginLoaderService(Context context,
			String dexpath, String packageName, Intent intent) {
		return ManagerUtil.stopPluginLoaderServiceWithConfirmClass(
				ProcessControl.getPluginLoaderServiceClass(ManagerUtil.getCurrentProcessName(context)),
				context, dexpath, packageName, intent);
	}

	@Override
	public void startPluginActivity(Intent intent, int requestCode,
			boolean isStartForResult) {
		// Clears the routing flag so that the host startActivity override does not route the same
		// intent back here in a loop.
		intent.putExtra("is_explicit_intent", false);
		startPluginLoaderActivity(this, mDexpath, mPluginPackageName, intent,
				requestCode, isStartForResult);
	}

	@Override
	public ComponentName startPluginService(Intent intent) {
		intent.putExtra("is_explicit_intent", false);
		return startPluginLoaderService(this, mDexpath, mPluginPackageName,
				intent);
	}

	@Override
	public boolean stopPluginService(Intent intent) {
		intent.putExtra("is_explicit_intent", false);
		return stopPluginLoaderService(this, mDexpath, mPluginPackageName,
				intent);
	}

	/*
	 * 得到插件的theme
	 */
	@Override
	public int getDefinedTheme() {
		// Theme lookup is keyed by the dex path and the plugin activity class name, through the
		// shared static cache.
		return mActivityCacheCenter.getDefinedTheme(mContext, mDexpath, mPluginClassName);
	}

	/*
	 * 开始从插件中造宿主程序
	 */
	@Override
	public void startPlugin(String pluginApplicatonClassName, String pluginClassName,
			Bundle savedInstanceState, Intent intent) {

		try {
			//插件的Context
			PluginContext pluginContext = new PluginContext(getApplicationContext(), 0,
					mDexpath, mPluginPackageName, mDexClassLoader);

			//如果application没有开启，开启application并setup
			Application pluginApplication = null;
			// The plugin Application is created once per dex path and kept by the host
			// Application, so later activities from the same APK reuse it. If no class name is
			// declared and none is cached, pluginApplication stays null.
			if (mApplication.getPluginApplication(mDexpath) == null && pluginApplicatonClassName != null && !"".equals(pluginApplicatonClassName)) {
				pluginApplication = (Application) mLoadInvoker.invokeApplication(mDexClassLoader,
						pluginApplicatonClassName, pluginContext);
				mApplication.setPluginApplication(mDexpath,pluginApplication);

			} else {
				pluginApplication = mApplication.getPluginApplication(mDexpath);
			}
			// An empty or null class name leaves the host running with no plugin activity loaded.
			if (pluginClassName != null && !"".equals(pluginClassName)) {
				Class<?> mClazz = mDexClassLoader.loadClass(pluginClassName);

				// The plugin activity needs a public no-argument constructor; otherwise
				// NoSuchMethodException leads to the toast and finish below.
				Constructor<?> mInitConstructor = mClazz.getConstructor();
				Object mInstance = mInitConstructor.newInstance();
				mTaskActivity.setCurrentClass(mClazz);
				mTaskActivity.setCurrentActivity(mInstance);

				// 如果客户端没有开启，开启该插件Activity，并执行attach,初始化插件Context并执行setup
				mLoadInvoker.invokeActivity(this, mClazz, mInstance,pluginApplication, pluginContext,mPluginPackageName);

				// 获取插件中的中setActivityManager方法
				Method mTargetMethod = mClazz.getMethod(
						"setActivityManager",
						new Class[] { LocalActivityManager.class });
				// getMethod only finds a public setActivityManager, and this hands the plugin a
				// PluginActivityManager bound to the same dex path and package.
				mTargetMethod.setAccessible(true);
				mTargetMethod.invoke(mInstance, new Object[] {
						new PluginActivityManager(this, true, mDexpath,
								mPluginPackageName) });
				//再次setIntent
				((Activity)mTaskActivity.getCurrentActivity()).setIntent(intent);
				//直接执行插件的oncreate
				mLoadInvoker.invokeClientOnCreate(mTaskActivity, null);
			}
		} catch (NoSuchMethodException e) {
			// Missing reflective members such as the constructor or setActivityManager are
			// reported as a plugin coding error before the host closes.
			MessageUtils.makeLongToast(this, R.string.plugin_err_coding_wrong);
			e.printStackTrace();
			finish();
		} catch (final PluginSrcNotFoundException e) {
			e.printStackTrace();
			// Repair runs on a new thread because the activity finishes immediately afterwards;
			// the dex path and package come from the exception, not from the fields.
			new Thread(new Runnable() {
				@Override
				public void run() {
					repairPlugin(mContext, e.getDexpath(),
							e.getPackageName());
				}
			}).start();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	/**
	 * Repair is delegated to mPluginReformer.
	 */
	final void repairPlugin(Context context, String dexpath,
			String packageName) {
		if (mPluginReformer != null) {
			mPluginReformer.repair(context, dexpath, packageName);
		}
	}

	@Override
	public void repair(Context context, String dexpath, String packageName) {
		// Uses mContext rather than the context argument.
		PluginLoaderUtil
				.repairPlugin(mContext, dexpath, packageName);
	}
}
