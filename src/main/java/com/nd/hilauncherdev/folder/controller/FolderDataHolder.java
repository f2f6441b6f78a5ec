/*
 * Keeps the current folder style and owns a FolderDataController created for the launcher; setup
 * records the style and forwards it to that controller.
 */
package com.nd.hilauncherdev.folder.controller;

import com.nd.hilauncherdev.launcher.Launcher;

/**
 * 文件夹数据交互保持对象
 *
 */
public class FolderDataHolder {

    private Launcher launcher;
    private FolderDataController dataController;
    private int state = 2;

    public FolderDataHolder(Launcher launcher){
        this.launcher = launcher;
        this.dataController = new FolderDataController(launcher);
    }

    public void setup(Launcher launcher, int style){
        state = style;
        dataController.setup(launcher, style);
    }
}
