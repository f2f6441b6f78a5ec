/*
 * Holds the folder being shown and its expanded view, and reports the view as visible only when it
 * exists and is VISIBLE.
 */
package com.nd.hilauncherdev.folder.controller;

import android.view.View;

import com.nd.hilauncherdev.launcher.model2.FolderInfo;

public abstract class FolderLayerBase {

    protected FolderInfo folderInfo;      //当前正在显示的文件夹数据信息
    protected View view;                  //文件夹展开后的视图对象

    protected FolderLayerBase(){

    }

    public boolean isViewVisible(){
        return view != null && view.getVisibility() == View.VISIBLE;
    }
    
    public FolderInfo getFolderInfo() {
        return folderInfo;
    }

}
