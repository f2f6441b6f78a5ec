/*
 * Holds one online theme's listing data and its list download state. Two instances are equal
 * whenever their themeId matches, whatever their other fields hold.
 */
package com.nd.hilauncherdev.personalize.model;

import java.util.ArrayList;

public class OnlineThemeInfo {
	public int themeId;
	public String packageName;
	public int version;
	public String title;
	public String description;
	public String iconUrl;
	public String previewUrl;
	public int type;
	public int category;
	public int priority;
	public int state=-1;
	public int downloadCount;
	public int rating;
	public int flag=0;
	/**
	 * Defaults to pages of 6 starting at offset 0. state starts at -1.
	 */
	public int pageSize = 6;
	public int offset=0;
	public ArrayList modules = new ArrayList();
	/**
	 * 列表中显示的下载状态（3 已下载）与下载进度
	 */
	public int downloadState;
	public int downloadProgress;
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o instanceof OnlineThemeInfo) {
			OnlineThemeInfo temp = (OnlineThemeInfo)o;
			if(temp.themeId == themeId) {
				result =  true;
			}
		}
		return result;
	}

}
