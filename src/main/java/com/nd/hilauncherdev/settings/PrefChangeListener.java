package com.nd.hilauncherdev.settings;

import android.content.SharedPreferences;

/**
 * 设置改变的监听接口
 */
public interface PrefChangeListener {
	
	/**
	 * 设置改变的监听接口
	 * @param key 设置的不同key值
	 */
	void onPreferenceValueChanged(SharedPreferences sharedPreferences, String key);
}
