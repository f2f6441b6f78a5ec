package com.nd.hilauncherdev.personalize.theme.shop.shop3.download;

public interface DownloadProgressListener{
	
	/**
	 * The download task's state and percent, as the download service reports them.
	 */
	public void onProgress(int state, int progress);
	
}
