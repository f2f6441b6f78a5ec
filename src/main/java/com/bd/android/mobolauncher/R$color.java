/*
 * Names each colour resource the app uses with an integer identifier. The 138 constants range from
 * 2131165184 (water_light_bar_assert_nav_screen_color) to 2131165321
 * (plugin_loader_btn_color_selector). The fields are listed alphabetically, with the capitalised
 * Wallpaper_background first, but the numbers follow a different order. No value can be worked out
 * from a field's position.
 */
package com.bd.android.mobolauncher;

/**
 * The constants are identifiers, not ARGB colours, and must be resolved through Android's
 * Resources to get a colour. Passing white (2131165194) straight to a method expecting a colour
 * int would treat the identifier itself as the colour.
 */
public final class R$color {
    /**
     * This field is referenced with its capital W exactly as written, since Java field names are
     * case sensitive.
     */
    public static final int Wallpaper_background = 2131165227;
    public static final int appwidget_error_color = 2131165195;
    public static final int battery_common_font_color = 2131165266;
    public static final int battery_ranking_button_color = 2131165315;
    public static final int bgcolor = 2131165200;
    public static final int black = 2131165193;
    /**
     * The plain named colours form one run: gray 2131165231, green 2131165232, red 2131165233,
     * blue 2131165234, brown 2131165235, purple 2131165236, orange 2131165237, pink 2131165238 and
     * yellow 2131165239. The none entry follows at 2131165240.
     */
    public static final int blue = 2131165234;
    public static final int brown = 2131165235;
    public static final int btn_translucent_pressed = 2131165257;
    public static final int bubble_dark_background = 2131165274;
    public static final int cblackTransparent = 2131165290;
    public static final int common_btn_semi_bg_color = 2131165316;
    public static final int common_btn_text_color = 2131165222;
    /**
     * Names ending in selector sit near the top of the range: 2131165317 to 2131165319 here, and
     * 2131165321 for plugin_loader_btn_color_selector.
     */
    public static final int common_dialog_r_btn_text_color_selector = 2131165317;
    public static final int common_dialog_text_color_selector = 2131165318;
    public static final int common_dialog_text_color_selector_ex = 2131165319;
    public static final int common_header_title_color = 2131165296;
    public static final int common_little_text_color = 2131165220;
    public static final int common_load_color_bg = 2131165230;
    public static final int common_remind_gray = 2131165223;
    public static final int common_remind_gray_bg = 2131165224;
    public static final int common_remind_orange = 2131165225;
    public static final int common_table_text_color = 2131165229;
    public static final int common_text_color = 2131165219;
    public static final int common_title_little_text_color = 2131165221;
    public static final int croci_color = 2131165294;
    public static final int default_launcher_icon_text_color = 2131165196;
    public static final int delete_color_filter = 2131165190;
    public static final int dialog_content_color = 2131165192;
    public static final int dialog_title_color = 2131165191;
    public static final int download_manager_text_color = 2131165263;
    public static final int edit_mode_tab_color = 2131165320;
    public static final int folder_cl_title_text = 2131165259;
    public static final int folder_full_purple = 2131165244;
    public static final int gesture_color = 2131165276;
    public static final int gray = 2131165231;
    public static final int green = 2131165232;
    public static final int grid_dark_background = 2131165273;
    /**
     * The six hotword backgrounds are consecutive ids, from hotword_white_bg at 2131165267 through
     * blue, purpel, yellow and green to hotword_click_bg at 2131165272.
     */
    public static final int hotword_blue_bg = 2131165268;
    public static final int hotword_click_bg = 2131165272;
    public static final int hotword_green_bg = 2131165271;
    public static final int hotword_purpel_bg = 2131165269;
    public static final int hotword_white_bg = 2131165267;
    public static final int hotword_yellow_bg = 2131165270;
    public static final int icon_color_filter_for_drawer_folder = 2131165197;
    public static final int icon_color_filter_in_move_bar = 2131165198;
    public static final int input_red = 2131165282;
    public static final int launcher_search_bg_color = 2131165264;
    public static final int launcher_search_du_btn_press = 2131165306;
    public static final int launcher_search_widget_magnifier_backgroud = 2131165265;
    /**
     * myclean_bg_bad, myclean_bg_fine and myclean_bg_mid are three separate ids, 2131165311 to
     * 2131165313, numbered in the same order as their names.
     */
    public static final int myclean_bg_bad = 2131165311;
    public static final int myclean_bg_fine = 2131165312;
    public static final int myclean_bg_mid = 2131165313;
    public static final int myphone_bottom_black_bg_text_color = 2131165292;
    public static final int myphone_bottom_blue_bg_text_color = 2131165293;
    public static final int myphone_common_bg_color = 2131165287;
    public static final int myphone_common_dialog_text_color = 2131165289;
    public static final int myphone_common_little_text_color = 2131165217;
    public static final int myphone_common_little_text_color_news = 2131165288;
    public static final int myphone_common_text_color = 2131165216;
    public static final int myphone_common_title_color = 2131165285;
    public static final int myphone_common_title_color1 = 2131165286;
    public static final int myphone_item_little_text_color = 2131165284;
    public static final int myphone_item_text_color = 2131165283;
    public static final int nettraffic_notify_hit_color = 2131165314;
    /**
     * none (2131165240) is an ordinary non-zero colour id like the others, not a null or zero
     * value. Code that wants to detect it must compare against this exact id.
     */
    public static final int none = 2131165240;
    public static final int notification_background_color = 2131165242;
    public static final int notification_text_color = 2131165243;
    public static final int orange = 2131165237;
    public static final int panelbgcolor = 2131165199;
    public static final int personalize_bg_color = 2131165241;
    public static final int pink = 2131165238;
    public static final int plugin_loader_btn_color_selector = 2131165321;
    public static final int promotion_title_color = 2131165258;
    public static final int purple = 2131165236;
    public static final int pz_guide_text_color = 2131165295;
    public static final int quick_ntf_bar_tv_normal = 2131165248;
    public static final int quick_ntf_bar_tv_pressed = 2131165249;
    public static final int recommend_item_text_color = 2131165260;
    public static final int red = 2131165233;
    public static final int searchbox_title_text_color = 2131165291;
    public static final int settings_drak_gray_color = 2131165261;
    public static final int settings_light_gray_color = 2131165262;
    public static final int snag_callout_color = 2131165275;
    /**
     * The four solid colours run red 2131165278, blue 2131165279, green 2131165280 and yellow
     * 2131165281. This differs from the order of the plain green, red, blue run lower down.
     */
    public static final int solid_blue = 2131165279;
    public static final int solid_green = 2131165280;
    public static final int solid_red = 2131165278;
    public static final int solid_yellow = 2131165281;
    public static final int standard_dialog_btn_cancel_text = 2131165245;
    public static final int standard_dialog_btn_confirm_text = 2131165246;
    public static final int standard_dialog_title = 2131165247;
    public static final int theme_btn_title = 2131165228;
    public static final int theme_cate_element_bg_color_0 = 2131165304;
    public static final int theme_relative = 2131165218;
    /**
     * For the theme_shop bottom and tab texts, the pressed id is one lower than the normal id
     * (2131165297 versus 2131165298, and 2131165300 versus 2131165301). In the quick_ntf_bar pair
     * it is the other way round: normal 2131165248 comes before pressed 2131165249.
     */
    public static final int theme_shop_bottom_text_normal = 2131165298;
    public static final int theme_shop_bottom_text_pressed = 2131165297;
    public static final int theme_shop_common_blue = 2131165302;
    public static final int theme_shop_common_gray = 2131165307;
    public static final int theme_shop_list_item_title = 2131165303;
    public static final int theme_shop_tab_bg = 2131165305;
    public static final int theme_shop_tab_text_normal = 2131165301;
    public static final int theme_shop_tab_text_pressed = 2131165300;
    public static final int theme_shop_title_text_color = 2131165299;
    public static final int title_desc_color = 2131165309;
    public static final int title_main_color_light = 2131165310;
    public static final int title_sub_color = 2131165308;
    public static final int transparent = 2131165201;
    public static final int transparent_background = 2131165226;
    public static final int uncertain_gesture_color = 2131165277;
    public static final int user_folder_menu_divider = 2131165256;
    public static final int user_folder_menu_item_pressed = 2131165255;
    public static final int user_folder_menu_text_normal = 2131165254;
    /**
     * The lowest five ids, 2131165184 to 2131165188, all belong to water_light_bar entries. The
     * shadow and the light, dark and black water_drop shades come much later, at 2131165250 to
     * 2131165253.
     */
    public static final int water_light_bar_assert_nav_screen_color = 2131165184;
    public static final int water_light_bar_assert_point_color = 2131165187;
    public static final int water_light_bar_assert_virtual_color = 2131165185;
    public static final int water_light_bar_assert_virtual_line_color = 2131165186;
    public static final int water_light_bar_shadow_color = 2131165250;
    public static final int water_light_bar_water_drop_black_color = 2131165253;
    public static final int water_light_bar_water_drop_color = 2131165188;
    public static final int water_light_bar_water_drop_dark_color = 2131165252;
    public static final int water_light_bar_water_drop_light_color = 2131165251;
    /**
     * The weather_ colours occupy 2131165202 to 2131165215, starting with weather_text_white and
     * ending with weather_view_realtime_text_alpha.
     */
    public static final int weather_activity_frame_background_cover_color = 2131165213;
    public static final int weather_line_alpha_white = 2131165206;
    public static final int weather_line_white = 2131165205;
    public static final int weather_text_a6_black = 2131165203;
    public static final int weather_text_alpha_white = 2131165204;
    public static final int weather_text_listitem_10 = 2131165212;
    public static final int weather_text_listitem_44 = 2131165207;
    public static final int weather_text_listitem_86 = 2131165208;
    public static final int weather_text_listitem_BD = 2131165211;
    public static final int weather_text_listitem_CB = 2131165210;
    public static final int weather_text_listitem_EE = 2131165209;
    public static final int weather_text_white = 2131165202;
    public static final int weather_view_realtime_text_alpha = 2131165215;
    public static final int weather_view_sun_color = 2131165214;
    /**
     * white (2131165194) sits next to black (2131165193); both are among the lowest ids and well
     * apart from the plain colour run that starts at gray.
     */
    public static final int white = 2131165194;
    public static final int window_background = 2131165189;
    public static final int yellow = 2131165239;
}
