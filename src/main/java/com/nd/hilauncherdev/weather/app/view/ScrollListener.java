/*
 * Receives drag offsets and city switches from WeatherScrollView, which queries isAtTop before
 * starting a drag.
 */
package com.nd.hilauncherdev.weather.app.view;

public interface ScrollListener {
    public void onDragMove(float offset);
    public void onCitySwitch(String key);
    public boolean isAtTop();
	public void onDragEnd(float offset);
}
