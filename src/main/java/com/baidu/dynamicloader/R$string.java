/*
 * String resource IDs for the plugin loader: network-break and settings errors, update prompts,
 * download start and stop, activation, transfer and repair messages, errors for a missing activity
 * or service or wrong coding, and APK download notices. Entries such as base_dir, preference_name,
 * sp_dynamic_plugin and the two action_ names are string resources as well and are read by ID like
 * the rest.
 */
package com.baidu.dynamicloader;

public final class R$string {
    public static final int plugin_net_break_text = 2131099657;
    public static final int plugin_net_break_btn = 2131099658;
    public static final int plugin_show_netsetting_err = 2131099659;

    /**
     * Update-prompt texts; the restart tip and restart label for the same prompt sit in the later
     * group.
     */
    public static final int plugin_update_desc = 2131099669;
    public static final int plugin_update_right_now = 2131099672;
    public static final int plugin_update_skip = 2131099673;
    public static final int plugin_net_refresh_btn = 2131099676;

    /**
     * Values here restart at the lowest ID in the table, so the listing order does not follow
     * numeric order.
     */
    public static final int base_dir = 2131099648;
    public static final int preference_name = 2131099649;
    public static final int action_download_state = 2131099650;
    public static final int action_refresh_widgets = 2131099651;
    public static final int sp_dynamic_plugin = 2131099652;
    public static final int plugin_upgrade_info_name = 2131099653;
    public static final int plugin_cancel = 2131099654;
    public static final int plugin_tips = 2131099655;
    public static final int plugin_redownload = 2131099656;
    public static final int hint_sdcard_unavailable_msg = 2131099660;
    public static final int plugin_activated = 2131099661;
    public static final int plugin_update_launcher = 2131099662;
    public static final int plugin_activating = 2131099663;
    public static final int plugin_transfer_error = 2131099664;
    /**
     * The four transfer descriptions are separate resources, each read by its own ID.
     */
    public static final int plugin_transfer_desc1 = 2131099665;
    public static final int plugin_transfer_desc2 = 2131099666;
    public static final int plugin_transfer_desc3 = 2131099667;
    public static final int plugin_transfer_desc4 = 2131099668;
    public static final int plugin_update_restart_tip = 2131099670;
    public static final int plugin_update_restart = 2131099671;
    public static final int plugin_down_start = 2131099674;
    public static final int plugin_down_stop = 2131099675;
    public static final int plugin_err_activity_not_found = 2131099677;
    public static final int plugin_err_service_not_found = 2131099678;
    public static final int plugin_err_coding_wrong = 2131099679;
    public static final int plugin_repair = 2131099680;
    public static final int plugin_repair_suc = 2131099681;
    public static final int plugin_repair_redownload = 2131099682;
    /**
     * Texts for a failed APK download with its install button, and for APK upgrade notifications.
     */
    public static final int download_error_apk_content = 2131099683;
    public static final int download_error_apk_btn_install = 2131099684;
    public static final int download_notify_apk_upgrade_stop = 2131099685;
    public static final int download_notify_apk_upgrade_content = 2131099686;
}
