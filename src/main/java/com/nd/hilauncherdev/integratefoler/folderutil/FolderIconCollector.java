/*
 * Gathers the folders shown on every workspace screen and in the dock, then orders them by screen,
 * row and column. It walks the children of each CellLayout and DockbarCellLayout and keeps the
 * FolderInfo behind each FolderIconTextView; for dock folders it also records the child position
 * as the sort index. A null launcher, workspace or dockbar yields an empty list.
 */
package com.nd.hilauncherdev.integratefoler.folderutil;

import android.view.View;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.MagicDockbar;
import com.nd.hilauncherdev.launcher.Workspace;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.dockbar.DockbarCellLayout;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * TITLE: 文件夹icon收集器<br>
 * 
 */
public class FolderIconCollector {
	
	/**
	 * 获取所有Workspace和Dock中的文件夹
	 * 
	 * @param launcher
	 * @return
	 */
	public static List collectFolders(Launcher launcher) {
		List folders = new ArrayList();

		if (launcher == null) {
			return folders;
		}

		Workspace workspace = launcher.getWorkspace2();
		// The cast assumes the dock is a MagicDockbar.
		MagicDockbar dockbar = (MagicDockbar) launcher.getDockbar();

		if (workspace == null || dockbar == null) {
			return folders;
		}

		// Workspace中的文件夹
		for (int screenIndex = 0; screenIndex < workspace.getChildCount(); screenIndex++) {
			final CellLayout cellLayout = workspace.getCellLayoutAt(screenIndex);
			for (int schIndex = 0; schIndex < cellLayout.getChildCount(); schIndex++) {
				final View v = cellLayout.getChildAt(schIndex);
				if (v instanceof FolderIconTextView) {
					final FolderIconTextView folderIcon = (FolderIconTextView) v;
					// The cast assumes these icons carry this package's FolderInfo subclass.
					// Workspace folders do not get a sort index here.
					folders.add((FolderInfo) folderIcon.getFolderInfo());
				}
			}
		}

		// Dock中的文件夹
        for (int x = 0; x < dockbar.getChildCount(); x++) {

            // Every dock child is assumed to be a DockbarCellLayout.
            final DockbarCellLayout layout = (DockbarCellLayout)dockbar.getChildAt(x);
            for (int y = 0; y < layout.getChildCount(); y++) {

                final View v =layout.getChildAt(y);
                if (v instanceof FolderIconTextView) {
					final FolderIconTextView folderIcon = (FolderIconTextView) v;
					FolderInfo itemInfo = (FolderInfo) folderIcon.getFolderInfo();
					// 把dock栏的物品排序字段记录在预留字段iconResource中
					itemInfo.setSortIndex(y);
					folders.add(itemInfo);
                }
            }
        }

		// List 排序
		sortFolders(folders);

		return folders;
	};

	/**
	 * 排序
	 * 
	 * @param folders
	 */
	private static void sortFolders(List folders) {

		if (folders == null || folders.size() == 0) {
			return;
		}

		// Orders by screen, then cellY, then cellX. For example, (screen 0, y 1, x 3) sorts before
		// (0, 2, 0), which sorts before (1, 0, 0).
		Comparator comp = new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareFolders((com.nd.hilauncherdev.launcher.model2.FolderInfo) o1,
						(com.nd.hilauncherdev.launcher.model2.FolderInfo) o2);
			}

			public int compareFolders(com.nd.hilauncherdev.launcher.model2.FolderInfo afolder,
					com.nd.hilauncherdev.launcher.model2.FolderInfo afolder2) {
				if (afolder.screen == afolder2.screen) {
					if (afolder.cellY == afolder2.cellY) {
						return (new Integer(afolder.cellX))
								.compareTo(new Integer(afolder2.cellX));
					} else {
						return (new Integer(afolder.cellY))
								.compareTo(new Integer(afolder2.cellY));
					}
				} else {
					return (new Integer(afolder.screen))
							.compareTo(new Integer(afolder2.screen));
				}
			}
		};

		// Collections.sort is stable, so folders with equal screen and cell keep their collected
		// order, with workspace entries ahead of dock entries.
		Collections.sort(folders, comp);
	}

}
