/*
 * Search screen opened with the intent extras "hotKey", "from", "focusable" and "searchHotKey".
 * onCreate sends a page-start analytics event for the entry source, and onDestroy sends the
 * matching page-end event. Between these, onCreate sets up the popular-words layout, which then
 * shows the hot word, searches with it, or focuses the edit box. finish hides the soft keyboard
 * and delays the real finish by 200 ms, then applies a slide-up exit transition.
 */
package com.nd.hilauncherdev.launcher.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.launcher.appslist.search.TextHelper;
import com.nd.hilauncherdev.launcher.search.view.PopularWordsSearchLinearLayout;

public class SearchActivity extends BaseActivity {
	/**
	 * Values of the "from" extra, which select the analytics page id used at start and end.
	 */
	public static final int FROM_UP = 0;
	public static final int FROM_WIDGET = 1;
	public static final int FROM_NAVIGATION = 2;

	PopularWordsSearchLinearLayout mPopularWordsSearchLayout;
	private int mEnterFrom = FROM_UP;
	private EditText mSearchEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_screen);
		
		Intent intent = getIntent();
		String hotKey = intent.getStringExtra("hotKey");//获取上个界面传递过来的热词
		// A missing extra counts as FROM_UP.
		mEnterFrom = intent.getIntExtra("from", FROM_UP);

		// There is no default case, so any other "from" value sends no page-start event here and
		// no page-end event in onDestroy.
		switch (mEnterFrom) {
			case FROM_UP:
				BussinessAnalytics.submitPageStartEvent(this, BussinessAnalyticsConstant.SEARCH_UP_FROM_UP_PAGE_ID);
				break;
			case FROM_WIDGET:
				BussinessAnalytics.submitPageStartEvent(this, BussinessAnalyticsConstant.SEARCH_UP_FROM_WIDGET_PAGE_ID);
				break;
			case FROM_NAVIGATION:
				BussinessAnalytics.submitPageStartEvent(this, BussinessAnalyticsConstant.SEARCH_UP_FROM_NAVIGAITON_PAGE_ID);
				break;
		}

		mSearchEdit = (EditText) findViewById(R.id.et_search);
		
		mPopularWordsSearchLayout = (PopularWordsSearchLinearLayout) findViewById(R.id.popularwords_search_layout);
		mPopularWordsSearchLayout.setPopularWordsList(this, mEnterFrom);

		// "focusable" wins and only places the hot word in the layout. Otherwise, with
		// "searchHotKey" set, a non-empty word sends event "2" and runs a search, while an empty
		// word only focuses the edit box. With neither extra set, nothing is done.
		if (intent.getBooleanExtra("focusable", false)) {
			mPopularWordsSearchLayout.setSearchWidgetPoularWordsOnTextView(hotKey);
		}else{
			if (intent.getBooleanExtra("searchHotKey", false)) {
				if(!TextHelper.isEmptyString(hotKey)){
					HiAnalytics.submitEvent(SearchActivity.this, AnalyticsConstant.LAUNCHER_SEARCH_UP_HOT_KEY, "2");
					mPopularWordsSearchLayout.searchThroughEditView(1,hotKey);
				}else{
					mPopularWordsSearchLayout.setEditViewFocus();
				}
			}
		}
		// LAUNCHER_SEARCH_UP_UI is sent with "1" on open and with "0" when the delayed finish runs.
		HiAnalytics.submitEvent(this,AnalyticsConstant.LAUNCHER_SEARCH_UP_UI,"1");
	
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		//聚合广告sdk
		if(mPopularWordsSearchLayout!=null) {
			mPopularWordsSearchLayout.handleDuADOnResume();
		}



	}
	@Override
	protected void onPause() {
		super.onPause();
		
	
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();

		switch (mEnterFrom) {
			case FROM_UP:
				BussinessAnalytics.submitPageEndEvent(this, BussinessAnalyticsConstant.SEARCH_UP_FROM_UP_PAGE_ID);
				break;
			case FROM_WIDGET:
				BussinessAnalytics.submitPageEndEvent(this, BussinessAnalyticsConstant.SEARCH_UP_FROM_WIDGET_PAGE_ID);
				break;
			case FROM_NAVIGATION:
				BussinessAnalytics.submitPageEndEvent(this, BussinessAnalyticsConstant.SEARCH_UP_FROM_NAVIGAITON_PAGE_ID);
				break;
		}
	}

	/**
	 * The keyboard is hidden at once, while the real finish, the closing analytics event and the
	 * exit transition run 200 ms later on the edit box's message queue. overridePendingTransition
	 * is called right after super.finish so that the transition applies to this exit.
	 */
	@Override
    public void finish() {
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
		mSearchEdit.postDelayed(new Runnable (){
			@Override
			public void run() {
				SearchActivity.super.finish();
				HiAnalytics.submitEvent(SearchActivity.this,AnalyticsConstant.LAUNCHER_SEARCH_UP_UI,"0");
	            SearchActivity.this.overridePendingTransition(R.anim.search_activity_nochange,
	                    R.anim.search_activity_slide_up_out);
			}
		}, 200);
	}

    /**
     * Text watcher that also receives search-tab events: queries, tab selection, key presses, the
     * owning activity and activity results.
     */
    public static interface SearchTab extends TextWatcher {
        /**
         * Triggered when the tab content needs searched.
		 * 当选项卡需要进行搜索时，将触发onSearch。
         */
        void onSearch(String query);

        /**
         * Callback when the search tab gets selected.
         */
        void onTabSelected(String query);

        /**
         * Intercept any key presses when search tab is selected.
         */
        boolean onKeyDown(int keyCode, KeyEvent event);

        /**
         * Give a reference to the activity that owns this search tab.
         */
        void setActivity(Activity activity);

        /**
         * Callback to notify the activity result.
         */
        void onActivityResult(Activity activity, int requestCode, int resultCode,
                Intent result);

        /**
         * Init controller with initial query.
         */
        void init(String initialQuery);
    }

}
