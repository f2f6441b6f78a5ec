/*
 * Button entries built by three factories, which fill title, icon and type from resources; the
 * isType predicates test that type.
 */
package com.nd.hilauncherdev.launcher.edit.item;

import com.bd.android.mobolauncher.R;

import android.content.Context;

public class ButtonItem extends BaseItem {

    public String tag = "0";

    public int priority = 0;

    public String url = null;

    public String summary = "";

    /** The theme's folder name (idFlag), which its thumbnail is found by. */
    public String themeName;

    /**
     * Type 3, so isTypeThree matches it.
     */
    public static ButtonItem createFirst(Context context) {
        ButtonItem ret = new ButtonItem();
        ret.type = 3;
        ret.title = context.getResources().getString(R.string.launcher_edit_mode_theme_online);
        ret.icon = context.getResources().getDrawable(R.drawable.edit_mode_online_theme_icon);
        return ret;
    }

    public static ButtonItem createSecond(Context context) {
        ButtonItem ret = new ButtonItem();
        ret.title = context.getString(R.string.string_setting);
        ret.icon = context.getResources().getDrawable(R.drawable.edit_settings);
        ret.type = 2;
        return ret;
    }

    /**
     * Type 4 with no icon set; none of this class's predicates matches type 4.
     */
    public static ButtonItem createThird(Context context) {
        ButtonItem ret = new ButtonItem();
        ret.title = context.getString(R.string.string_back_for_normal);
        ret.type = 4;
        return ret;
    }

    public boolean isTypeThree() {
        return this.type == 3 ? true : false;
    }

    /**
     * Matches an item built with new and never given a type, because type starts at 0.
     */
    public boolean isTypeZero() {
        return this.type == 0 ? true : false;
    }

    public boolean isTypeTwo() {
        return this.type == 2 ? true : false;
    }
}
