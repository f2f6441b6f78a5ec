/*
 * Process-wide accessor for one flag in the "du_ad_sp" preferences, opened with
 * MODE_MULTI_PROCESS.
 */
package com.nd.hilauncherdev.duad;

import android.content.Context;
import android.content.SharedPreferences;

public class DuAdPreferences {
	
	private static DuAdPreferences instance = null;
	private SharedPreferences prefs = null;
	
	private final String clickedKey = "launcher_search_du_clicked";// du广告图标是否点击过
	
	public DuAdPreferences(Context c){
		prefs = c.getSharedPreferences("du_ad_sp", Context.MODE_MULTI_PROCESS);
	}
	
	public static DuAdPreferences getInstance(Context c){
		// The class lock makes concurrent first calls share one instance, built from the
		// application context.
		synchronized(DuAdPreferences.class){
			if(instance == null){
				instance = new DuAdPreferences(c.getApplicationContext());
			}
			return instance;
		}
	}
	
	public boolean isSearchDuClicked(){
		return prefs.getBoolean(clickedKey, false);
	}
	
	public void setSearchDuClicked(boolean isClicked){
		// commit writes synchronously.
		prefs.edit().putBoolean(clickedKey, isClicked).commit();
	}
	
}
