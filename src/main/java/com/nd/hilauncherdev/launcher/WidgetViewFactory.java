/*
 * Maps built-in widget item types to their launch name, display name, span, enabled flag and
 * layout, and inflates views from that table. inflateWidgetByName first resolves a
 * CustomIconInfo's iconResource to an item type by launch name, then inflates through
 * inflateWidget. fillWidgetSpan looks entries up by display name to fill itemType and return the
 * span.
 */
package com.nd.hilauncherdev.launcher;

import com.bd.android.mobolauncher.R;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hilauncherdev.launcher.model2.CustomIconInfo;
import com.nd.hilauncherdev.launcher.model2.LauncherAppWidgetInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 创建所有Widget视图的工厂类
 */
public class WidgetViewFactory {
	
	/**
	 * itemType -> {启动名, 名称, spanX, spanY, 是否可用, 布局}
	 */
	static Map widgetTable = new HashMap();
	static{
		// All seven entries are enabled.
		widgetTable.put(2032, new Object[]{"widget_weather_view","widget_weather",4,2,true,R.layout.widget_weather_view});
		widgetTable.put(2035, new Object[]{"widget_weather_view_4x1","widget_weather_4x1",4,1,true,R.layout.widget_weather_view_4x1});
		widgetTable.put(2025, new Object[]{"widget_wallpaper_1x1","widget_wallpaper_1x1",1,1,true,R.layout.widget_wallpaper_1x1});
		widgetTable.put(2024, new Object[]{"widget_memory_clean_1x1","widget_cleaner_1x1",1,1,true,R.layout.widget_memory_1x1});
		widgetTable.put(2033, new Object[]{"widget_search_4x1","widget_search_4x1",4,1,true,R.layout.widget_search_4x1});
		widgetTable.put(2034, new Object[]{"widget_switch_view","widget_switch_view_4X1",4,1,true,R.layout.widget_settings_4x1});
		widgetTable.put(2019, new Object[]{"widget_battery_4x1","widget_battery_4x1",4,1,true,R.layout.widget_battery_4x1});
	}
	
	
	/**
	 * 根据类型构造对应的widget View
	 */
	public static View inflateWidget(LauncherAppWidgetInfo item, Launcher launcher){
		View view = null;
		// Unknown types and disabled entries yield null, so callers get a null view.
		Object[] obj = (Object[]) widgetTable.get(item.itemType);
		if(obj!=null){
			if((Boolean)obj[4]){
				view = inflateView(launcher, item, (Integer) obj[5]);
			}
		}
		return view;
	}
	
	/**
	 * 根据WidgetName构造对应的widget View
	 */
	public static View inflateWidgetByName(LauncherAppWidgetInfo item, Launcher launcher){
		if( item instanceof CustomIconInfo ){
			String widgetLaunchName = ((CustomIconInfo)item).iconResource;
			// Linear scan by launch name that changes the item's itemType in place; with no match
			// itemType stays as it was and still goes to inflateWidget.
			for( Iterator i = widgetTable.entrySet().iterator(); i.hasNext();){   
				Map.Entry en = (Map.Entry)i.next();  //获取一个映射项 
				Object[] widgetParams = (Object[]) en.getValue();
				if( widgetParams[0].equals(widgetLaunchName) ){
					item.itemType = (Integer) en.getKey();
					break;
				}
			} 
		}
		return WidgetViewFactory.inflateWidget(item, launcher);
	}
	
	/**
	 * 数据库插入widget
	 */
	public static boolean insertWidgetItem(SQLiteDatabase db, ContentValues itemValues,String name){
		db.insert(LauncherProvider.TABLE_NAME, null, itemValues);
		return true;
	}
	
	/**
	 * 填充spanX,spanY
	 */
	public static int[] fillWidgetSpan( ContentValues values,String name){
		for(Iterator i = widgetTable.entrySet().iterator(); i.hasNext();){   
			Map.Entry en = (Map.Entry)i.next();  //获取一个映射项 
			Object[] widgetParams = (Object[]) en.getValue();
			// Matches on the display name, not the launch name: widget_battery_4x1 sets itemType
			// 2019 and returns {4, 1}.
			if( widgetParams[1].equals(name) ){
				values.put("itemType", (Integer)en.getKey());
				return new int[]{(Integer)widgetParams[2],(Integer)widgetParams[3]};
			}
		} 
		// An unknown name writes itemType -1 and returns {0, 0}.
		values.put("itemType", -1);
		return new int[2];
	}
	
	
	private static View inflateView(Context context, LauncherAppWidgetInfo itemInfo, int layout){
		// Inflated without a parent, and the view is tagged with its item.
		View view = LayoutInflater.from(context).inflate(layout, null);
		view.setTag(itemInfo);
		return view;
	}
}
