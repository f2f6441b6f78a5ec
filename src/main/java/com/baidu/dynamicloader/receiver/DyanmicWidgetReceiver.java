/*
 * Handles two broadcast actions. The enable action parses the widget type and position extras from
 * strings and registers the named plugin through PluginLoaderUtil.enablePlugin; when that call
 * reports the plugin can display, it rebroadcasts ACTION_ENABLE_PLUGIN carrying the plugin name.
 * The notification action builds a jar path under the plugin directory from the plugin_pkg_name
 * extra and drops the broadcast unless that path resolves inside the directory. It then starts a
 * plugin activity or a plugin service, chosen by notify_type.
 */
package com.baidu.dynamicloader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.dynamicloader.bean.WidgetPositionType;
import com.baidu.dynamicloader.bean.WidgetType;
import com.baidu.dynamicloader.service.PluginLoaderService;
import com.baidu.dynamicloader.util.ManagerUtil;
import com.baidu.dynamicloader.util.PluginConstant;
import com.baidu.dynamicloader.util.PluginLoaderUtil;

import java.io.File;
import java.io.IOException;

/**
 * 类    名: DyanmicWidgetReceiver</br>
 * 备   注： DynamicWidget中接收launcher或者IntentService的广播</br>
 */
public class DyanmicWidgetReceiver extends BroadcastReceiver {
    
    public static final String PLUGIN_NAME = "plugin_name";
    public static final String WIDGET_TYPE = "widget_type";
    public static final String WIDGET_POS_TYPE = "widget_pos_type";
    public static final String PLUGIN_PACKAGENAME = "pkgs";
    
    public static final String ACTION_ENABLE_PLUGIN = "nd.panda.action.internal.dynamicwidget.enable_plugin";

    @Override
    public void onReceive(Context context, Intent intent) {
        
        if (intent != null) {
            String action = intent.getAction();
            if ("com.baidu.android.action.DYNAMIC_WIDGET_ENABLE".equals(action)) {
                String pluginName = intent.getStringExtra(PLUGIN_NAME);
                try {
                    // Integer.parseInt throws NumberFormatException when an extra is missing or
                    // not numeric; the catch below swallows it, so nothing is registered or
                    // broadcast.
                    int widgetType = Integer.parseInt(intent.getStringExtra(WIDGET_TYPE));
                    int widgetPositionType = Integer.parseInt(intent.getStringExtra(WIDGET_POS_TYPE));
                    boolean bCanDisplay = PluginLoaderUtil.enablePlugin(context,WidgetType.getEnumValue(widgetType),WidgetPositionType.getEnumValue(widgetPositionType),"",pluginName,null);
                    if (bCanDisplay) {
                        //注册插件完毕
                        Intent i = new Intent(ACTION_ENABLE_PLUGIN);
                        // Receivers of ACTION_ENABLE_PLUGIN read the plugin name back under the
                        // pkgs key.
                        i.putExtra(PLUGIN_PACKAGENAME, pluginName);
                        context.sendBroadcast(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("com.baidu.android.action.RECEIVE_NOTIFICATION".equals(action)) {
                String jarName = intent.getStringExtra("plugin_pkg_name");
                // 1: start activity, 2: start service
                int type = intent.getIntExtra("notify_type", 1);
                String pluginDir = PluginConstant.getPluginDir(context);
                // String concatenation turns a missing plugin_pkg_name extra into a file named
                // null.jar.
                String jarFilePath = pluginDir + jarName + ".jar";
                // Canonical paths resolve ".." segments, so a name such as ../x, which would land
                // outside the plugin directory, is rejected here before anything is started.
                if (!isInsideDir(new File(pluginDir), new File(jarFilePath))) {
                    return;
                }
                jarFilePath = new File(jarFilePath).getAbsolutePath();
                switch (type) {
                case 1:
                    ManagerUtil.startPluginLoaderActivityWithConfirmClass(context, jarFilePath, jarName, intent, -1, false);
                    break;

                case 2:
                    ManagerUtil.startPluginLoaderServiceWithConfirmClass(PluginLoaderService.class, context, jarFilePath, jarName, intent);
                    break;

                // Any notify_type other than 1 or 2 is ignored.
                default:
                    break;
                }
            }
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // Appending the separator stops a sibling such as /plugins2 from matching the base
            // /plugins as a plain string prefix.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
