/*
 * Names the app's array resources with nineteen integer identifiers that fill the range 2131492864
 * to 2131492882 with no gaps and no value repeated.
 */
package com.bd.android.mobolauncher;

/**
 * The fields are listed alphabetically but their values are not: hwsl_week_array holds the lowest,
 * 2131492864, and mycleaner_menu_sort_type the highest, 2131492882. Code should not derive one
 * array's id from another's position.
 */
public final class R$array {
    public static final int appmanager_menu_item = 2131492880;
    public static final int appmanager_menu_sort_type = 2131492881;
    public static final int class_folder_id = 2131492876;
    public static final int class_folder_name = 2131492875;
    public static final int hwsl_month_array = 2131492865;
    public static final int hwsl_week_array = 2131492864;
    public static final int location_exclude_list = 2131492866;
    public static final int mycleaner_menu_sort_type = 2131492882;
    public static final int settings_common_effects_screen_array = 2131492870;
    public static final int settings_common_effects_screen_drawable = 2131492871;
    /**
     * The particle-effects entries have three separate ids: array 2131492872, value 2131492873 and
     * drawable 2131492874. The common-effects entries just above have only an array and a
     * drawable.
     */
    public static final int settings_particle_effects_screen_array = 2131492872;
    public static final int settings_particle_effects_screen_drawable = 2131492874;
    public static final int settings_particle_effects_screen_value = 2131492873;
    public static final int theme_select_dialog_operate_type = 2131492877;
    public static final int theme_select_dialog_operate_type2 = 2131492878;
    public static final int theme_select_dialog_operate_type3 = 2131492879;
    public static final int weather_type_convert_icon_index = 2131492868;
    public static final int weather_type_convert_texts = 2131492869;
    public static final int weather_view_sun_moon_descriptions = 2131492867;
}
