package com.nd.hilauncherdev.personalize.theme.shop.shop3.download;

public interface DownloadProgressListener{
	
	/**
	 * Sizes come straight from the download task. total is not checked for zero, so guard it
	 * before dividing.
	 */
	public void onProgress(int current, int total);
	
}
