/*
 * Builds a theme or module directory from the theme's stored path and hands it to findFile, which
 * probes fixed file names on disk. ThemeResourceLoader reuses findFile for modules supplied by
 * another theme.
 */
package com.nd.hilauncherdev.theme.data;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.DataConstants;

import java.io.File;

/**
 * 在主题目录（主题目录下的 ThemeItem.getPath()）中查找主题的文件。
 * 一个文件按名字查找，依次试 .b、.png、.jpg，先在目录本身找，再在其下 res/drawable/ 找。
 * 模块的文件在主题目录下以模块键为路径的子目录中（"@" 变为 "/"，如 widget@lockscreen -> widget/lockscreen/）。
 */
public class ThemeFileResolver {

	private static final String[] EXTENSIONS = {".b", ".png", ".jpg"};

	private final ThemeItem theme;

	public ThemeFileResolver(Context context, ThemeItem theme) {
		this.theme = theme;
	}

	/**
	 * 主题（module 为空）或其模块 module 中名为 name 的文件的完整路径；没有该文件时为 null。
	 * 内置主题没有目录，总是 null。
	 */
	public String resolvePath(String name, String module) {
		// A built-in theme has path "", so it never resolves any file.
		if (theme.getPath() == null || theme.getPath().length() == 0) {
			return null;
		}
		String dir = DataConstants.THEME_DIR + theme.getPath();
		if (!dir.endsWith("/")) {
			dir = dir + "/";
		}
		if (module != null && module.length() > 0) {
			// Example: path "abc/", module "widget@lockscreen" and name "bg" give the directory
			// THEME_DIR + "abc/widget/lockscreen/".
			dir = dir + module.replace("@", "/") + "/";
		}
		return findFile(dir, name);
	}

	/**
	 * dir（以 "/" 结尾）中名为 name 的文件，规则同 resolvePath
	 */
	static String findFile(String dir, String name) {
		// The directory itself is probed first with .b, .png and .jpg, then res/drawable/ with the
		// same three. So bg.jpg at the top wins over bg.b under res/drawable/, and there are at
		// most six checks.
		String[] dirs = {dir, dir + "res/drawable/"};
		for (String d : dirs) {
			for (String ext : EXTENSIONS) {
				File file = new File(d + name + ext);
				if (file.isFile()) {
					return file.getPath();
				}
			}
		}
		return null;
	}
}
