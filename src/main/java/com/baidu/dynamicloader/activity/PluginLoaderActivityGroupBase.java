/*
 * Hosts a plugin activity loaded from a dex file inside an ActivityGroup shell that the system can
 * start. onCreate reads the plugin location from the launch intent and builds a class loader. It
 * then picks a theme, and startPlugin instantiates the plugin's Application (once per dex path)
 * and its activity class, recording them in mTaskActivity. Most later lifecycle, result and state
 * callbacks call the superclass and then pass the same event to the plugin instance through
 * LoadInvoker. Activity and service requests whose intent carries the is_explicit_intent flag are
 * sent to the plugin loader components instead of the system.
 */
package com.baidu.dynamicloader.activity;

import android.plugin.PluginActivityManager;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageParser;
import android.os.BadParcelableException;
import android.os.Bundle;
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

/**
 * 用于加载ActivityGroup形式的插件
 */
public abstract class PluginLoaderActivityGroupBase extends ActivityGroup implements IActivityBase, IPluginReformer {

    /**
     * 插件的包名
     */
    protected String mPluginPackageName;

    /**
     * 插件的applicaton类名
     */
    private String mPluginApplicatonClassName;

    /**
     * 插件要启动的activity类名
     */
    protected String mPluginClassName;

    /**
     * 插件Application
     */
    protected IPluginApplication mApplication;

    /**
     * 插件的代码目录（classes.dex）
     */
    protected String mDexpath;

    /**
     * Optimized dex output directory, read from the "dexoptpath" extra and passed to the class
     * loader.
     */
    private String mDexoutputpath;

    /**
     * Native library path, read from the "libPath" extra and also passed when the class loader is
     * built.
     */
    private String mLibpath;

    /**
     * 插件的classloader
     */
    protected DexClassLoader mDexClassLoader;

    /**
     * 当前任务
     */
    protected TaskActivity mTaskActivity = new TaskActivity();

    /**
     * Set to this activity in onCreate; the repair thread started by startPlugin reads it after
     * finish() has already been called.
     */
    protected Context mContext;

    /**
     * Theme resource id resolved in onCreate; it stays 0 until then.
     */
    private int themeID = 0;

    /**
     * Created in onCreate, and every forwarding callback below dereferences it, so they rely on
     * onCreate having run first.
     */
    protected LoadInvoker mLoadInvoker;

    /**
     * 插件修复器
     */
    protected IPluginReformer mPluginReformer;

    /**
     * Static, so one theme cache is shared by every instance of this class in the process.
     */
    private static ActivityCacheCenter mActivityCacheCenter = new ActivityCacheCenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mLoadInvoker = new LoadInvoker();
        final Intent intent = getIntent();
        // With a null intent, init is skipped and every plugin field stays null, so the theme
        // lookup and startPlugin both run with a null dex path.
        if (intent != null) {
            /* 初始化工作 */
            init(intent);
        }
         /* 主题 */
        themeID = getDefinedTheme();
        // The theme is applied before startPlugin so the plugin activity is created under it.
        // getDefinedTheme needs mDexpath and mPluginClassName, which is why init must come first.
        setTheme(themeID);
        // The host Application must implement IPluginApplication, or this cast throws
        // ClassCastException before any plugin code runs.
        mApplication = (IPluginApplication) getApplication();
        startPlugin(mPluginApplicatonClassName, mPluginClassName, savedInstanceState, intent);
    }

    /**
     * 初始化工作
     * @param intent intent
     */
    protected void init(Intent intent) {
        mDexpath = intent.getStringExtra("dexpath");
        mDexoutputpath = intent.getStringExtra("dexoptpath");
        mLibpath = intent.getStringExtra("libPath");
        mPluginClassName = intent.getStringExtra("classname");
        // The loader is built from the three paths read above, while the parsed package is looked
        // up by dex path alone.
        mDexClassLoader = PluginContext.getApkClassLoader(mDexpath, mDexoutputpath, mLibpath, null);
        final PackageParser.Package pkg = PluginContext.getPluginAppInfo(mDexpath).getPkg();
        if (pkg != null) {
            mPluginPackageName = pkg.packageName;
            mPluginApplicatonClassName = pkg.applicationInfo.className;
            // A missing or empty "classname" extra falls back to the main activity declared in the
            // plugin's parsed package. If pkg is null, the package name and application class stay
            // null and no plugin Application is created later.
            if (mPluginClassName == null || "".equals(mPluginClassName)) {
                mPluginClassName = PluginLoaderUtil.findMainActivityClassName(pkg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Superclass first, then the plugin; the other lifecycle forwards below keep the same
        // order.
        mLoadInvoker.invokeClientOnResume(mTaskActivity);
    }

    /**
     * 启动插件Activity
     * @param intent 启动Activity的意图
     */
    @Override
    public void startActivity(Intent intent) {
        // Only intents carrying the flag set to true go to the plugin loader; an absent flag
        // defaults to false and takes the normal system path.
        boolean isPlugin = intent.getBooleanExtra("is_explicit_intent", false);
        if (isPlugin) {
            startPluginActivity(intent, 0, false);
        } else {
            super.startActivity(intent);
        }
    }

    /**
     * 启动插件service
     * @param intent 意图
     * @return ComponentName
     */
    @Override
    public ComponentName startService(Intent intent) {
        boolean isPlugin = intent.getBooleanExtra("is_explicit_intent", false);
        if (isPlugin) {
            return startPluginService(intent);
        } else {
            return super.startService(intent);
        }
    }

    /**
     * 结束插件service
     * @param intent 意图
     * @return boolean 是否存在要停止的服务
     */
    @Override
    public boolean stopService(Intent intent) {
        boolean isPlugin = intent.getBooleanExtra("is_explicit_intent", false);
        if (isPlugin) {
            return stopPluginService(intent);
        } else {
            return super.stopService(intent);
        }
    }

    /**
     * 启动插件Activity
     * @功能描述 <重写Activity.startActivityForResult,加入插件启动动作
     * @param intent 用于插件启动的Intent
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same routing as startActivity, but the requestCode is kept and forResult is true.
        boolean isPlugin = intent.getBooleanExtra("is_explicit_intent", false);
        if (isPlugin) {
            startPluginActivity(intent, requestCode, true);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLoadInvoker.invokeClientOnActivityResult(mTaskActivity, requestCode, resultCode, data);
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
        boolean result = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
        case KeyEvent.KEYCODE_BACK:
            // Only MENU and BACK go to the plugin first. If its handler returns true, the event is
            // consumed and the host never sees it; otherwise the host handles it.
            result = mLoadInvoker.invokeClientOnKeyDown(mTaskActivity, keyCode, event);
            if (!result) {
                result = super.onKeyDown(keyCode, event);
            }
            break;
        default:
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // mTaskActivity is assigned at declaration, so this early return is reached only if a
        // subclass sets it to null.
        if (null == mTaskActivity) {
            return;
        }
        Method method;
        try {
            // getDeclaredMethod finds onBackPressed only when the plugin class itself declares it.
            // An inherited one raises NoSuchMethodException, and the host's default handling runs
            // instead.
            method = mTaskActivity.getCurrentClass().getDeclaredMethod("onBackPressed");
            method.setAccessible(true);
            method.invoke(mTaskActivity.getCurrentActivity());
        } catch (NoSuchMethodException e) {
            try {
                super.onBackPressed();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception e) {
            // Any other failure is logged and the host default runs. This includes a null current
            // class when startPlugin never set one.
            e.printStackTrace();
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        try {
            // If the plugin's state cannot be unparcelled, the host activity is finished instead
            // of letting the exception propagate.
            mLoadInvoker.invokeClientOnRestoreInstanceState(mTaskActivity, state);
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

    /**
     * onWindowFocusChanged<BR>
     * @param hasFocus
     * @see android.app.Activity#onWindowFocusChanged(boolean)
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The focus change is passed to the plugin instance through LoadInvoker.
        mLoadInvoker.invokeClientOnWindowFocusChanged(mTaskActivity, hasFocus);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mLoadInvoker.invokeClientOnPostCreate(mTaskActivity, savedInstanceState);
    }

    /**
     * 启动插件Activity
     * @功能描述 <启动插件Activity>
     * @param context 调用者的Context
     * @param dexPath 插件dex文件路径
     * @param pluginPackageName 插件packageName
     * @param intent 用于插件启动的Intent
     * @param requestCode 请求码
     */
    public static void startPluginLoaderActivity(Context context, String dexPath,
            String pluginPackageName, Intent intent, int requestCode, boolean forResult) {
        // Everything is delegated to ManagerUtil; the dex path and package name tell it which
        // plugin the intent belongs to.
        ManagerUtil.startPluginLoaderActivityWithConfirmClass(context, dexPath, pluginPackageName,
                intent, requestCode, forResult);
    }

    /**
     * 启动插件Service
     * @功能描述 <启动插件Service>
     * @param context 调用者的Context
     * @param dexPath 插件dex文件路径
     * @param pluginPackageName 插件packageName
     * @param intent 用于插件启动的Intent
     */
    public static ComponentName startPluginLoaderService(Context context, String dexPath,
            String pluginPackageName, Intent intent) {
        // The loader service class is chosen from the calling process's name, so each process is
        // routed to its own service class.
        Class pluginServiceClsName = ProcessControl.getPluginLoaderServiceClass(ManagerUtil
                .getCurrentProcessName(context));
        return ManagerUtil.startPluginLoaderServiceWithConfirmClass(pluginServiceClsName, context,
                dexPath, pluginPackageName, intent);
    }

    /**
     * 结束插件Service
     * @功能描述 <结束插件Service>
     * @param context 调用者的Context
     * @param dexPath 插件dex文件路径
     * @param pluginPackageName 插件packageName
     * @param intent 用于插件启动的Intent
     */
    public static boolean stopPluginLoaderService(Context context, String dexPath,
            String pluginPackageName, Intent intent) {
        Class pluginServiceClsName = ProcessControl.getPluginLoaderServiceClass(ManagerUtil
                .getCurrentProcessName(context));
        return ManagerUtil.stopPluginLoaderServiceWithConfirmClass(pluginServiceClsName, context,
                dexPath, pluginPackageName, intent);
    }

    /**
     * 启动插件Activity
     * @功能描述 <启动插件Activity，内部使用>
     * @param intent 启动Activity的意图
     * @param requestCode 请求码
     * @param forResult 是否需要返回结果
     */
    @Override
    public void startPluginActivity(Intent intent, int requestCode, boolean forResult) {
        // The flag is cleared before forwarding. If the same intent later passes through
        // startActivity, startService or stopService here, it takes the system path instead of
        // looping back to the plugin route.
        intent.putExtra("is_explicit_intent", false);
        startPluginLoaderActivity(this, mDexpath, mPluginPackageName, intent, requestCode,
                forResult);
    }

    @Override
    public ComponentName startPluginService(Intent intent) {
        intent.putExtra("is_explicit_intent", false);
        return startPluginLoaderService(this, mDexpath, mPluginPackageName, intent);
    }

    @Override
    public boolean stopPluginService(Intent intent) {
        intent.putExtra("is_explicit_intent", false);
        return stopPluginLoaderService(this, mDexpath, mPluginPackageName, intent);
    }

    /**
     * 初始化主题
     * @return 主题id
     */
    @Override
    public int getDefinedTheme() {
        // The lookup is keyed by dex path and activity class, so it must run after init has set
        // both.
        return mActivityCacheCenter.getDefinedTheme(mContext, mDexpath, mPluginClassName);
    }

    /**
     * 启动插件
     * @param applicationClsName application名称
     * @param activityClsName 启动的activity名称
     * @param savedInstanceState 传递参数Bundle
     * @param intent 传递intent
     */
    @Override
    public void startPlugin(String applicationClsName, String activityClsName,
            Bundle savedInstanceState, Intent intent) {
        try {
            Constructor constructor;
            Application application = null;
            Object activity = null;
            Class cls;
            // The context handed to plugin code carries the plugin's class loader and package
            // name.
            PluginContext pluginContext = new PluginContext(getApplicationContext(), 0, mDexpath,
                    mPluginPackageName, mDexClassLoader);
            // A plugin Application is created only when none is cached for this dex path and a
            // class name is known. It is stored in the host application, so later activities from
            // the same dex reuse it.
            if ((mApplication.getPluginApplication(mDexpath) == null) && (null != applicationClsName)
                    && !"".equals(applicationClsName)) {
                application = (Application) mLoadInvoker.invokeApplication(mDexClassLoader,
                        applicationClsName, pluginContext);
                mApplication.setPluginApplication(mDexpath, application);
            }
            // This covers the cached case and the case with no application class name, where
            // application can remain null.
            if (application == null) {
                application = mApplication.getPluginApplication(mDexpath);
            }
            // With no activity class name nothing is instantiated, and mTaskActivity stays empty.
            if ((null != activityClsName) && !"".equals(activityClsName)) {
                cls = mDexClassLoader.loadClass(activityClsName);
                // getConstructor requires a public no-argument constructor. Without one,
                // NoSuchMethodException leads to the toast and finish below.
                constructor = cls.getConstructor();
                activity = constructor.newInstance();
                // Class and instance are recorded before invokeActivity so every later forward can
                // reach this instance.
                mTaskActivity.setCurrentClass(cls);
                mTaskActivity.setCurrentActivity(activity);
                mLoadInvoker.invokeActivity(this, cls, activity, application, pluginContext,
                        mPluginPackageName);
                // 给插件activity设置可加载插件的LocalActivityManager
                Method activityManager = cls.getMethod(
                        "setActivityManager", new Class[] { LocalActivityManager.class });
                activityManager.setAccessible(true);
                // The plugin class must expose a public setActivityManager(LocalActivityManager),
                // found through getMethod. If it is absent, the same NoSuchMethodException path
                // ends the activity.
                LocalActivityManager localActivityManager = new PluginActivityManager(this, false,
                        mDexpath, mPluginPackageName);
                activityManager.invoke(activity, localActivityManager);
                // Assigning the inherited field makes this ActivityGroup also use the plugin-aware
                // manager, which is built with the plugin's dex path and package name, for its own
                // child activities.
                mLocalActivityManager = localActivityManager;
                ((Activity) mTaskActivity.getCurrentActivity()).setIntent(intent);
                // The intent is set first so the plugin's onCreate can read it. The Bundle passed
                // is null, so saved state reaches the plugin only through onRestoreInstanceState.
                mLoadInvoker.invokeClientOnCreate(mTaskActivity, null);
            }
        } catch (NoSuchMethodException e) {
            // Reached, for example, when the plugin activity lacks a public no-arg constructor or
            // setActivityManager; the user sees a coding-error message.
            MessageUtils.makeLongToast(this, R.string.plugin_err_coding_wrong);
            e.printStackTrace();
            finish();
        } catch (PluginSrcNotFoundException e) {
            e.printStackTrace();
            final PluginSrcNotFoundException error = e;
            // Repair runs on a new thread, and the activity finishes at once without waiting for
            // it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    repairPlugin(mContext, error.getDexpath(), error.getPackageName());
                }
            }).start();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 发生修复事件的修复方法
     * @param context 上下文
     * @param dexPath 插件路径
     * @param packName 插件包名
     */
    final void repairPlugin(Context context, String dexPath, String packName) {
        // Does nothing unless a subclass assigns mPluginReformer; this class only implements
        // repair itself.
        if (null != mPluginReformer) {
            mPluginReformer.repair(context, dexPath, packName);
        }
    }

    @Override
    public void repair(Context context, String dexPath, String packName) {
        // The context argument is not used; mContext is passed instead.
        PluginLoaderUtil.repairPlugin(mContext, dexPath, packName);
    }
}
