/*
 * Sets up the domestic search bar as a singleton with no engine popup. setPopularWordsEngine only
 * finds the logo image and btnSelect, paints btnSelect white and lets SearchEngineUtil show the
 * initial engine. setSearchEngineUrl writes the shared static searchEngineUrl in SearchEngineUtil.
 * getTopUseDefultData returns a fixed default list of twenty package names.
 */
package com.nd.hilauncherdev.launcher.search.model;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.nd.hilauncherdev.launcher.search.utils.SearchEngineUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 国内热词模式
 */
public class PopularMainLandMode implements PopularMode {
	
	/**
	 * Created lazily by getInstance under the class lock, so concurrent first calls share one
	 * instance.
	 */
	private static PopularMainLandMode mMainLandMode;
	 /**
	  * @category 搜索框下图标和下标
	  */
	private ImageView mBtnEngineSelect;
	private View btnSelect;
	
	private PopularMainLandMode(){
	}
	
	/**
	 * @category 本类实例化对象
	 * @return
	 */
	public static PopularMainLandMode getInstance(){
		synchronized (PopularMainLandMode.class) {
			if(mMainLandMode == null){
				mMainLandMode = new PopularMainLandMode();
			}
		}
		return mMainLandMode;
	}

	/**
	 * @category 设置搜索框默认的搜索引擎
	 */
	@Override
	public void setPopularWordsEngine(Context context, View root){
		//顶部搜索框图标显示
		mBtnEngineSelect = (ImageView) root.findViewById(R.id.searchLogo);
		//搜索框下标
		btnSelect = root.findViewById(R.id.btnSelect);
		// After the white background, the setInitSearchEngine call passes true where the overseas
		// mode passes false. Its return value is dropped because this mode keeps no current-engine
		// field.
		btnSelect.setBackgroundColor(Color.parseColor("#ffffff"));
		//初始化搜索默认引擎
		SearchEngineUtil.setInitSearchEngine(mBtnEngineSelect,true);

	}
	
	/**
	 * The URL is changed only when widgetSearhEngine is WIDGET_SEARCH_ENGINE_BAIDU and searchEngine
	 * is 1 or 2. Any other combination keeps the current searchEngineUrl. Both URLs end in "word=",
	 * so the query text is appended at the end.
	 */
	@Override
	public void setSearchEngineUrl(int searchEngine){
		// The branch depends on the static widgetSearhEngine, which other code sets, so the same
		// argument can change the URL or leave it alone depending on that shared state.
		switch (SearchEngineUtil.widgetSearhEngine) {
		case SearchEngineUtil.WIDGET_SEARCH_ENGINE_BAIDU:
			if (searchEngine == 1) {
				SearchEngineUtil.searchEngineUrl = "http://m.baidu.com/s?from=YOUR_CHANNEL_ID_1&word=";
			}
			if (searchEngine == 2) {
				SearchEngineUtil.searchEngineUrl = "http://m.baidu.com/s?from=YOUR_CHANNEL_ID_2&word=";
			}
			break;

		default:
			break;
		}	
	}
	
	@Override
	public List getTopUseDefultData() {
		// Builds a new list on each call, in the same order in which these constants are declared
		// in PopularTopUsingCell.
		List<String> list = new ArrayList<String>();
		list.add(PopularTopUsingCell.APP_ITEM_QQ_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_WEIXIN_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_WEIBO_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_QQZONE_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_TENCENTNEW_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_SS_PACKAGE);			
		list.add(PopularTopUsingCell.APP_ITEM_NETEASE_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_SOHU_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_YOUKU_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_KUGOU_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_TTPOD_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_QQMUSIC_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_XX_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_360_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_MEITU_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_BAIDUMOTU_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_TAOBAO_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_DIANPING_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_BAIDUDITU_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_GAODEDITU_PACKAGE);
		return list;
	}
	
}
