/*
 * Pull-to-refresh widget whose content is a ScrollView, using the ScrollView's scroll position to
 * tell when either edge is reached. Each constructor registers an inner listener that forwards
 * refreshes to onRefresh, which subclasses override.
 */
package com.nd.hilauncherdev.integratefoler.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.bd.android.mobolauncher.R;

/**
 * 下拉刷新
 */
public class PullToRefreshScrollView extends PullToRefreshBase {

	// 实现父类的回调
	private final OnRefreshListener listener2 = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			PullToRefreshScrollView.this.onRefresh();
		}
	};

	@Override
	protected View createContentView(Context context, AttributeSet attrs) {
		return createScrollView(context, attrs);
	}

	/**
	 * 构造方法
	 */
	public PullToRefreshScrollView(Context context) {
		super(context);
		setOnRefreshListener(listener2);
	}

	/**
	 * 构造方法
	 */
	public PullToRefreshScrollView(Context context, int mode) {
		super(context, mode);
		setOnRefreshListener(listener2);
	}

	/**
	 * 构造方法
	 */
	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnRefreshListener(listener2);
	}

	/**
	 * 根据context 上下文， 布局属性进行初始化ScrollView滚动
	 */
	protected ScrollView createScrollView(Context context, AttributeSet attrs) {
		// The attrs given to the outer widget also configure this ScrollView, and the fixed id
		// lets the framework match its saved state.
		ScrollView scrollView = new ScrollView(context, attrs);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	/**
	 * 回调方法
	 */
	public void onRefresh() {
	}

	// 当ScrollView顶部无法滚动时,可下拉
	@Override
	protected boolean isReadyForPullDown() {
		// A 2 px tolerance treats a nearly-top position as the top.
		return ((ScrollView) getContentView()).getScrollY() <= 2;
	}

	// 当ScrollView底部无法滚动时,可上拉
	@Override
	protected boolean isReadyForPullUp() {
		ScrollView scrollView = (ScrollView) getContentView();
		int sh = scrollView.getHeight();
		int vh = scrollView.getChildAt(0).getHeight();
		// Ready when the visible bottom is within 2 px of the child's bottom; with a height of
		// 500, a child of 1200 and a scroll of 698 the result is -2, so it qualifies. The
		// ScrollView needs a child for this check.
		return (scrollView.getScrollY() + sh) - vh >= -2;
	}
}
