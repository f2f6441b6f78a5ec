/*
 * Its double tap sends the wallpaper engine a user command, and its onDown returns true so that a
 * caller returning the detector's result keeps getting the rest of the tap sequence.
 */
package com.baidu.hilivewallpaper.core;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 动态壁纸手势：双击时让引擎重新播放当前天气动画，与壁纸引擎在触摸时发出的命令(66)相同
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

	public GestureListener(Context context) {
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Cocos2dxHelper.setUserCommond(66, "", "1");
		return true;
	}
}
