/*
 * Installs theme packages by unzipping them into the theme folder and checking that the result
 * holds the theme XML. prepareTheme unpacks a theme only when its folder is missing, and
 * downloadFile stores a shop image at the cache path ShopThemeUtils computes.
 */
package com.nd.hilauncherdev.theme.util;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.ZipUtils;
import com.nd.hilauncherdev.personalize.theme.shop.ShopThemeUtils;
import com.nd.hilauncherdev.theme.parse.xml.ThemeXmlParser;

import java.io.File;

/**
 * 主题文件：主题包是一个 zip（主题目录下的 &lt;id&gt;.zip），根上是 panda_theme.xml 与主题的其他文件；
 * 安装时解压到主题目录下的 &lt;id&gt;/（id 中的空格换成 "_"）。
 */
public class ThemeFileUtils {

	/**
	 * 把主题包 zipFileName（完整路径，或主题目录下的文件名）解压到主题目录下与包同名（去掉扩展名）的目录。
	 * 返回该目录（以 "/" 结尾）；包读不了或其中没有 panda_theme.xml 时返回 null，并删除新建的目录。
	 */
	public static String extractFile(Context context, String zipFileName) {
		File zip = new File(zipFileName);
		// A bare file name is taken relative to the theme folder.
		if (!zip.isAbsolute()) {
			zip = new File(DataConstants.THEME_DIR, zipFileName);
		}
		String name = zip.getName();
		// Only an extension after the first character is cut, so ".zip" keeps its whole name.
		if (name.lastIndexOf('.') > 0) {
			name = name.substring(0, name.lastIndexOf('.'));
		}
		// For "Ocean Blue.zip" this gives the theme folder plus "Ocean_Blue/", matching the folder
		// name prepareTheme checks for.
		String dir = DataConstants.THEME_DIR + name.replace(" ", "_") + "/";
		// Recorded before unzipping so a failure removes only a folder this call created and
		// leaves an earlier install in place.
		boolean existed = new File(dir).exists();
		ZipUtils.unzip(zip.getPath(), dir, false);
		// Success needs both the "OK" result of the unzip and the theme XML as a regular file at
		// the folder's root.
		if (!"OK".equals(ZipUtils.result) || !new File(dir, ThemeXmlParser.THEME_XML).isFile()) {
			if (!existed) {
				FileUtils.deleteDirectory(dir);
			}
			return null;
		}
		return dir;
	}

	/**
	 * 主题 themeId 的目录不在时，从主题目录下的 &lt;id&gt;.zip 解压出来
	 */
	public static void prepareTheme(Context context, String themeId) {
		// The same space-to-underscore rule as extractFile, so both agree on the folder name.
		String folder = themeId.replace(" ", "_");
		File zip = new File(DataConstants.THEME_DIR, folder + ".zip");
		if (!new File(DataConstants.THEME_DIR, folder).isDirectory() && zip.isFile()) {
			extractFile(context, zip.getPath());
		}
	}

	/**
	 * 把 url 的文件下载到商店图片缓存（路径见 ShopThemeUtils.getImagePath）；已在或下载成功时返回 true
	 */
	public static boolean downloadFile(Context context, String url) {
		return ShopThemeUtils.downloadImage(url, ShopThemeUtils.getImagePath(url, DataConstants.BASE_DIR));
	}
}
