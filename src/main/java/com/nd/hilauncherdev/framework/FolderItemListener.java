package com.nd.hilauncherdev.framework;

import android.view.View;

import com.nd.hilauncherdev.launcher.model2.FolderInfo;

import java.util.ArrayList;

/**
 * Told when apps are added to or removed from a folder, or dropped onto one.
 */
public interface FolderItemListener {

    void onItemAdded(FolderInfo folder, ArrayList apps);

    void onItemRemoved(FolderInfo folder, ArrayList apps);

    void onItemDropView(View folderView, FolderInfo folder, ArrayList apps);

    /**
     * @return true if the apps may be dropped into the folder
     */
    boolean canDropItem(FolderInfo folder, ArrayList apps);
}
