/*
 * Removes one app entry from a folder list, telling apart entries that compare equal by also
 * matching itemId and itemType.
 */
package com.nd.hilauncherdev.folder.controller;

import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;

import java.util.List;

/**
 * 文件夹元素管理工具类
 *
 */
public class FolderItemUtils{

    /**
     * 从List中删除指定元素；存在多个相等元素时，按itemId和itemType匹配删除
     */
    public static boolean removeItem(List appList, AppInfo item){
        boolean isRemoved = false;

        if(appList.size() == 0){
            return isRemoved;
        }

        int index = appList.indexOf(item);
        if (index != -1) {
            // When several entries equal the item, the first one whose itemId and itemType also
            // match is removed; if none matches, nothing is removed. E.g. two equal entries with
            // itemId 5 and 7, and an item with id 7, removes index 1 and returns true.
            if (index != appList.lastIndexOf(item)){
                for(int i=0;i<appList.size(); i++){
                    AppInfo app = (AppInfo) appList.get(i);
                    if(app.equals(item) && app.itemId == item.itemId && app.itemType == item.itemType){
                        index = i;
                        break;
                    }
                    index = -1;
                }
                if(index != -1){
                    appList.remove(index);
                    isRemoved = true;
                }
            } else {
                appList.remove(index);
                isRemoved = true;
            }
        }
        return isRemoved;
    }

    public static boolean removeItem(FolderInfo folderInfo, AppInfo item) {
        return removeItem(folderInfo.contents, item);
    }

}
