/*
 * Resource ID for the plugin loader's button color selector.
 */
package com.baidu.dynamicloader;

public final class R$color {
    public static final int plugin_loader_btn_color_selector = 2131165321;
}
