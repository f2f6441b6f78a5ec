/*
 * Holds one entry of the preview grid's data list: its position in that list and whether it stands
 * for a real workspace screen or the trailing add-screen button.
 */
package com.nd.hilauncherdev.launcher.screens.preview;

import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemIndex;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;

public class PreviewScreenInfo extends ItemInfo implements SlidingItemIndex {
	
	/** 普通屏幕类型 */
	public final static int TYPE_NORMAL_SCREEN = 0x00;
	/** 添加按钮 */
	public final static int TYPE_ADD_BUTTON = 0x01;
	
	/**
	 * Position of this entry in the sliding data list, which matches the workspace screen index
	 * for normal screens.
	 */
	private int index;
	private int type = TYPE_NORMAL_SCREEN;
	
	
	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	public int getType(){
		return type;
	}
	
	public void setType(int type){
		this.type = type;
	}
}
