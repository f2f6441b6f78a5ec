/*
 * View IDs for the plugin loader's layouts: content area, banner and description, update and
 * action buttons, download progress row, start/pause and clear controls, and the update prompt
 * with its download and skip actions.
 */
package com.baidu.dynamicloader;

public final class R$id {
    /**
     * findViewById returns null for an ID that no inflated layout uses, so each value must match
     * the packaged layout.
     */
    public static final int plugin_content = 2131296728;
    public static final int desc = 2131296730;
    public static final int ivBanner = 2131296729;
    public static final int button_update = 2131296731;
    public static final int button = 2131296732;
    public static final int plugin_down_view = 2131296733;
    public static final int progressly = 2131296734;
    public static final int progressBar = 2131296735;
    public static final int processSize = 2131296736;
    public static final int start_pause_ly = 2131296737;
    public static final int start_pause_img = 2131296738;
    public static final int start_pause_txt = 2131296739;
    public static final int clear_ly = 2131296740;
    public static final int clear_img = 2131296741;
    public static final int clear_txt = 2131296742;
    public static final int plugin_update_tip = 2131296743;
    public static final int plugin_update_desc = 2131296744;
    public static final int plugin_update_action = 2131296745;
    public static final int plugin_update_down = 2131296746;
    public static final int plugin_update_skip = 2131296747;
}
