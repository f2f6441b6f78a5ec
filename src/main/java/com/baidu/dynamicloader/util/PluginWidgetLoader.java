/*
 * Loads widget views and preview drawables out of a plugin APK at a given path so they can be
 * embedded as child views in the host. The private constructor parses the APK's client description
 * and builds a class loader and plugin context over it. getInstance caches one loader per APK
 * path. getWidgetView and getWidgetPreviewView map a widget type to a resource name through the
 * client's widget table, then find that name among the public fields of the plugin's generated R
 * classes by reflection.
 */
package com.baidu.dynamicloader.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.dynamicloader.DynAdapterInterface;
import com.baidu.dynamicloader.activity.PluginContext;
import com.baidu.dynamicloader.clientparser.Client;
import com.baidu.dynamicloader.clientparser.ClientWidgetView;
import com.baidu.dynamicloader.exception.PluginSrcNotFoundException;
import com.baidu.dynamicloader.exception.WidgetClientExecption;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于加载非Preview插件, 插件视图作为子视图添加到其它视图
 * 
 */
public class PluginWidgetLoader {
    /**
     * Parsed client description of the plugin; its widget map links each widget type to a layout
     * name and a preview name.
     */
    private Client mClient;
    private PluginContext mContext;
    private String mPluginPackageName = "";
    private LayoutInflater inflater;
    private DexClassLoader dexClassLoader;
    /**
     * The plugin's R$layout class, loaded once in the constructor; its public static int fields
     * are the layout ids that getWidgetView scans.
     */
    private Class mRClass;

    /**
     * Keyed by APK path and never cleared in this class, so each cached loader, with its class
     * loader and context, stays reachable as long as this class is loaded.
     */
    private static Map pluginCache = new HashMap();

    private PluginWidgetLoader(Context context, String clientPath) throws PluginSrcNotFoundException,
            WidgetClientExecption, ClassNotFoundException {
        // Reads the client info from the APK; if the client check fails, construction aborts with
        // WidgetClientExecption and nothing is cached.
        mClient = LoaderUtil.readClientApkInfo(clientPath);
        if (LoaderUtil.isClientExist(mClient)) {
            mPluginPackageName = mClient.getPluginPackageName();
        } else {
            throw new WidgetClientExecption("Client is not Correct,Please Check the apk file existence in "
                    + clientPath + " and the client.xml is defined correctly in the apk.");
        }
        // Optimized dex and native libraries go to per-package directories, and the parent is the
        // system class loader rather than the host's own loader.
        dexClassLoader = new DexClassLoader(clientPath, PluginLoaderUtil.getPluginDexOptPath(context,
                mPluginPackageName), PluginLoaderUtil.getPluginLibPath(context, mPluginPackageName), ClassLoader
                .getSystemClassLoader());
        // Loaded eagerly, so a plugin without a layout R class fails construction with
        // ClassNotFoundException rather than on the first view request.
        mRClass = dexClassLoader.loadClass(mPluginPackageName + ".R$layout");
        mContext = new PluginContext(context, 0, clientPath, mPluginPackageName, dexClassLoader);
        PluginContext.getPluginAppInfo(clientPath);
        inflater = mContext.getDynamicInflate();
    }

    /**
     * Synchronized on the class so two threads asking for the same path cannot both build a
     * loader; the application context is used so the cached loader does not keep an activity. A
     * failed construction throws before put, so the next call for that path tries again.
     */
    public static synchronized PluginWidgetLoader getInstance(Context context, String clientPath)
            throws PluginSrcNotFoundException, WidgetClientExecption, ClassNotFoundException {
        // 加一级缓存，性能优化
        PluginWidgetLoader loader = null;
        if (pluginCache != null && pluginCache.containsKey(clientPath)) {
            // 该插件在cache中有
            loader = (PluginWidgetLoader) pluginCache.get(clientPath);
        } else {
            loader = new PluginWidgetLoader(context.getApplicationContext(), clientPath);
            pluginCache.put(clientPath, loader);
        }
        return loader;
    }

    public Client getClient() {
        return mClient;
    }

    /**
     * 获取Widget视图
     * 
     * @param widgetType
     * @param loadParam
     * @param adapterInterface
     * @return
     */
    public View getWidgetView(String widgetType, int loadParam, DynAdapterInterface adapterInterface) {
        View loadView = null;
        View view = null;
        if (LoaderUtil.isClientExist(mClient)) {
            try {
                // 反射插件Layout对象，获取对应的layout并构造出对应的布局
                Field[] declaredFields = mRClass.getFields();
                // An unknown widget type yields an empty name, which no Java field name can equal,
                // so the loop matches nothing and null is returned.
                String layoutName = getLayoutNameByType(widgetType);
                for (int i = 0, len = declaredFields.length; i < len; ++i) {
                    Field field = declaredFields[i];
                    int layoutId = field.getInt(null);
                    if (layoutName.equals(field.getName())) {
                        // Inflates through the plugin context's resources, because the id belongs
                        // to the plugin's resource table, not the host's.
                        view = inflater.inflate(mContext.getResources().getLayout(layoutId), null);
                        loadView = view;
                        break;
                    }
                }
            } catch (Exception e) {
                // Any reflection or inflation failure is only logged; loadView stays null and the
                // caller gets null.
                e.printStackTrace();
            }

            if (loadView != null) {
                // The adapter wraps the raw view in a host container, and the container is what
                // gets returned, while onLoad is still called on the inner plugin view held in
                // view.
                loadView = adapterInterface.getPandaWidgetViewContainer(mContext, loadView,
                        mClient.getPluginPackageName(), mClient.isPluginGestureIntercepted());
                invokeThirdWidgetOnLoadMethod(view, loadParam);
            }
        }

        return loadView;
    }

    private String getLayoutNameByType(String type) {
        String name = "";
        Map views = mClient.getPluginWidgetViews();
        if ((views != null) && (!views.isEmpty())) {
            ClientWidgetView view = (ClientWidgetView) views.get(type);
            if (view != null) {
                name = view.getLayoutName();
            }
        }
        return name;
    }

    private String getPreviewNameByType(String type) {
        String name = "";
        Map views = mClient.getPluginWidgetViews();
        if ((views != null) && (!views.isEmpty())) {
            ClientWidgetView view = (ClientWidgetView) views.get(type);
            if (view != null) {
                name = view.getPreviewName();
            }
        }
        return name;
    }

    /**
     * Calls a public onLoad(int) on the object by reflection, so plugin views without that method
     * still load. It returns false after printing the stack trace if the method is missing or
     * throws. Example: a loadParam of 3 is boxed to Integer 3, and invoke unboxes it for the int
     * parameter.
     */
    public static boolean invokeThirdWidgetOnLoadMethod(Object view, int loadParam) {
        boolean result = true;
        try {
            Method onLoadMethod = view.getClass().getMethod("onLoad", new Class[] { Integer.TYPE });
            onLoadMethod.invoke(view, new Object[] { loadParam });
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 获取预览小图
     * 
     * @param widgetType
     * @return
     */
    public Drawable getWidgetPreviewView(String widgetType) {
        Drawable loadDrawable = null;
        // 反射插件R$drawable对象，获取对应的Drawable
        if (LoaderUtil.isClientExist(mClient)) {
            try {
                // Unlike R$layout, the R$drawable class is loaded again on every call; if it is
                // missing, the exception is logged and null is returned.
                Class rClass = dexClassLoader.loadClass(mClient.getPluginPackageName() + ".R$drawable");
                Field[] declaredFields = rClass.getFields();
                // As with layouts, an unknown type gives an empty name, so no drawable matches and
                // the result stays null.
                String name = getPreviewNameByType(widgetType);
                for (Field field : declaredFields) {
                    int dwrawId = field.getInt(null);
                    if (name.equals(field.getName())) {
                        loadDrawable = mContext.getResources().getDrawable(dwrawId);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loadDrawable;
    }
}
