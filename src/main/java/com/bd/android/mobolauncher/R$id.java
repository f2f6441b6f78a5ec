/*
 * Maps readable names to fixed int identifiers, one public static final int per element, so that
 * code can find or tag an element by name through calls such as findViewById, setId or setTag
 * instead of writing a raw number. Nothing runs here: each value is a literal, the class has no
 * methods or instance state, and callers read the fields directly, so no call order applies. A
 * lookup succeeds only when the integer written here equals the id that the inflated layout
 * element carries, so the two sides must stay in step. Declarations follow name order, while the
 * numbers follow an order of their own.
 */
package com.bd.android.mobolauncher;

/**
 * The class is final and declares no constructor, so Java supplies an implicit public no-argument
 * one, and an instance would hold no state. Each field is a constant variable: reading one does
 * not start initialization of this class, and Java inlines the literal into every class that names
 * it. A changed value reaches other classes only after they are recompiled. Until then they keep
 * looking up the old integer and find nothing, or find the wrong element.
 */
public final class R$id {
    /**
     * Field names matter only to source code and are matched exactly, including case. At run time
     * only the integer reaches a view, so a lookup cannot tell which name produced it.
     */
    public static final int ADInteract = 2131296569;
    public static final int Desk_gl_surfaceview_ll = 2131296440;
    public static final int FrameLayout1 = 2131296441;
    public static final int ImageBtn1 = 2131296377;
    public static final int ImageBtn2 = 2131296416;
    public static final int ImageFlag = 2131296415;
    public static final int ThemeShopThemeDetail = 2131296605;
    public static final int abount_launcher_settings_layout = 2131296452;
    public static final int about_launcher_layout = 2131296451;
    /**
     * Value order does not follow declaration order. activity_city_current_local_icon holds
     * 2131297100, three below activity_city_current_local at 2131297103, even though it is
     * declared after it, and activity_city_current_time is 2131297104. Never infer a field's value
     * from its neighbours in this list.
     */
    public static final int activity_city_current_local = 2131297103;
    public static final int activity_city_current_local_icon = 2131297100;
    public static final int activity_city_current_time = 2131297104;
    public static final int activity_find_city = 2131297055;
    public static final int activity_main_dropwater_date = 2131297128;
    public static final int activity_main_dropwater_pic = 2131297129;
    public static final int activity_main_dropwather_percent = 2131297130;
    public static final int activity_main_forecast = 2131297132;
    public static final int activity_main_forecast_date = 2131297134;
    public static final int activity_main_forecast_five_details = 2131297133;
    public static final int activity_main_forecast_temp_range = 2131297136;
    public static final int activity_main_forecast_view_one_cube = 2131297131;
    public static final int activity_main_forecast_weather_icon = 2131297135;
    /**
     * Fields that share a prefix need not be numerically adjacent. activity_main_realtime is
     * 2131297137, but activity_main_realtime_temp is 2131297142. The four values in between,
     * 2131297138 to 2131297141, belong to temperature_high_low and the three
     * temperature_unit_switch fields. Code that steps from one realtime id to the next by adding 1
     * would land on a temperature field.
     */
    public static final int activity_main_realtime = 2131297137;
    public static final int activity_main_realtime_temp = 2131297142;
    public static final int activity_main_realtime_top_weather = 2131297143;
    public static final int activity_main_sun = 2131297146;
    public static final int activity_main_todaytrend = 2131297149;
    public static final int activity_rl_city_top_bar = 2131297102;
    public static final int activity_select_city_btn = 2131297101;
    public static final int actvitiy_main_drop_water = 2131297127;
    public static final int adIcon = 2131296566;
    public static final int agree_img = 2131296780;
    public static final int agree_text = 2131296781;
    public static final int agreementWebView = 2131296782;
    public static final int alphalLabel = 2131296283;
    public static final int ani_layout = 2131296486;
    public static final int animationImage = 2131297008;
    public static final int apk_desc = 2131296623;
    public static final int appContent = 2131296295;
    public static final int appLinear = 2131296273;
    public static final int app_hide_main_view = 2131296316;
    public static final int app_hide_sliding_view = 2131296321;
    public static final int app_item_3g_img = 2131296806;
    public static final int app_item_fun_btn = 2131296385;
    public static final int app_item_fun_btn_image = 2131296386;
    public static final int app_item_fun_layout = 2131296384;
    public static final int app_item_image = 2131296381;
    public static final int app_item_img = 2131296805;
    public static final int app_item_name = 2131296390;
    public static final int app_item_nettraffic = 2131296807;
    public static final int app_item_progress_desc = 2131296392;
    public static final int app_item_state = 2131296394;
    public static final int app_item_text_layout = 2131296389;
    public static final int app_item_wifi_img = 2131296808;
    public static final int app_running_dialog_btn = 2131296719;
    public static final int app_running_dialog_text = 2131296720;
    public static final int app_running_fir_title = 2131296717;
    public static final int app_running_title_text = 2131296718;
    public static final int app_weather_fragment_first_screen = 2131297119;
    public static final int app_weather_fragment_forecast_frame = 2131297121;
    public static final int app_weather_fragment_forecast_realtime = 2131297120;
    public static final int app_weather_fragment_sun = 2131297124;
    public static final int app_weather_fragment_view_details = 2131297122;
    public static final int app_weather_fragment_view_drop_water = 2131297123;
    public static final int app_weather_pager = 2131297061;
    public static final int app_weather_top_city_bar = 2131297060;
    public static final int applistSearch = 2131296275;
    public static final int applyLayout = 2131297010;
    public static final int applyTextView = 2131297014;
    public static final int appmanager_default_apkName = 2131296674;
    public static final int appmanager_default_item_bn = 2131296673;
    public static final int appmanager_default_item_img = 2131296671;
    public static final int appmanager_default_soft = 2131296675;
    public static final int appmanager_default_title = 2131296670;
    public static final int appmanager_header = 2131296680;
    public static final int appmanager_item = 2131296689;
    public static final int appmanager_item_img = 2131296690;
    public static final int appmanager_item_txt = 2131296672;
    public static final int appmanager_main_content_scroll = 2131296681;
    public static final int appmanager_main_layout = 2131296679;
    public static final int appmanager_main_top = 2131296682;
    public static final int appmanager_main_view = 2131296678;
    public static final int appmanager_menu_gridview = 2131296687;
    public static final int appmanager_move_apkname = 2131296694;
    public static final int appmanager_move_apksize = 2131296695;
    public static final int appmanager_move_btn = 2131296700;
    public static final int appmanager_move_item_cb = 2131296693;
    public static final int appmanager_move_item_img = 2131296692;
    public static final int appmanager_move_item_line = 2131296691;
    public static final int appmanager_move_listview = 2131296699;
    public static final int appmanager_move_suggest = 2131296696;
    public static final int appmanager_move_title = 2131296698;
    public static final int appmanager_move_title_ly = 2131296697;
    public static final int appmanager_phone_sdstorge_bar = 2131296686;
    public static final int appmanager_phone_sdstorge_textView2 = 2131296688;
    public static final int appmanager_phone_storge_bar = 2131296684;
    public static final int appmanager_phone_storge_bar_bg = 2131296683;
    public static final int appmanager_phonestorage_hasused_num = 2131296685;
    /**
     * The two appmanager row groups use different internal orders. In the move rows, item_line,
     * item_img and item_cb are 2131296691, 2131296692 and 2131296693. In the uninstall rows,
     * item_line, item_cb and item_img are 2131296701, 2131296702 and 2131296703, so image and
     * checkbox swap places. appmanager_uninstall_listview sits far away at 2131296669, so no
     * offset arithmetic is shared between the groups.
     */
    public static final int appmanager_uninstall_apkname = 2131296704;
    public static final int appmanager_uninstall_apksize = 2131296705;
    public static final int appmanager_uninstall_btn = 2131296711;
    public static final int appmanager_uninstall_item_cb = 2131296702;
    public static final int appmanager_uninstall_item_img = 2131296703;
    public static final int appmanager_uninstall_item_line = 2131296701;
    public static final int appmanager_uninstall_listview = 2131296669;
    public static final int appmanager_uninstall_noroot_tip = 2131296710;
    public static final int appmanager_uninstall_suggest = 2131296706;
    public static final int appmanager_uninstall_title_left = 2131296708;
    public static final int appmanager_uninstall_title_ly = 2131296707;
    public static final int appmanager_uninstall_title_right = 2131296709;
    public static final int apps_listview = 2131296277;
    public static final int arrow = 2131296761;
    /**
     * This field is declared between arrow and author_info, outside strict name order. Declaration
     * order has no effect on any value or lookup, so a field placed anywhere in the class body
     * behaves the same.
     */
    public static final int app_weather_view_observable_scroll = 2131297117;
    public static final int author_info = 2131297001;
    public static final int automatic_tv = 2131296845;
    public static final int battery_button_apps_ranking = 2131296337;
    public static final int battery_button_save_power = 2131296338;
    public static final int battery_main_layout = 2131296335;
    public static final int battery_main_view = 2131296336;
    public static final int battery_powerusage_app_icon = 2131296339;
    public static final int battery_powerusage_app_name = 2131296340;
    public static final int battery_powerusage_bar_bg = 2131296341;
    public static final int battery_powerusage_listview = 2131296343;
    public static final int battery_powerusage_percent = 2131296342;
    public static final int battery_ranking_null_tips = 2131296344;
    public static final int bg = 2131297171;
    public static final int bg_layout = 2131296485;
    public static final int bglayout = 2131296274;
    public static final int bot = 2131296783;
    public static final int both = 2131296266;
    public static final int bottomLayout = 2131296999;
    public static final int bottom_btn_layout = 2131296324;
    public static final int bottom_layout = 2131296322;
    public static final int bottom_line = 2131296724;
    public static final int brightness_max = 2131296846;
    public static final int brightness_seekbar = 2131296847;
    public static final int btnMoreLocalAll = 2131296551;
    public static final int btnResultItem = 2131296545;
    public static final int btnSelect = 2131296575;
    public static final int btn_add = 2131296325;
    public static final int btn_apply = 2131296611;
    public static final int btn_appmanager = 2131296282;
    public static final int btn_back = 2131296998;
    public static final int btn_cancel = 2131296653;
    public static final int btn_close = 2131296404;
    public static final int btn_delete = 2131297004;
    public static final int btn_encript = 2131296326;
    public static final int btn_goto_deepclear = 2131296349;
    /**
     * Because these are constant variables, they can serve as case labels in a switch over a
     * view's getId(). Java rejects a switch that has two case labels with the same value, so it
     * would refuse to compile if two such fields held one integer.
     */
    public static final int button = 2131296732;
    public static final int button_layout = 2131296759;
    public static final int button_update = 2131296731;
    public static final int cate_bg = 2131296933;
    public static final int cate_left_layout = 2131296934;
    public static final int cate_thumb = 2131296939;
    public static final int cb = 2131296760;
    public static final int cb_set_default = 2131296329;
    public static final int check_input_bn = 2131296676;
    public static final int check_second_bn = 2131296677;
    public static final int checkbox = 2131296645;
    public static final int checkbox_alert = 2131296368;
    public static final int choose_all = 2131296372;
    public static final int choose_mode = 2131296854;
    public static final int choose_mode_left = 2131297049;
    public static final int choose_mode_right = 2131297052;
    public static final int choose_number = 2131296373;
    public static final int chose_char = 2131296281;
    public static final int circle = 2131297197;
    public static final int ck_select = 2131296388;
    public static final int clean_desc_title = 2131296654;
    public static final int cleanerFlashView = 2131297172;
    public static final int cleanerWidgetView = 2131297168;
    public static final int cleaner_checkbox = 2131296631;
    public static final int clear_btn = 2131296291;
    public static final int clear_img = 2131296741;
    public static final int clear_ly = 2131296740;
    public static final int clear_mastar_tornado = 2131296345;
    public static final int clear_txt = 2131296742;
    public static final int closeBtn = 2131296621;
    public static final int close_button = 2131296665;
    /**
     * The common_dialog_ fields form an unbroken run from common_dialog_layout at 2131296350 to
     * common_dialog_right_button at 2131296359. In value order they go: the layout, then the top
     * layout, icon and title, then the content layout, content and custom view layout, then the
     * bottom layout and the left and right buttons. That adjacency is only a property of the
     * present numbering, so each part should still be referenced by its own field.
     */
    public static final int common_dialog_bottom_layout = 2131296357;
    public static final int common_dialog_content = 2131296355;
    public static final int common_dialog_content_layout = 2131296354;
    public static final int common_dialog_custom_view_layout = 2131296356;
    public static final int common_dialog_layout = 2131296350;
    public static final int common_dialog_left_button = 2131296358;
    public static final int common_dialog_right_button = 2131296359;
    public static final int common_dialog_top_icon = 2131296352;
    public static final int common_dialog_top_layout = 2131296351;
    public static final int common_dialog_top_title = 2131296353;
    /**
     * The common_popup_ content, custom view layout and bottom layout take 2131296616 to
     * 2131296618. The next two values, 2131296619 and 2131296620, belong to leftButton and
     * rightButton, which are declared far away under other names. A search by prefix alone will
     * not show every id whose value falls in this range.
     */
    public static final int common_popup_bottom_layout = 2131296618;
    public static final int common_popup_content = 2131296616;
    public static final int common_popup_custom_view_layout = 2131296617;
    public static final int common_progress_percent = 2131296715;
    public static final int common_progress_percent_bar = 2131296716;
    public static final int common_progress_tip = 2131296714;
    public static final int common_progress_title = 2131296713;
    public static final int common_progress_title_ly = 2131296712;
    public static final int common_view_all = 2131296379;
    public static final int common_view_category = 2131296380;
    /**
     * View.setTag(int, Object) rejects a key whose top byte is below 2 with an
     * IllegalArgumentException. For this value the top byte is 2131296256 >>> 24 = 127, so a key
     * taken from this table passes that check, while a small hand-written literal such as 1 would
     * not.
     */
    public static final int common_view_holder = 2131296256;
    public static final int common_viewfactory_err_img = 2131296360;
    public static final int common_viewfactory_err_textview = 2131296361;
    public static final int common_viewfactory_refresh = 2131296363;
    public static final int common_viewfactory_settingNet = 2131296362;
    public static final int common_wrap = 2131296455;
    public static final int compass = 2131296991;
    public static final int container_layout = 2131296293;
    public static final int container_title = 2131296990;
    public static final int content = 2131296367;
    public static final int contentFrame = 2131296877;
    public static final int content_area = 2131296479;
    public static final int content_scrollView = 2131296875;
    public static final int content_view = 2131296941;
    public static final int crop_bottom = 2131296721;
    public static final int currentPath = 2131296396;
    public static final int data_view = 2131296624;
    public static final int date = 2131296438;
    public static final int date_layout = 2131296431;
    public static final int defaultImg = 2131297006;
    public static final int delView = 2131296622;
    public static final int delete_btn = 2131296374;
    public static final int del_btn = 2131296768;
    public static final int desc = 2131296730;
    public static final int desc_layout = 2131296391;
    public static final int desc_text = 2131296639;
    public static final int desktop_gesture_boot_title = 2131296536;
    public static final int detail_image_large = 2131297000;
    public static final int details_humidity = 2131297114;
    public static final int details_realfeel = 2131297113;
    public static final int details_uv_index = 2131297116;
    public static final int details_view_one_cube = 2131297107;
    public static final int details_visibility = 2131297115;
    /**
     * View.NO_ID is -1, and each value in this class is a positive literal above two billion. No
     * field here can be confused with the "no id" result, and a view that was never given an id
     * never matches any of these fields.
     */
    public static final int dialog = 2131296330;
    public static final int dialog_bottom_layout = 2131296641;
    public static final int dialog_content = 2131296640;
    public static final int dialog_left_button = 2131296642;
    public static final int dialog_right_button = 2131296643;
    public static final int dialog_title = 2131296327;
    public static final int dialog_title_line = 2131296331;
    public static final int divide_line = 2131296970;
    public static final int divline = 2131296749;
    public static final int diy_btn = 2131296931;
    public static final int down_layout = 2131296667;
    public static final int downimg = 2131296889;
    public static final int downloadBnLayout = 2131296923;
    public static final int downloadProgressLayout = 2131296926;
    public static final int downloadTextView = 2131297012;
    public static final int download_all = 2131296725;
    public static final int download_app = 2131296726;
    public static final int download_manager = 2131296930;
    public static final int download_progress = 2131296393;
    public static final int download_theme = 2131296727;
    public static final int downloaded = 2131296890;
    public static final int downloading_progressBar = 2131296927;
    /**
     * The three downloadmanager_adapter_tag fields are consecutive, at 2131296261, 2131296262 and
     * 2131296263. When distinct ids are used as setTag keys, each key keeps its own slot on a
     * view, so three keys can hold three objects on the same view. Storing two objects under one
     * key keeps only the last.
     */
    public static final int downloadmanager_adapter_tag_1 = 2131296261;
    public static final int downloadmanager_adapter_tag_2 = 2131296262;
    public static final int downloadmanager_adapter_tag_3 = 2131296263;
    public static final int downloads_info = 2131297002;
    public static final int downprocess = 2131296947;
    public static final int downprocess_horizontal = 2131296924;
    public static final int downprocess_percent = 2131296948;
    public static final int downrl = 2131296888;
    public static final int drag_layer = 2131296444;
    /**
     * These values lie close to the top of the int range. Integer.MAX_VALUE minus 2131296256 is
     * only 16187391. Adding two ids, for example 2131296256 + 2131296257, wraps around to
     * -32374783, so code that combines ids into one number must use long arithmetic or a hash
     * rather than a plain int sum.
     */
    public static final int drager_controller_on_drag_exit_in_action_move = 2131296257;
    public static final int drop_water_switch = 2131297126;
    public static final int dscv_city_search = 2131297056;
    public static final int duADlayout = 2131296558;
    public static final int dynamic_mark = 2131296850;
    public static final int dynamic_text = 2131296851;
    public static final int edit_folder_name = 2131296490;
    public static final int edit_mode_layout = 2131296371;
    public static final int email_address = 2131296303;
    public static final int encrypt_forgot = 2131296308;
    public static final int encrypt_mini = 2131296306;
    public static final int etSearch = 2131296289;
    /**
     * Android saves and restores a view's state under its id. A view given this id keeps its
     * entered state across recreation only while it has the id. If another view in the same
     * hierarchy carries the same integer, one restore can overwrite the other.
     */
    public static final int et_feedback_content = 2131296457;
    public static final int et_feedback_email = 2131296459;
    public static final int expain_view = 2131296655;
    public static final int explainWord = 2131296785;
    public static final int facebook = 2131296748;
    public static final int feedback = 2131296500;
    public static final int fileBrowser = 2131296398;
    public static final int find_city_add_local = 2131297085;
    public static final int find_city_loading = 2131297089;
    public static final int find_city_loading_iv = 2131297090;
    public static final int find_city_result_center_text_city_combine = 2131297098;
    public static final int find_city_result_center_text_city_name = 2131297097;
    public static final int find_city_result_left_icon = 2131297095;
    public static final int find_city_result_list = 2131297086;
    public static final int find_city_result_right_icon = 2131297099;
    public static final int firewall_app_listview = 2131296804;
    public static final int firstThemeHead = 2131296896;
    public static final int first_cate_en_tv = 2131296936;
    public static final int first_cate_tv = 2131296935;
    public static final int flash_light_toggle = 2131296402;
    public static final int folder_content_grid = 2131296976;
    public static final int folder_foreground = 2131296972;
    public static final int folder_group = 2131296971;
    public static final int folder_layout = 2131296488;
    public static final int folder_menu = 2131296969;
    public static final int folder_name = 2131296489;
    public static final int folder_pager_strip = 2131296968;
    public static final int folder_rename_ok = 2131296491;
    public static final int folder_scroll_view = 2131296493;
    public static final int folder_scrollview = 2131296974;
    public static final int folder_scrollview_content = 2131296975;
    public static final int folder_switch_fullscreen_layout = 2131296484;
    public static final int folder_title = 2131296302;
    public static final int folder_title_bar = 2131296963;
    public static final int folder_view_overflow_menu_rename = 2131296977;
    public static final int folder_view_overflow_menu_rename_underline = 2131296978;
    public static final int folder_view_overflow_menu_sort_alpha_beta = 2131296979;
    public static final int folder_view_overflow_menu_sort_frequency = 2131296980;
    public static final int folder_view_title_container = 2131296967;
    public static final int folder_view_title_editor = 2131296965;
    public static final int folder_view_title_editor_layout = 2131296964;
    public static final int folder_view_title_editor_ok_button = 2131296966;
    public static final int forbid_img = 2131296636;
    public static final int forbid_layout = 2131296635;
    public static final int frame_viewpager_tab_title_item_text = 2131296412;
    public static final int framework_viewfactory_err_btn = 2131296408;
    public static final int framework_viewfactory_err_img = 2131296406;
    public static final int framework_viewfactory_err_textview = 2131296407;
    public static final int framework_viewfactory_no_data_img = 2131296410;
    public static final int framework_viewfactory_no_data_textview = 2131296411;
    public static final int framework_viewfactory_no_data_title = 2131296409;
    public static final int gesture_db_click_settings_radio_group = 2131296754;
    public static final int goback = 2131296376;
    public static final int gridview = 2131296259;
    public static final int guessingWordView = 2131296595;
    public static final int headLineTop = 2131296580;
    public static final int headView = 2131296878;
    public static final int head_view = 2131296453;
    public static final int headerLayout = 2131296997;
    public static final int headerView = 2131296294;
    public static final int headlayout = 2131296375;
    public static final int hide_entrance = 2131296307;
    public static final int hint_error = 2131296405;
    public static final int home_btn = 2131296767;
    /**
     * horizontal, vertical and both (2131296264, 2131296265, 2131296266) sit next to
     * pullDownFromTop and pullUpFromBottom (2131296267, 2131296268). numberPassword and the four
     * text-password names follow at 2131296269 to 2131296272. All of them share the same plain int
     * type as the view ids, so the compiler cannot stop one being passed where another is
     * expected.
     */
    public static final int horizontal = 2131296264;
    public static final int hotKeyLinear = 2131297174;
    /**
     * hwsl_ios_battery_icon_1 to hwsl_ios_battery_icon_4 are 2131296420 to 2131296423, with
     * hwsl_ios_battery_ll_group one below at 2131296419. Index i from 1 to 4 maps to 2131296419 +
     * i only while this numbering holds. An explicit array of the four fields keeps working if the
     * values move.
     */
    public static final int hwsl_ios_battery_icon_1 = 2131296420;
    public static final int hwsl_ios_battery_icon_2 = 2131296421;
    public static final int hwsl_ios_battery_icon_3 = 2131296422;
    public static final int hwsl_ios_battery_icon_4 = 2131296423;
    public static final int hwsl_ios_battery_ll_group = 2131296419;
    public static final int hwsl_ios_lock_battery = 2131296436;
    public static final int hwsl_ios_lock_bg = 2131296434;
    public static final int hwsl_ios_lock_blur = 2131296435;
    public static final int hwsl_ios_lock_date = 2131296432;
    public static final int hwsl_ios_lock_pager = 2131296437;
    public static final int hwsl_ios_lock_weather = 2131296430;
    public static final int hwsl_ios_lock_week = 2131296433;
    public static final int hwsl_lock_battery_center_icon = 2131296418;
    public static final int hwsl_lock_battery_rl_root = 2131296417;
    /**
     * hwsl_time1 and hwsl_time2 are 2131296425 and 2131296426, hwsl_time_dot is 2131296427, and
     * hwsl_time3 and hwsl_time4 follow at 2131296428 and 2131296429. A loop that builds the id as
     * hwsl_time1 + (n - 1) would return hwsl_time_dot for n = 3 and be off by one for n = 4, so
     * the four fields must be listed by name.
     */
    public static final int hwsl_time1 = 2131296425;
    public static final int hwsl_time2 = 2131296426;
    public static final int hwsl_time3 = 2131296428;
    public static final int hwsl_time4 = 2131296429;
    public static final int hwsl_time_dot = 2131296427;
    /**
     * A short, general id like this one can be given to elements in more than one layout.
     * findViewById searches only the subtree under the view it is called on and returns the first
     * match it meets. A lookup must start from the root that owns the intended element, or it may
     * return a look-alike from another part of the screen.
     */
    public static final int icon = 2131296399;
    public static final int iconLayout = 2131296527;
    public static final int icon_img = 2131296986;
    public static final int icon_layout = 2131297196;
    public static final int im_delete = 2131296464;
    public static final int im_destop = 2131296465;
    public static final int im_hide = 2131296466;
    public static final int im_releasefolder = 2131296467;
    public static final int im_uninstallIm = 2131296463;
    public static final int image = 2131296644;
    public static final int imageView = 2131296597;
    public static final int img1 = 2131296537;
    public static final int img2 = 2131296535;
    public static final int img3 = 2131296538;
    public static final int imgTheme = 2131296886;
    public static final int imgThemeBg = 2131296885;
    /**
     * imgTheme_1, imgTheme_2 and imgTheme_3 step by 4 (2131296899, 2131296903, 2131296907), but
     * imgTheme_4 is 2131296912, a step of 5, because secondThemeHead holds 2131296909 inside that
     * stretch. The same break shows in imgTheme_bg_n, theme_layout_n and theme_shop_item_title_n.
     * None of them can be derived as a base plus 4 times (n - 1) for n above 3.
     */
    public static final int imgTheme_1 = 2131296899;
    public static final int imgTheme_2 = 2131296903;
    public static final int imgTheme_3 = 2131296907;
    public static final int imgTheme_4 = 2131296912;
    public static final int imgTheme_5 = 2131296916;
    public static final int imgTheme_6 = 2131296920;
    public static final int imgTheme_bg_1 = 2131296898;
    public static final int imgTheme_bg_2 = 2131296902;
    public static final int imgTheme_bg_3 = 2131296906;
    public static final int imgTheme_bg_4 = 2131296911;
    public static final int imgTheme_bg_5 = 2131296915;
    public static final int imgTheme_bg_6 = 2131296919;
    /**
     * img_1, img_2 and img_3 are 2131297029, 2131297031 and 2131297033, each one above its
     * relativelayout_n. img_4 is 2131297036, three past img_3, because linearlayout_2 takes
     * 2131297034. linearlayout_3 at 2131297041 breaks the step again before img_7 at 2131297043,
     * so code that walks all nine cells must reference each field by name.
     */
    public static final int img_1 = 2131297029;
    public static final int img_2 = 2131297031;
    public static final int img_3 = 2131297033;
    /**
     * The three img_3_n fields pair with relativelayout_3_n in alternating values, from
     * relativelayout_3_1 at 2131297021 to img_3_3 at 2131297026. linearlayout_4 sits just below
     * them at 2131297020 and linearlayout_1 just above at 2131297027, so the two-part names do not
     * join the single-number img_n sequence.
     */
    public static final int img_3_1 = 2131297022;
    public static final int img_3_2 = 2131297024;
    public static final int img_3_3 = 2131297026;
    public static final int img_4 = 2131297036;
    public static final int img_5 = 2131297038;
    public static final int img_6 = 2131297040;
    public static final int img_7 = 2131297043;
    public static final int img_8 = 2131297045;
    public static final int img_9 = 2131297047;
    public static final int info_layout = 2131296866;
    public static final int inputView = 2131296315;
    public static final int integrate_folder = 2131296962;
    public static final int item = 2131296858;
    public static final int item1 = 2131296284;
    public static final int item2 = 2131296285;
    public static final int item3 = 2131296286;
    public static final int item4 = 2131296287;
    public static final int itemView = 2131296591;
    public static final int item_count_text = 2131296633;
    public static final int item_cpu_text = 2131296664;
    public static final int item_icon = 2131296365;
    public static final int item_image = 2131296528;
    public static final int item_image_selected = 2131296473;
    public static final int item_image_view = 2131296472;
    public static final int item_img = 2131296626;
    public static final int item_index = 2131296668;
    public static final int item_left = 2131296637;
    public static final int item_more = 2131296646;
    public static final int item_selected_flag = 2131296300;
    public static final int item_size_text = 2131296663;
    public static final int item_text = 2131296529;
    public static final int item_text_desc = 2131296629;
    public static final int item_text_view = 2131296471;
    public static final int item_type_text = 2131296628;
    public static final int item_view = 2131296299;
    public static final int ivBanner = 2131296729;
    public static final int ivDeleteText = 2131296290;
    public static final int ivRemoteSearch = 2131296578;
    public static final int iv_details_icon = 2131297110;
    public static final int iv_img = 2131296312;
    public static final int jackpot_layout = 2131296809;
    public static final int jackpot_light_img = 2131296810;
    public static final int label = 2131296542;
    public static final int labelSmall = 2131296546;
    public static final int label_1 = 2131297050;
    public static final int label_2 = 2131297053;
    public static final int largeADName = 2131296567;
    public static final int largeADRating = 2131296568;
    public static final int largeIcon = 2131296565;
    public static final int largeLayout = 2131296564;
    public static final int largePreImg = 2131296952;
    public static final int launcher_delete_zone = 2131296462;
    public static final int launcher_dynamic_resource_loader_notice_logo = 2131296468;
    public static final int launcher_dynamic_resource_loader_notice_probar = 2131296470;
    public static final int launcher_dynamic_resource_loader_notice_title = 2131296469;
    public static final int launcher_edit_divider = 2131296478;
    public static final int launcher_edit_lightbar = 2131296480;
    public static final int launcher_edit_sliding_view = 2131296481;
    public static final int launcher_edit_tab_btn_left = 2131296476;
    public static final int launcher_edit_tab_btn_right = 2131296477;
    public static final int launcher_edit_top_layout = 2131296475;
    public static final int launcher_editor = 2131296474;
    public static final int launcher_home_menu = 2131296494;
    public static final int launcher_home_menu_items = 2131296502;
    public static final int launcher_mark = 2131296498;
    public static final int launcher_mark_info = 2131296499;
    public static final int launcher_menu_beauty = 2131296504;
    public static final int launcher_menu_effect = 2131296505;
    public static final int launcher_menu_home_setting = 2131296507;
    public static final int launcher_menu_home_setting_text = 2131296508;
    public static final int launcher_menu_setting = 2131296509;
    public static final int launcher_menu_share = 2131296506;
    public static final int launcher_menu_widget = 2131296503;
    public static final int launcher_settings_category = 2131296753;
    public static final int launcher_settings_category_title = 2131296758;
    public static final int launcher_settings_default = 2131296599;
    public static final int launcher_settings_layout = 2131296598;
    public static final int launcher_win = 2131296450;
    public static final int layout = 2131297169;
    /**
     * layout1 at 2131296515 is followed by tv1 and tv2 at 2131296516 and 2131296517, and each
     * later layoutN comes before its own two tv fields in the same way. layout4 is 2131296524,
     * with tv7 and tv8 at 2131296525 and 2131296526. So tvN is not layout1 + N; for N = 3 that
     * gives 2131296518, which is layout2.
     */
    public static final int layout1 = 2131296515;
    public static final int layout2 = 2131296518;
    public static final int layout3 = 2131296521;
    public static final int layout4 = 2131296524;
    public static final int layout_action = 2131296383;
    public static final int layout_apply = 2131297013;
    public static final int layout_download = 2131297011;
    public static final int layout_large_image_layout = 2131296876;
    public static final int layout_main = 2131296369;
    public static final int layout_parent = 2131296864;
    public static final int layout_select = 2131296387;
    public static final int layout_title = 2131296370;
    public static final int leftButton = 2131296619;
    public static final int leftDivideLayout = 2131296547;
    public static final int leftImg = 2131296548;
    public static final int left_layout = 2131296627;
    public static final int light_bar = 2131296323;
    public static final int lightbar = 2131296296;
    public static final int lightbar_container = 2131296448;
    public static final int line = 2131296881;
    public static final int line_layout = 2131296492;
    public static final int linearlayout_1 = 2131297027;
    public static final int linearlayout_2 = 2131297034;
    public static final int linearlayout_3 = 2131297041;
    public static final int linearlayout_4 = 2131297020;
    public static final int listDivisor = 2131296552;
    /**
     * listView (2131296292) and list_view (2131296625) differ only in spelling, yet they are
     * unrelated integers. A view given one is not found by a lookup with the other. That lookup
     * returns null instead of failing to compile, because both names exist.
     */
    public static final int listView = 2131296292;
    public static final int list_head_3g_img = 2131296802;
    public static final int list_head_ly = 2131296800;
    public static final int list_head_wifi_img = 2131296801;
    public static final int list_view = 2131296625;
    public static final int ll_details_right = 2131297112;
    public static final int ll_find_city_local_city = 2131297084;
    public static final int load_notice = 2131296867;
    /**
     * Java names are case sensitive, so loadingView (2131296298) and loadingview (2131296309) are
     * separate fields with separate values. Choosing the wrong one compiles without complaint and
     * only shows at run time as a missing view.
     */
    public static final int loadingView = 2131296298;
    public static final int loading_layout = 2131296922;
    public static final int loadingview = 2131296309;
    public static final int local_module_gridview = 2131296863;
    public static final int local_theme_detail_bottom = 2131296610;
    public static final int local_theme_detail_delete = 2131296612;
    public static final int local_theme_detail_header = 2131296607;
    public static final int local_theme_gallery = 2131296606;
    public static final int local_theme_gridview = 2131296857;
    public static final int local_theme_info = 2131296608;
    public static final int local_wallpaper_detail_delete = 2131297015;
    public static final int lock_glserface_view_id = 2131296258;
    public static final int lock_main = 2131296439;
    public static final int logo = 2131296615;
    public static final int lvAssociateResult = 2131297087;
    public static final int lv_app_list = 2131296328;
    public static final int mChangeHotWordBtn = 2131296513;
    public static final int mChangeHotWordLayout = 2131296512;
    public static final int mHotWordLine = 2131296514;
    public static final int mHotWordParent = 2131296510;
    public static final int mHotWordTitleLayout = 2131296511;
    public static final int main = 2131296868;
    public static final int mainlayout = 2131296883;
    public static final int main_view = 2131296317;
    public static final int mark = 2131296501;
    public static final int mask_using = 2131296860;
    public static final int memory_desc = 2131296661;
    public static final int menuBtn = 2131296414;
    public static final int menulayout = 2131296413;
    public static final int messageView = 2131296364;
    public static final int mobo_email = 2131296750;
    public static final int mobo_google_plus = 2131296751;
    public static final int mobo_google_plus_summary = 2131296752;
    public static final int my_theme_main_container = 2131296856;
    public static final int myclean_default_gridview = 2131296656;
    public static final int myclean_log_list = 2131296658;
    public static final int myclean_log_sc_view = 2131296657;
    public static final int myclean_manual_log_list = 2131296659;
    public static final int mycleaner_animView = 2131296652;
    public static final int mycleaner_background_view = 2131296648;
    public static final int mycleaner_header = 2131296649;
    public static final int mycleaner_main_content_scroll = 2131296650;
    public static final int mycleaner_main_view = 2131296647;
    public static final int mycleaner_top_layout = 2131296651;
    public static final int name = 2131296861;
    public static final int name_tv = 2131296987;
    public static final int navWebView = 2131296588;
    public static final int navigation_local_search_guessing_word_linearlayout = 2131296544;
    public static final int netflow_more_img = 2131296638;
    public static final int no_root_hit = 2131296660;
    public static final int nodata = 2131296884;
    public static final int nodata_layout = 2131296862;
    public static final int nodata_view = 2131296320;
    public static final int nodate_desc = 2131296955;
    public static final int nodate_img = 2131296954;
    public static final int notice_content1 = 2131296347;
    public static final int notice_content2 = 2131296348;
    public static final int notice_layout = 2131296346;
    public static final int notification_splite_line = 2131296366;
    public static final int notify_app_content = 2131296790;
    public static final int notify_app_text = 2131296789;
    public static final int notify_arrow_img = 2131296791;
    public static final int notify_content = 2131296874;
    public static final int notify_detail_view = 2131296792;
    /**
     * notify_detail_view_notrust at 2131296793 and notify_detail_view_trust at 2131296798 are five
     * apart. The safe_ button ids at 2131296794 to 2131296797 fall between them, and
     * safe_clear_notify_trust_btn follows directly at 2131296799, so the notify and safe groups
     * are interleaved by value although they are declared apart.
     */
    public static final int notify_detail_view_notrust = 2131296793;
    public static final int notify_detail_view_trust = 2131296798;
    public static final int notify_full_zone = 2131296769;
    public static final int notify_icon_img = 2131296787;
    public static final int notify_image = 2131296871;
    public static final int notify_info = 2131296872;
    public static final int notify_item_view = 2131296786;
    public static final int notify_title = 2131296873;
    public static final int notify_trust_img = 2131296788;
    public static final int nullSearchInfos = 2131296589;
    public static final int numberPassword = 2131296269;
    public static final int page_control = 2131296609;
    public static final int pager = 2131296882;
    public static final int pagertab = 2131296879;
    public static final int par_layout = 2131296304;
    public static final int parent_view = 2131296942;
    public static final int percent = 2131296958;
    public static final int plugin_content = 2131296728;
    public static final int plugin_down_view = 2131296733;
    public static final int plugin_update_action = 2131296745;
    public static final int plugin_update_desc = 2131296744;
    public static final int plugin_update_down = 2131296746;
    public static final int plugin_update_skip = 2131296747;
    public static final int plugin_update_tip = 2131296743;
    public static final int popularScanRecord = 2131296574;
    public static final int popularSearchScrollView = 2131296570;
    public static final int popularSearchTopLayout = 2131296555;
    public static final int popularTextView = 2131296590;
    public static final int popularWordsSearchWorkSpace = 2131296554;
    public static final int popup_window_cancel = 2131297093;
    public static final int popup_window_delete_city = 2131297092;
    public static final int popup_window_set_default_city = 2131297091;
    public static final int preprompt = 2131296762;
    public static final int previewControlView = 2131297009;
    public static final int preview_cell = 2131296763;
    public static final int preview_workspace_lightbar = 2131296770;
    public static final int processSize = 2131296736;
    public static final int process_num_text = 2131296333;
    public static final int process_percent_bar = 2131296334;
    public static final int process_percent_text = 2131296332;
    public static final int progress = 2131296959;
    public static final int progressBar = 2131296735;
    public static final int progressSize = 2131296928;
    public static final int progressly = 2131296734;
    public static final int promotion_app_content = 2131296985;
    public static final int promotion_app_img = 2131296982;
    public static final int promotion_app_info = 2131296983;
    /**
     * These integers have meaning only inside the same build. Code that writes an id to storage
     * and reads it back after the numbering has changed gets a number that names a different
     * element, or none. Persisted data should record a stable key of its own rather than one of
     * these values.
     */
    public static final int promotion_app_layout = 2131296981;
    public static final int promotion_app_size = 2131296984;
    public static final int promotion_gridview = 2131296989;
    public static final int promotion_layout = 2131296988;
    public static final int promotion_title = 2131296992;
    public static final int promotion_title_layout = 2131296973;
    public static final int pullDownFromTop = 2131296267;
    public static final int pullUpFromBottom = 2131296268;
    public static final int pull_refresh_loading_tip = 2131297106;
    public static final int pull_refresh_loading_view = 2131297105;
    public static final int pull_refresh_view = 2131297059;
    public static final int pull_to_refresh_progress = 2131296995;
    public static final int pull_to_refresh_text = 2131296993;
    /**
     * Each quick_ntf_bar control takes three consecutive values in the order layout, control,
     * text. For example, flashlight_layout, flashlight and flashlight_text are 2131297175,
     * 2131297176 and 2131297177. network starts at 2131297178, silent_mode at 2131297181,
     * brightness at 2131297184, vibration at 2131297187 and more at 2131297190. brightness is
     * declared first but holds neither the lowest nor the highest of these values.
     */
    public static final int quick_ntf_bar_brightness = 2131297185;
    public static final int quick_ntf_bar_brightness_layout = 2131297184;
    public static final int quick_ntf_bar_brightness_text = 2131297186;
    public static final int quick_ntf_bar_flashlight = 2131297176;
    public static final int quick_ntf_bar_flashlight_layout = 2131297175;
    public static final int quick_ntf_bar_flashlight_text = 2131297177;
    public static final int quick_ntf_bar_more = 2131297191;
    public static final int quick_ntf_bar_more_layout = 2131297190;
    public static final int quick_ntf_bar_more_text = 2131297192;
    public static final int quick_ntf_bar_network = 2131297179;
    public static final int quick_ntf_bar_network_layout = 2131297178;
    public static final int quick_ntf_bar_network_text = 2131297180;
    public static final int quick_ntf_bar_silent_mode = 2131297182;
    public static final int quick_ntf_bar_silent_mode_layout = 2131297181;
    public static final int quick_ntf_bar_silent_mode_text = 2131297183;
    public static final int quick_ntf_bar_vibration = 2131297188;
    public static final int quick_ntf_bar_vibration_layout = 2131297187;
    public static final int quick_ntf_bar_vibration_text = 2131297189;
    public static final int quick_start_bar = 2131296449;
    public static final int readme_bg_view = 2131296771;
    public static final int readme_go_ani1_view = 2131296775;
    public static final int readme_go_ani2_view = 2131296776;
    public static final int readme_go_view = 2131296777;
    public static final int readme_logo_view = 2131296772;
    public static final int readme_mobo_view = 2131296773;
    public static final int readme_slogan_view = 2131296774;
    public static final int recomment_date = 2131296895;
    public static final int reference_view = 2131296487;
    public static final int refresh = 2131296592;
    public static final int relationlistView = 2131296596;
    public static final int relativelayout_1 = 2131297028;
    public static final int relativelayout_2 = 2131297030;
    public static final int relativelayout_3 = 2131297032;
    public static final int relativelayout_3_1 = 2131297021;
    public static final int relativelayout_3_2 = 2131297023;
    public static final int relativelayout_3_3 = 2131297025;
    public static final int relativelayout_4 = 2131297035;
    public static final int relativelayout_5 = 2131297037;
    public static final int relativelayout_6 = 2131297039;
    public static final int relativelayout_7 = 2131297042;
    public static final int relativelayout_8 = 2131297044;
    public static final int relativelayout_9 = 2131297046;
    public static final int rightButton = 2131296620;
    public static final int rightDivideLayout = 2131296549;
    public static final int rightIcon = 2131296543;
    public static final int rightImg = 2131296550;
    public static final int right_area = 2131296382;
    public static final int right_img_layout = 2131296938;
    public static final int right_layout = 2131296630;
    public static final int rlLeft = 2131297048;
    public static final int rlRight = 2131297051;
    public static final int rl_details_left = 2131297108;
    public static final int rl_find_city_local_city = 2131297083;
    public static final int rl_for_scroll_view_only_onle_direct_child = 2131297118;
    public static final int rl_searching_cities = 2131297088;
    public static final int rl_show_city_combine = 2131297096;
    public static final int rl_weather_background = 2131297058;
    public static final int rl_weather_body = 2131297057;
    public static final int safe_clear_notify_btn = 2131296794;
    public static final int safe_clear_notify_trust_btn = 2131296799;
    public static final int safe_forbid_net_btn = 2131296795;
    public static final int safe_forbid_net_btn_text = 2131296796;
    public static final int safe_uninstall_btn = 2131296797;
    public static final int safe_up_view = 2131296541;
    public static final int scan_desc = 2131296666;
    public static final int schListView = 2131296553;
    public static final int screen_add = 2131296766;
    public static final int screen_bg = 2131296764;
    public static final int screen_preview = 2131296765;
    public static final int scrollView = 2131296278;
    public static final int searchAppsLayout = 2131296279;
    public static final int searchGuideInfos = 2131296571;
    public static final int searchLogo = 2131296576;
    public static final int searchWidgetView = 2131297173;
    public static final int search_engine_listview = 2131296540;
    public static final int searcherEdit = 2131296577;
    public static final int secondThemeHead = 2131296909;
    public static final int second_layout = 2131296937;
    public static final int second_tv = 2131296940;
    public static final int sep = 2131296301;
    public static final int set_default_desktop_checkbox = 2131296600;
    public static final int set_default_desktop_content = 2131296601;
    public static final int set_default_desktop_summary = 2131296603;
    public static final int set_default_desktop_text = 2131296602;
    /**
     * setting_gesture_double_click_none, _screen_lock and _screen_fill_wall are 2131296755,
     * 2131296756 and 2131296757, right after gesture_db_click_settings_radio_group at 2131296754.
     * A RadioGroup reports its choice through getCheckedRadioButtonId, which returns -1 when
     * nothing is checked. No field here equals -1, so that case needs its own branch.
     */
    public static final int setting_gesture_double_click_none = 2131296755;
    public static final int setting_gesture_double_click_screen_fill_wall = 2131296757;
    public static final int setting_gesture_double_click_screen_lock = 2131296756;
    public static final int sharePopView = 2131296533;
    public static final int sharedAppGridView = 2131296534;
    public static final int shared_item = 2131296530;
    public static final int shared_item_icon = 2131296531;
    public static final int shared_item_txt = 2131296532;
    public static final int shoufa_threelogo = 2131296778;
    public static final int showAppsLayout = 2131296276;
    public static final int showLocalSearchInfos = 2131296594;
    public static final int showLocalSearchInfosStub = 2131296556;
    public static final int showRemoteSearchInfos = 2131296557;
    public static final int skipToMarket = 2131296280;
    public static final int sliding_loading = 2131296803;
    public static final int sliding_view = 2131296297;
    public static final int slot_1 = 2131296819;
    public static final int slot_2 = 2131296820;
    public static final int slot_3 = 2131296821;
    public static final int slot_layout = 2131296818;
    public static final int slot_light_1 = 2131296814;
    public static final int slot_light_2 = 2131296815;
    public static final int slot_machine_bg1 = 2131296812;
    public static final int slot_machine_bg2 = 2131296813;
    public static final int slot_machine_body_layout = 2131296811;
    public static final int slot_result_layout = 2131296826;
    /**
     * The slot_result_page_1 fields run from the page layout at 2131296827 to the text at
     * 2131296833. The slot_result_page_2 fields mirror them seven higher, from 2131296834 to
     * 2131296840, in the same order: layout, ad layout, image, title, rating bar, button, text.
     * That matching offset is only a feature of the present numbers, and no field enforces it.
     */
    public static final int slot_result_page_1_ad_btn = 2131296832;
    public static final int slot_result_page_1_ad_img = 2131296829;
    public static final int slot_result_page_1_ad_layout = 2131296828;
    public static final int slot_result_page_1_ad_ratingbar = 2131296831;
    public static final int slot_result_page_1_ad_title_tv = 2131296830;
    public static final int slot_result_page_1_layout = 2131296827;
    public static final int slot_result_page_1_tv = 2131296833;
    public static final int slot_result_page_2_ad_btn = 2131296839;
    public static final int slot_result_page_2_ad_img = 2131296836;
    public static final int slot_result_page_2_ad_layout = 2131296835;
    public static final int slot_result_page_2_ad_ratingbar = 2131296838;
    public static final int slot_result_page_2_ad_title_tv = 2131296837;
    public static final int slot_result_page_2_layout = 2131296834;
    public static final int slot_result_page_2_tv = 2131296840;
    public static final int slot_rock_bar = 2131296822;
    public static final int slot_rock_bar_bar = 2131296824;
    public static final int slot_rock_bar_bottom = 2131296823;
    public static final int slot_rock_bar_globle = 2131296825;
    public static final int slot_score_layout = 2131296816;
    public static final int slot_score_tv = 2131296817;
    public static final int slot_win = 2131296842;
    public static final int slot_win_bg = 2131296841;
    public static final int smallADIcon = 2131296560;
    public static final int smallADLayout = 2131296559;
    public static final int smallADName = 2131296561;
    public static final int smallADRating = 2131296562;
    public static final int smallDesc = 2131296563;
    public static final int spring_lightbar = 2131296604;
    public static final int start_pause_img = 2131296738;
    public static final int start_pause_ly = 2131296737;
    public static final int start_pause_txt = 2131296739;
    public static final int step = 2131296784;
    public static final int sun_rise_time = 2131297147;
    public static final int sun_set_time = 2131297148;
    public static final int sur_face = 2131296403;
    public static final int switch_grid_view = 2131296843;
    public static final int switcher_brightness_layout = 2131296844;
    public static final int systemSwitchWidgetView = 2131297193;
    public static final int t1 = 2131296539;
    public static final int tabview = 2131297016;
    public static final int temperature_high_low = 2131297138;
    public static final int temperature_unit_switch_celsius = 2131297140;
    public static final int temperature_unit_switch_fahrenheit = 2131297141;
    public static final int temperature_unit_switch_fl = 2131297139;
    public static final int text = 2131296400;
    public static final int text1 = 2131296613;
    public static final int text2 = 2131296614;
    public static final int textPassword = 2131296270;
    public static final int textView = 2131296579;
    public static final int textVisiblePassword = 2131296271;
    public static final int textWebPassword = 2131296272;
    public static final int textview_toast = 2131296960;
    public static final int theme_author = 2131296944;
    public static final int theme_catagory_list = 2131296932;
    public static final int theme_desc = 2131296951;
    public static final int theme_diy = 2131296852;
    public static final int theme_download_cancel_btn = 2131296950;
    public static final int theme_download_pause = 2131296949;
    public static final int theme_downloads = 2131296945;
    public static final int theme_gallery = 2131296943;
    public static final int theme_item = 2131296848;
    /**
     * firstThemeHead at 2131296896 comes just before theme_layout_1 at 2131296897. secondThemeHead
     * at 2131296909 comes just before theme_layout_4 at 2131296910. Each head's value therefore
     * sits at the start of a block of three theme entries with four values each, and that is why
     * the step between entries 3 and 4 grows by one.
     */
    public static final int theme_layout_1 = 2131296897;
    public static final int theme_layout_2 = 2131296901;
    public static final int theme_layout_3 = 2131296905;
    public static final int theme_layout_4 = 2131296910;
    public static final int theme_layout_5 = 2131296914;
    public static final int theme_layout_6 = 2131296918;
    public static final int theme_name = 2131296855;
    public static final int theme_shop_edit = 2131296880;
    public static final int theme_shop_item_price = 2131296891;
    public static final int theme_shop_item_price_old = 2131296925;
    public static final int theme_shop_item_price_tv = 2131296892;
    public static final int theme_shop_item_title = 2131296887;
    public static final int theme_shop_item_title_1 = 2131296900;
    public static final int theme_shop_item_title_2 = 2131296904;
    public static final int theme_shop_item_title_3 = 2131296908;
    public static final int theme_shop_item_title_4 = 2131296913;
    public static final int theme_shop_item_title_5 = 2131296917;
    public static final int theme_shop_item_title_6 = 2131296921;
    public static final int theme_shop_local = 2131296929;
    public static final int theme_shop_theme_daily_recomment_main = 2131296894;
    public static final int theme_shop_theme_download = 2131296946;
    public static final int theme_shop_theme_list_daily = 2131296893;
    public static final int theme_shop_theme_list_grid = 2131296869;
    public static final int theme_shop_theme_list_ranking = 2131297017;
    public static final int theme_thumb = 2131296849;
    public static final int theme_thumb_layout = 2131296953;
    public static final int theme_using = 2131296853;
    public static final int thumb = 2131296859;
    public static final int time_layout = 2131296424;
    public static final int title = 2131296319;
    public static final int titleTextview = 2131296378;
    public static final int title_layout = 2131296305;
    public static final int top = 2131296288;
    public static final int topHeadBand = 2131297018;
    public static final int topSitesGridView = 2131296573;
    public static final int topSitesLabel = 2131296572;
    public static final int top_item = 2131296634;
    public static final int top_layout = 2131296318;
    public static final int tv1 = 2131296516;
    public static final int tv2 = 2131296517;
    public static final int tv3 = 2131296519;
    public static final int tv4 = 2131296520;
    public static final int tv5 = 2131296522;
    public static final int tv6 = 2131296523;
    public static final int tv7 = 2131296525;
    public static final int tv8 = 2131296526;
    public static final int tv_LockScreen = 2131296443;
    public static final int tv_details_forecast = 2131297111;
    public static final int tv_details_title = 2131297109;
    public static final int tv_feedback_confirm = 2131296461;
    public static final int tv_feedback_content_tip = 2131296456;
    public static final int tv_feedback_email_tip = 2131296458;
    public static final int tv_feedback_intro = 2131296460;
    public static final int tv_iknow = 2131296314;
    public static final int tv_tips = 2131296313;
    public static final int tv_title = 2131296311;
    public static final int type_desc = 2131296632;
    public static final int updateVersionInfo = 2131296961;
    public static final int update_btn = 2131296497;
    public static final int update_info = 2131296496;
    public static final int uplevel = 2131296397;
    public static final int uplevelLayout = 2131296395;
    public static final int user_agreement_view = 2131296779;
    public static final int usingSystemBrowser = 2131296593;
    public static final int ver_splite_line = 2131296662;
    public static final int verifycode = 2131296310;
    public static final int version_update_layout = 2131296495;
    public static final int vertical = 2131296265;
    public static final int view_destop_widget = 2131297199;
    public static final int view_drop_water_one_cube = 2131297125;
    public static final int view_sun_moon_desc = 2131297145;
    public static final int view_sun_moon_pic = 2131297144;
    public static final int wait_layout = 2131296865;
    public static final int wait_layout2 = 2131296870;
    public static final int wallpaperFlashView = 2131297198;
    public static final int wallpaperWidgetView = 2131297194;
    public static final int wallpaper_apply = 2131296722;
    public static final int wallpaper_apply_tv = 2131296723;
    public static final int wallpaper_desc = 2131297003;
    public static final int wallpaper_download = 2131297005;
    public static final int wallpaper_flash_Layout = 2131296445;
    public static final int wallpaper_item = 2131297019;
    public static final int wallpaper_view = 2131297007;
    public static final int wave_globe = 2131296994;
    public static final int weatherview = 2131296442;
    /**
     * weather_find_city_result_list_item_ll at 2131297094 is followed by
     * find_city_result_left_icon at 2131297095, rl_show_city_combine at 2131297096, the two
     * find_city_result_center_text fields at 2131297097 and 2131297098, and
     * find_city_result_right_icon at 2131297099. These six consecutive values are spread over
     * three prefixes, so a search by prefix misses some of them.
     */
    public static final int weather_find_city_result_list_item_ll = 2131297094;
    public static final int weather_find_city_root_rl = 2131297082;
    public static final int weather_widget_date_ll = 2131297075;
    public static final int weather_widget_frame = 2131297062;
    public static final int weather_widget_info_icon = 2131297072;
    public static final int weather_widget_info_indicator = 2131297069;
    public static final int weather_widget_info_so_duide = 2131297079;
    public static final int weather_widget_info_temperature = 2131297073;
    public static final int weather_widget_other = 2131297074;
    public static final int weather_widget_other_date = 2131297076;
    public static final int weather_widget_other_local = 2131297078;
    public static final int weather_widget_other_week = 2131297077;
    public static final int weather_widget_right_top_layout = 2131297071;
    public static final int weather_widget_temperature = 2131297081;
    /**
     * By value, the clock fields run weather_widget_time 2131297063, hour_high 2131297064,
     * hour_low 2131297065, colon 2131297066, minute_high 2131297067 and minute_low 2131297068.
     * Name order declares the colon before the hour fields, so neither ordering can stand in for
     * the other when the digits are updated.
     */
    public static final int weather_widget_time = 2131297063;
    public static final int weather_widget_time_colon = 2131297066;
    public static final int weather_widget_time_hour_high = 2131297064;
    public static final int weather_widget_time_hour_low = 2131297065;
    public static final int weather_widget_time_minute_high = 2131297067;
    public static final int weather_widget_time_minute_low = 2131297068;
    public static final int weather_widget_weather = 2131297080;
    public static final int weather_widget_weather_info = 2131297070;
    public static final int webDelImg = 2131296584;
    public static final int webEditBack = 2131296582;
    public static final int webEditView = 2131296583;
    public static final int webLoadProgressBar = 2131296587;
    public static final int webMenu = 2131296586;
    public static final int webSearch = 2131296585;
    public static final int webToSearchHome = 2131296581;
    /**
     * webView at 2131296996 and webview at 2131296260 differ only in case. navWebView at
     * 2131296588 and agreementWebView at 2131296782 are further web view names, each with its own
     * value. An element answers only to the integer it was given, so each call site must use the
     * exact field matching its layout.
     */
    public static final int webView = 2131296996;
    public static final int webview = 2131296260;
    /**
     * widget_battery_time_num1 and time_num2 are 2131297161 and 2131297162, widget_battery_hour is
     * 2131297163, time_num3 and time_num4 follow at 2131297164 and 2131297165, and
     * widget_battery_minute is 2131297166. time_num3 is therefore time_num2 + 2, not + 1. The
     * three power_num fields, by contrast, run straight from 2131297155 to 2131297157, with
     * power_percent at 2131297158.
     */
    public static final int widget_battery_brackets_left = 2131297159;
    public static final int widget_battery_brackets_right = 2131297167;
    public static final int widget_battery_hour = 2131297163;
    public static final int widget_battery_icon = 2131297154;
    public static final int widget_battery_minute = 2131297166;
    public static final int widget_battery_power_num1 = 2131297155;
    public static final int widget_battery_power_num2 = 2131297156;
    public static final int widget_battery_power_num3 = 2131297157;
    public static final int widget_battery_power_percent = 2131297158;
    public static final int widget_battery_progress_layout = 2131297151;
    public static final int widget_battery_progress_view = 2131297152;
    public static final int widget_battery_save_power_view = 2131297150;
    public static final int widget_battery_state_view = 2131297160;
    public static final int widget_battery_time_num1 = 2131297161;
    public static final int widget_battery_time_num2 = 2131297162;
    public static final int widget_battery_time_num3 = 2131297164;
    public static final int widget_battery_time_num4 = 2131297165;
    public static final int widget_battery_time_view = 2131297153;
    public static final int widget_cleaner_1x1_layout = 2131297170;
    public static final int widget_image = 2131296956;
    public static final int widget_image_view = 2131296482;
    public static final int widget_layout = 2131297195;
    public static final int widget_name = 2131296957;
    public static final int widget_title_view = 2131296483;
    public static final int window = 2131296401;
    /**
     * workspace_layer at 2131296446 and workspace at 2131296447 sit inside a run from drag_layer
     * at 2131296444 to launcher_win at 2131296450, together with wallpaper_flash_Layout,
     * lightbar_container and quick_start_bar. Which element contains which is decided by the
     * layout. Nothing in these numbers records nesting, so a lower value does not mean an outer
     * view.
     */
    public static final int workspace = 2131296447;
    public static final int workspace_layer = 2131296446;
    public static final int wplistview = 2131297054;
    public static final int wv_reply = 2131296454;
}
