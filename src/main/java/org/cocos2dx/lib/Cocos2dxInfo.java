/*
 * Declares the callbacks a host implements to receive touch and key input, load success or
 * failure, engine message codes and editor text.
 */
package org.cocos2dx.lib;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface Cocos2dxInfo {
	boolean glviewOnTouchEvent(MotionEvent event);
	boolean glviewOnKeyDown(int keyCode, KeyEvent event);
	String CurrentString(String name, String text);
	void viewLoadFail();
	void viewLoadSuccess();
	void engineInfo(int messageID);
	void editerInfo(String fileName, String inputText);
}
