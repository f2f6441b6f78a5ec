/*
 * Gives each animation resource of the app a named integer identifier, so code can refer to an
 * animation by field name instead of by number. The 47 constants take the consecutive values
 * 2130968576 (activity_anim_out) through 2130968622 (workspace_app_enter), in the same order as
 * their alphabetical names, so no two of them share a value. The class holds no state and has no
 * methods; callers only read its static fields.
 */
package com.bd.android.mobolauncher;

public final class R$anim {
    /**
     * Each field is a static final int set from a literal, so Java copies the number into every
     * class that reads it when that class is compiled. A changed value here reaches other classes
     * only after they are recompiled too.
     */
    public static final int activity_anim_out = 2130968576;
    public static final int activity_finish_anim_in = 2130968577;
    public static final int activity_start_anim_in = 2130968578;
    /**
     * Entering and leaving animations are separate constants on neighbouring values, here
     * 2130968579 and 2130968580, and each one has to be passed on its own.
     */
    public static final int cleaner_deep_dialog_in_alpha = 2130968579;
    public static final int cleaner_deep_dialog_out_alpha = 2130968580;
    public static final int fade_in_slow = 2130968581;
    public static final int fade_out_fast = 2130968582;
    public static final int hwsl_alphaout = 2130968583;
    public static final int hwsl_battery_charging = 2130968584;
    public static final int hwsl_common_progress_loading_animation = 2130968585;
    public static final int hwsl_slide_left_out = 2130968586;
    public static final int hwsl_slide_right_in = 2130968587;
    public static final int hwsl_translate_right_out = 2130968588;
    public static final int launcher_hotword_rotate = 2130968589;
    public static final int launcher_search_engine_popwin_anim_in = 2130968590;
    public static final int launcher_search_engine_popwin_anim_out = 2130968591;
    public static final int launcher_search_web_popwin_anim_in = 2130968592;
    public static final int launcher_search_web_popwin_anim_out = 2130968593;
    public static final int mobo_dialog_animation_in = 2130968594;
    public static final int mobo_dialog_animation_out = 2130968595;
    public static final int mobo_popupwindow_in = 2130968596;
    public static final int mobo_popupwindow_out = 2130968597;
    /**
     * The six grow_from entries (2130968598 to 2130968603) and the six shrink_from entries
     * (2130968604 to 2130968609) list the same directions in the same order. The grow and shrink
     * ids for one direction therefore differ by exactly 6: for bottom they are 2130968598 and
     * 2130968604.
     */
    public static final int popshortcutmenu_grow_from_bottom = 2130968598;
    public static final int popshortcutmenu_grow_from_bottomleft_to_topright = 2130968599;
    public static final int popshortcutmenu_grow_from_bottomright_to_topleft = 2130968600;
    public static final int popshortcutmenu_grow_from_top = 2130968601;
    public static final int popshortcutmenu_grow_from_topleft_to_bottomright = 2130968602;
    public static final int popshortcutmenu_grow_from_topright_to_bottomleft = 2130968603;
    public static final int popshortcutmenu_shrink_from_bottom = 2130968604;
    public static final int popshortcutmenu_shrink_from_bottomleft_to_topright = 2130968605;
    public static final int popshortcutmenu_shrink_from_bottomright_to_topleft = 2130968606;
    public static final int popshortcutmenu_shrink_from_top = 2130968607;
    public static final int popshortcutmenu_shrink_from_topleft_to_bottomright = 2130968608;
    public static final int popshortcutmenu_shrink_from_topright_to_bottomleft = 2130968609;
    public static final int popup_drawer_menu_enter = 2130968610;
    public static final int popup_drawer_menu_exit = 2130968611;
    public static final int popupmenu_in = 2130968612;
    public static final int popupmenu_out = 2130968613;
    public static final int push_bottom_in = 2130968614;
    public static final int push_bottom_out = 2130968615;
    public static final int push_top_in = 2130968616;
    public static final int push_top_out = 2130968617;
    public static final int systoggler_activity_enter = 2130968618;
    public static final int systoggler_activity_exit = 2130968619;
    public static final int user_folder_popup_menu_enter = 2130968620;
    public static final int user_folder_popup_menu_exit = 2130968621;
    /**
     * This is the highest id in the class; any value above 2130968622 or below 2130968576 is not
     * one of these animation constants.
     */
    public static final int workspace_app_enter = 2130968622;
}
