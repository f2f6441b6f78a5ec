/*
 * Theme detail model on top of BaseThemeInfo, filled by ThemeServerApi.getThemeDetail. The cover
 * URL, download count and version overrides keep their values in fields of this class instead of
 * calling the superclass. setDesc splits a bracketed tag off the description text.
 */
package com.nd.hilauncherdev.personalize.theme;

import com.nd.hilauncherdev.theme.model.BaseThemeInfo;

import java.util.ArrayList;

public class ThemeInfo extends BaseThemeInfo {
    private String author;
    private String desc;
    private String coverUrl2;
    private String size;
    private String downloadNum2;
    private String tag;
    private String bracketTag;
    /**
     * Starts as an empty list, so getImgs returns a non-null list until setImgs is given null.
     */
    private ArrayList imgs = new ArrayList();
    private String version2;
    /**
     * 价格；详情接口不给价格，为 null 时按免费处理
     */
    private String price;

    public ArrayList getImgs() {
        return imgs;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getImgs.
     */
    public void setImgs(ArrayList value) {
        imgs = value;
    }

    public String getDesc() {
        return desc;
    }

    // A trailing "[...]" part is split off the description into bracketTag
    public void setDesc(String desc) {
        // A null argument leaves desc and bracketTag unchanged. For example, Cool theme[new] gives
        // desc Cool theme and bracketTag new. Any text after the last ] is dropped. a]b[c keeps
        // the whole string because ] comes before [. This setter never clears a bracketTag set by
        // an earlier call.
        if (desc != null) {
            int i = desc.lastIndexOf("[");
            if (i == -1) {
                this.desc = desc;
            } else {
                int u = desc.lastIndexOf("]");
                if (u < i) {
                    this.desc = desc;
                } else {
                    this.desc = desc.substring(0, i);
                    bracketTag = desc.substring(i + 1, u);
                }
            }
        }
    }

    /**
     * 标题，即主题名
     */
    public String getTitle() {
        return getName();
    }

    public String getPrice() {
        return price;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public String getCoverUrl() {
        return coverUrl2;
    }

    @Override
    public void setCoverUrl(String coverUrl) {
        this.coverUrl2 = coverUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String getDownloadNum() {
        return downloadNum2;
    }

    @Override
    public void setDownloadNum(String downloadNum) {
        this.downloadNum2 = downloadNum;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getVersion() {
        return version2;
    }

    @Override
    public void setVersion(String version) {
        version2 = version;
    }

}
