/*
 * Resolves the classes of the proxy components that host plugins. Every getter ignores processName
 * and reads one class name from the single shared COMPONENTS entry. The name is then turned into a
 * Class through load.
 */
package com.baidu.dynamicloader.process;

import com.baidu.dynamicloader.service.PluginLoaderService;

/**
 * 每个进程里承载插件的代理组件。
 *
 * 各进程用同一组组件。宿主的代理 Activity（普通、ListActivity、TabActivity、ActivityGroup、对话框）
 * 不在本工程中，它们的类名为空，查到的类为 null；代理 Service 是 PluginLoaderService。
 */
public class ProcessControl {

    /**
     * Five nulls followed by the service class name; the getters below read their names from this
     * one object.
     */
    private static final ProcessComponentInfo COMPONENTS = new ProcessComponentInfo(null, null, null, null, null,
            PluginLoaderService.class.getName());

    public static Class getPluginLoaderActivityClass(String processName) {
        return load(COMPONENTS.getPluginLoaderActivityClassName());
    }

    public static Class getPluginLoaderListActivityClass(String processName) {
        return load(COMPONENTS.getPluginLoaderListActivityClassName());
    }

    public static Class getPluginLoaderTabActivityClass(String processName) {
        return load(COMPONENTS.getPluginLoaderTabActivityClassName());
    }

    public static Class getPluginLoaderActivityGroupClass(String processName) {
        return load(COMPONENTS.getPluginLoaderActivityGroupClassName());
    }

    public static Class getPluginLoaderDialogActivityClass(String processName) {
        return load(COMPONENTS.getPluginLoaderDialogActivityClassName());
    }

    public static Class getPluginLoaderServiceClass(String processName) {
        return load(COMPONENTS.getPluginLoaderServiceClassName());
    }

    /**
     * An unset name returns null without a lookup. Class.forName here uses this class's own
     * loader, so only host classes resolve; a missing one is printed and gives null.
     */
    private static Class load(String className) {
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
