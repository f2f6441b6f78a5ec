/*
 * Menu entries whose four factories set titles and icons from resources and assign types 0, 1, 2
 * and 4; the isType predicates test that type.
 */
package com.nd.hilauncherdev.launcher.edit.item;

import com.bd.android.mobolauncher.R;

import android.content.Context;

public class MenuItem2 extends BaseItem {

    /**
     * None of the factories here sets tag, so it stays null unless assigned elsewhere.
     */
    public String tag;

    public static MenuItem2 createFirst(Context context) {
        MenuItem2 ret = new MenuItem2();
        ret.title = context.getString(R.string.launcher_edit_mode_wallpaper_scroll);
        ret.icon = context.getResources().getDrawable(R.drawable.edit_mode_wallpaper_scroll_icon);
        ret.type = 0;
        return ret;
    }

    public static MenuItem2 createSecond(Context context) {
        MenuItem2 ret = new MenuItem2();
        ret.title = context.getString(R.string.launcher_edit_mode_wallpaper_online);
        ret.icon = context.getResources().getDrawable(R.drawable.edit_mode_online_wallpaper_icon);
        ret.type = 1;
        return ret;
    }

    public static MenuItem2 createThird(Context context) {
        MenuItem2 ret = new MenuItem2();
        ret.title = context.getString(R.string.launcher_edit_mode_wallpaper_photo);
        ret.icon = context.getResources().getDrawable(R.drawable.edit_mode_wallpaper_gallery_icon);
        ret.type = 2;
        return ret;
    }

    /**
     * Type 4, so isTypeFour matches it. No factory here produces type 3, the value isTypeThree
     * tests.
     */
    public static MenuItem2 createFourth(Context context) {
        MenuItem2 ret = new MenuItem2();
        ret.title = context.getString(R.string.string_setting);
        ret.icon = context.getResources().getDrawable(R.drawable.edit_settings);
        ret.type = 4;
        return ret;
    }

    /**
     * Each predicate compares type with one constant; for example, an item from createThird makes
     * only isTypeTwo true.
     */
    public boolean isTypeZero() {
        return this.type == 0 ? true : false;
    }

    public boolean isTypeOne() {

        return this.type == 1 ? true : false;

    }

    public boolean isTypeTwo() {
        return this.type == 2 ? true : false;
    }

    public boolean isTypeThree() {
        return this.type == 3 ? true : false;
    }

    public boolean isTypeFour() {
        return this.type == 4 ? true : false;
    }

}
