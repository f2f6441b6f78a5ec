/*
 * Callbacks fired when a folder is expanded or collapsed and when its title changes.
 */
package com.nd.hilauncherdev.folder.controller;

import com.nd.hilauncherdev.launcher.model2.FolderInfo;

/**
 * 文件夹状态监听 
 *
 */
public interface FolderStateListener {
    
    void onExpandChanged(FolderInfo folderInfo, boolean expanded);
    
    void onTitleChanged(FolderInfo folderInfo, String title);

}
