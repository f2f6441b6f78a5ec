/*
 * Holds the data for one theme as a serializable bean that gathers values from several sources:
 * remote listing fields (private, with getters and setters), a local theme record, edit-mode theme
 * buttons and the local management list (public fields). Identity rests on the theme id alone,
 * since equals and hashCode both read getThemeId, so two instances with the same id collapse into
 * one entry in hash-based collections.
 */
package com.nd.hilauncherdev.theme.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * This object is Serializable, so renaming or retyping its fields changes the serialized form of
 * stored or passed instances.
 */
public class BaseThemeInfo implements Serializable{
    private String themeId;
    public String name;
    private String previewUrl;
    private String imageUrl;
    private String downloadUrl;
    private String iconUrl;
    private String downloadNum;
    public String version;
    private String coverUrl;

    private boolean favorite = false;
    private boolean selected = false;

    /**
     * 本地主题（ThemeDatabase 的 Theme 表一行）的值
     */
    public String id;
    public String idFlag;
    public String enName;
    public String desc;
    public String enDesc;
    public String path;
    public int versionCode;
    public int type;
    public long installTime;
    public int resType;
    public boolean supportV6;
    public boolean guarded;
    public int guardedVersion;
    public int launcherMinVersion;

    /**
     * 编辑模式中主题按钮的值
     */
    public String tag;
    public int priority;
    public String url;
    public String summary;
    /**
     * Transient, so it is skipped on serialization and is null in a deserialized copy until it is
     * loaded again.
     */
    public transient Drawable iconDrawable;
    public String localizedTitle;
    public String defaultTitle;

    /**
     * 本地主题管理列表的值
     */
    public String titleZh;
    public String titleEn;
    /**
     * Starts as an empty string rather than null, unlike the other string fields.
     */
    public String themeKey = "";
    public int thumbnailIndex;
    /**
     * Also transient, so the preview image does not survive serialization.
     */
    public transient Drawable preview;
    public String title;

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDownloadNum(String downloadNum) {
        this.downloadNum = downloadNum;
    }

    public String getDownloadNum() {
        return downloadNum;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }


    /**
     * 根据主题ID判断是否为同一主题
     */
    @Override
    public boolean equals(final Object thiz) {
        // A null argument or a non-BaseThemeInfo fails instanceof and stays false. For example,
        // two instances with themeId "a" are equal. If this id is null, only the same object
        // matches. If this id is set and the other's is null, String.equals returns false.
        boolean ret = false;
        if (thiz instanceof BaseThemeInfo) {
            BaseThemeInfo theme = (BaseThemeInfo) thiz;
            ret = getThemeId() == null ? this == theme : getThemeId().equals(theme.getThemeId());
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes. Every instance with a null id hashes to 0,
        // but each is equal only to itself.
        return getThemeId() == null ? 0 : getThemeId().hashCode();
    }

}
