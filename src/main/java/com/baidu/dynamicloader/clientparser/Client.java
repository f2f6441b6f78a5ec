/*
 * Holds what SaxParseService reads from a plugin's client.xml. The package-private setters mean
 * only code in this package fills it in.
 */
package com.baidu.dynamicloader.clientparser;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件 assets/client.xml 描述的宿主信息：插件包名、插件视图是否拦截手势，以及各尺寸（如 "4x2"）的视图。
 */
public class Client {

    private String pluginPackageName;

    /**
     * False when the attribute is missing or is anything other than "true" in any letter case.
     */
    private boolean pluginGestureIntercepted;

    /**
     * Keyed by the widgetView type attribute; a repeated type replaces the earlier entry, and a
     * missing type is stored under the null key.
     */
    private final Map<String, ClientWidgetView> pluginWidgetViews = new HashMap<String, ClientWidgetView>();

    public String getPluginPackageName() {
        return pluginPackageName;
    }

    void setPluginPackageName(String pluginPackageName) {
        this.pluginPackageName = pluginPackageName;
    }

    public boolean isPluginGestureIntercepted() {
        return pluginGestureIntercepted;
    }

    void setPluginGestureIntercepted(boolean pluginGestureIntercepted) {
        this.pluginGestureIntercepted = pluginGestureIntercepted;
    }

    /**
     * 视图类型 -> ClientWidgetView
     */
    public Map<String, ClientWidgetView> getPluginWidgetViews() {
        return pluginWidgetViews;
    }
}
