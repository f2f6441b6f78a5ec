/*
 * Prepares a theme for download and passes its id, url, name, preview url and cover url to the
 * download package's ThemeDownloader.startThemeDownload. Nothing starts when ShopState reports the
 * shop unavailable or the info is null. An OnlineThemeInfo is first copied into a ThemeInfo and
 * then sent through the same path.
 */
package com.nd.hilauncherdev.personalize.theme.shop.shop3.down;

import android.content.Context;

import com.nd.hilauncherdev.personalize.imageloader.DeviceIdHelper;
import com.nd.hilauncherdev.personalize.model.OnlineThemeInfo;
import com.nd.hilauncherdev.theme.model.BaseThemeInfo;
import com.nd.hilauncherdev.personalize.theme.ThemeInfo;
import com.nd.hilauncherdev.personalize.theme.shop.ShopState;

/**
 * 主题下载类
 */
public final class ThemeDownloader {

	private Context context;
	private BaseThemeInfo themeInfo;
	private boolean enabled = true;

	public void startDownload(Context context, BaseThemeInfo themeInfo) {
		// context and themeInfo are stored before the availability check, so they hold the latest
		// arguments even when nothing is started.
		this.context = context;
		this.themeInfo = themeInfo;
		if (!ShopState.isAvailable() || themeInfo == null) {
			return;
		}
		String downloadUrl = this.themeInfo.getDownloadUrl();
		// Only .aspx and .ashx urls get the device id, and only once: a url that already contains
		// "&imei=" is left as is, so repeated calls do not stack the parameter.
		if (downloadUrl != null && (downloadUrl.contains(".aspx") || downloadUrl.contains(".ashx"))
				&& downloadUrl.indexOf("&imei=") == -1) {
			downloadUrl = downloadUrl + "&imei="
					+ DeviceIdHelper.getDeviceId2(context);
		}

		// The url is written back because startDownload() reads it from themeInfo.
		this.themeInfo.setDownloadUrl(downloadUrl);
		startDownload();
	}

	private void startDownload() {
		com.nd.hilauncherdev.personalize.theme.shop.shop3.download.ThemeDownloader.startThemeDownload(
				context, themeInfo.getThemeId(), themeInfo.getDownloadUrl(),
				themeInfo.getName(), themeInfo.getPreviewUrl(),
				themeInfo.getCoverUrl());
	}

	public void startDownload(Context context, OnlineThemeInfo themeInfo) {
		this.context = context;
		ThemeInfo dbThemeInfo = new ThemeInfo();
		dbThemeInfo.setThemeId("" + themeInfo.themeId);
		dbThemeInfo.setName(themeInfo.title);
		dbThemeInfo.setImageUrl(themeInfo.iconUrl);
		dbThemeInfo.setDownloadUrl(themeInfo.description);
		dbThemeInfo.setCoverUrl(themeInfo.previewUrl + "");
		dbThemeInfo.setPreviewUrl(themeInfo.downloadCount + "");
		startDownload(context, dbThemeInfo);
	}

}
