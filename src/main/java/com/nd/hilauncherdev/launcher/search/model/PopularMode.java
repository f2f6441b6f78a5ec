package com.nd.hilauncherdev.launcher.search.model;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * @category 区分国内版和国外版使用的接口
 */
public interface PopularMode {
	
	/**
	 * @category 设置推热词中默认搜索引擎
	 */
	public void setPopularWordsEngine(final Context context, View root);
	
	/**
	 * @category 根据不同模式的情况设置不同的搜索引擎
	 */
	public void setSearchEngineUrl(int searchEngine);
	
	/**
	 * @category 获取默认的最常用app列表
	 * @return
	 */
	public List getTopUseDefultData();
}
