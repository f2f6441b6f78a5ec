/*
 * Launcher folder model extended with a dock sort index, a folder type kept only in memory, and
 * change flags. The add and remove overrides set dirty when the contents change. The removal paths
 * then ask the icon view to remove the folder once it holds no items. On save, the sort index is
 * written into the iconResource column.
 */
package com.nd.hilauncherdev.integratefoler.folderutil;

import android.content.ComponentName;
import android.content.ContentValues;

import com.nd.hilauncherdev.launcher.model2.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 带排序位置的文件夹信息
 *
 */
public class FolderInfo extends com.nd.hilauncherdev.launcher.model2.FolderInfo {

	private int sortIndex = -1; // 如果小于0说明没有设置排序信息
	public boolean dirty = false;
	public boolean extraFlag = false;
	/**
	 * 文件夹类型，新建文件夹时标记是否自建；只在内存中
	 */
	private int folderType = -1;
	/**
	 * 文件夹内顺序被拖动改变，关闭文件夹时写回数据库
	 */
	public boolean needsSave = false;

	public int getFolderType() {
		return folderType;
	}

	public void setFolderType(int folderType) {
		this.folderType = folderType;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	@Override
	public void toContentValues(ContentValues values) {
		super.toContentValues(values);

		// Stored as text in the iconResource column, so an unset index is saved as "-1".
		values.put("iconResource", sortIndex+"");
	}

	@Override
	public void refresh() {
		super.refresh();
	}

	/**
	 * Acts only when an icon view is attached and the folder holds no items.
	 */
	public void refreshIfEmpty() {
		if (iconView != null && itemCount() == 0) {
			// 文件夹没有应用时删除文件夹
			iconView.removeIfEmpty();
		}
	}


	/*
	 * 数值发生变化以后，文件夹的 dirty 就为 true，
	 * 同时判断内部是否有应用以决定文件夹是否需要删除
	 */

	@Override
	public void addItem(final AppInfo item) {
		super.addItem(item);
		dirty = true;
	}

	@Override
	public void clearItems() {
		super.clearItems();
		dirty = true;
		refreshIfEmpty();
	}

	@Override
	public void removeItem(AppInfo item) {
		super.removeItem(item);

		dirty = true;

		refreshIfEmpty();

	}

	@Override
	public void removeItems(ArrayList items) {
		// dirty is set only when something was passed for removal, but the empty check runs either
		// way.
		super.removeItems(items);
		if (items != null && items.size() > 0) {
			dirty = true;
		}

		refreshIfEmpty();
	}

	/**
	 * Calls the parent addItem directly, so dirty is set once for the whole batch; a null or empty
	 * list leaves dirty unchanged.
	 */
	public void addItems(ArrayList items) {
		if (items != null) {
			for (Object item : items) {
				super.addItem((AppInfo) item);
			}
		}
		if (items != null && items.size() > 0) {
			dirty = true;
		}
	}

	/**
	 * 删除某一包名的应用组件
	 * 
	 * @param pkgName
	 */
	public void removeByPackage(String pkgName) {
		// At most one item is removed per call. The loop stops after the first app whose package
		// matches, and apps without a component name are skipped.
		for (AppInfo item : (List<? extends AppInfo>) contents) {
			ComponentName componentName = item.componentName;
			if (componentName != null
					&& componentName.getPackageName().equals(pkgName)) {
				removeItem(item);
				break;
			}
		}
	}

}
