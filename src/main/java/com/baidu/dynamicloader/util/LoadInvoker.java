/*
 * Runs a plugin Activity inside a host proxy Activity through reflection. invokeApplication and
 * invokeActivity are called once to set up the plugin objects. The invokeClient methods then
 * forward each proxy callback to the instance held in a TaskActivity, looking the method up on its
 * class hierarchy.
 */
package com.baidu.dynamicloader.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.dynamicloader.activity.PluginContext;
import com.baidu.dynamicloader.bean.TaskActivity;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 代理 Activity 通过反射建立插件的 Application 和 Activity，并把生命周期转给插件 Activity。
 */
public class LoadInvoker {

    /**
     * 建立插件的 Application：以插件 Context 为它的 Context，并调用 onCreate。
     */
    public Object invokeApplication(DexClassLoader classLoader, String applicationClassName,
            PluginContext pluginContext) throws Exception {
        // The class must extend Application, or the cast throws to the caller.
        Application application = (Application) classLoader.loadClass(applicationClassName).newInstance();
        // attach is not public, so it is reached by reflection; it gives the Application its base
        // context, which must happen before onCreate.
        Method attach = Application.class.getDeclaredMethod("attach", Context.class);
        attach.setAccessible(true);
        attach.invoke(application, pluginContext);
        application.onCreate();
        return application;
    }

    /**
     * 让插件 Activity 在代理 Activity 中运行：它的 Context 是插件 Context，窗口、令牌、intent 等 Activity
     * 状态与代理 Activity 共用；application 不为 null 时作为它的 Application。
     */
    public void invokeActivity(Activity proxy, Class cls, Object activity, Application application,
            PluginContext pluginContext, String pkgName) throws Exception {
        // Sets the plugin Activity's base context to the plugin context, so its resources, theme,
        // assets and class loader come from the plugin.
        Method attachBaseContext = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attachBaseContext.setAccessible(true);
        attachBaseContext.invoke(activity, pluginContext);
        // Copies every instance field declared by Activity itself from the proxy, so the plugin
        // shares the proxy's window, token and intent. Fields declared on its superclasses or
        // subclasses are not copied.
        for (Field field : Activity.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(activity, field.get(proxy));
            }
        }
        // Runs after the copy loop on purpose: the loop has just set mApplication to the proxy's,
        // and this replaces it with the plugin's own.
        if (application != null) {
            Field applicationField = Activity.class.getDeclaredField("mApplication");
            applicationField.setAccessible(true);
            applicationField.set(activity, application);
        }
    }

    public void invokeClientOnCreate(TaskActivity task, Bundle savedInstanceState) {
        // A null savedInstanceState still passes as a single null argument, matching the one
        // Bundle parameter.
        invoke(task, "onCreate", new Class[] { Bundle.class }, savedInstanceState);
    }

    public void invokeClientOnPostCreate(TaskActivity task, Bundle savedInstanceState) {
        invoke(task, "onPostCreate", new Class[] { Bundle.class }, savedInstanceState);
    }

    public void invokeClientOnStart(TaskActivity task) {
        invoke(task, "onStart", new Class[0]);
    }

    public void invokeClientOnRestart(TaskActivity task) {
        invoke(task, "onRestart", new Class[0]);
    }

    public void invokeClientOnResume(TaskActivity task) {
        invoke(task, "onResume", new Class[0]);
    }

    public void invokeClientOnPause(TaskActivity task) {
        invoke(task, "onPause", new Class[0]);
    }

    public void invokeClientOnStop(TaskActivity task) {
        invoke(task, "onStop", new Class[0]);
    }

    public void invokeClientOnDestroy(TaskActivity task) {
        invoke(task, "onDestroy", new Class[0]);
    }

    public void invokeClientOnNewIntent(TaskActivity task, Intent intent) {
        invoke(task, "onNewIntent", new Class[] { Intent.class }, intent);
    }

    public void invokeClientOnActivityResult(TaskActivity task, int requestCode, int resultCode, Intent data) {
        // The ints are boxed for reflection and unboxed again by Method.invoke to match the int
        // parameter types.
        invoke(task, "onActivityResult", new Class[] { int.class, int.class, Intent.class }, requestCode, resultCode,
                data);
    }

    public void invokeClientOnSaveInstanceState(TaskActivity task, Bundle outState) {
        invoke(task, "onSaveInstanceState", new Class[] { Bundle.class }, outState);
    }

    public void invokeClientOnRestoreInstanceState(TaskActivity task, Bundle savedInstanceState) {
        invoke(task, "onRestoreInstanceState", new Class[] { Bundle.class }, savedInstanceState);
    }

    public void invokeClientOnWindowFocusChanged(TaskActivity task, boolean hasFocus) {
        invoke(task, "onWindowFocusChanged", new Class[] { boolean.class }, hasFocus);
    }

    /**
     * @return 插件 Activity 是否处理了按键
     */
    public boolean invokeClientOnKeyDown(TaskActivity task, int keyCode, KeyEvent event) {
        Object handled = invoke(task, "onKeyDown", new Class[] { int.class, KeyEvent.class }, keyCode, event);
        // A null result, from a missing activity, an error or no declared method, counts as not
        // handled.
        return Boolean.TRUE.equals(handled);
    }

    /**
     * 调用插件 Activity 的方法（可为 protected，取类层次中最近的声明），没有插件 Activity 或调用出错时返回 null。
     */
    private Object invoke(TaskActivity task, String name, Class[] types, Object... args) {
        Object activity = task.getCurrentActivity();
        if (activity == null) {
            return null;
        }
        // Starts at the recorded class and climbs. For example, a plugin class that does not
        // override onResume has the one declared on Activity invoked. A null class skips the loop.
        for (Class cls = task.getCurrentClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Method method = cls.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(activity, args);
            } catch (NoSuchMethodException e) {
                // 向父类找
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
