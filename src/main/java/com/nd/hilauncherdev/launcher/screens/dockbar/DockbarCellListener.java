package com.nd.hilauncherdev.launcher.screens.dockbar;

/**
 * 
 * <dock单元格监听>
 * 
 */
public interface DockbarCellListener {

	/**
	 * 删除一个view
	 * 
	 * @param index
	 */
	public void onCellRemoved(int index);

	/**
	 * 新增一个view
	 * 
	 * @param index
	 */
	public void onCellInserted(int index);

}
