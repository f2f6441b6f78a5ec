/*
 * Holds the views of one daily recommendation row: a date header and six item slots, each a
 * layout, an image and a text. The constructor looks every view up once in the given row view.
 * setDate turns the row's date string into the header text.
 */
package com.nd.hilauncherdev.personalize.theme;

import com.bd.android.mobolauncher.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.LauncherConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用于ViewHolder
 * 
 */
class ThemeShopDailyItemHolder {
	
	final ThemeShopNewDailyRecomment host;
	
	public TextView dateText;
	private LinearLayout dateLayout;
	LinearLayout contentLayout;
	
	public LinearLayout layout1;
	public ImageView image1;
	public TextView text1;
	 
	public LinearLayout layout2;
	public ImageView image2;
	public TextView text2;
	
	public LinearLayout layout3;
	public ImageView image3;
	public TextView text3;
	
	/**
	 * 前三项与后三项之间的分隔线
	 */
	public View divider;
	
	public LinearLayout layout4;
	public ImageView image4;
	public TextView text4;
	
	public LinearLayout layout5;
	public ImageView image5;
	public TextView text5;
	
	public LinearLayout layout6;
	public ImageView image6;
	public TextView text6;

	public ThemeShopDailyItemHolder(ThemeShopNewDailyRecomment hostView, View v) {
		this.host = hostView;
		
		dateText = (TextView) v.findViewById(R.id.date_text);
		dateLayout=(LinearLayout) v.findViewById(R.id.date_layout);
		contentLayout=(LinearLayout) v.findViewById(R.id.daily_recommment_content);
		
		layout1 = (LinearLayout) v.findViewById(R.id.daily_recommment_item_layout1);
		image1 = (ImageView) v.findViewById(R.id.daily_recommment_item_image1);
		text1 = (TextView) v.findViewById(R.id.daily_recommment_item_text1);
		
		layout2 = (LinearLayout) v.findViewById(R.id.daily_recommment_item_layout2);
		image2 = (ImageView) v.findViewById(R.id.daily_recommment_item_image2);
		text2 = (TextView) v.findViewById(R.id.daily_recommment_item_text2);
		
		layout3 = (LinearLayout) v.findViewById(R.id.daily_recommment_item_layout3);
		image3 = (ImageView) v.findViewById(R.id.daily_recommment_item_image3);
		text3 = (TextView) v.findViewById(R.id.daily_recommment_item_text3);

		divider = v.findViewById(R.id.divider);

		layout4 = (LinearLayout) v.findViewById(R.id.daily_recommment_item_layout4);
		image4 = (ImageView) v.findViewById(R.id.daily_recommment_item_image4);
		text4 = (TextView) v.findViewById(R.id.daily_recommment_item_text4);
		
		layout5 = (LinearLayout) v.findViewById(R.id.daily_recommment_item_layout5);
		image5 = (ImageView) v.findViewById(R.id.daily_recommment_item_image5);
		text5 = (TextView) v.findViewById(R.id.daily_recommment_item_text5);
		
		layout6 = (LinearLayout) v.findViewById(R.id.daily_recommment_item_layout6);
		image6 = (ImageView) v.findViewById(R.id.daily_recommment_item_image6);
		text6 = (TextView) v.findViewById(R.id.daily_recommment_item_text6);
		
		
	}

	/**
	 * Last string passed to setDate, stored before any parsing.
	 */
	private String date;
	
	/**
	 * Parses the string as yyyy-MM-dd and shows it in the default locale. When
	 * LauncherConfig.isChinese() is true the pattern is year, month and day with markers followed
	 * by the full weekday. Otherwise it is the full weekday, the short month name, a dot and the
	 * two-digit day.
	 */
	public void setDate(String date) {
		// The raw string is kept even when it fails to parse.
		this.date = date;
		// Any parse failure is swallowed, leaving dateText with the text it had before.
		try {
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
			Date d=format.parse(date);
			String appFormatStr=(LauncherConfig.isChinese())?"yyyy年MM月dd日 EEEE":"EEEE MMM.dd";
			SimpleDateFormat appFormat=new SimpleDateFormat(appFormatStr,Locale.getDefault());
			dateText.setText(appFormat.format(d));
		} catch (Exception e) {
		}
	}
	
}
