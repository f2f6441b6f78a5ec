/*
 * Mutable, serializable record of one CurrentModule row. ThemeLoadChecker.getCurrentModule fills
 * it, and ThemeResourceLoader reads it to find where a module's files live.
 */
package com.nd.hilauncherdev.theme.model;

import java.io.Serializable;

/**
 * 一种模块的来源：moduleKey 类型的模块取自 themeId 主题（moduleType 0），
 * 或取自独立模块 moduleId（moduleType 1，此时 themeId 即 moduleId）。可随 Intent 传递。
 */
public class ThemeModule implements Serializable {

	private String themeId;

	private String moduleId;

	private String moduleKey;

	private int moduleType;

	/**
	 * 提供该模块的主题或独立模块的 id
	 */
	public String getThemeId() {
		// Example: type 1 with moduleId "m1" and themeId "t1" returns "m1", while type 0 returns
		// "t1".
		return moduleType == 1 ? moduleId : themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleKey() {
		return moduleKey;
	}

	public void setModuleKey(String moduleKey) {
		this.moduleKey = moduleKey;
	}

	public int getModuleType() {
		return moduleType;
	}

	/**
	 * Only the value 1 switches getThemeId to moduleId; any other value reads themeId.
	 */
	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}
}
