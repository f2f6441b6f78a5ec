/*
 * Drawable resource IDs for the plugin loader: progress bar images, start, pause, clear and
 * download buttons with their pressed states, a banner, a popup button and a network-error image,
 * plus two battery bar images.
 */
package com.baidu.dynamicloader;

public final class R$drawable {
    /**
     * Each value must equal the ID Android assigned to the packaged drawable; a mismatched value
     * makes a lookup load a different image or throw Resources.NotFoundException.
     */
    public static final int plugin_loader_progress_bg = 2130837984;
    public static final int plugin_loader_progress_fg = 2130837985;
    public static final int plugin_qiyong_btn_start = 2130837995;
    public static final int plugin_qiyong_btn_pause = 2130837994;
    public static final int battery_batterybar_full = 2130837556;
    public static final int battery_batterybar_empty = 2130837555;
    public static final int plugin_banner = 2130837979;
    public static final int plugin_clear_normal = 2130837980;
    public static final int plugin_clear_pressed = 2130837981;
    public static final int plugin_down_normal = 2130837982;
    public static final int plugin_down_pressed = 2130837983;
    public static final int plugin_neterror_img = 2130837986;
    public static final int plugin_pause_normal = 2130837987;
    public static final int plugin_pause_pressed = 2130837988;
    public static final int plugin_popup_btn = 2130837989;
    public static final int plugin_popup_btn_click = 2130837990;
    public static final int plugin_popup_btn_selector = 2130837991;
    public static final int plugin_qiyong_btn_clear = 2130837992;
    public static final int plugin_qiyong_btn_down = 2130837993;
    public static final int plugin_start_normal = 2130837996;
    public static final int plugin_start_pressed = 2130837997;
}
