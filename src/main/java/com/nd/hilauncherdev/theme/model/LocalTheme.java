/*
 * Immutable value holding one Module row, built by ThemeLoadChecker.queryModules.
 * ThemeResourceLoader uses its path as the folder of a type-1 module source.
 */
package com.nd.hilauncherdev.theme.model;

/**
 * 一个已装入的独立模块（ThemeDatabase 的 Module 表一行）：key 为模块键，path 为模块目录
 */
public class LocalTheme {

	private final String id;

	private final String key;

	private final String name;

	private final String englishName;

	private final String path;

	/**
	 * Any argument may be null, since cursor values are passed straight in.
	 */
	public LocalTheme(String id, String key, String name, String englishName, String path) {
		this.id = id;
		this.key = key;
		this.name = name;
		this.englishName = englishName;
		this.path = path;
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	/**
	 * 名称（中文名）
	 */
	public String getName() {
		return name;
	}

	/**
	 * 同 getName
	 */
	public String getChineseName() {
		return name;
	}

	public String getEnglishName() {
		return englishName;
	}

	public String getPath() {
		return path;
	}
}
