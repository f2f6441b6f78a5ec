/*
 * Names each dimension resource of the app with an integer identifier. The 126 constants span
 * 2131230720 (frame_viewpager_tab_textsize) to 2131230845 (myphone_item_icon). The fields are
 * sorted by name while the numbers follow another order, so related entries often have
 * neighbouring values even when their names sort far apart. As in the other resource classes, the
 * fields are compile-time constants with no behaviour of their own.
 */
package com.bd.android.mobolauncher;

/**
 * A field here is an id, not a size: a pixel length has to be resolved through Android's
 * Resources, for example with getDimensionPixelSize. Using the raw number, such as 2131230723, as
 * a width would give a length of over two billion pixels.
 */
public final class R$dimen {
    public static final int android_folder_icon_margin = 2131230733;
    public static final int app_background_size = 2131230725;
    public static final int app_icon_bigsize = 2131230724;
    /**
     * app_icon_size (2131230723), app_icon_bigsize (2131230724), app_background_size (2131230725)
     * and normal_app_icon_size (2131230747) are four independent ids. A view gets whichever one it
     * names, and none is derived from another.
     */
    public static final int app_icon_size = 2131230723;
    public static final int battery_button_size = 2131230799;
    public static final int bd_live_main_app_name_size = 2131230757;
    public static final int bd_live_main_little_size = 2131230759;
    public static final int bd_live_main_tips_size = 2131230758;
    public static final int bottommenu_height = 2131230743;
    public static final int button_bar_height = 2131230752;
    public static final int celllayout_preview_margin = 2131230742;
    public static final int common_loading_view_ball_radius = 2131230756;
    public static final int common_loading_view_path_circle_radius = 2131230755;
    public static final int common_margin = 2131230781;
    public static final int default_launcher_icon_text_size = 2131230731;
    public static final int delete_zone_padding = 2131230734;
    /**
     * delete_zone_padding (2131230734) and delete_zone_size (2131230796) are far apart in value
     * even though their names sort together.
     */
    public static final int delete_zone_size = 2131230796;
    public static final int dialog_bottom_layout_height_40 = 2131230741;
    public static final int dialog_top_layout_height = 2131230783;
    public static final int dialog_top_layout_height_40 = 2131230740;
    public static final int folder_app_icon_horizontal_padding = 2131230830;
    public static final int folder_dm_title_text_shift = 2131230827;
    public static final int folder_dm_title_text_size = 2131230828;
    public static final int folder_full_title_size = 2131230801;
    public static final int folder_gridview_padding = 2131230831;
    public static final int folder_icon_margin = 2131230732;
    public static final int folder_title_height = 2131230817;
    public static final int folder_title_text_size = 2131230816;
    public static final int folder_view_overflow_menu_icon_size = 2131230818;
    public static final int folder_view_overflow_menu_width = 2131230819;
    public static final int folder_view_title_editor_height = 2131230829;
    /**
     * The two tab text sizes hold the lowest ids: 2131230720 for frame_viewpager_tab_textsize and
     * 2131230721 for the selected variant.
     */
    public static final int frame_viewpager_tab_selected_textsize = 2131230721;
    public static final int frame_viewpager_tab_textsize = 2131230720;
    public static final int gap1_15dp = 2131230793;
    public static final int gap3_5dp = 2131230794;
    public static final int launcher_edit_view_top_layout_text_size = 2131230798;
    public static final int launcher_linelight_and_dockbar_height = 2131230754;
    public static final int launcher_linelight_light_height = 2131230753;
    /**
     * maindock_max_cell_size and maindock_min_cell_size are the adjacent ids 2131230735 and
     * 2131230736. The same max-before-min order holds for water_light_bar_max_radius (2131230806)
     * and water_light_bar_min_radius (2131230807).
     */
    public static final int maindock_max_cell_size = 2131230735;
    public static final int maindock_min_cell_size = 2131230736;
    public static final int min_padding = 2131230730;
    public static final int myfile_photo_height = 2131230726;
    public static final int myfile_photo_width = 2131230727;
    public static final int myphone_bottom_content = 2131230782;
    public static final int myphone_info_view_image_size = 2131230751;
    public static final int myphone_info_view_margin_top = 2131230728;
    /**
     * myphone_item_icon holds the highest id, 2131230845. Five other myphone_ entries sit directly
     * below it, from 2131230840.
     */
    public static final int myphone_item_icon = 2131230845;
    public static final int myphone_item_little_text_size = 2131230840;
    public static final int myphone_item_padding = 2131230844;
    public static final int myphone_item_text_size = 2131230842;
    public static final int myphone_margin_left = 2131230843;
    public static final int myphone_title_margin_top = 2131230841;
    public static final int myphone_title_text_size = 2131230797;
    public static final int normal_app_icon_size = 2131230747;
    /**
     * popshortcut_menu_height (2131230744) is one below popshortcut_menu_width (2131230745), and
     * shortcutmenu_offset_screen follows at 2131230746.
     */
    public static final int popshortcut_menu_height = 2131230744;
    public static final int popshortcut_menu_width = 2131230745;
    public static final int promotion_container_margin_bottom = 2131230824;
    public static final int promotion_distance_cell_to_promotion = 2131230822;
    public static final int promotion_fake_title_height = 2131230826;
    public static final int promotion_grid_cell_each_height = 2131230823;
    public static final int promotion_grid_item_height = 2131230825;
    public static final int promotion_margin_title_height = 2131230820;
    public static final int promotion_refresh_height = 2131230821;
    public static final int setting_category_title_size = 2131230784;
    public static final int setting_summary_size = 2131230786;
    public static final int setting_title_size = 2131230785;
    public static final int shortcutmenu_offset_screen = 2131230746;
    /**
     * The slot_ entries fill 2131230834 to 2131230839, from slot_roller_layout_margintop to
     * slot_score_tv_size. The two slot_scroe_ entries are 2131230835 and 2131230838.
     */
    public static final int slot_roller_layout_height = 2131230837;
    public static final int slot_roller_layout_margintop = 2131230834;
    public static final int slot_roller_layout_width = 2131230836;
    public static final int slot_score_tv_size = 2131230839;
    public static final int slot_scroe_layout_margintop = 2131230835;
    public static final int slot_scroe_layout_width = 2131230838;
    public static final int status_bar_height = 2131230800;
    /**
     * The systoggler popup values run width 2131230802, height 2131230803, x 2131230804 and y
     * 2131230805. Here width comes before height, unlike the popshortcut menu pair.
     */
    public static final int systoggler_popup_height = 2131230803;
    public static final int systoggler_popup_width = 2131230802;
    public static final int systoggler_popup_x = 2131230804;
    public static final int systoggler_popup_y = 2131230805;
    public static final int text_drawpadding = 2131230722;
    public static final int text_size = 2131230750;
    public static final int theme_details_header_height = 2131230787;
    public static final int theme_shop_list_item_title = 2131230790;
    public static final int theme_shop_ranking_img_margin_horizontalSpacing = 2131230789;
    public static final int theme_shop_ranking_img_margin_verticalSpacing = 2131230788;
    public static final int theme_shop_recomment_new_img_height = 2131230791;
    public static final int theme_shop_recomment_taghot_img_margin_4 = 2131230795;
    public static final int theme_shop_theme_category_second_class_item_size = 2131230792;
    public static final int title_texture_width = 2131230729;
    public static final int viewpager_tab_more_item = 2131230780;
    public static final int wallpaper_gap = 2131230832;
    public static final int wallpaper_offsetX = 2131230833;
    /**
     * The water_light_bar dimensions occupy 2131230806 to 2131230815. The four shadow entries
     * (assert radius, water radius, dx, dy) close the run at 2131230812 to 2131230815.
     */
    public static final int water_light_bar_arrest_bizier_top = 2131230810;
    public static final int water_light_bar_arrest_interval = 2131230809;
    public static final int water_light_bar_arrest_point_radius = 2131230808;
    public static final int water_light_bar_arrest_virture_radius = 2131230811;
    public static final int water_light_bar_max_radius = 2131230806;
    public static final int water_light_bar_min_radius = 2131230807;
    public static final int water_light_bar_shadow_assert_radius = 2131230812;
    public static final int water_light_bar_shadow_dx = 2131230814;
    public static final int water_light_bar_shadow_dy = 2131230815;
    public static final int water_light_bar_shadow_water_radius = 2131230813;
    /**
     * The weather_ dimensions take 2131230760 to 2131230779, starting with
     * weather_pull_refresh_view_height and ending with weather_view_main_realtime_temp_text_size.
     */
    public static final int weather_pull_refresh_view_height = 2131230760;
    public static final int weather_pull_refresh_view_height_margin_for_hide = 2131230761;
    public static final int weather_refresh_view_translate_min = 2131230762;
    public static final int weather_refresh_view_translate_stop = 2131230763;
    public static final int weather_view_details_height = 2131230764;
    public static final int weather_view_drop_water_translate_y = 2131230765;
    public static final int weather_view_find_city_top_bar_height = 2131230767;
    public static final int weather_view_five_forecast_padding_bottom = 2131230766;
    public static final int weather_view_forecast_num_area = 2131230768;
    public static final int weather_view_forecast_offset_vertical_margin = 2131230769;
    public static final int weather_view_forecast_radius = 2131230772;
    public static final int weather_view_forecast_text_move = 2131230770;
    public static final int weather_view_forecast_text_size = 2131230771;
    public static final int weather_view_main_realtime_temp_text_size = 2131230779;
    public static final int weather_view_one_cube_margin = 2131230778;
    public static final int weather_view_sun_circle_radius = 2131230774;
    public static final int weather_view_sun_circle_radius_dis = 2131230777;
    public static final int weather_view_sun_circle_radius_inner = 2131230776;
    public static final int weather_view_sun_padding = 2131230773;
    public static final int weather_view_sun_stroke_width = 2131230775;
    /**
     * workspaceEndPadding (2131230748) and workspaceStartPadding (2131230749) are referenced by
     * their mixed-case names, and the end padding holds the lower id.
     */
    public static final int workspaceEndPadding = 2131230748;
    public static final int workspaceStartPadding = 2131230749;
    /**
     * The three spring lightbar entries run toppadding 2131230737, marginTop 2131230738 and height
     * 2131230739, just after the maindock cell sizes.
     */
    public static final int workspace_spring_lightbar_height = 2131230739;
    public static final int workspace_spring_lightbar_marginTop = 2131230738;
    public static final int workspace_spring_lightbar_toppadding = 2131230737;
}
