/*
 * Holds one row of an app list: the resolver data, launch intent, display texts, icon and a
 * selection flag, linked to the adapter that built it. The package-private constructor fills each
 * field from its arguments, except viewType, which it sets itself.
 */
package com.nd.hilauncherdev.app;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * Item of the app list.
 */
public final class AppEntry {
	
	public int viewType;
	
	CharSequence title;
	
	CharSequence label;
	
	/**
	 * Android resolver
	 */
	ResolveInfo resolveInfo;
	
	Intent intent;
	
	Drawable icon;
	
	public boolean selected;

	final AppListAdapter adapter;
	
	public CharSequence subtitle;
	
	/** 
	 * 描述信息. 
	 */
	public CharSequence description;
	
	AppEntry(AppListAdapter apkListAdapter, ResolveInfo resolveInfo, CharSequence title, CharSequence label, Intent intent, boolean selected, CharSequence subtitle, CharSequence description) {
		this.adapter = apkListAdapter;
		// Every new entry starts with view type 6; the field is public, so a caller can change it
		// after construction.
		this.viewType = 6;
		this.resolveInfo = resolveInfo;
		this.title = title;
		this.label = label;
		this.intent = intent;
		this.selected = selected;
		this.subtitle = subtitle;
		this.description = description;
	}

}
