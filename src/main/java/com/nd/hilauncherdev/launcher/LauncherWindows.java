/*
 * Stacks ScreenController children in a FrameLayout and keeps one of them visible at a time.
 * attachView compares the current screen values of the visible child and the incoming child to
 * decide whether the incoming one replaces the visible one or is held behind it with scrolling
 * disabled. Children with a screen count of 1 stay in the layout and are shown or hidden; the
 * others are added and removed. Drag and scroll flags are set on the controllers as windows
 * switch.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 管理窗口的层级，以及每层窗口启停状态
 */
public class LauncherWindows extends FrameLayout {

	public LauncherWindows(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LauncherWindows(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LauncherWindows(Context context) {
		super(context);
	}
	
	@Deprecated
	/**
	 * 非特殊情况强制走addChildView
	 */
	@Override
	public void addView(View child) {
		super.addView(child);
	}
	
	@Deprecated
	/**
	 * 非特殊情况强制走addChildView
	 */
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child,params);
	}
	
	public void addChildView(View child, FrameLayout.LayoutParams params) {
		attachView(child,params);
	}
	
	public void addChildView(View child) {
		attachView(child,null);
	}
	
	/**
	 * Ignores children that are not ScreenController. If the visible window's current screen is
	 * lower than the child's, e.g. 1 against 2, the child only has scrolling disabled and is
	 * neither added nor shown. Otherwise the visible window is refreshed, then hidden or removed,
	 * and gets dragging enabled, while the child is shown or added and gets scrolling enabled.
	 */
	synchronized public void attachView(View child, FrameLayout.LayoutParams params){
		if(!(child instanceof ScreenController)){
			return;
		}
		ScreenController childCtrl = (ScreenController)child;
		View topView = findVisibleChild();
		if(topView == null) {
			// A one-screen child that is not yet in this layout is neither shown nor added here.
			if(isTopLayer(childCtrl)) {
				if(indexOfChild(child) != -1) {
					child.setVisibility(View.VISIBLE);
				}
			} else {
				if(params != null) {
					super.addView(child,params);
				} else {
					super.addView(child);
				}
			}
			childCtrl.setScrollEnabled(true);
		} else {
			ScreenController topViewCtrl = (ScreenController)topView;
			childCtrl = (ScreenController)child;
			if(hasLowerPriority(topViewCtrl, childCtrl)) {
				childCtrl.setScrollEnabled(false);
			} else {
				topViewCtrl.refresh();
				if(isTopLayer(topViewCtrl)) {
					topView.setVisibility(GONE);
				} else {
					if(indexOfChild(topView) != -1) {
						removeView(topView);
					}
				}
				topViewCtrl.setDragEnabled(true);
				if(isTopLayer(childCtrl)) {
					if(indexOfChild(child) != -1) {
						child.setVisibility(View.VISIBLE);
					}
				} else {
					if(params != null) {
						super.addView(child,params);
					} else {
						super.addView(child);
					}
				}
				childCtrl.setScrollEnabled(true);
			}
		}
	}
	
	private boolean isTopLayer(ScreenController sc) {
		return sc.getScreenCount() == 1;
	}
	
	private boolean hasLowerPriority(ScreenController top, ScreenController child) {
		return top.getCurrentScreen() < child.getCurrentScreen();
	}
	
	/**
	 * Returns the first visible ScreenController in child order, or null when none is visible.
	 */
	private View findVisibleChild() {
		int count = getChildCount();
		for(int i = 0 ;i < count ; i ++) {
			View tmp = getChildAt(i);
			if(tmp instanceof ScreenController) {
				if(tmp.getVisibility() == View.VISIBLE) {
					return tmp;
				}
			}
		}
		return null;
	}
	
	/**
	 * Makes a child already in this window (or a new one) the visible top window, as attachView
	 * does.
	 */
	public void setCurrentWindow(View child) {
		attachView(child, null);
	}
	
	/**
	 * Removing a child does not make another child visible; dragging is enabled after a removal
	 * and disabled for a view that is not in this layout.
	 */
	public void removeChildView(View child) {
		if(child instanceof ScreenController) {
			ScreenController childCtrl = (ScreenController)child;
			if(indexOfChild(child) >= 0) {
				removeView(child);
				childCtrl.setDragEnabled(true);
			} else {
				childCtrl.setDragEnabled(false);
			}
		}
	}

}
