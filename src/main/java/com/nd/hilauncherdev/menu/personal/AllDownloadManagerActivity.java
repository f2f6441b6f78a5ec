/*
 * Download manager screen for all downloads; both overrides only call DownloadManagerActivity, so
 * its behavior matches the parent's.
 */
package com.nd.hilauncherdev.menu.personal;

import android.os.Bundle;

import com.nd.hilauncherdev.menu.personal.download.DownloadManagerActivity;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;

/**
 *下载管理，用于全部下载。
 */
public class AllDownloadManagerActivity extends DownloadManagerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void handleTask(BaseDownloadInfo downloadInfo) {
		super.handleTask(downloadInfo);
	}
}
