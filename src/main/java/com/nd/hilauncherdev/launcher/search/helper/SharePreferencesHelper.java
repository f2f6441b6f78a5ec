/*
 * Stores search data in one private preferences file through a single shared instance built from
 * the application context. Search history is kept under keys record_0 onward, with a "count" entry
 * giving how many are valid. The popular-words list is kept under hotKey_i_ keys with its own
 * count, save time and widget index. Other methods store loose flags and strings in the same file.
 * Readers never look past the stored count, so older keys beyond it are ignored.
 */
package com.nd.hilauncherdev.launcher.search.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.search.model.PopularWordsCell;

import java.util.ArrayList;

/**
 * 调用搜索等界面存储关键词等信息
 */

public class SharePreferencesHelper {
	
	private static final String FILE_NAME = "popularWordsRecords";
	/**
	 * History is capped at this many entries, so only indices 0 to 8 are written.
	 */
	public static final int SAVE_COUNT_MAX = 9;
	private static SharePreferencesHelper helper = null;
	private SharedPreferences sp = null;
	
	//历史关键词
	private static final String RECORD_NAME = "record";
	
	//热门关键词列表
	private static final String HOT_WORDS_COUNT = "hotKeyCount";
	private static final String HOT_WORDS = "hotKey";
	private static final String HOT_WORDS_SAVE_TIME = "hotKeySaveTime";
	private static final String HOT_WORDS_WIDGET_INDEX = "hotKeyWidgetIndex";
	
	private SharePreferencesHelper() {  
		
	}
	
	private SharePreferencesHelper(Context context) {  
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}
	
	/**   
	 * 获取实例   
	 */
	public static SharePreferencesHelper getSharePreferencesHelperInstance(Context context){   
		if(helper == null){
			helper = new SharePreferencesHelper(context.getApplicationContext());
		}
		  return helper;
	 }
  
	
	/**   
	 * 保存记录到sharePreferences   
	 * @param record   
	 */  
	public void savePopularWordsRecords(String record) {
		if(record != null) {
			SharedPreferences.Editor editor = sp.edit();
			// The new record is placed first, followed by the stored non-empty records that differ
			// from it. A repeated search therefore moves to the front instead of appearing twice.
			int count = sp.getInt("count", 0);
			if(count != 0){ //非空   
				ArrayList recordList = new ArrayList();
				// 新添加的记录排第一位   
				recordList.add(record);  
				for(int i=0; i<count; ++i){   
					String s = sp.getString(RECORD_NAME+"_"+i, "");
					
					if(!"".equals(s)){
						if(!s.equals(record)){
							recordList.add(s);
						}
					}
				}
	 
				// With 9 stored records and a new one not already among them, the list holds 10
				// entries, and only the first 9 are written, so the oldest drops off.
				if(recordList.size() >= SAVE_COUNT_MAX){
					for(int j=0; j<SAVE_COUNT_MAX; ++j)
						editor.putString(RECORD_NAME+"_"+j, (String) recordList.get(j));
					count = SAVE_COUNT_MAX;   
				}else{
					for(int j=0; j<recordList.size(); ++j)
						editor.putString(RECORD_NAME+"_"+j, (String) recordList.get(j));
					count = recordList.size();   
				}   
			} else{ //count为0，空   
				editor.putString(RECORD_NAME+"_"+0, record);
				count = 1;
			}   
			editor.putInt("count", count);
			editor.commit(); 
		}
	}
	
	/**   
	 * 删除全部记录  
	 */  
	public void delPopularWordsRecords() {
		// Only the count is reset. The record_i keys stay in the file but are never read, because
		// reads stop at count.
		int count = sp.getInt("count", 0);
		if(count > 0)
			count = 0;
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("count", count);
		editor.commit(); //一定要提交   
	}
	
	/**   
	 * 获取全部记录。   
	 */  
	public ArrayList getPopularWordsRecords() {
		int count = sp.getInt("count", 0);
		ArrayList recordList = null;
		// An empty history returns null rather than an empty list, so callers must check for null.
		if(count == 0){
			return null;
		} else {
			recordList = new ArrayList();
			for(int i=0; i<count; ++i) {
				String s = sp.getString(RECORD_NAME+"_"+i, "");
				if(!"".equals(s))
					recordList.add(s);
			}
		}
		return recordList;
	}
	
	/**   
	 * 保存是否已获取DU推荐数据   
	 * */
	public void isObtainDuRecommends(boolean isObtain) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isObtain", isObtain);
		editor.commit();  
	}
	
	/**   
	 * 是否获取到了数据   
	 */
	public boolean getObtainDuRecommends() {
		return sp.getBoolean("isObtain", false);
	}
	
	/** 
	 * 保存
	 * @param key
	 * @param param
	 */
	public void putDuRecommendParams(String key, String param) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, param);
		editor.commit();  
	}
	
	/** 
	 * 读取
	 * @param key
	 */
	public String getDuRecommendParams(String key) {
		return sp.getString(key, "");
	}

	/**   
	 * 保存布尔值   
	 * @param key
	 * @param isUpdate
	 */
	public void putBooleanValue(String key, boolean isUpdate) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, isUpdate);
		editor.commit();
	}

	/**   
	 * 获取布尔值，默认false   
	 * @param key
	 */
	public boolean getBooleanValue(String key) {
		return sp.getBoolean(key, false);
	}
	
	
	/**   
	 * 保存关键词列表到sharePreferences   
	 * @param popularWordsList   
	 */  
	public void savePopularWordsList(ArrayList popularWordsList) {
		SharedPreferences.Editor editor = sp.edit();
		int count = sp.getInt(HOT_WORDS_COUNT, 0);
		if(count != 0) { //非空   
			// 清除旧数据  
			for(int i = 0; i < count; ++i) {
				// Old entries are removed up to the previous count before writing, so a shorter
				// new list leaves no stale hotKey_i_ keys behind.
				editor.remove(HOT_WORDS + "_" + i + "_");
			}
		}
		
		//表长
		editor.putInt(HOT_WORDS_COUNT, popularWordsList.size());
		
		//表项
		for(int i = 0; i < popularWordsList.size(); ++i) {
			editor.putString(HOT_WORDS + "_" + i + "_", ((PopularWordsCell)popularWordsList.get(i)).getWordsText());
		}
		editor.commit(); 
	}
	
	
	/**   
	 * 保存关键词存储时间   
	 * @param time   
	 */  
	public void savePopularWordsTime(String time) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(HOT_WORDS_SAVE_TIME, time);
		editor.commit(); 
	}
	
	/**   
	 * 保存关键词在widget上的位置   
	 * @param index   
	 */  
	public void saveWidgetWordsIndex(int index) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(HOT_WORDS_WIDGET_INDEX, index);
		editor.commit();
	}
	
	
	/**   
	 * 获取关键词列表。   
	 */  
	public ArrayList getPopularWordsList() {
		ArrayList popularWordsList = new ArrayList();
		int count = sp.getInt(HOT_WORDS_COUNT, 0);
		
		// Unlike getPopularWordsRecords, this returns an empty list when nothing is stored. A
		// missing entry becomes a cell with empty text.
		if(count != 0){ //非空   
			for(int i=0; i<count; ++i){   
				PopularWordsCell item = new PopularWordsCell();
				// 设置title
				String item_title = sp.getString(HOT_WORDS + "_" + i + "_", "");
				item.setWordsText(item_title);
				// 设置数据
				popularWordsList.add(item);
			}
		}
		return popularWordsList;
	}
	
	/**   
	 * 获取关键词列表条数。   
	 */  
	public int getPopularWordsCount() {
		return sp.getInt(HOT_WORDS_COUNT, 0);
	}

	
	/**   
	 * 获取关键词存储时间   
	 */  
	public String getPopularWordsSaveTime() {
		return sp.getString(HOT_WORDS_SAVE_TIME, "");
	}
	
	
	/**   
	 * 获取数据在widget上的位置   
	 */
	public int getPopularWordsWidgetIndex() {
		// The default of -1 means no index has been saved yet. SearchWidgetHandleHelper wraps that
		// value to 0.
		return sp.getInt(HOT_WORDS_WIDGET_INDEX, -1);
	}
 }
