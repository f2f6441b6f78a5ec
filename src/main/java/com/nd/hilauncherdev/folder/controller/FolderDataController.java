/*
 * Reacts to a folder closing and to a folder rename. On close it hides the folder view, shows the
 * launcher content again and, unless the close came from a drag, renumbers the folder's items in
 * the background and writes them to the database. When state is 0 it also drops the cached bitmaps
 * and the drawing caches of the cell layout, light bar and dockbar. Renames go straight to the
 * launcher by the folder's item id.
 */
package com.nd.hilauncherdev.folder.controller;

import android.graphics.Bitmap;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseLineLightBar;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;

import java.util.Collections;
import java.util.Comparator;

public class FolderDataController extends LauncherEditItems {

    private int state;

    private Bitmap bitmapCache = null;

    private Bitmap bitmapCache2 = null;

    private Bitmap bitmapCache3 = null;

    private Bitmap bitmapCache4 = null;

    private CellLayout cellLayout;

    private BaseLineLightBar lightBar;
    
    private BaseMagicDockbar dockbar;

    public FolderDataController(Launcher launcher) {
        animDuration = 60;

        init(launcher);
    }

    @Override
    public void onClose(FolderInfo folderInfo, boolean drag) {
        folderView.setFocusable(false);
        launcher.onFolderClosed();
        contentView.setVisibility(View.VISIBLE);
        folderView.setVisibility(View.GONE);

        folderView.findViewById(2131296488).setVisibility(View.GONE);

        // A close caused by a drag skips the reorder; otherwise sorting runs on a pooled thread,
        // so it may finish after this method has returned.
        if (!drag) {
            sortFolderItems(folderInfo);
        }

        if (folderInfo.iconView != null) {
            folderInfo.iconView.invalidate();
        }

        // Only when state is 0: bitmapCache is recycled if still live, all four bitmap references
        // are dropped, and each non-null view has its drawing cache turned off and destroyed, so
        // it is rebuilt from scratch if enabled again.
        if (state == 0) {
            if (bitmapCache != null && !bitmapCache.isRecycled()) {
                bitmapCache.recycle();
            }
            bitmapCache = null;
            bitmapCache2 = null;
            bitmapCache3 = null;
            bitmapCache4 = null;
            if (cellLayout != null) {
                cellLayout.setDrawingCacheEnabled(false);
                cellLayout.destroyDrawingCache();
            }
            if (lightBar != null) {
                lightBar.setDrawingCacheEnabled(false);
                lightBar.destroyDrawingCache();
            }
            if (dockbar != null) {
                dockbar.setDrawingCacheEnabled(false);
                dockbar.destroyDrawingCache();
            }
            System.gc();
        }
    }

    @Override
    public void onRename(FolderInfo folderInfo, String s) {
        launcher.renameFolder(folderInfo.itemId, s);
    }

    /**
     * Needs at least two items. Sorts contents by page, then gives each item its list position as
     * screen, with cell 0,0, and saves it under its current container; e.g. pages 3, 0, 1 sort to
     * 0, 1, 3 and are saved as screens 0, 1, 2.
     */
    private void sortFolderItems(final FolderInfo folderInfo) {
        if (folderInfo.contents.size() >= 2) {
            ThreadPools.executeCached(new Runnable() {

                @Override
                public void run() {
                    Collections.sort(folderInfo.contents, new Comparator() {
                        public int compare(Object o1, Object o2) {
                            return ((AppInfo) o1).getPage() - ((AppInfo) o2).getPage();
                        }
                    });
                    int i = 0;
                    int x = 0;
                    for (; i < folderInfo.contents.size(); i++, x++) {
                        AppInfo itemInfo = (AppInfo) folderInfo.contents.get(i);
                        itemInfo.screen = x;
                        itemInfo.cellX = 0;
                        itemInfo.cellY = 0;
                        BaseLauncherModel.moveItemInDatabase(launcher, itemInfo, itemInfo.container);

                    }
                }
            });
        }
    }

}
