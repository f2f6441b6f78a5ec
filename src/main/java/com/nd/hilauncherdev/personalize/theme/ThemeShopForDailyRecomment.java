/*
 * Builds a paged list of daily recommendations inside a common app view. initView inflates the
 * layout, wires the list, its header band and the loading, content and error panels, then posts a
 * delayed start-up task to the handler. fetchData loads the page at pageIndex and hands its items
 * to the handler as message 1. appendItems feeds items to an adapter it creates on first use and
 * advances pageIndex. loadImage binds one row's picture and click target, while showLoading and
 * showErrorView switch which panels are visible.
 */
package com.nd.hilauncherdev.personalize.theme;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.MaterialTextView;
import com.nd.hilauncherdev.framework.view.commonview.CommonAppView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtils;
import com.nd.hilauncherdev.personalize.PersonalizeOnlineMainActivity;
import com.nd.hilauncherdev.personalize.data.ImageLoader;
import com.nd.hilauncherdev.personalize.data.RecommendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ThemeShopForDailyRecomment extends CommonAppView {
	public DailyRecommendAdapter adapter;
	ImageLoader imageLoader;
	private ListView listView;
	private LinearLayout headerLayout;
	FrameLayout headerContainer;
	
	LayoutInflater inflater;
	private int screenWidth;
	private int screenHeight;
	
	private ThemeShopForDailyRecomment.ListViewHeadBand headBand;
	
	LinearLayout loadingLayout; 
	LinearLayout contentLayout;
	LinearLayout errorLayout;
	View footerView;
	
	AbsListView.LayoutParams itemLayoutParams;
	
	boolean loading = true;
	boolean hasMore = true;
	int totalCount = 0;
	private int pageIndex = 1; //服务器数据分页从1开始
	
	/**
	 * fetchData sends each loaded page here, wrapped in a one-element array under message code 1.
	 */
	private Handler handler = new RecommendHandler(this);

    Context context;

	public ThemeShopForDailyRecomment(Context context) {
		super(context);
        this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	public void initView(HashMap params) {
		inflater = LayoutInflater.from(context);
		
		screenWidth = DisplayUtils.getScreenWidth(context);
		screenHeight = DisplayUtils.getScreenHeight(context);

		// Rows fill the width and are a quarter of the screen width tall, so a 1080-pixel-wide
		// screen gives 270-pixel rows.
		itemLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, screenWidth / 4);

		int viewId = 2130903157;
		this.setContentLayout(viewId);
		
        headerLayout = (LinearLayout) findViewById(R.id.theme_title_layout);
        headerContainer = (FrameLayout) findViewById(R.id.theme_header_container);
        findViews();
        // The first data load is deferred by 500 ms through the handler, after findViews has
        // looked up every panel it touches.
        handler.postDelayed(new InitDataRunnable(this), 500);
	}

	final void showErrorView() {
        // Records the failure and leaves only the footer visible; the footer's text view carries
        // the RetryClickListener.
        loadFailed = true;
		headerContainer.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		footerView.setVisibility(View.VISIBLE);
	}

	//刷新数据
	public void showLoading() {
        headerContainer.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.INVISIBLE);
		// Panels are reset on the calling thread, and the refresh itself runs in the background.
		ThreadUtils.executeInBackground(new RefreshDataRunnable(this));
	}

    /**
     * Synchronized like fetchData, so a page load and an append never interleave on this object.
     */
    public synchronized void appendItems(ArrayList items) {
        loadFailed = false;
        Iterator iter;
        // The adapter and its 500 ms layout animation are set up only on the first append; later
        // calls reuse them.
        if(this.adapter == null) {
            adapter = new DailyRecommendAdapter(this, listView);
            LayoutAnimationController lp = PersonalizeOnlineMainActivity.createLayoutAnimation(500, 0.0F);
            listView.setLayoutAnimation(lp);
            listView.setAdapter(adapter);
        }

        // pageIndex advances once per result appended, so the next fetch asks for the following
        // page; starting at 1, appending two results makes it 3. totalCount keeps the value from
        // the last result.
        for(iter = items.iterator(); iter.hasNext(); ++this.pageIndex) {
            RecommendItem item = (RecommendItem) iter.next();
            adapter.addItems(item.getItems());
            this.totalCount = item.getTotalCount();
        }
        this.loadingLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
        this.footerView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();

    }

	private void findViews() {
        this.listView = (ListView) this.findViewById(R.id.recommend_listview);
        this.headBand = new ThemeShopForDailyRecomment.ListViewHeadBand(this.listView.getContext());
        // Added as a header that cannot be selected and has no data object.
        this.listView.addHeaderView(this.headBand, (Object) null, false);
        this.loadingLayout = (LinearLayout) this.findViewById(R.id.recommend_data_load_layout);
        this.contentLayout = (LinearLayout) this.findViewById(R.id.recommend_data_content_layout);
        this.errorLayout = (LinearLayout) this.findViewById(R.id.recommend_data_error_layout);
        // The footer loading view is built only when the title layout exists; its tag holds the
        // text view that gets the retry listener.
        if(this.headerLayout != null) {
            this.footerView = ViewFactory.createLoadingView(this.context, this.headerLayout, 0);
            ((MaterialTextView)this.footerView.getTag()).setOnTextClickListener(new RetryClickListener(this));
        }
        this.loadingLayout.setVisibility(View.GONE);

	}

    public synchronized void fetchData() {
        // The page load runs on the calling thread, and only its item list is passed on.
        RecommendResult res = RecommendDataLoader.loadRecommend(mContext, pageIndex);
        Message msg = handler.obtainMessage(1);
        msg.obj = new Object[]{res.items};
        handler.sendMessage(msg);
    }
	
	public void loadImage(String url, ImageView imageView, ListView list,
			ImageLoader loader, RecommendInfo info, TextView titleView, RelativeLayout relativeLayout) {
		// Clearing the old drawable and tagging the view with the url keep a reused row from
		// showing a previous image and record which url it now expects.
		imageView.setImageDrawable(null);
		imageView.setTag(url);

		Drawable drawable = loader.loadDrawable(context, url,
				new ImageLoadCallback(this, list, info, relativeLayout), screenHeight, screenWidth);

		// Only a drawable returned at once is applied here; with null the view stays blank and the
		// tag layout is left unchanged.
		if (drawable != null) {

			imageView.setImageDrawable(drawable);
			
			if (info.isShowTag()) {
				relativeLayout.setVisibility(View.VISIBLE);
			} else {
				relativeLayout.setVisibility(View.GONE);
			}
		}

		String clickUrl = info.getClickUrl();
		// The click listener is set whether or not the image loaded.
		imageView.setOnClickListener(new ImageClickListener(this, clickUrl));
	}

    class ListViewHeadBand extends LinearLayout {

        public ListViewHeadBand(Context context) {
            super(context);
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            // The layout is inflated straight into this band, which becomes the list's header
            // view.
            inflater.inflate(2130903182, this);
        }
    }
}
