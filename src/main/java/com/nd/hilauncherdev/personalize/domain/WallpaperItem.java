/*
 * Describes one wallpaper entry, with its remote URLs, local paths and display text, and passes it
 * between components as a Parcelable. writeToParcel writes fourteen string fields, turning null
 * into an empty string. readFromParcel reads them back in the same order, so a null field comes
 * back empty. The four boolean flags are not written, so a parceled copy has them all false.
 * Equality and hash code depend on id alone.
 */
package com.nd.hilauncherdev.personalize.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class WallpaperItem implements Parcelable {
    public final static int PHOTO_ALBUM_ENTER = 1; //来自相册壁纸
    public final static int LIVE_WALLPAPER_ENTER = 2; //来自动态壁纸
    public final static int ONE_CLICK_WALLPAPER_ENTER = 3; //来自一键搭配

    public String id;
    public String name;
    public String price;
    public String size;
    public String author;
    public String downloads;

    public String thumbUrl;
    public String downloadUrl;

    public String localThumbURI;

    public String localURI;

    public String detailUrl;

    public boolean ischoose;

    public boolean isLiveWallPaper;

    public boolean isPhotoAlbum;

    public boolean isOneChangeWallpaper; // 相册照片一个键搭配壁纸

    public String localThumbPath; // 本地缩略图路径

    public String localWallPicPath; // 本地原图路径

    public String desc;


    public WallpaperItem() {

    }

    /**
     * Package-private; the CREATOR below uses it to rebuild an item from a parcel.
     */
    WallpaperItem(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public WallpaperItem createFromParcel(Parcel in) {
            return new WallpaperItem(in);
        }

        public WallpaperItem[] newArray(int size) {
            return new WallpaperItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel strings are read by position, so this order must match writeToParcel exactly. A new
     * field has to go in at the same position in both methods.
     */
    protected void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        price = in.readString();
        size = in.readString();
        author = in.readString();
        downloads = in.readString();

        thumbUrl = in.readString();
        downloadUrl = in.readString();

        localThumbURI = in.readString();
        localURI = in.readString();

        detailUrl = in.readString();

        localThumbPath = in.readString();
        localWallPicPath = in.readString();

        desc = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id == null ? "" : id);
        dest.writeString(name == null ? "" : name);
        dest.writeString(price == null ? "" : price);
        dest.writeString(size == null ? "" : size);
        dest.writeString(author == null ? "" : author);
        dest.writeString(downloads == null ? "" : downloads);

        dest.writeString(thumbUrl == null ? "" : thumbUrl);
        dest.writeString(downloadUrl == null ? "" : downloadUrl);

        dest.writeString(localThumbURI == null ? "" : localThumbURI);
        dest.writeString(localURI == null ? "" : localURI);

        dest.writeString(detailUrl == null ? "" : detailUrl);

        dest.writeString(localThumbPath == null ? "" : localThumbPath);
        dest.writeString(localWallPicPath == null ? "" : localWallPicPath);

        dest.writeString(desc == null ? "" : desc);

    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof WallpaperItem) {
            WallpaperItem item = (WallpaperItem) o;
            return id.equals(item.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only id to stay consistent with equals, so two items with the same id count as
        // one entry in a HashSet.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Returns this so the call can be chained while building lists.
     */
    public WallpaperItem setIsChoose(boolean isChoose) {
        this.ischoose = isChoose;
        return this;
    }

}
