package com.nd.hilauncherdev.launcher.search.model;

import android.content.Intent;

/**
 * One recommended word, carrying the url or intent to use when it is tapped.
 */
public class PopularWordsCell {

	/** @category 推荐词汇显示*/
	private String wordsText;
	/** @category 点击词汇需要输出的url*/
	private String wordsUrl;
	/** @category 点击词汇需要输出的intent*/
	private Intent wordsIntent;
	/** @category 词汇颜色*/
	private int wordsColor;
	/** @category 词汇背景循环颜色*/
	public String wordsBackColor;
	/** @category 该词汇所在当前词汇列表的位置比例*/
	private float postionPercent;
	/** @category 该词汇所在当前词汇在滑动过程中判断的类属性*/
	private boolean mIsDown;
	/** @category 该词汇在预设过程中的计数*/
	public static int wordsCounts = 0;

	/** @category 返回词汇显示*/
	public String getWordsText() {
		return wordsText;
	}
	public void setWordsText(String wordsText) {
		this.wordsText = wordsText;
	}
	
	/** @category 返回词汇点击后的跳转intent*/
	public Intent getWordsIntent() {
		return wordsIntent;
	}
	public void setWordsIntent(Intent mIntent) {
		this.wordsIntent = mIntent;
	}
	
	/** @category 返回词汇点击后的跳转url*/
	public String getUrlString() {
		return wordsUrl;
	}
	public void setUrlString(String urlString) {
		this.wordsUrl = urlString;
	}
	
	/** @category 返回词汇在当前词汇列表比例*/
	public float getPostionPercent() {
		return postionPercent;
	}
	
	/** @category 设置和获取词汇在滑动过程中判断的类属性*/
	public void setIsDown(boolean isDown){
		// This flag is kept per word and reset by the caller during sliding. This class never
		// changes it by itself.
		mIsDown = isDown;
	}
	public boolean getIsDown(){
		return mIsDown;
	}
	
	/** @category 设置和获取词汇颜色*/
	public int getWordsColor() {
		return wordsColor;
	}
	public void setWordsColor(int mColor) {
		this.wordsColor = mColor;
	}

}
