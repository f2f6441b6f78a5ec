/*
 * Wraps an ExpandableListView from its inflated layout and forwards adapter, click-listener and
 * layout-animation calls to it. listView is set only in onFinishInflate, so each forwarding method
 * needs inflation to have finished. getAdapter and getExpandableListAdapter return the same
 * adapter.
 */
package com.nd.hilauncherdev.launcher.search.view;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

/**
 * 搜索结果内容视图
 * 
 */
public class SearchResultExpandableListView extends RelativeLayout {

	private View noDataView;
	private View noNetworkView;
	private View loadingView;
	private ExpandableListView listView;
	private Context mContext;

	public SearchResultExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		// The inner list is looked up before the super call, so it is ready for anything that runs
		// during inflation.
		listView = (ExpandableListView) findViewById(R.id.id_search_result_expandablelistview);
		super.onFinishInflate();
	}

	public void setAdapter(ExpandableListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public ExpandableListAdapter getAdapter() {
		return listView.getExpandableListAdapter();
	}

	public ExpandableListAdapter getExpandableListAdapter() {
		return listView.getExpandableListAdapter();
	}
	
	public void setOnChildClickListener(ExpandableListView.OnChildClickListener listener) {
		listView.setOnChildClickListener(listener);
	}
	
	public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener listener) {
		listView.setOnGroupClickListener(listener);
	}
	
	/**
	 * Exposes the inner list so callers can expand or collapse groups directly, as SearchTask
	 * does.
	 */
	public ExpandableListView getListView() {
		return listView;
	}
	
	public void setLayoutAnimation(LayoutAnimationController animationController) {
		listView.setLayoutAnimation(animationController);
	}
}
