/*
 * Lists the identifiers of style and theme resources, for use wherever Android takes a style id,
 * such as setTheme, dialog constructors or a window's animation style. The constants cover
 * dialogs, workspace icons, shortcut-menu animations, the password grid, settings and weather
 * screens. Like other resource identifiers, each value must match the packaged resource table and
 * carries no styling attributes itself.
 */
package com.bd.android.mobolauncher;

public final class R$style {
    public static final int ActivityAnimation = 2131427360;
    public static final int AppBaseTheme = 2131427347;
    public static final int CleanerNoticeDialog = 2131427346;
    public static final int CustomProgressDialog = 2131427337;
    public static final int Dialog = 2131427328;
    public static final int DrawerMenuPopupAnimation = 2131427352;
    public static final int Fullscreen = 2131427348;
    /**
     * An underscore in these names stands for a dot in the resource name.
     * GridPasswordView_Divider, _EditText and _TextView are therefore child styles of
     * GridPasswordView and inherit its attributes unless they declare another parent.
     */
    public static final int GridPasswordView = 2131427356;
    public static final int GridPasswordView_Divider = 2131427359;
    public static final int GridPasswordView_EditText = 2131427358;
    public static final int GridPasswordView_TextView = 2131427357;
    public static final int SettingCustomStyle = 2131427369;
    /**
     * There are six ShortCutMenuGrow identifiers, one for each growth direction in the name.
     * Nothing here maps a direction to an id, so a caller must pick the one that matches where the
     * menu is placed.
     */
    public static final int ShortCutMenuGrowFromBottom = 2131427331;
    public static final int ShortCutMenuGrowFromBottomLeftToTopRight = 2131427332;
    public static final int ShortCutMenuGrowFromBottomRightToTopLeft = 2131427333;
    public static final int ShortCutMenuGrowFromTop = 2131427334;
    public static final int ShortCutMenuGrowFromTopLeftToBottomRight = 2131427335;
    public static final int ShortCutMenuGrowFromTopRightToBottomLeft = 2131427336;
    public static final int SwitchSeekBar = 2131427355;
    public static final int Theme_CustomDialog = 2131427345;
    public static final int Theme_Wallpaper = 2131427340;
    public static final int Transparent = 2131427339;
    public static final int TipDialog = 2131427349;
    public static final int WallpaperFullscreenTranslucent = 2131427372;
    public static final int WallpaperTranslucent = 2131427371;
    public static final int WorkSpaceIconShadow = 2131427365;
    public static final int WorkspaceIcon = 2131427366;
    public static final int WorkspaceIconMaskTextView = 2131427330;
    /**
     * Lower-case names such as this one keep the exact spelling of the resource declaration,
     * because the field name must equal the resource name.
     */
    public static final int cleanerDeepDialogWindowAnim = 2131427353;
    public static final int commentRatingBar = 2131427351;
    public static final int menuAnimation = 2131427329;
    public static final int menu_item_vertical = 2131427362;
    public static final int menu_popup_animation = 2131427363;
    public static final int mobo_dialog_animation_style = 2131427338;
    public static final int mobo_popupwindow_anim = 2131427354;
    public static final int personalize_default_image = 2131427367;
    public static final int personalize_default_layout = 2131427368;
    public static final int promotion_title_text_style = 2131427364;
    public static final int settingsListView = 2131427370;
    public static final int theme_shop_progressBarHorizontal = 2131427350;
    public static final int weather_style_activity_main_index = 2131427342;
    public static final int weather_style_activity_main_title = 2131427343;
    public static final int weather_style_main_theme = 2131427341;
    public static final int weather_style_widget_forecast = 2131427344;
    public static final int widget_switch_title_text_style = 2131427361;
}
