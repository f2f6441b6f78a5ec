/*
 * Extends the swipe pager so its children are read as weather frames and its touch interception
 * can be switched off. getChildAt is overridden to cast through getWeatherFrame, so the base
 * pager's measuring, layout and scroll code gets the same children typed as frames, and every
 * child must be a ViewWeatherFrame for the cast to succeed. When the lock listener's isAtTop
 * returns true, interception is refused.
 */
package com.nd.hilauncherdev.weather.app.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.hilauncherdev.weather.app.view.ViewWeatherFrame;
import com.nd.hilauncherdev.weather.app.view.ScrollListener;

/**
 * 
 * Override ViewPager.onInterceptTouchEvent to realize weatherlist lock
 *
 */
public class WeatherViewPager extends ViewPager {
	
	private ScrollListener lockListener;

	public WeatherViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WeatherViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeatherViewPager(Context context) {
		super(context);
	}
	
	/**
	 * Returns the currently selected weatherframe	
	 */
	public ViewWeatherFrame getCurrentFrame(){
		return getWeatherFrame(this.getCurrentItem());
	}
	
	@Override
	public View getChildAt(int index) {
		return getWeatherFrame(index);
	}
	
	public ViewWeatherFrame getWeatherFrame(int i){
		return (ViewWeatherFrame) super.getChildAt(i);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no lock listener set, or while isAtTop is false, the base pager's slop and
		// direction-lock rules decide.
		if (lockListener == null || !lockListener.isAtTop())
			return super.onInterceptTouchEvent(ev);
		// Not intercepting lets this event go on to the child frame.
		return false;
	}
	
	public void setLockListener(ScrollListener listener) {
		lockListener = listener;
	}
}
