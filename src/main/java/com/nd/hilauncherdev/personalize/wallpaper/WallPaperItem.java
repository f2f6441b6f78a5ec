package com.nd.hilauncherdev.personalize.wallpaper;

import com.nd.hilauncherdev.personalize.domain.WallpaperItem;

import java.util.ArrayList;

/**
 * 在线壁纸的一组：某一天（毫秒时间）和当天的壁纸。
 * The server reply names the day "Day" and the pictures "Pics"; setDay / setWallpapers fill the
 * same fields as setDate / setItems.
 */
public class WallPaperItem {

    private long date;

    private ArrayList<WallpaperItem> items = new ArrayList<WallpaperItem>();

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /** Same as setDate. */
    public void setDay(long day) {
        setDate(day);
    }

    /** Same as getDate. */
    public long getTime() {
        return date;
    }

    public ArrayList<WallpaperItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<WallpaperItem> items) {
        this.items = items;
    }

    /** Same as setItems. */
    public void setWallpapers(ArrayList<WallpaperItem> wallpapers) {
        setItems(wallpapers);
    }
}
