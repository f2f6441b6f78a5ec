/*
 * A scroll container for a search home page that finds four child sections by id after inflation:
 * hot words, recent browsing records, a most-used-sites grid and an ad section. After inflation,
 * callers set the entry source and then call setPopularTopsitesList and setPopularWordsList. Each
 * starts a load on a cached thread pool, which stores its result in a shared list field and posts
 * a message code to the handler, and the handler applies that list to the UI. Browsing records
 * come from a shared preferences helper and are re-read on each showWebSearchScanRecordList call.
 * Clicks reach the caller through ScrollViewCallBackListener.
 */
package com.nd.hilauncherdev.launcher.search.view;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.search.adapter.PopularTopSitesAdapter;
import com.nd.hilauncherdev.launcher.search.helper.LoadPopularWordsDataHelper;
import com.nd.hilauncherdev.launcher.search.helper.LoadTopUseDataHelper;
import com.nd.hilauncherdev.launcher.search.helper.SharePreferencesHelper;
import com.nd.hilauncherdev.launcher.search.model.PopularWordsScanRecordCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索ScrollView
 *
 */
public class PopularScrollView extends ScrollView{

	/**
	 * 热门话题
	 */
	HotWordView mHotWordParent;
	/**
	 * 最近浏览
	 */
	private PopularScanRecordView mPopularScanRecordView;
	/**
	 * 最常使用
	 */
	public PopularGridView mPopularTopSitesGridView;
	/**
	 * 广告
	 */
	private PopularDuADView mPopularDuADView;

	List mPopularTopSitesList;
	List mPopularWordsList;
	/**
	 * 入口
	 */
	private int mEnterFrom;
	/**
	 * 点击回调
	 */
	ScrollViewCallBackListener mScrollViewCallBackListener;
	/**
	 * 最常使用adapter
	 */
	PopularTopSitesAdapter mPoularPopularTopSitesAdapter;
	/**
	 * 首页最常使用URL。
	 */
	private final static int TOP_SITE_OBTAIN = 1;
	/**
	 * 首页热门话题obtain。
	 */
	private final static int HOT_WORD_OBTAIN = 2;
	/**
	 * 首页热门话题获取失败。
	 */
	private final static int HOT_WORD_FAIL_OBTAIN = 3;
	/**
	 * Built with no looper argument, so it handles messages on the thread that created the view,
	 * letting the background loads update views safely from there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TOP_SITE_OBTAIN:
					mPoularPopularTopSitesAdapter.setPopularTopUseData(mPopularTopSitesList);
					mPoularPopularTopSitesAdapter.notifyDataSetChanged();
					break;
				case HOT_WORD_OBTAIN:
					mHotWordParent.setData(mPopularWordsList);
					mHotWordParent.setVisibility(View.VISIBLE);
					break;
				// The failed result, null or empty, is still handed to the hot word view before
				// the section is hidden.
				case HOT_WORD_FAIL_OBTAIN:
					mHotWordParent.setData(mPopularWordsList);
					mHotWordParent.setVisibility(View.GONE);
					break;
			}
			super.handleMessage(msg);
		}
	};
	public PopularScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child fields stay null until inflation finishes, so the setters below depend on this
		// having run.
		mHotWordParent = (HotWordView) findViewById(R.id.popular_words_parent);
		mPopularScanRecordView = (PopularScanRecordView) findViewById(R.id.popular_scan_record_listview);
		mPopularTopSitesGridView = (PopularGridView) findViewById(R.id.popular_top_list_gridview);
		mPopularDuADView = (PopularDuADView)findViewById(R.id.gdt_ad_listview);
	}

	/**
	 * 回调监听
	 */
	public interface ScrollViewCallBackListener {
		/**
		 * 点击事件回调
		 * @param qword
		 */
		void listViewItemOnclickHandle(String qword);

		/**
		 * 浏览记录点击
		 * @param cell
		 */
		void webScanRecordHandle(PopularWordsScanRecordCell cell);
	}

	/**
	 * 点击监听
	 * @param listener
	 */
	public void setScrollViewCallBackListener(ScrollViewCallBackListener listener){
		this.mScrollViewCallBackListener =listener;
		// A listener set before inflation is only stored here and is not wired to the hot word
		// view.
		if(mHotWordParent!=null){
			mHotWordParent.setItemClickListener(mScrollViewCallBackListener);
		}
	}

	/**
	 * 最常访问
	 */
	public void setPopularTopsitesList(){
		// The grid starts on an empty list and shows nothing until TOP_SITE_OBTAIN swaps in the
		// loaded list.
		mPopularTopSitesList = new ArrayList();
		mPoularPopularTopSitesAdapter = new PopularTopSitesAdapter(mContext);
		mPoularPopularTopSitesAdapter.setPopularTopUseData(mPopularTopSitesList);
		mPopularTopSitesGridView.setNumColumns(4);
		mPopularTopSitesGridView.setAdapter(mPoularPopularTopSitesAdapter);
		mPopularTopSitesGridView.setOnItemClickListener(mPoularPopularTopSitesAdapter);
		ThreadPools.executeCached(loadTopSiteRunnable);
		// A null url only redraws the stored records without saving a new one.
		showWebSearchScanRecordList(null);
	}

	/**
	 * 设置热门话题
	 */
	public void setPopularWordsList(){
		mPopularWordsList = new ArrayList();
		// The entry source is copied to the children here, so setScrollEnterFrom must be called
		// first.
		mHotWordParent.setHotWordEnterFrom(mEnterFrom);
		ThreadPools.executeCached(loadHotWordsRunnable);
		mPopularDuADView.setDuADEnterFrom(mEnterFrom);
		// Ad loading is skipped when the channel type is 3.
		if (ChannelLoader.channelType != 3) {
			mPopularDuADView.loadDuADData();
		}
	}

	/**
	 * 恢复的时候，加载广告
	 */
	public void handleDuADOnResume(){
		if (mPopularDuADView != null && ChannelLoader.channelType != 3) {
			mPopularDuADView.loadDuADDataOnResume();
		}
	}

	/**
	 * 设置入口
	 * @param enterFrom
	 */
	public void setScrollEnterFrom(int enterFrom){
		this.mEnterFrom = enterFrom;
	}

	/**
	 * 最近浏览数据.
	 */
	public void showWebSearchScanRecordList(String url) {
		SharePreferencesHelper helper = SharePreferencesHelper.getSharePreferencesHelperInstance(mContext);
		// The new url is saved before the records are read back, so it appears in the same call.
		if (url != null) {
			helper.savePopularWordsRecords(url);
		}
		mPopularScanRecordView.setRecordEnterFrom(mEnterFrom);
		mPopularScanRecordView.setRecordListString(helper.getPopularWordsRecords(), mScanRecordTouchListener);
	}

	/**
	 * Passes a tapped record to the caller's listener, if one is set.
	 */
	private PopularWordsCallback mScanRecordTouchListener = new PopularWordsCallback() {
		@Override
		public void onWordScanned(PopularWordsScanRecordCell cell) {
			if (mScrollViewCallBackListener != null) {
				mScrollViewCallBackListener.webScanRecordHandle(cell);
			}
		}

		@Override
		public void onReset() {
			SharePreferencesHelper help = SharePreferencesHelper.getSharePreferencesHelperInstance(mContext);
			// Clearing deletes the stored records and scrolls back to the top.
			help.delPopularWordsRecords();
			if (this != null) {
				scrollTo(0, 0);
			}
		}
	};

	/**
	 * 首页最常使用，加载数据。
	 */
	private Runnable loadTopSiteRunnable = new Runnable() {
		@Override
		public void run() {

			LoadTopUseDataHelper loadTopUseDataHelper = LoadTopUseDataHelper.getInstance(mContext);
			// The field is replaced on the worker thread, and the message then tells the handler
			// to read it.
			mPopularTopSitesList = loadTopUseDataHelper.loadInitialTopUseData(mContext);
			handler.sendEmptyMessage(TOP_SITE_OBTAIN);
		}
	};
	private Runnable loadHotWordsRunnable = new Runnable() {
		@Override
		public void run() {
			mPopularWordsList = LoadPopularWordsDataHelper.loadPopularWordsData(mContext);
			// A null or empty result is reported as a failure, which hides the hot word section.
			if (mPopularWordsList != null && mPopularWordsList.size() > 0) {
				handler.sendEmptyMessage(HOT_WORD_OBTAIN);
			} else {
				handler.sendEmptyMessage(HOT_WORD_FAIL_OBTAIN);
			}
		}
	};
}
