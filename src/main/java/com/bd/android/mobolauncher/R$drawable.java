/*
 * Maps each drawable name to a fixed integer resource ID, with one public static final int field
 * per name and no methods or mutable state. An ID is the kind of value that Android resource APIs
 * accept, such as Resources.getDrawable(int), ImageView.setImageResource(int) or
 * View.setBackgroundResource(int). Those APIs turn the number back into the image, selector or
 * shape that was packaged under that name. Each ID is a compile-time constant, so javac copies the
 * number into every class that reads the field instead of reading it from here at run time.
 */
package com.bd.android.mobolauncher;

/**
 * The class is final and holds only int constants, so it exists only as a namespace for drawable
 * IDs. Because every field is a compile-time constant, a class compiled against one set of numbers
 * keeps those numbers. If the IDs here change, every class that reads them must be rebuilt too, or
 * it will ask the platform for whatever drawable now holds its old number. Every value lies
 * between 2130837504 and 2130838269.
 */
public final class R$drawable {
   /**
    * This is the lowest ID in the class. 2130837504 is 0x7F020000 in hex. Under the usual Android
    * ID layout, the top byte 0x7F is the package, the next byte 0x02 is the resource type, and the
    * low 16 bits, here 0, are the entry index.
    */
   public static final int allapps_title_bg = 2130837504;
   /**
    * This value is exactly one higher than the field above. Through most of the class, IDs rise by
    * one as the names go up in alphabetical order, from allapps_title_bg at 2130837504 to
    * widget_wallpaper_wave_mask at 2130838252. A group of color-like names, handled further down,
    * falls outside that run.
    */
   public static final int app_choose_bottom_background = 2130837505;
   /**
    * Related variants of one name do not always sit next to each other. For example,
    * app_choose_l_btn is 2130837506, but the _ex variant at 2130837507 sorts before _normal at
    * 2130837508 and _pressed at 2130837509. Code should name each variant's field directly rather
    * than offset from the base ID.
    */
   public static final int app_choose_l_btn = 2130837506;
   public static final int app_choose_l_btn_ex = 2130837507;
   public static final int app_choose_l_btn_normal = 2130837508;
   public static final int app_choose_l_btn_pressed = 2130837509;
   public static final int app_choose_r_btn = 2130837510;
   public static final int app_choose_r_btn_ex = 2130837511;
   public static final int app_choose_r_btn_normal = 2130837512;
   public static final int app_choose_r_btn_pressed = 2130837513;
   public static final int app_choose_top_background = 2130837514;
   public static final int app_choose_top_background_new = 2130837515;
   public static final int app_down_icon = 2130837516;
   /**
    * The three states of the grid point, error, normal and press, happen to get consecutive IDs,
    * 2130837517 to 2130837519. That holds only because the suffixes sort in that order, so the
    * field for each state should be used by name.
    */
   public static final int app_encrypt_graphic_grid_point_error = 2130837517;
   public static final int app_encrypt_graphic_grid_point_normal = 2130837518;
   public static final int app_encrypt_graphic_grid_point_press = 2130837519;
   public static final int app_hide_email_input = 2130837520;
   public static final int app_hide_gesture_tip = 2130837521;
   public static final int app_hide_setting_normal = 2130837522;
   public static final int app_hide_setting_pressed = 2130837523;
   public static final int app_notice_bg = 2130837524;
   public static final int app_running_close_btn_bg = 2130837525;
   public static final int app_running_item_info_btn = 2130837526;
   public static final int app_running_process_tab_bg = 2130837527;
   public static final int app_to_folder = 2130837528;
   public static final int apphide_logo = 2130837529;
   public static final int appinfo_ununitall_btn_text_icon = 2130837530;
   public static final int apply_icon = 2130837531;
   public static final int appmanager_apk_manage = 2130837532;
   public static final int appmanager_apk_manage_pressed = 2130837533;
   /**
    * Here the selector name sorts after its two states, so the ID order is app_manage 2130837532,
    * _pressed 2130837533, then _selector 2130837534. In the left and right button entries above,
    * the plain name sorted first instead. The position of a selector relative to its states
    * therefore differs from group to group.
    */
   public static final int appmanager_apk_manage_selector = 2130837534;
   public static final int appmanager_app_move = 2130837535;
   public static final int appmanager_app_move_pressed = 2130837536;
   public static final int appmanager_app_move_selector = 2130837537;
   public static final int appmanager_app_uninstall = 2130837538;
   public static final int appmanager_app_uninstall_pressed = 2130837539;
   public static final int appmanager_app_uninstall_selector = 2130837540;
   public static final int appmanager_circle_progress_bg = 2130837541;
   public static final int appmanager_default_item_bg = 2130837542;
   public static final int appmanager_default_set = 2130837543;
   public static final int appmanager_default_set_pressed = 2130837544;
   public static final int appmanager_default_set_selector = 2130837545;
   public static final int appmanager_main_mask = 2130837546;
   public static final int appmanager_main_menu_top_bg = 2130837547;
   public static final int appmanager_move_to_phone = 2130837548;
   public static final int appmanager_move_to_sd = 2130837549;
   public static final int appmanager_sdcard_icon = 2130837550;
   public static final int author_image = 2130837551;
   public static final int az_appmanager_btn = 2130837552;
   public static final int az_appmanager_bty_normal = 2130837553;
   public static final int az_appmanager_bty_pressed = 2130837554;
   public static final int battery_batterybar_empty = 2130837555;
   public static final int battery_batterybar_full = 2130837556;
   public static final int battery_charging_icon = 2130837557;
   public static final int battery_ranking_button = 2130837558;
   public static final int battery_ranking_button_normal = 2130837559;
   public static final int battery_ranking_button_pressed = 2130837560;
   public static final int battery_save_power_button = 2130837561;
   public static final int battery_save_power_button_normal = 2130837562;
   public static final int battery_save_power_button_pressed = 2130837563;
   public static final int bg_appwidget_error = 2130837564;
   public static final int bg_card = 2130837565;
   /**
    * This value, 2130838263, lies outside the alphabetical run. It belongs to a later block of IDs
    * from 2130838253 to 2130838269 that holds names such as blue, white, red, silver and darkgray.
    * Resource names are case-sensitive, so a run-time lookup by string must spell this one exactly
    * as blackTransparent, with the capital T.
    */
   public static final int blackTransparent = 2130838263;
   /**
    * This is 2130838258 in the later block, even though blue sorts near the start of the alphabet.
    * Its position in the file and its number are unrelated, so no code should infer one from the
    * other.
    */
   public static final int blue = 2130838258;
   public static final int btn_checkbox = 2130837566;
   /**
    * Despite the words height and width in these two names, the fields hold drawable resource IDs,
    * 2130837567 and 2130837568. They are not sizes, and they mean nothing as pixel counts unless a
    * drawable is first loaded with them.
    */
   public static final int camera_crop_height = 2130837567;
   public static final int camera_crop_width = 2130837568;
   public static final int cancel_all_btn = 2130837569;
   public static final int cancel_btn = 2130837570;
   public static final int category_bg_0 = 2130837571;
   public static final int category_item_common_bg = 2130837572;
   public static final int category_item_press_bg = 2130837573;
   public static final int category_item_selector = 2130837574;
   public static final int check_all_btn = 2130837575;
   /**
    * The checked state sorts before unchecked, so checkbox_checked is 2130837576 and
    * checkbox_unchecked is 2130837577. Which image a checkbox shows depends on which of the two
    * IDs code picks, not on any arithmetic between them.
    */
   public static final int checkbox_checked = 2130837576;
   public static final int checkbox_unchecked = 2130837577;
   public static final int cleaner_notice_bg = 2130837578;
   public static final int cleaner_widget_bg = 2130837579;
   /**
    * Each com_ name joins an app's package name and an activity class name in lower case, with
    * dots turned into underscores. An example is
    * com_android_calculator2_com_android_calculator2_calculator. Resources.getIdentifier(name,
    * "drawable", packageName) returns the same number as the field only when it is given that
    * exact string, and it returns 0 when no entry matches.
    */
   public static final int com_amazon_mshop_android_com_amazon_mshop_home_homeactivity = 2130837580;
   public static final int com_android_alarmclock_com_android_alarmclock_alarmclock = 2130837581;
   public static final int com_android_browser_com_android_browser_browseractivity = 2130837582;
   public static final int com_android_calculator2_com_android_calculator2_calculator = 2130837583;
   public static final int com_android_calendar_com_android_calendar_calendaractivity = 2130837584;
   public static final int com_android_camera_com_android_camera_camera = 2130837585;
   public static final int com_android_camera_com_android_camera_gallerypicker = 2130837586;
   public static final int com_android_camera_com_android_camera_videocamera = 2130837587;
   public static final int com_android_contacts_com_android_contacts_dialtactsactivity = 2130837588;
   public static final int com_android_contacts_com_android_contacts_dialtactscontactsentryactivity = 2130837589;
   public static final int com_android_email_com_android_email_activity_welcome = 2130837590;
   public static final int com_android_mms_com_android_mms_ui_conversationlist = 2130837591;
   public static final int com_android_music_com_android_music_musicbrowseractivity = 2130837592;
   public static final int com_android_settings_com_android_settings_settings = 2130837593;
   public static final int com_android_vending_com_android_vending_assetbrowseractivity = 2130837594;
   public static final int com_android_voicedialer_com_android_voicedialer_voicedialeractivity = 2130837595;
   public static final int com_android_weather_com_android_weather_weatheractivity = 2130837596;
   /**
    * Like the other com_ entries, this ID depends only on where the full name sorts, 2130837597
    * here. Adding or renaming any entry that sorts earlier shifts every later number in the run.
    * That is one reason callers must be rebuilt whenever this class changes.
    */
   public static final int com_baidu_appsearch_com_baidu_appsearch_launcheractivity = 2130837597;
   public static final int com_ebay_mobile_com_ebay_mobile_activities_ebay = 2130837598;
   public static final int com_facebook_katana_com_facebook_katana_loginactivity = 2130837599;
   public static final int com_google_android_apps_maps_com_google_android_maps_mapsactivity = 2130837600;
   public static final int com_google_android_voicesearch_com_google_android_voicesearch_recognitionactivity = 2130837601;
   public static final int com_instagram_android_com_instagram_android_activity_maintabactivity = 2130837602;
   public static final int com_nd_android_pandahome2_manage_shop_themeshopmainactivity = 2130837603;
   public static final int com_nd_hilauncherdev_myphone_appmanager_appmanagermainactivity = 2130837604;
   public static final int com_nd_hilauncherdev_myphone_battery_mybattery_mybatteryactivity = 2130837605;
   public static final int com_nd_hilauncherdev_myphone_mycleaner_mycleaneractivity = 2130837606;
   public static final int com_nd_hilauncherdev_myphone_slotmachine_slotmachineactivity = 2130837607;
   public static final int com_twitter_android_com_twitter_android_startactivity = 2130837608;
   /**
    * The common_ group covers buttons, checkboxes, dialog parts, the header back button and menus.
    * Within it, each _normal, _pressed and _selector name has its own ID: common_btn_orange is
    * 2130837611, _pressed is 2130837612 and _selector is 2130837613.
    */
   public static final int common_back = 2130837609;
   public static final int common_btn_layout_bg = 2130837610;
   public static final int common_btn_orange = 2130837611;
   public static final int common_btn_orange_pressed = 2130837612;
   public static final int common_btn_orange_selector = 2130837613;
   public static final int common_btn_red = 2130837614;
   public static final int common_btn_red_pressed = 2130837615;
   public static final int common_btn_red_selector = 2130837616;
   public static final int common_btn_semi_bg = 2130837617;
   public static final int common_checkbox_bg = 2130837618;
   public static final int common_checkbox_bg_pressed = 2130837619;
   public static final int common_checkbox_bg_selector = 2130837620;
   /**
    * Four similar checkbox names follow, checked, selected, uncheck and unselect, at 2130837621,
    * 2130837623, 2130837624 and 2130837625. A fifth name, common_checkbox_selectable_selector at
    * 2130837622, sorts in among them, so these IDs are not two clean on/off pairs.
    */
   public static final int common_checkbox_checked = 2130837621;
   public static final int common_checkbox_selectable_selector = 2130837622;
   public static final int common_checkbox_selected = 2130837623;
   public static final int common_checkbox_uncheck = 2130837624;
   public static final int common_checkbox_unselect = 2130837625;
   public static final int common_dialog_background_ex = 2130837626;
   public static final int common_dialog_bg = 2130837627;
   public static final int common_dialog_btn_left_normal = 2130837628;
   public static final int common_dialog_btn_left_pressed = 2130837629;
   public static final int common_dialog_btn_right_normal = 2130837630;
   public static final int common_dialog_btn_right_pressed = 2130837631;
   public static final int common_header_back_normal = 2130837632;
   public static final int common_header_back_pressed = 2130837633;
   public static final int common_lock = 2130837634;
   public static final int common_menu_bg = 2130837635;
   public static final int common_menu_seperator_line = 2130837636;
   public static final int common_selected_icon = 2130837637;
   public static final int common_sort_menu = 2130837638;
   public static final int common_sort_menu_normal = 2130837639;
   public static final int common_sort_menu_pressed = 2130837640;
   public static final int common_title_repeat_bg = 2130837641;
   public static final int common_title_second_bg = 2130837642;
   public static final int common_viewfactory_btn_bg = 2130837643;
   public static final int common_viewfactory_loadingview_dialog_bg = 2130837644;
   public static final int common_viewfactory_net_img = 2130837645;
   public static final int common_widget_bg = 2130837646;
   public static final int contact_us_email = 2130837647;
   public static final int contact_us_facebook = 2130837648;
   public static final int contact_us_google_plus = 2130837649;
   public static final int daily_hot_news = 2130837650;
   /**
    * This belongs to the later block at 2130838266, apart from the alphabetical run that holds its
    * neighbours def_set_clear and common_widget_bg.
    */
   public static final int darkgray = 2130838266;
   public static final int def_set_clear = 2130837651;
   public static final int def_set_clear_pressed = 2130837652;
   public static final int def_set_clear_selector = 2130837653;
   public static final int def_set_edit = 2130837654;
   public static final int def_set_edit_pressed = 2130837655;
   public static final int def_set_edit_selector = 2130837656;
   public static final int def_set_setting = 2130837657;
   public static final int def_set_setting_pressed = 2130837658;
   public static final int def_set_setting_selector = 2130837659;
   public static final int delete_handle = 2130837660;
   /**
    * The delete_zone entries get consecutive IDs from 2130837661 to 2130837667 in name order. That
    * order is alphabetical and has no link to the order in which any drop zone might show them.
    */
   public static final int delete_zone_bg = 2130837661;
   public static final int delete_zone_cancelhide = 2130837662;
   public static final int delete_zone_delete = 2130837663;
   public static final int delete_zone_desktop = 2130837664;
   public static final int delete_zone_release = 2130837665;
   public static final int delete_zone_selector = 2130837666;
   public static final int delete_zone_uninstall = 2130837667;
   public static final int diy_btn_normal = 2130837668;
   public static final int diy_btn_pressed = 2130837669;
   public static final int dockbar_replace_background = 2130837670;
   public static final int down_manager_icon = 2130837671;
   public static final int download_down = 2130837672;
   public static final int download_manager_btn = 2130837673;
   public static final int download_size_image = 2130837674;
   public static final int downloadmanager_checkbox = 2130837675;
   public static final int downloadmanager_item_progress_style = 2130837676;
   public static final int downloadmanager_preview_mask = 2130837677;
   public static final int edit_mode_divider = 2130837678;
   public static final int edit_mode_item_background = 2130837679;
   public static final int edit_mode_item_background_pressed = 2130837680;
   public static final int edit_mode_online_theme_icon = 2130837681;
   public static final int edit_mode_online_theme_normal = 2130837682;
   public static final int edit_mode_online_theme_pressed = 2130837683;
   public static final int edit_mode_online_wallpaper_icon = 2130837684;
   public static final int edit_mode_online_wallpaper_normal = 2130837685;
   public static final int edit_mode_online_wallpaper_pressed = 2130837686;
   public static final int edit_mode_tab_background = 2130837687;
   public static final int edit_mode_tab_background_pressed = 2130837688;
   /**
    * Each edit-mode tab, namely effect, particle effect, shortcut, theme, wallpaper and widget,
    * comes as a base name plus _normal and _pressed. The base name always sorts first, so for
    * example edit_mode_tab_theme is 2130837698, then 2130837699 and 2130837700.
    */
   public static final int edit_mode_tab_effect = 2130837689;
   public static final int edit_mode_tab_effect_normal = 2130837690;
   public static final int edit_mode_tab_effect_pressed = 2130837691;
   public static final int edit_mode_tab_particle_effect = 2130837692;
   public static final int edit_mode_tab_particle_effect_normal = 2130837693;
   public static final int edit_mode_tab_particle_effect_pressed = 2130837694;
   public static final int edit_mode_tab_shortcut = 2130837695;
   public static final int edit_mode_tab_shortcut_normal = 2130837696;
   public static final int edit_mode_tab_shortcut_pressed = 2130837697;
   public static final int edit_mode_tab_theme = 2130837698;
   public static final int edit_mode_tab_theme_normal = 2130837699;
   public static final int edit_mode_tab_theme_pressed = 2130837700;
   public static final int edit_mode_tab_wallpaper = 2130837701;
   public static final int edit_mode_tab_wallpaper_normal = 2130837702;
   public static final int edit_mode_tab_wallpaper_pressed = 2130837703;
   public static final int edit_mode_tab_widget = 2130837704;
   public static final int edit_mode_tab_widget_normal = 2130837705;
   public static final int edit_mode_tab_widget_pressed = 2130837706;
   public static final int edit_mode_wallpaper_gallery_icon = 2130837707;
   public static final int edit_mode_wallpaper_gallery_normal = 2130837708;
   public static final int edit_mode_wallpaper_gallery_pressed = 2130837709;
   public static final int edit_mode_wallpaper_scroll_icon = 2130837710;
   public static final int edit_mode_wallpaper_scroll_normal = 2130837711;
   public static final int edit_mode_wallpaper_scroll_pressed = 2130837712;
   public static final int edit_mode_wallpaper_show_more = 2130837713;
   public static final int edit_screen_add_btn = 2130837714;
   public static final int edit_screen_bg = 2130837715;
   public static final int edit_screen_del_btn = 2130837716;
   public static final int edit_screen_full_bg = 2130837717;
   /**
    * The effect_ entries run from 2130837718 to 2130837737, one ID per name in alphabetical order.
    * If an effect is chosen by index, the index must be mapped to a field through an explicit
    * table, because adding a new effect name shifts the numbers of every name that sorts after it.
    */
   public static final int effect_advance_squash = 2130837718;
   public static final int effect_carousel = 2130837719;
   public static final int effect_classic = 2130837720;
   public static final int effect_corss_fade = 2130837721;
   public static final int effect_cube_outside = 2130837722;
   public static final int effect_fade_out = 2130837723;
   public static final int effect_flippy = 2130837724;
   public static final int effect_icon_collection = 2130837725;
   public static final int effect_page_slide_down = 2130837726;
   public static final int effect_page_slide_up = 2130837727;
   public static final int effect_page_zoom = 2130837728;
   public static final int effect_random = 2130837729;
   public static final int effect_rotate = 2130837730;
   public static final int effect_rotating = 2130837731;
   public static final int effect_simple_rotating = 2130837732;
   public static final int effect_stairs_down_left = 2130837733;
   public static final int effect_stairs_down_right = 2130837734;
   public static final int effect_transfer = 2130837735;
   public static final int effect_turn_table = 2130837736;
   public static final int effect_vertical_scrolling = 2130837737;
   public static final int encrypt_checkbox_checked = 2130837738;
   public static final int encrypt_checkbox_unchecked = 2130837739;
   public static final int flashlight_btn_close = 2130837740;
   public static final int flashlight_show = 2130837741;
   public static final int folder_add_normal = 2130837742;
   public static final int folder_add_selected = 2130837743;
   public static final int folder_full_btn_add_normal = 2130837744;
   public static final int folder_full_btn_add_pressed = 2130837745;
   public static final int folder_full_btn_add_selector = 2130837746;
   public static final int folder_full_btn_encript_normal = 2130837747;
   public static final int folder_full_btn_encript_pressed = 2130837748;
   public static final int folder_full_pwd_input_normal = 2130837749;
   public static final int folder_full_pwd_input_selected = 2130837750;
   public static final int folder_fullscreen_content_bg = 2130837751;
   public static final int folder_rename_confirm = 2130837752;
   public static final int frame_viewfacotry_net_break_img = 2130837753;
   public static final int frame_viewfacotry_net_slowly_img = 2130837754;
   public static final int frame_viewfacotry_search_null_img = 2130837755;
   public static final int frame_viewpager_tab_popup_bg = 2130837756;
   public static final int framwork_viewfactory_err_info_img = 2130837757;
   public static final int framwork_viewfactory_load_data_img = 2130837758;
   /**
    * This name sorts with the g entries but has the value 2130838265 from the later block. The
    * neighbouring green, at 2130838259, is also in that block, so two names that sit next to each
    * other here differ by six.
    */
   public static final int gray_drawable = 2130838265;
   public static final int green = 2130838259;
   public static final int head_delete = 2130837759;
   public static final int hotword_info_item_btn = 2130837760;
   /**
    * This is an ordinary entry in the alphabetical run at 2130837761. Its number comes only from
    * where the name ic_launcher sorts among all drawable names.
    */
   public static final int ic_launcher = 2130837761;
   public static final int ic_launcher_application = 2130837762;
   /**
    * Because off sorts before on, each off/on switch pair here gets adjacent IDs with off first.
    * Network is 2130837763 and 2130837764, and wifi is 2130837765 and 2130837766. Picking a state
    * by adding one to the off ID works only while that naming holds.
    */
   public static final int ic_switch_network_off = 2130837763;
   public static final int ic_switch_network_on = 2130837764;
   public static final int ic_switch_wifi_off = 2130837765;
   public static final int ic_switch_wifi_on = 2130837766;
   public static final int icon = 2130837767;
   public static final int icon_background_focused = 2130837768;
   public static final int icon_bg_selector = 2130837769;
   public static final int icon_mask_default = 2130837770;
   public static final int icon_mask_white = 2130837771;
   public static final int indicator_autocrop = 2130837772;
   public static final int launcher_default_ad_icon = 2130837773;
   public static final int launcher_hotword_rotate_src = 2130837774;
   public static final int launcher_light_normal = 2130837775;
   public static final int launcher_light_selected = 2130837776;
   public static final int launcher_menu_beauty_normal = 2130837777;
   public static final int launcher_menu_beauty_pressed = 2130837778;
   public static final int launcher_menu_beauty_selector = 2130837779;
   public static final int launcher_menu_effect_normal = 2130837780;
   public static final int launcher_menu_effect_pressed = 2130837781;
   public static final int launcher_menu_effect_selector = 2130837782;
   public static final int launcher_menu_mobo_settings = 2130837783;
   public static final int launcher_menu_settings_bg_normal = 2130837784;
   public static final int launcher_menu_settings_bg_pressed = 2130837785;
   public static final int launcher_menu_settings_selector = 2130837786;
   public static final int launcher_menu_share_normal = 2130837787;
   public static final int launcher_menu_share_pressed = 2130837788;
   public static final int launcher_menu_share_selector = 2130837789;
   public static final int launcher_menu_system_settings = 2130837790;
   public static final int launcher_menu_widget_normal = 2130837791;
   public static final int launcher_menu_widget_pressed = 2130837792;
   public static final int launcher_menu_widget_selector = 2130837793;
   public static final int launcher_notify_angle_down = 2130837794;
   public static final int launcher_notify_angle_up = 2130837795;
   public static final int launcher_notify_btn1 = 2130837796;
   public static final int launcher_notify_btn2 = 2130837797;
   public static final int launcher_notify_icon = 2130837798;
   public static final int launcher_notify_icon_mini = 2130837799;
   public static final int launcher_popup_view_logo = 2130837800;
   public static final int launcher_readme_gusture_db_click = 2130837801;
   public static final int launcher_readme_gusture_db_finger = 2130837802;
   public static final int launcher_readme_gusture_down = 2130837803;
   public static final int launcher_readme_gusture_up = 2130837804;
   /**
    * Full and half rating stars are separate IDs, 2130837805 and 2130837806. Drawing a rating such
    * as 3.5 uses both, with three full stars and one half star taken from these two fields.
    */
   public static final int launcher_search_ad_rate_star = 2130837805;
   public static final int launcher_search_ad_rate_star_half = 2130837806;
   public static final int launcher_search_app_market_default_icon = 2130837807;
   public static final int launcher_search_baidu_logo = 2130837808;
   public static final int launcher_search_bg = 2130837809;
   public static final int launcher_search_bg_group_clicked = 2130837810;
   public static final int launcher_search_bing_logo = 2130837811;
   public static final int launcher_search_du_btn_bg = 2130837812;
   public static final int launcher_search_du_default_ad_icon = 2130837813;
   public static final int launcher_search_du_default_bg = 2130837814;
   public static final int launcher_search_du_default_icon = 2130837815;
   /**
    * This name ends in _progress_drawable but is still just one ID, 2130837816, in the same
    * drawable table. The field does not say whether the packaged resource is a bitmap, a layer
    * list or another drawable type.
    */
   public static final int launcher_search_duad_ratingbar_progress_drawable = 2130837816;
   public static final int launcher_search_eitor_del_icon = 2130837817;
   public static final int launcher_search_engine_default_icon = 2130837818;
   /**
    * The search engine logos are spread through the l entries by alphabetical order: baidu
    * 2130837808, bing 2130837811, google 2130837819 and yahoo 2130837860. A lookup from engine to
    * logo must list each field rather than compute it.
    */
   public static final int launcher_search_google_logo = 2130837819;
   public static final int launcher_search_group_bg_selector = 2130837820;
   public static final int launcher_search_history = 2130837821;
   public static final int launcher_search_hotkey_blue_selector = 2130837822;
   public static final int launcher_search_hotkey_green_selector = 2130837823;
   public static final int launcher_search_hotkey_purple_selector = 2130837824;
   public static final int launcher_search_hotkey_white_selector = 2130837825;
   public static final int launcher_search_hotkey_yellow_selector = 2130837826;
   public static final int launcher_search_icon_audio = 2130837827;
   public static final int launcher_search_icon_collapse = 2130837828;
   public static final int launcher_search_icon_contact = 2130837829;
   public static final int launcher_search_icon_expanded = 2130837830;
   public static final int launcher_search_icon_photo = 2130837831;
   public static final int launcher_search_icon_sms = 2130837832;
   public static final int launcher_search_icon_video = 2130837833;
   public static final int launcher_search_item_call_icon = 2130837834;
   public static final int launcher_search_item_sms_icon = 2130837835;
   public static final int launcher_search_list_divisor = 2130837836;
   public static final int launcher_search_logo_bg_normal = 2130837837;
   public static final int launcher_search_logo_bg_selector = 2130837838;
   public static final int launcher_search_logo_mini = 2130837839;
   public static final int launcher_search_logo_pop_bg = 2130837840;
   public static final int launcher_search_magnifier = 2130837841;
   public static final int launcher_search_position_icon = 2130837842;
   public static final int launcher_search_scanrecords_del = 2130837843;
   public static final int launcher_search_top_edit_bg = 2130837844;
   public static final int launcher_search_top_shape = 2130837845;
   public static final int launcher_search_topuse_az_icon = 2130837846;
   public static final int launcher_search_topuse_bg = 2130837847;
   public static final int launcher_search_web_close = 2130837848;
   public static final int launcher_search_web_menu_divisor = 2130837849;
   public static final int launcher_search_web_progress = 2130837850;
   public static final int launcher_search_web_progress_background = 2130837851;
   public static final int launcher_search_web_progress_load = 2130837852;
   public static final int launcher_search_webview_back = 2130837853;
   public static final int launcher_search_webview_editor_back = 2130837854;
   public static final int launcher_search_webview_menu = 2130837855;
   public static final int launcher_search_widget = 2130837856;
   public static final int launcher_search_widget_engine_bg = 2130837857;
   public static final int launcher_search_widget_magnifier = 2130837858;
   public static final int launcher_search_widget_magnifier_selector = 2130837859;
   public static final int launcher_search_yahoo_logo = 2130837860;
   public static final int launcher_setting_feedback_input_bg = 2130837861;
   public static final int launcher_widget_clean_black_icon = 2130837862;
   public static final int launcher_widget_clean_star_icon = 2130837863;
   public static final int launcher_widget_clean_tornado_bg = 2130837864;
   public static final int launcher_widget_clean_tornado_bg_big = 2130837865;
   public static final int launcher_widget_system = 2130837866;
   public static final int launcher_widget_weather_clock = 2130837867;
   public static final int launcher_widget_weather_clock_4x1 = 2130837868;
   /**
    * Here the plain name sorts first and its states follow directly, with lockscreen_delete at
    * 2130837869, _normal at 2130837870 and _pressed at 2130837871.
    */
   public static final int lockscreen_delete = 2130837869;
   public static final int lockscreen_delete_normal = 2130837870;
   public static final int lockscreen_delete_pressed = 2130837871;
   public static final int logo_mini = 2130837872;
   public static final int main_dock_allapps = 2130837873;
   public static final int main_dock_feedback = 2130837874;
   public static final int main_dock_flashlight = 2130837875;
   /**
    * One icon ID per share target, running from facebook at 2130837876 to weixin at 2130837884 in
    * name order. The weixin_fri entry sorts before weixin because the underscore comes before the
    * end of the string in this ordering.
    */
   public static final int menu_share_facebook_icon = 2130837876;
   public static final int menu_share_google_icon = 2130837877;
   public static final int menu_share_mail_icon = 2130837878;
   public static final int menu_share_more_icon = 2130837879;
   public static final int menu_share_msg_icon = 2130837880;
   public static final int menu_share_twitter_icon = 2130837881;
   public static final int menu_share_weibo_icon = 2130837882;
   public static final int menu_share_weixin_fri_icon = 2130837883;
   public static final int menu_share_weixin_icon = 2130837884;
   public static final int mobo_default_icon = 2130837885;
   public static final int mobo_popupwindow_close_press = 2130837886;
   public static final int mobo_popupwindow_close_press_wite = 2130837887;
   public static final int mobo_popupwindow_close_selector = 2130837888;
   public static final int move_to_left_screen_bar_bg = 2130837889;
   public static final int move_to_right_screen_bar_bg = 2130837890;
   /**
    * This is 2130838256 in the later block, well apart from the neighbouring myclean_ entries near
    * 2130837891. Its name sorts among the m entries, but its number does not follow from that.
    */
   public static final int my_bg_gray = 2130838256;
   public static final int myclean_accelerator_icon = 2130837891;
   public static final int myclean_apk_clean_img = 2130837892;
   public static final int myclean_bigfile_clean_img = 2130837893;
   public static final int myclean_bigfile_clean_img_pressed = 2130837894;
   public static final int myclean_bigfile_clean_selector = 2130837895;
   public static final int myclean_boot_clean_img = 2130837896;
   public static final int myclean_boot_clean_img_pressed = 2130837897;
   public static final int myclean_boot_clean_selector = 2130837898;
   public static final int myclean_memory_clean_img = 2130837899;
   public static final int myclean_memory_clean_img_pressed = 2130837900;
   public static final int myclean_memory_clean_selector = 2130837901;
   public static final int myclean_notify_clean_img = 2130837902;
   public static final int myclean_notify_clean_img_pressed = 2130837903;
   public static final int myclean_notify_clean_selector = 2130837904;
   public static final int myclean_onekey_btn = 2130837905;
   public static final int myclean_onekey_btn_pressed = 2130837906;
   public static final int myclean_onekey_btn_selector = 2130837907;
   public static final int myclean_scanned = 2130837908;
   public static final int myclean_scanning = 2130837909;
   public static final int myclean_system_clean_img = 2130837910;
   public static final int myclean_system_clean_img_pressed = 2130837911;
   public static final int myclean_system_clean_selector = 2130837912;
   public static final int myclean_whitblack_list = 2130837913;
   public static final int myclean_whitblack_list_pressed = 2130837914;
   public static final int myclean_whiteblack_list_selector = 2130837915;
   public static final int mycleaner_anim_view_bg = 2130837916;
   public static final int mycleaner_anim_view_cleaning = 2130837917;
   public static final int mycleaner_anim_view_finish = 2130837918;
   public static final int mycleaner_anim_view_finish_circle = 2130837919;
   public static final int mycleaner_apk_install_icon = 2130837920;
   public static final int mycleaner_find_clean_icon = 2130837921;
   public static final int mycleaner_progress_bar_bg = 2130837922;
   public static final int mycleaner_system_abate_icon = 2130837923;
   public static final int mycleaner_system_folder_icon = 2130837924;
   public static final int mycleaner_system_log_icon = 2130837925;
   public static final int mycleaner_system_tmp_icon = 2130837926;
   public static final int myphone_back_normal = 2130837927;
   public static final int myphone_back_pressed = 2130837928;
   public static final int myphone_battery_save_btn = 2130837929;
   /**
    * This is 2130838253, the first value of the later block. It is exactly one above
    * widget_wallpaper_wave_mask at 2130838252, the last value of the alphabetical run.
    */
   public static final int myphone_bg_color = 2130838253;
   public static final int myphone_click_item_blue = 2130837930;
   public static final int myphone_common_back = 2130837931;
   public static final int myphone_common_delete = 2130837932;
   public static final int myphone_common_delete_black = 2130837933;
   public static final int myphone_common_header_bg = 2130837934;
   public static final int myphone_common_no_data_bg = 2130837935;
   public static final int myphone_common_split = 2130837936;
   public static final int myphone_common_tab_more = 2130837937;
   public static final int myphone_default_click_item_blue = 2130837938;
   public static final int myphone_header_back_selector = 2130837939;
   public static final int myphone_mybackup_clean = 2130837940;
   public static final int myphone_radiobtn_selected = 2130837941;
   public static final int myphone_radiobtn_unselected = 2130837942;
   public static final int myphone_tv_press_blue = 2130837943;
   public static final int myphone_ver_split_line = 2130837944;
   public static final int myphone_wp_apply = 2130837945;
   public static final int net_traffic_notify_hr = 2130837946;
   public static final int new_common_back = 2130837947;
   public static final int new_installed = 2130837948;
   public static final int new_installed_flag = 2130837949;
   public static final int new_label_red = 2130837950;
   public static final int oneclcik_wallpaper_bg = 2130837951;
   public static final int online_store_btn = 2130837952;
   public static final int online_store_normal = 2130837953;
   public static final int online_store_pressed = 2130837954;
   /**
    * The closed and open folder foregrounds are separate IDs, 2130837956 and 2130837957. Showing a
    * folder's open or closed look means switching between these two fields.
    */
   public static final int panda_folder_background = 2130837955;
   public static final int panda_folder_foreground_closed = 2130837956;
   public static final int panda_folder_foreground_open = 2130837957;
   public static final int panda_icon_cut_mask = 2130837958;
   /**
    * The particle images and the particle_effect_icon_ entries share one alphabetical run. As a
    * result, the effect icons at 2130837961 to 2130837966 fall between cherryblossom2 at
    * 2130837960 and excrement at 2130837967.
    */
   public static final int particle_bomblight = 2130837959;
   public static final int particle_cherryblossom2 = 2130837960;
   public static final int particle_effect_icon_change_man = 2130837961;
   public static final int particle_effect_icon_exposure = 2130837962;
   public static final int particle_effect_icon_firefly = 2130837963;
   public static final int particle_effect_icon_none = 2130837964;
   public static final int particle_effect_icon_sakura = 2130837965;
   public static final int particle_effect_icon_sexy = 2130837966;
   public static final int particle_excrement = 2130837967;
   public static final int particle_fireworm = 2130837968;
   public static final int particle_lip = 2130837969;
   public static final int personalize_default_dynamic_wallpaper = 2130837970;
   public static final int personalize_default_photo_album = 2130837971;
   public static final int personalize_detatil_loading_default = 2130837972;
   public static final int personalize_loading_image = 2130837973;
   public static final int personalize_local = 2130837974;
   public static final int personalize_onekey_wallpaper = 2130837975;
   public static final int personalize_red_dot = 2130837976;
   public static final int personalize_wallpaper_preview_control = 2130837977;
   public static final int personalize_wallpaper_preview_control_bg = 2130837978;
   public static final int plugin_banner = 2130837979;
   /**
    * The plugin buttons come in _normal and _pressed pairs for clear, down, pause and start, and
    * each pair is adjacent. For example, clear is 2130837980 and 2130837981, and start is
    * 2130837996 and 2130837997.
    */
   public static final int plugin_clear_normal = 2130837980;
   public static final int plugin_clear_pressed = 2130837981;
   public static final int plugin_down_normal = 2130837982;
   public static final int plugin_down_pressed = 2130837983;
   public static final int plugin_loader_progress_bg = 2130837984;
   public static final int plugin_loader_progress_fg = 2130837985;
   public static final int plugin_neterror_img = 2130837986;
   public static final int plugin_pause_normal = 2130837987;
   public static final int plugin_pause_pressed = 2130837988;
   public static final int plugin_popup_btn = 2130837989;
   public static final int plugin_popup_btn_click = 2130837990;
   public static final int plugin_popup_btn_selector = 2130837991;
   public static final int plugin_qiyong_btn_clear = 2130837992;
   public static final int plugin_qiyong_btn_down = 2130837993;
   public static final int plugin_qiyong_btn_pause = 2130837994;
   public static final int plugin_qiyong_btn_start = 2130837995;
   public static final int plugin_start_normal = 2130837996;
   public static final int plugin_start_pressed = 2130837997;
   public static final int preview_add_btn = 2130837998;
   /**
    * The preview border has four IDs: plain 2130837999, _drag 2130838000, _light 2130838001 and
    * _selector 2130838002. The delete and home buttons below each follow a plain, _light,
    * _selector pattern.
    */
   public static final int preview_border = 2130837999;
   public static final int preview_border_drag = 2130838000;
   public static final int preview_border_light = 2130838001;
   public static final int preview_border_selector = 2130838002;
   public static final int preview_del_btn = 2130838003;
   public static final int preview_del_btn_light = 2130838004;
   public static final int preview_del_btn_selector = 2130838005;
   public static final int preview_home_btn = 2130838006;
   public static final int preview_home_btn_light = 2130838007;
   public static final int preview_home_btn_selector = 2130838008;
   public static final int prompt_preference_category = 2130838009;
   /**
    * The quick notification bar toggles follow the same adjacent off/on rule, with wifi_off at
    * 2130838039 and wifi_on at 2130838040. Brightness is different: its five names, auto,
    * auto_widget, max, non_auto and non_auto_widget, take 2130838014 to 2130838018 and form no
    * pairs.
    */
   public static final int quick_ntf_bar_autorotate_off = 2130838010;
   public static final int quick_ntf_bar_autorotate_on = 2130838011;
   public static final int quick_ntf_bar_bluetooth_off = 2130838012;
   public static final int quick_ntf_bar_bluetooth_on = 2130838013;
   public static final int quick_ntf_bar_brightness_auto = 2130838014;
   public static final int quick_ntf_bar_brightness_auto_widget = 2130838015;
   public static final int quick_ntf_bar_brightness_max = 2130838016;
   public static final int quick_ntf_bar_brightness_non_auto = 2130838017;
   public static final int quick_ntf_bar_brightness_non_auto_widget = 2130838018;
   public static final int quick_ntf_bar_flashlight_off = 2130838019;
   public static final int quick_ntf_bar_flashlight_on = 2130838020;
   public static final int quick_ntf_bar_flymode_off = 2130838021;
   public static final int quick_ntf_bar_flymode_on = 2130838022;
   public static final int quick_ntf_bar_gps_off = 2130838023;
   public static final int quick_ntf_bar_gps_on = 2130838024;
   public static final int quick_ntf_bar_more = 2130838025;
   public static final int quick_ntf_bar_more_normal = 2130838026;
   public static final int quick_ntf_bar_more_selected = 2130838027;
   public static final int quick_ntf_bar_network_off = 2130838028;
   public static final int quick_ntf_bar_network_on = 2130838029;
   public static final int quick_ntf_bar_ring_off = 2130838030;
   public static final int quick_ntf_bar_ring_on = 2130838031;
   /**
    * The seekbar parts, namely background, progress, progress picture, thumb and thumb picture,
    * each have their own ID, from 2130838032 to 2130838036.
    */
   public static final int quick_ntf_bar_seekbar_bg = 2130838032;
   public static final int quick_ntf_bar_seekbar_progress = 2130838033;
   public static final int quick_ntf_bar_seekbar_progress_pic = 2130838034;
   public static final int quick_ntf_bar_seekbar_thumb = 2130838035;
   public static final int quick_ntf_bar_seekbar_thumb_pic = 2130838036;
   public static final int quick_ntf_bar_vibration_off = 2130838037;
   public static final int quick_ntf_bar_vibration_on = 2130838038;
   public static final int quick_ntf_bar_wifi_off = 2130838039;
   public static final int quick_ntf_bar_wifi_on = 2130838040;
   public static final int readme_go = 2130838041;
   public static final int readme_go_ani_circle = 2130838042;
   public static final int readme_logo = 2130838043;
   public static final int readme_mobo = 2130838044;
   public static final int readme_slogan = 2130838045;
   public static final int readme_threelogo = 2130838046;
   public static final int readme_user_agreement_agree = 2130838047;
   public static final int readme_user_agreement_disagree = 2130838048;
   public static final int recommend_allinone = 2130838049;
   public static final int recommend_chubao = 2130838050;
   public static final int recommend_dailyyoga = 2130838051;
   public static final int recommend_du_qingli = 2130838052;
   public static final int recommend_du_shendian = 2130838053;
   /**
    * This is 2130838257 in the later block. Even though it shares that block with the other
    * color-like names, it is still an ordinary drawable ID and not a packed color value, so it
    * must be resolved through the resource APIs before use.
    */
   public static final int red = 2130838257;
   public static final int remove_folder_normal_btn = 2130838054;
   public static final int remove_folder_pressed_btn = 2130838055;
   public static final int resolver_boder = 2130838056;
   /**
    * The two numbered resolver images are consecutive, 2130838057 and 2130838058, after
    * resolver_boder at 2130838056.
    */
   public static final int resolver_num1 = 2130838057;
   public static final int resolver_num2 = 2130838058;
   public static final int safe_center_noroot_alarm = 2130838059;
   public static final int safe_center_noroot_bg = 2130838060;
   public static final int safe_center_notify_trust = 2130838061;
   public static final int safe_center_notifybar_forbid_close_1 = 2130838062;
   public static final int safe_firewall_item = 2130838063;
   public static final int safe_firewall_item_3g = 2130838064;
   public static final int safe_firewall_item_close = 2130838065;
   public static final int safe_firewall_item_open = 2130838066;
   public static final int safe_firewall_item_wifi = 2130838067;
   /**
    * This is 2130838261 in the later block, separated by hundreds from the other s entries such as
    * safe_firewall_item_wifi at 2130838067.
    */
   public static final int screen_background_black = 2130838261;
   public static final int screen_choose_app_item_selected_flag = 2130838068;
   public static final int search_frame = 2130838069;
   public static final int search_image = 2130838070;
   public static final int searchbox_btn_detail = 2130838071;
   public static final int searchbox_btn_detail_down = 2130838072;
   public static final int searchbox_parting_line = 2130838073;
   public static final int select_btn = 2130838074;
   public static final int selector_checkbox = 2130838075;
   public static final int selector_encrypt_checkbox = 2130838076;
   public static final int selector_radio = 2130838077;
   public static final int settings_about_launcher = 2130838078;
   public static final int settings_aboutlauncher_large_icon = 2130838079;
   public static final int settings_arrow = 2130838080;
   public static final int settings_contact_us = 2130838081;
   public static final int settings_divider = 2130838082;
   public static final int settings_dynamic = 2130838083;
   public static final int settings_folder_recommend = 2130838084;
   public static final int settings_gesture = 2130838085;
   public static final int settings_hide = 2130838086;
   public static final int settings_lock = 2130838087;
   public static final int settings_navigation = 2130838088;
   public static final int settings_particular_thanks = 2130838089;
   public static final int settings_particular_thanks_large_icon = 2130838090;
   public static final int settings_restart = 2130838091;
   public static final int settings_roll_cycle = 2130838092;
   public static final int settings_score = 2130838093;
   public static final int settings_update = 2130838094;
   public static final int settings_user_agreement = 2130838095;
   public static final int shortcut_menu_center = 2130838096;
   public static final int shortcut_menu_left = 2130838097;
   public static final int shortcut_menu_right = 2130838098;
   public static final int shortcut_menu_top_center = 2130838099;
   public static final int shortcut_menu_top_left = 2130838100;
   public static final int shortcut_menu_top_right = 2130838101;
   /**
    * This is 2130838264 in the later block, while its alphabetical neighbours
    * shortcut_menu_top_right and slog_machine_all_roller_bg are at 2130838101 and 2130838102.
    */
   public static final int silver = 2130838264;
   public static final int slog_machine_all_roller_bg = 2130838102;
   /**
    * These five items are consecutive, from 2130838103 for slot_item1 to 2130838107 for
    * slot_item5. So slot_item1 plus 4 equals slot_item5 here. That only holds while the suffixes
    * stay single digits and no other name sorts between them.
    */
   public static final int slot_item1 = 2130838103;
   public static final int slot_item2 = 2130838104;
   public static final int slot_item3 = 2130838105;
   public static final int slot_item4 = 2130838106;
   public static final int slot_item5 = 2130838107;
   public static final int slot_machine_bar_ball = 2130838108;
   public static final int slot_machine_bar_bar = 2130838109;
   public static final int slot_machine_bar_base = 2130838110;
   public static final int slot_machine_bg = 2130838111;
   public static final int slot_machine_body_bg1 = 2130838112;
   public static final int slot_machine_body_bg2 = 2130838113;
   public static final int slot_machine_body_light1 = 2130838114;
   public static final int slot_machine_body_light2 = 2130838115;
   public static final int slot_machine_jackpot = 2130838116;
   public static final int slot_machine_jackpot_light = 2130838117;
   public static final int slot_machine_result_ad_bg = 2130838118;
   public static final int slot_machine_result_bg = 2130838119;
   public static final int slot_machine_roller_bg = 2130838120;
   public static final int slot_machine_roller_center_line = 2130838121;
   public static final int slot_machine_roller_middle_light = 2130838122;
   public static final int slot_machine_score_bg = 2130838123;
   public static final int slot_machine_win = 2130838124;
   public static final int spring_lightbar_checked = 2130838125;
   public static final int spring_lightbar_normal = 2130838126;
   public static final int tab_bottom = 2130838127;
   public static final int tab_scroll_tip = 2130838128;
   public static final int tab_selected_bg = 2130838129;
   public static final int tab_split = 2130838130;
   public static final int theme_default_thumb = 2130838131;
   public static final int theme_diy = 2130838132;
   public static final int theme_down_icon = 2130838133;
   public static final int theme_download_del = 2130838134;
   public static final int theme_download_del_normal = 2130838135;
   public static final int theme_download_del_pressed = 2130838136;
   public static final int theme_download_pause = 2130838137;
   public static final int theme_list_thumb_default_bg = 2130838138;
   public static final int theme_shop_bottomtool_app_list_bg = 2130838139;
   public static final int theme_shop_common_item_select = 2130838140;
   /**
    * This is 2130838268, from the later block, while theme_shop_common_item_select on the line
    * above is 2130838140. The two names differ only by a final d, but their IDs are far apart.
    */
   public static final int theme_shop_common_item_selected = 2130838268;
   public static final int theme_shop_daily_recomment_date_for_item = 2130838141;
   public static final int theme_shop_didy_btn = 2130838142;
   /**
    * At 2130838269, this is the highest ID in the class. The similarly named
    * theme_shop_progressbar and theme_shop_progressbar_drawable are in the alphabetical run at
    * 2130838148 and 2130838149.
    */
   public static final int theme_shop_download_progressbar = 2130838269;
   public static final int theme_shop_local = 2130838143;
   public static final int theme_shop_online_icon_choose = 2130838144;
   public static final int theme_shop_online_icon_download = 2130838145;
   public static final int theme_shop_online_icon_download_normal = 2130838146;
   public static final int theme_shop_online_icon_download_pressed = 2130838147;
   public static final int theme_shop_progressbar = 2130838148;
   public static final int theme_shop_progressbar_drawable = 2130838149;
   /**
    * This is 2130838267 in the later block, between darkgray at 2130838266 and
    * theme_shop_common_item_selected at 2130838268.
    */
   public static final int theme_shop_transparent = 2130838267;
   public static final int theme_using = 2130838150;
   public static final int tms_btn = 2130838151;
   public static final int tms_btn_pressed = 2130838152;
   public static final int tms_btn_selector = 2130838153;
   /**
    * Both background names are in the later block, translucent at 2130838262 and transparent at
    * 2130838254. They are separate IDs, and neither is the platform's own transparent color
    * resource.
    */
   public static final int translucent_background = 2130838262;
   public static final int transparent_background = 2130838254;
   /**
    * Each drop target has a normal image and a hover image with adjacent IDs: trashcan is
    * 2130838154 and 2130838155, and uninstall_zone is 2130838156 and 2130838157. The uninstall
    * selector follows at 2130838158.
    */
   public static final int trashcan = 2130838154;
   public static final int trashcan_hover = 2130838155;
   public static final int uninstall_zone = 2130838156;
   public static final int uninstall_zone_hover = 2130838157;
   public static final int uninstall_zone_selector = 2130838158;
   public static final int update_red_dot = 2130838159;
   public static final int user_folder_menu_bg_whole = 2130838160;
   public static final int user_folder_menu_icon = 2130838161;
   public static final int user_folder_menu_item_bg_selector = 2130838162;
   public static final int user_folder_more = 2130838163;
   public static final int user_folder_notify = 2130838164;
   public static final int user_folder_title_editor_ok_selector_btn = 2130838165;
   public static final int user_folder_view_title_editor_bg = 2130838166;
   public static final int user_folder_view_title_editor_ok_bg_normal = 2130838167;
   public static final int user_folder_view_title_editor_ok_bg_pressed = 2130838168;
   public static final int user_folder_wave_globe = 2130838169;
   public static final int user_folder_wave_up_arraw = 2130838170;
   public static final int wallpaper = 2130838171;
   public static final int wallpaper_delete = 2130838172;
   public static final int wallpaper_loading = 2130838173;
   public static final int wallpaper_myfile_edit_up = 2130838174;
   /**
    * The water light bar images come in threes, plain, _black and _dark, at consecutive IDs for
    * assert, navigation and vir_screen_add, from 2130838175 to 2130838183.
    */
   public static final int water_light_bar_assert_img = 2130838175;
   public static final int water_light_bar_assert_img_black = 2130838176;
   public static final int water_light_bar_assert_img_dark = 2130838177;
   public static final int water_light_bar_navigation_img = 2130838178;
   public static final int water_light_bar_navigation_img_black = 2130838179;
   public static final int water_light_bar_navigation_img_dark = 2130838180;
   public static final int water_light_bar_vir_screen_add_img = 2130838181;
   public static final int water_light_bar_vir_screen_add_img_black = 2130838182;
   public static final int water_light_bar_vir_screen_add_img_dark = 2130838183;
   public static final int weather_launcher_search_top_shape = 2130838184;
   public static final int weather_listview_slip_line = 2130838185;
   public static final int weather_search_bar_delete = 2130838186;
   public static final int weather_search_bar_search_icon = 2130838187;
   public static final int weather_view_city_top_bar_edit_mode_background = 2130838188;
   /**
    * The raindrop IDs follow string order, so raindrop10 at 2130838191 sits between raindrop1 at
    * 2130838190 and raindrop2 at 2130838192. As a worked case, raindrop0 plus 10 gives 2130838199,
    * which is raindrop9, not raindrop10. Frame code should index a table of these fields rather
    * than add to raindrop0.
    */
   public static final int weather_view_drop_water_raindrop0 = 2130838189;
   public static final int weather_view_drop_water_raindrop1 = 2130838190;
   public static final int weather_view_drop_water_raindrop10 = 2130838191;
   public static final int weather_view_drop_water_raindrop2 = 2130838192;
   public static final int weather_view_drop_water_raindrop3 = 2130838193;
   public static final int weather_view_drop_water_raindrop4 = 2130838194;
   public static final int weather_view_drop_water_raindrop5 = 2130838195;
   public static final int weather_view_drop_water_raindrop6 = 2130838196;
   public static final int weather_view_drop_water_raindrop7 = 2130838197;
   public static final int weather_view_drop_water_raindrop8 = 2130838198;
   public static final int weather_view_drop_water_raindrop9 = 2130838199;
   public static final int weather_view_realtime_temperature_unit_switch_bg = 2130838200;
   public static final int weather_view_realtime_temperature_unit_switch_selected_bg = 2130838201;
   public static final int weather_view_search_city_weather_city_background_unselected = 2130838202;
   public static final int weather_view_search_city_weather_city_icon_default = 2130838203;
   public static final int weather_view_search_city_weather_city_icon_local = 2130838204;
   public static final int weather_view_search_city_weather_city_icon_local_black = 2130838205;
   public static final int weather_view_search_city_weather_city_icon_selected = 2130838206;
   /**
    * The nine sun and moon frames are consecutive, from 2130838207 to 2130838215. Here sun_moon0
    * plus 8 does equal sun_moon8, but only because every suffix is a single digit.
    */
   public static final int weather_view_sun_moon0 = 2130838207;
   public static final int weather_view_sun_moon1 = 2130838208;
   public static final int weather_view_sun_moon2 = 2130838209;
   public static final int weather_view_sun_moon3 = 2130838210;
   public static final int weather_view_sun_moon4 = 2130838211;
   public static final int weather_view_sun_moon5 = 2130838212;
   public static final int weather_view_sun_moon6 = 2130838213;
   public static final int weather_view_sun_moon7 = 2130838214;
   public static final int weather_view_sun_moon8 = 2130838215;
   public static final int weather_view_top_bar_add_normal = 2130838216;
   public static final int weather_view_top_city_bar_to_search_city_background_selector = 2130838217;
   public static final int weather_widget_info_so_duide_bg = 2130838218;
   public static final int weather_widget_info_so_duide_bg_normal = 2130838219;
   public static final int weather_widget_info_so_duide_bg_pressed = 2130838220;
   /**
    * This is 2130838255 in the later block. Like the other color-like names, it is resolved
    * through the drawable APIs by this ID.
    */
   public static final int white = 2130838255;
   public static final int widget_battery4x1_preview = 2130838221;
   public static final int widget_battery_brackets_left = 2130838222;
   public static final int widget_battery_brackets_right = 2130838223;
   public static final int widget_battery_charging = 2130838224;
   public static final int widget_battery_hour = 2130838225;
   public static final int widget_battery_icon = 2130838226;
   public static final int widget_battery_minute = 2130838227;
   public static final int widget_battery_not_charging = 2130838228;
   /**
    * The ten digit images are consecutive, 2130838229 to 2130838238. For example, num0 plus 7
    * gives 2130838236, which is num7. This holds while no other name sorts between num0 and num9
    * and no two-digit suffix is added.
    */
   public static final int widget_battery_num0 = 2130838229;
   public static final int widget_battery_num1 = 2130838230;
   public static final int widget_battery_num2 = 2130838231;
   public static final int widget_battery_num3 = 2130838232;
   public static final int widget_battery_num4 = 2130838233;
   public static final int widget_battery_num5 = 2130838234;
   public static final int widget_battery_num6 = 2130838235;
   public static final int widget_battery_num7 = 2130838236;
   public static final int widget_battery_num8 = 2130838237;
   public static final int widget_battery_num9 = 2130838238;
   public static final int widget_battery_optimize = 2130838239;
   public static final int widget_battery_percent = 2130838240;
   public static final int widget_battery_progress = 2130838241;
   public static final int widget_battery_progress_bg = 2130838242;
   public static final int widget_battery_progress_mask = 2130838243;
   public static final int widget_battery_save_power_button = 2130838244;
   public static final int widget_battery_save_power_button_normal = 2130838245;
   public static final int widget_battery_save_power_button_pressed = 2130838246;
   /**
    * The three 1x1 and wave-related wallpaper widget entries close the alphabetical run.
    * widget_wallpaper_wave_mask at 2130838252 is its last value, just before the later block
    * begins at 2130838253.
    */
   public static final int widget_cleaner1x1 = 2130838247;
   public static final int widget_system_switch4x1_preview = 2130838248;
   public static final int widget_wallpaper1x1 = 2130838249;
   public static final int widget_wallpaper_wave = 2130838250;
   public static final int widget_wallpaper_wave_bg = 2130838251;
   public static final int widget_wallpaper_wave_mask = 2130838252;
   /**
    * This is 2130838260, the last field in the file but not the highest ID. It is a member of the
    * later block, whose top value, 2130838269, belongs to theme_shop_download_progressbar.
    */
   public static final int yellow = 2130838260;
}
