/*
 * Holds the identifiers of integer resources, to be passed to Resources.getInteger or a similar
 * lookup; each constant is only a key, not the configured value. For example, dockbar_cell_counts
 * does not hold the cell count.
 */
package com.bd.android.mobolauncher;

public final class R$integer {
    /**
     * These numbers are keys into the app's packaged resource table. Editing one here makes the
     * matching lookup fail or return another entry, so change the values in the resource files
     * instead.
     */
    public static final int dockbar_cell_counts = 2131361801;
    public static final int dockbar_default_main_screen = 2131361800;
    public static final int dockbar_max_screens = 2131361799;
    public static final int folder_icon_contain_items = 2131361803;
    public static final int ga_dispatchPeriod = 2131361805;
    public static final int has_drawer = 2131361793;
    public static final int has_zero_view = 2131361794;
    public static final int icon_view_support_shadowlayer = 2131361795;
    public static final int is_91Launcher = 2131361792;
    public static final int launcher_appid = 2131361804;
    public static final int show_click_state_on_sliding_screen = 2131361802;
    public static final int workspace_default_screen = 2131361798;
    public static final int workspace_default_screen_count = 2131361797;
    public static final int workspace_max_screens = 2131361796;
}
