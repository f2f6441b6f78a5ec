/*
 * Cycles a widget's hot word through the stored popular-words list. actionToUpdateHotKey maps a
 * broadcast action to showing the current word, advancing by one, or a daily reset. Each path
 * saves the index through SharePreferencesHelper and broadcasts the chosen word under
 * SEARCH_HOT_KEY. The list is cached in the singleton after the first read and is reloaded only by
 * the daily reset.
 */
package com.nd.hilauncherdev.launcher.search.helper;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.search.model.PopularWordsCell;

import java.util.ArrayList;

public class SearchWidgetHandleHelper {
	/** 今日热词 widget 发送更新广播Action */
	public static final String SEARCH_HOT_KEY_INIT_ACTION = "search_hot_key_init_action";
	public static final String SEARCH_HOT_KEY_UPDATE_ACTION = "search_hot_key_update_action";
	public static final String SEARCH_HOT_KEY_UPDATE_EVERYDAY_ACTION = "search_hot_key_update_everyday_action";
	/**
	 * This has the same string as SEARCH_HOT_KEY_UPDATE_ACTION, so actionToUpdateHotKey handles it
	 * as an advance.
	 */
	public static final String SEARCH_HOT_KEY_UPDATE_RESUME_ACTION = "search_hot_key_update_action";
	
	public static final String SEARCH_HOT_KEY = "hotKey";
	
	private SharePreferencesHelper spHelper;
	private ArrayList popularWordsList;
	private static SearchWidgetHandleHelper mHelper;
	
	private SearchWidgetHandleHelper() {

	}
	
	public static SearchWidgetHandleHelper getInstance(){
		synchronized (SearchWidgetHandleHelper.class) {
			if (mHelper == null) {
				mHelper = new SearchWidgetHandleHelper();
			}
		}
		return mHelper;

	}
	
	public void actionToUpdateHotKey(Context context, String action) {
		// spHelper is set here before either private method uses it, and those methods are reached
		// only through this one.
		spHelper = SharePreferencesHelper.getSharePreferencesHelperInstance(context);
		
		if(SEARCH_HOT_KEY_INIT_ACTION.equals(action)) {
			//显示当前位置的关键词
			updateHotKey(context, false);
			
		}else if(SEARCH_HOT_KEY_UPDATE_ACTION.equals(action)) {
			//前进一个关键词
			updateHotKey(context, true);
			
		}else if(SEARCH_HOT_KEY_UPDATE_EVERYDAY_ACTION.equals(action)) {
			//每天定时更新关键词
			clearHistoryAndUpdateHotKey(context);
		}
	}
	
	
	//前进widget上的关键词
	private void updateHotKey(Context context, boolean isDirection) {
		if(popularWordsList == null) {
			popularWordsList = spHelper.getPopularWordsList();
		}
			
		if(popularWordsList != null && popularWordsList.size() != 0) {
			int indexNum = spHelper.getPopularWordsWidgetIndex();
			if(isDirection) { 
				indexNum++;
			}
			// With a list of size 3 and a stored index of 2, an advance gives 3, which wraps to 0.
			// A stored -1 on init also becomes 0.
			if(indexNum > popularWordsList.size()-1 || indexNum == -1) {
				indexNum = 0;
			}
			spHelper.saveWidgetWordsIndex(indexNum);
			
			Intent intent = new Intent();
			intent.setAction(SEARCH_HOT_KEY_UPDATE_ACTION);
			intent.putExtra(SEARCH_HOT_KEY , ((PopularWordsCell)popularWordsList.get(indexNum)).getWordsText());
			context.sendBroadcast(intent);
		}
	}
	
	private void clearHistoryAndUpdateHotKey(Context context) {
		//每天重置widgetIndex并重新读取关键词列表
		spHelper.saveWidgetWordsIndex(-1);
		popularWordsList = spHelper.getPopularWordsList();
		updateHotKey(context,false);
	}
	
}
