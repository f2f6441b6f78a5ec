/*
 * Singleton launcher-start listener that starts loading popular search words. On launcher start it
 * gets the shared preferences helper for the given context, keeps it in a field, and passes the
 * context and helper to LoadPopularWordsDataHelper.getHotKeyTask. getInstance must supply the
 * instance before the start callback can be registered.
 */
package com.nd.hilauncherdev.launcher.search.utils;

import android.content.Context;

import com.nd.hilauncherdev.launcher.search.helper.LoadPopularWordsDataHelper;
import com.nd.hilauncherdev.launcher.search.helper.SharePreferencesHelper;
import com.nd.hilauncherdev.launcher.support.LauncherStartListener;

/**
 * 热门搜索词请求工具类 
 *
 */
public class PopularWordsRequestUtils implements LauncherStartListener{
	
	private static PopularWordsRequestUtils pwUtils = null;
	private SharePreferencesHelper spHelper = null;
	
	private PopularWordsRequestUtils(){
		
	}
	
	public static PopularWordsRequestUtils getInstance(){
		if(null == pwUtils){
			pwUtils = new PopularWordsRequestUtils();
			return pwUtils;
		}
		return pwUtils;
	}
	
	//获取热词数据
	public void onLauncherStart(final Context context) {
		// Kept in the field as well as passed on, so the helper stays available to this instance
		// after start.
		spHelper = SharePreferencesHelper.getSharePreferencesHelperInstance(context);
		
		LoadPopularWordsDataHelper.getHotKeyTask(context, spHelper);
	}
	
	//获取处理的类型
	public int getType() {
		// Same type value as DuRecommendRequestUtils.
		return 1;
	}
}
