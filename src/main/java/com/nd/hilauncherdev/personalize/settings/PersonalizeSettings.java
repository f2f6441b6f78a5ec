package com.nd.hilauncherdev.personalize.settings;

import com.nd.hilauncherdev.theme.model.BaseThemeInfo;

/**
 * Fields start as empty strings and false rather than null, so unset settings read as blank and
 * unlocked.
 */
public class PersonalizeSettings extends BaseThemeInfo {

    /**
     * 主题id
     */
    public String themeId = "";
    /**
     * 主题是否加锁
     */
    public boolean isLocked = false;

    /**
     * 主题路径
     */
    public String themePath = "";

    /**
     * 是否应用主题
     */
    public boolean isApplied = false;

    /** 本地主题的 id 在 themeId 字段中（equals 按它比较） */
    @Override
    public String getThemeId() {
        return themeId;
    }
}
