/*
 * Sets up the overseas search bar as a singleton. setPopularWordsEngine builds a drop-down list of
 * search engines from three parallel arrays in SearchEngineUtil and ties it to the btnSelect view.
 * A tap on btnSelect shows the popup, and picking a row stores that row's logoFlag in
 * currentSearchEngine and redraws the searchLogo image. The dismiss listener also redraws the logo
 * from that same field. setPopularWordsEngine must run before any click, because it creates the
 * popup and finds both views.
 */
package com.nd.hilauncherdev.launcher.search.model;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.hilauncherdev.launcher.search.adapter.SearchEngineListAdapter;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.search.utils.SearchEngineUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 国外版热词模式
 */
public class PopularForeignMode implements PopularMode {
	
	/**
	 * Created lazily by getInstance and kept for the life of the process, so the view fields below
	 * refer to the root passed in most recently.
	 */
	private static PopularForeignMode mForeignMode;
	View btnSelect;
	ImageView mBtnEngineSelect;
	PopupWindow mSearchEngineSelectWin;
	int currentSearchEngine;
	
	private PopularForeignMode(){
	}
	
	/**
	 * @category 本类实例化对象
	 * @return
	 */
	public static PopularForeignMode getInstance(){
		// The class lock ensures that concurrent first calls create only one instance.
		synchronized (PopularForeignMode.class) {
			if(mForeignMode == null){
				mForeignMode = new PopularForeignMode();
			}
		}
		return mForeignMode;
	}
	
	/**
	 * @category 设置搜索框默认的搜索引擎
	 */
	@Override
	@SuppressWarnings({ "deprecation" })
	public void setPopularWordsEngine(final Context context, View root){
		//推词下方，搜索引擎弹出框
		final View selectEngineWinRoot = LayoutInflater.from(
				context).inflate(
				R.layout.launcher_search_engine_list, null);

		selectEngineWinRoot.setFocusableInTouchMode(true);
		final ListView mListView = (ListView) selectEngineWinRoot
				.findViewById(R.id.search_engine_listview);
		List<SearchEngineInfo> selectEngineList = new ArrayList<SearchEngineInfo>();
		int[] enginelogoArr = SearchEngineUtil.getSearchEngineLogoResource();
		int[] engineflagArr = SearchEngineUtil.getSearchEngineFlag();
		String[] enginelogoNameArr = SearchEngineUtil.getSearchEngineLogoName();
		// The loop length comes from the logo array alone, so the flag and name arrays must hold
		// at least as many entries or the loop throws ArrayIndexOutOfBoundsException; entry i of
		// each array forms one row.
		for (int i = 0; i < enginelogoArr.length; i++) {
			SearchEngineInfo cellInfo = new SearchEngineInfo();
			cellInfo.logoRes = enginelogoArr[i];
			cellInfo.logoName = enginelogoNameArr[i];
			cellInfo.logoFlag = engineflagArr[i];
			selectEngineList.add(cellInfo);
		}
		SearchEngineListAdapter selectEngineListAdpter = new SearchEngineListAdapter(
				context, selectEngineList, Color.BLACK);

		mListView.setAdapter(selectEngineListAdpter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup field is assigned further down, after this listener is set, so it is
				// read when the click happens, not when the listener is built.
				if(mSearchEngineSelectWin !=null && mSearchEngineSelectWin.isShowing()){
					mSearchEngineSelectWin.dismiss();
				}				
				SearchEngineInfo favoriteSiteInfo = (SearchEngineInfo) mListView
						.getItemAtPosition(position);
				// The chosen row's logoFlag becomes the shared engine value that the dismiss
				// listener also reads.
				currentSearchEngine = favoriteSiteInfo.logoFlag;
				SearchEngineUtil.buildSearchEngine(currentSearchEngine,mBtnEngineSelect);
			}
		});

		mSearchEngineSelectWin = new PopupWindow(selectEngineWinRoot);
		mSearchEngineSelectWin.setAnimationStyle(R.style.ShortCutMenuGrowFromTopLeftToBottomRight);
		// The popup is a fixed 50 dp wide and as tall as its content.
		mSearchEngineSelectWin.setWidth(DisplayUtils.dip2px(context, 50));
		mSearchEngineSelectWin.setHeight(LayoutParams.WRAP_CONTENT);
		// 点击弹出框外部时可关闭弹出框
		mSearchEngineSelectWin.setOutsideTouchable(true);
		mSearchEngineSelectWin.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.launcher_search_logo_pop_bg));
		mSearchEngineSelectWin.setFocusable(true);
		mSearchEngineSelectWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

		    @Override
		    public void onDismiss() {	
		    	SearchEngineUtil.buildSearchEngine(currentSearchEngine,mBtnEngineSelect);
		    }
		});
		
		//顶部搜索框图标显示
		mBtnEngineSelect = (ImageView) root.findViewById(R.id.searchLogo);
		//搜索框下标
		btnSelect = root.findViewById(R.id.btnSelect);
		btnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnSelect.setBackgroundResource(R.drawable.launcher_search_logo_bg_normal);				
				// Opens the popup under btnSelect, shifted 2 dp down.
				mSearchEngineSelectWin.showAsDropDown(btnSelect, 0, DisplayUtils.dip2px(context, 2));
			}
		});
		
		//初始化搜索默认引擎
		currentSearchEngine = SearchEngineUtil.setInitSearchEngine(mBtnEngineSelect,false);
		
	}

	/**
	 * Has no effect in this mode, so searchEngineUrl keeps its value.
	 */
	@Override
	public void setSearchEngineUrl(int searchEngine) {
	}

	@Override
	public List getTopUseDefultData() {
		// Builds a new list on each call, always in this fixed order.
		List<String> list = new ArrayList<String>();
		list.add(PopularTopUsingCell.APP_ITEM_FACEBOOK_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_INSTAGRAM_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_SNAPCHAT_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_TWITTER_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_AMAZON_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_GOOGLE_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_YOUTUBE_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_TUMBLR_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_EBAY_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_LINKEDIN_PACKAGE);
		list.add(PopularTopUsingCell.APP_ITEM_WIKIPEDIA_PACKAGE);
		return list;
	}

}
