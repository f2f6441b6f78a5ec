/*
 * One plugin entry from the server's upgrade configuration, built by
 * PluginUpgrader.getPluginUpgradeInfo.
 */
package com.baidu.dynamicloader.upgrade;

/**
 * 插件配置中一个插件的升级信息。
 */
public class PluginUpgradeInfo {

    /**
     * 插件的最新版本号
     */
    public int version;

    /**
     * Package name the entry was looked up by.
     */
    private final String pkgName;

    /**
     * 下载方式，"wifi" 表示只在 WiFi 下升级
     */
    private final String downloadType;

    /**
     * 升级包的下载地址，可为空
     */
    private final String downloadUrl;

    /**
     * downloadType and downloadUrl are null when the configuration entry lacks them; version is 0
     * then.
     */
    public PluginUpgradeInfo(String pkgName, int version, String downloadType, String downloadUrl) {
        this.pkgName = pkgName;
        this.version = version;
        this.downloadType = downloadType;
        this.downloadUrl = downloadUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
