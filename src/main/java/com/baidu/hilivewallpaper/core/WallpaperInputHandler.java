/*
 * Implements the Cocos2dxInfo callbacks, and its only active part forwards GL view touch events to
 * a GestureDetector driven by a GestureListener; the other callbacks return null or false, or do
 * nothing.
 */
package com.baidu.hilivewallpaper.core;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.cocos2dx.lib.Cocos2dxInfo;

public class WallpaperInputHandler implements Cocos2dxInfo {

    private GestureDetector gestureDetector;
    private Context context;
    private String tag = "Cocos2dxCallback";

    public WallpaperInputHandler(Context context) {
        this.context = context;
        GestureListener gestureListener = new GestureListener(context);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public String CurrentString(String key, String value) {
        return null;
    }

    public void engineInfo(int code) {
    }

    public void editerInfo(String type, String content) {

    }

    /**
     * Key events are never reported as handled.
     */
    public boolean glviewOnKeyDown(int key, KeyEvent event) {
        return false;
    }

    public boolean glviewOnTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        // Returns false whatever the detector did, so the touch is reported as not consumed.
        return false;
    }

    public void viewLoadFail() {

    }

    public void viewLoadSuccess() {
    }
}
