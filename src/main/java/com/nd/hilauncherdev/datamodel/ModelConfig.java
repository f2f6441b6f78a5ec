/*
 * Reads the icon size type from LauncherSettings on every call, so a settings change shows at
 * once.
 */
package com.nd.hilauncherdev.datamodel;

import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

/**
 * 桌面数据模型的配置
 */
public class ModelConfig {

    /**
     * 图标大小为默认类型（设置中的图标大小类型为 0）
     */
    public static boolean isDefaultIconMode() {
        return LauncherSettings.getInstance().getIconSizeType() == 0;
    }
}
