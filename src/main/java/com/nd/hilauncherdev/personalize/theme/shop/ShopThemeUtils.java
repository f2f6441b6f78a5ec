/*
 * Builds cache paths for shop images under a root folder given by the caller. List images and
 * theme preview images each get their own subfolder, and downloads go through ShopResources.
 */
package com.nd.hilauncherdev.personalize.theme.shop;

import android.content.Context;

import com.nd.hilauncherdev.personalize.imageloader.ImageDownloader;

import java.io.File;

/**
 * 商店图片的本地缓存：网络图片按地址的 MD5 存放在根目录下的缓存目录中
 */
public class ShopThemeUtils {

	/**
	 * 商店列表图片（图标、缩略图）的缓存目录，相对根目录
	 */
	private static final String IMAGE_DIR = "/caches/themeshop/images/";

	/**
	 * 主题图片（预览图）的缓存目录，相对根目录
	 */
	private static final String THEME_IMAGE_DIR = "/caches/themeshop/themes/";

	public static Context getContext() {
		return ShopResources.getAppContext();
	}

	/**
	 * 图片 url 在根目录 baseDir 下的缓存路径
	 */
	public static String getImagePath(String url, String baseDir) {
		// baseDir is joined with no separator added, since the subfolder starts with "/". A
		// baseDir that ends in "/" therefore gives a double slash.
		return ImageDownloader.buildCachePath(url, baseDir + IMAGE_DIR);
	}

	/**
	 * 主题图片 url 在根目录 baseDir 下的缓存路径；autoDownload 时文件不在就先下载
	 */
	public static String getThemeImagePath(String url, String baseDir, boolean autoDownload) {
		String path = ImageDownloader.buildCachePath(url, baseDir + THEME_IMAGE_DIR);
		// The path is returned even when the download fails, so the file there may be missing.
		if (autoDownload && !new File(path).exists()) {
			downloadImage(url, path);
		}
		return path;
	}

	/**
	 * 把图片 url 下载到 path（目录不在时先建）。文件已在或下载成功时返回 true
	 */
	public static boolean downloadImage(String url, String path) {
		return ShopResources.download(url, path);
	}
}
