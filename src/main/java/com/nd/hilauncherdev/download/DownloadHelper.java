/*
 * Builds a download task from loose parameters and queues it with the shared DownloadTaskManager.
 * An empty directory falls back to DOWNLOAD_DIR, and an empty file name falls back to "download_"
 * plus the current time in milliseconds.
 */
package com.nd.hilauncherdev.download;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;

public class DownloadHelper {
	
	public static void startDownload(int downloadType, String downloadUrl, String notificationTitle, String targetDir, String targetFileName, String iconUrl, String downloadInfo, int extra){
		if(StringUtils.isEmpty(targetDir)){
			targetDir = DataConstants.DOWNLOAD_DIR;
		}
		if(StringUtils.isEmpty(targetFileName)){
			targetFileName = "download_" + System.currentTimeMillis();
		}
		BaseDownloadInfo info = new BaseDownloadInfo(
				targetFileName, downloadType,
				downloadUrl, notificationTitle, targetDir,
				targetFileName, iconUrl);
		// The extra flag is stored only together with non-empty extra info; when downloadInfo is
		// empty, extra is dropped.
		if(!StringUtils.isEmpty(downloadInfo)){
			info.setExtraInfo(downloadInfo);
			info.setExtraFlag(extra);
		}
		DownloadTaskManager.getInstance().addTask(info,null);
	}

}
