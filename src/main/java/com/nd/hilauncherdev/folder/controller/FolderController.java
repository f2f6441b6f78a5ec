package com.nd.hilauncherdev.folder.controller;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;

/**
 * 文件夹内容操作
 */
public class FolderController {

    /**
     * Puts app at the end of the folder, in the model and in its desktop row: the folder becomes
     * its container and its index in the folder its screen.
     */
    public static void addAppToFolder(FolderInfo folder, AppInfo app) {
        app.screen = folder.contents.size();
        app.cellX = 0;
        app.cellY = 0;
        folder.addItem(app);
        BaseLauncherModel.moveItemInDatabase(AppContextProvider.getContext(), app, folder.itemId);
    }
}
