/*
 * Draws the search history as a stack of fixed-height text cells, followed by one extra cell that
 * clears the history, and turns taps on them into callbacks. setRecordListString stores the words
 * and the listener and sizes mRecords one slot longer than the list. onMeasure caches the
 * paddings, onLayout then builds one PopularWordsScanRecordCell per word plus the clear cell, and
 * onDraw paints a background and the cells. A tapped word cell goes to
 * PopularWordsCallback.onWordScanned along with a click statistic, while the clear cell asks for
 * confirmation before calling onReset and hiding the view.
 */
package com.nd.hilauncherdev.launcher.search.view;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalyticsConstant;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.search.SearchActivity;
import com.nd.hilauncherdev.launcher.search.model.PopularWordsScanRecordCell;
import com.nd.hilauncherdev.launcher.search.utils.SearchEngineUtil;

import java.util.List;

public class PopularScanRecordView extends View {
	private List mRecordList;
	/**
	 * One cell per word plus the clear cell at the last index. Entries stay null until onLayout
	 * fills them, and onDraw and onTouchEvent skip null entries.
	 */
	private PopularWordsScanRecordCell[] mRecords;
	/**
	 * Row heights in dp, 45 per word cell and 49 (mDelHeight) for the clear cell, converted with
	 * dip2px wherever they are used.
	 */
	private float mCellHeight = 45f;
	private int mPaddingLeft;
	private int mPaddingTop;
	private int mPaddingRight;
	private int mPaddingBottom;
	private float mDelHeight = 49f;
	/**
	 * Y position and timestamp of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a
	 * drag or a long hold.
	 */
	private float mDownY = -1;
	private long mDownTime = 0L;
	private float mTouchSlop;
	/**
	 * Holds the long-press timeout, so any press shorter than that still counts as a tap.
	 */
	private float mTapTimeout;
	PopularWordsCallback mScanRecordListener;
	private Context mContext;
	private int mEnterFrom;

	private Drawable mBackGround;

	public PopularScanRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		this.mTapTimeout = ViewConfiguration.getLongPressTimeout();
		this.mBackGround = this.mContext.getResources().getDrawable(R.drawable.popular_loading_bg);
		// With no callback set, invalidation requests from the drawable itself reach no view; it
		// is painted only when onDraw runs.
		this.mBackGround.setCallback(null);
	}

	public void setRecordEnterFrom(int from) {
		this.mEnterFrom = from;
	}

	public void setRecordListString(List strs, PopularWordsCallback listener) {
		// A null or empty list hides the view and returns, leaving any earlier list and listener
		// in place.
		if ((strs == null) || (strs.size() == 0)) {
			setVisibility(GONE);
			return;
		}
		this.mRecordList = strs;
		this.mScanRecordListener = listener;
		// One slot beyond the word count holds the clear cell; requestLayout makes onLayout fill
		// the new array.
		this.mRecords = new PopularWordsScanRecordCell[this.mRecordList.size() + 1];
		setVisibility(VISIBLE);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height ignores the list size: nine word rows, one clear row, 10 dp and the vertical
		// paddings. If dip2px gives 90, 98 and 20 px for 45, 49 and 10 dp, that is 90*9 + 98 + 20
		// = 928 px plus padding. With more than nine words, the later rows fall below that height.
		if ((this.mRecordList == null) || (this.mRecordList.size() == 0)) {
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		} else {
			// The paddings are cached here and read by onLayout, so a correct layout depends on a
			// measure pass that has already seen a non-empty list.
			this.mPaddingLeft = getPaddingLeft();
			this.mPaddingTop = getPaddingTop();
			this.mPaddingRight = getPaddingRight();
			this.mPaddingBottom = getPaddingBottom();

			// 高度固定按9行记录计算
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					DisplayUtils.dip2px(getContext(), mCellHeight) * 9 + DisplayUtils.dip2px(getContext(), mDelHeight)
							+ this.mPaddingTop + this.mPaddingBottom + DisplayUtils.dip2px(getContext(), 10f));

		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (this.mRecordList == null || this.mRecordList.size() <= 0) {
			super.onLayout(changed, left, top, right, bottom);
			return;
		}
		// The first cell spans the padded width and one row height. Each pass copies the rect into
		// a new cell and shifts it down one row, so cell i starts at mPaddingTop plus i row
		// heights.
		Rect rect = new Rect(this.mPaddingLeft, this.mPaddingTop, getWidth() - this.mPaddingRight,
				DisplayUtils.dip2px(getContext(), this.mCellHeight) + this.mPaddingTop);
		for (int i = 0; i < this.mRecordList.size(); i++) {
			this.mRecords[i] = new PopularWordsScanRecordCell(this.mContext, (String) this.mRecordList.get(i),
					new Rect(rect), false);
			rect.offset(0, DisplayUtils.dip2px(getContext(), this.mCellHeight));
			rect.left = this.mPaddingLeft;
		}
		// The clear cell sits directly under the last word. For example, with 3 words and 90 px
		// rows it spans from 270 to 270 plus the clear-row height, each offset by mPaddingTop.
		Rect rect1 = new Rect(this.mPaddingLeft, DisplayUtils.dip2px(getContext(), this.mCellHeight)
				* this.mRecordList.size() + this.mPaddingTop, getWidth() - this.mPaddingRight, DisplayUtils.dip2px(getContext(),
				this.mCellHeight) * this.mRecordList.size()
				+ DisplayUtils.dip2px(getContext(), this.mDelHeight) + this.mPaddingTop);

		// 清空历史记录
		mRecords[mRecordList.size()] = new PopularWordsScanRecordCell(this.mContext,
				this.mContext.getString(R.string.multisearch_search_record_del), new Rect(rect1), true);
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.mRecordList == null || this.mRecordList.size() <= 0) {
			super.onDraw(canvas);
			return;
		}

		// The background starts at the view's top-left corner, not inside the padding, and covers
		// only the word rows plus the clear row, not the full measured height.
		Rect rect = new Rect(0, 0, getWidth(), DisplayUtils.dip2px(getContext(), this.mCellHeight)
				* this.mRecordList.size() + DisplayUtils.dip2px(getContext(), this.mDelHeight));
		this.mBackGround.setBounds(rect);
		this.mBackGround.draw(canvas);

		for (int i = 0; i < this.mRecordList.size() + 1; i++) {
			PopularWordsScanRecordCell cell = this.mRecords[i];
			if (cell != null) {
				cell.draw(canvas);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getVisibility() != VISIBLE) {
			return super.onTouchEvent(event);
		}

		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		long time = System.currentTimeMillis();
		Log.i("onLayout", x + " :" + y);

		switch (action) {
		// Returning true claims the gesture so that ACTION_UP is delivered here.
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mDownTime = time;
			return true;
		case MotionEvent.ACTION_UP:
			if (getVisibility() == GONE || this.mRecords == null || this.mRecords.length <= 0) {
				return true;
			}
			for (int i = 0; i < this.mRecords.length; i++) {
				PopularWordsScanRecordCell cell = this.mRecords[i];
				// A tap means UP lands inside a cell within the long-press timeout, with vertical
				// movement below the touch slop. Horizontal movement is not checked.
				if (((cell != null) && (cell.isContains(x, y)) && (time - this.mDownTime <= this.mTapTimeout) && (Math
						.abs(y - this.mDownY) < this.mTouchSlop))) {
					// The last slot is always the clear cell, so it opens the confirmation dialog
					// instead of reporting a word.
					if (i == this.mRecords.length - 1) {
						Log.i("onLayout", "remove");
						showDelAllRecordsPopuWindow();
					} else {
						Log.i("onLayout", "skip_" + i);
						// The listener receives the cell object itself, not the word string.
						this.mScanRecordListener.onWordScanned(this.mRecords[i]);

						// 统计
						onBussinessAnalytics();
					}
				}
			}
			return true;
		// Movement is only logged. The tap test on ACTION_UP measures the total vertical distance
		// from the down position.
		case MotionEvent.ACTION_MOVE:
			Log.i("onLayout", "" + this.mTouchSlop);
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Only the positive button has an action: it calls onReset and hides the view. The list and
	 * cells stay as they were until setRecordListString is called again.
	 */
	public void showDelAllRecordsPopuWindow() {
		CommonDialog.createFromResources(this.mContext, R.string.multisearch_search_record_del_msg,
				R.string.general_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mScanRecordListener.onReset();
						setVisibility(View.GONE);
					}
				}, null).show();

	}

	/**
	 * 运营数据统计
	 */
	public void onBussinessAnalytics() {
		// The current search engine is reported with each click. mEnterFrom values other than the
		// three SearchActivity entry points submit nothing.
		int searchEngine = SearchEngineUtil.getSearchEngineForResourceId();

		switch (mEnterFrom) {
		case SearchActivity.FROM_UP:
			BussinessAnalytics.submitClickEvent(mContext, BussinessAnalyticsConstant.SEARCH_UP_FROM_UP_PAGE_ID, BussinessAnalyticsConstant.HISTORY_SEARCH_FROM_UP_POSITION_ID, searchEngine, 12);
			break;
		case SearchActivity.FROM_WIDGET:
			BussinessAnalytics.submitClickEvent(mContext, BussinessAnalyticsConstant.SEARCH_UP_FROM_WIDGET_PAGE_ID, BussinessAnalyticsConstant.HISTORY_SEARCH_FROM_WIDGET_POSITION_ID, searchEngine, 12);
			break;
		case SearchActivity.FROM_NAVIGATION:
			BussinessAnalytics.submitClickEvent(mContext, BussinessAnalyticsConstant.SEARCH_UP_FROM_NAVIGAITON_PAGE_ID, BussinessAnalyticsConstant.HISTORY_SEARCH_FROM_NAVIGAITON_POSITION_ID, searchEngine, 12);
			break;
		}
	}

}
