package com.nd.hilauncherdev.webconnect.versionupdate;

import com.nd.hilauncherdev.upgrade.UpdateInfo;

/**
 * 桌面的版本更新信息。
 */
public class VersionUpdateManager {

    private static VersionUpdateManager instance;

    public static synchronized VersionUpdateManager getInstance() {
        if (instance == null) {
            instance = new VersionUpdateManager();
        }
        return instance;
    }

    /** The newest version the last check found newer than the installed one, or null. */
    public UpdateInfo getUpdateInfo() {
        return VersionInfoStore.getInstance().loadVersionInfo();
    }
}
