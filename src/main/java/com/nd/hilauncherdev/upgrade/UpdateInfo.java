package com.nd.hilauncherdev.upgrade;

/**
 * 服务端的最新版本信息。VersionInfoStore keeps it as a semicolon-joined string.
 */
public class UpdateInfo {

    public int versionCode;

    /** 升级类型（服务端给出） */
    public int updateType;

    public String versionName;

    /** 安装包大小（字节） */
    public int fileSize;

    public String downloadUrl;

    /** 更新说明 */
    public String description;
}
