/*
 * Resource ID of the plugin loader guide activity layout.
 */
package com.baidu.dynamicloader;

public final class R$layout {
    public static final int plugin_loader_guide_activity = 2130903171;
}
