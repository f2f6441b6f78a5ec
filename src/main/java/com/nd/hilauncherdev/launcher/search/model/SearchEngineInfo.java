/*
 * Plain holder for a search engine's display name, icon resource id and selection flag, with
 * accessors for the name and icon only.
 */
package com.nd.hilauncherdev.launcher.search.model;

public class SearchEngineInfo {

    public String logoName;

    public int logoRes; //ICON

    public int logoFlag; //LOGO 选择标志

    public String getLogoName() {
        return logoName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public int getIconResource() {
        return logoRes;
    }

    public void setIconResource(int iconResource) {
        this.logoRes = iconResource;
    }


}
