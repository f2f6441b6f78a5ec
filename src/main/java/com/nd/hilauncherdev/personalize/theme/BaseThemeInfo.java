package com.nd.hilauncherdev.personalize.theme;

import java.io.Serializable;

/**
 * This object is Serializable, so renaming or retyping its fields changes the serialized form of
 * stored or passed instances.
 */
public class BaseThemeInfo implements Serializable{
    private String themeId;
    private String name;
    private String previewUrl;
    private String imageUrl;
    private String downloadUrl;
    private String iconUrl;
    private String downloadNum;
    private String version;
    private String coverUrl;

    private boolean favorite = false;
    private boolean selected = false;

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
        boolean ret = false;
        if (thiz instanceof BaseThemeInfo) {
            BaseThemeInfo theme = (BaseThemeInfo) thiz;
            ret = this.themeId.equals(theme.getThemeId());
        }
        return ret;
    }

}
