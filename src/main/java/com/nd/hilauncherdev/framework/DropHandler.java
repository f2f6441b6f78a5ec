package com.nd.hilauncherdev.framework;

import android.view.View;

import com.nd.hilauncherdev.launcher.model2.FolderInfo;

import java.util.ArrayList;

/**
 * Applies to a folder's data the items dragged out of or back into its open view.
 */
public interface DropHandler {

    void addItems(FolderInfo folder, ArrayList items);

    void removeItems(FolderInfo folder, ArrayList items);

    /**
     * @return true if the items may not leave the folder, so they go back to their places
     */
    boolean isDropRejected(FolderInfo folder, ArrayList items);

    /**
     * The items were dropped on target while the folder view was hidden.
     */
    void onDropOutside(View target, FolderInfo folder, ArrayList items);
}
