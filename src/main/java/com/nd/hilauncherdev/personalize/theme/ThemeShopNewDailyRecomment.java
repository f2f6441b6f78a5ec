/*
 * Shows theme recommendations grouped by day in a list, loading them off the UI thread. refresh
 * and the error view's retry action both run loadData in the background. loadData requests
 * dayCount days of grouped themes for pageIndex, anchored at the construction time, and posts
 * every view change through handler. A non-empty result goes to showRecommendations, which drops
 * groups without themes and turns each remaining group into a RecommendSection of
 * ThemeInfoWithItems rows in the RecommendAdapter. An empty result, while useFallback is true,
 * triggers one request over a fixed date range; failures and exceptions show the refresh view.
 * bindItem fills one thumbnail and name and opens ThemeShopThemeDetailActivity on a tap.
 */
package com.nd.hilauncherdev.personalize.theme;

import com.bd.android.mobolauncher.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.MaterialTextView;
import com.nd.hilauncherdev.framework.view.OnActionListener;
import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.commonview.CommonAppView;
import com.nd.hilauncherdev.kitset.commonview.CommonLoadingView;
import com.nd.hilauncherdev.kitset.util.DateUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;
import com.nd.hilauncherdev.personalize.imageloader.ThemeShopApi;
import com.nd.hilauncherdev.personalize.model.ThemeGroup;
import com.nd.hilauncherdev.personalize.theme.anim.FadeInAnimation;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.ImageLoadCallback;
import com.nd.hilauncherdev.theme.model.BaseThemeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日常推荐
 *
 */
public class ThemeShopNewDailyRecomment extends CommonAppView {
	Context context = null;
	LayoutInflater inflater = null;
	CommonLoadingView loadingView = null;
	LinearLayout progressLayout;
	private LinearLayout headerLayout;
	View refreshView;
	String date;
	private long startTime;

	/**
	 * When true, a failed response shows the refresh view and an empty result triggers the
	 * fixed-range request; when false, an empty result only sets exhausted.
	 */
	boolean useFallback = true; // 是否允许回退请求

	/** 第一次初始化 **/
	boolean initialized = true;

	/**
	 * Number of days sent with each request.
	 */
	private int dayCount = 7; //日常推荐需要7天

	/**
	 * Page number sent with each request; the retry action resets it to 1.
	 */
	int pageIndex = 1;

	/**
	 * Once true, loadData skips the request and changes no views.
	 */
	private boolean exhausted = false; //是否已经全部加载完毕

	/**
	 * Set at the start of loadData and cleared only after showRecommendations has added rows.
	 */
	boolean loadingMore = false; //是否在加载中...

	HashMap requestCache = new HashMap();
	private LinearLayout emptyLayout;
	/**
	 * 切换刷新页面/emptyLayout的显示
	 *
	 * @param value
	 *            true:显示refreshView，隐藏emptyLayout;false:隐藏refreshView，显示emptyLayout
	 */
	private void toggleEmptyView(boolean value) {
		if (value) {
			refreshView.setVisibility(VISIBLE);
			emptyLayout.setVisibility(GONE);
		} else {
			refreshView.setVisibility(GONE);
			emptyLayout.setVisibility(VISIBLE);
		}
	}
	private ListView listView;

	public ThemeShopNewDailyRecomment(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ThemeShopNewDailyRecomment(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Captured once, so every later request sends the same start time.
		startTime = System.currentTimeMillis();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Inflated with this view as root, which lets initViews find the children with
		// findViewById.
		LayoutInflater.from(this.context).inflate(R.layout.theme_shop_new_theme_daily_recommended, this);
		initViews();
	}

	public void refresh() {
		date = DateUtils.getCurrentDate();
		initialized = false;
		loadingView.setVisibility(View.VISIBLE);

		refreshView.setVisibility(View.GONE);
		// 异步加载数据
		ThreadPools.executeCached(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		});
	}


	/**
	 * Bound to the thread that constructs this view; every view update from loadData is posted
	 * here.
	 */
	private Handler handler = new Handler();


	public void loadData() {
		try{
			loadingMore = true;
			if(!exhausted) { //未全部加载完
				// The progress bar is shown before the blocking request starts.
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressLayout.setVisibility(View.VISIBLE);
					}
				});
				final PersonalizeInfo data = ThemeShopApi.getDayGroupedThemes(getContext(), startTime, dayCount, pageIndex);
				if (data != null) {
					// A failed response hides the progress bar in every case, and shows the
					// refresh view only while fallback is allowed.
					if (data.getParams().isFailed()) { //返回数据失败
						handler.post(new Runnable() {
							@Override
							public void run() {
								if(useFallback) {
									initialized = true;
									loadingView.setVisibility(View.GONE);
									toggleEmptyView(true);
								}else{
									progressLayout.setVisibility(GONE);
								}
							}
						});
					} else { // 返回数据成功
						// The progress bar is hidden for any non-null list, including an empty
						// one.
						if (data.items != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									progressLayout.setVisibility(View.GONE);
								}
							});
						}
						if (data.items != null && data.items.size() > 0) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									loadingView.setVisibility(View.GONE);
									progressLayout.setVisibility(GONE);
									toggleEmptyView(false);
									showRecommendations(data.items);

								}
							});
						} else { //返回数据为空
							if(useFallback) { //允许回退获取固定日期范围的数据
								handler.post(new Runnable() {
									@Override
									public void run() {
										loadingView.setVisibility(View.VISIBLE);
										refreshView.setVisibility(View.GONE);
									}
								});

								// Second, blocking request over a fixed date range, made only
								// after the primary request returned no groups.
								final PersonalizeInfo fallbackData = ThemeShopApi.getDayGroupedThemesByRange(getContext(), "2015-12-24", "2015-12-30", 6);
								if (fallbackData.items != null && fallbackData.items.size() > 0) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											loadingView.setVisibility(View.GONE);
											progressLayout.setVisibility(GONE);
											toggleEmptyView(false);
											// The shown date switches to the fallback range's
											// start so it matches the data displayed.
											date = "2015-12-24";
											showRecommendations(fallbackData.items);
										}
									});
								}
								else{ //连回退数据都是空的，那就“空”吧...
									handler.post(new Runnable() {
										@Override
										public void run() {
											loadingView.setVisibility(View.GONE);
											toggleEmptyView(true);
										}
									});
								}
							}else{ //不允许回退了，说明全部加载完毕
								exhausted = true;
							}
						}
					}
				}
			} //end if
		}catch(Exception e){
			// Any exception during loading ends with the refresh view shown.
			handler.post(new Runnable() {
				@Override
				public void run() {
					loadingView.setVisibility(View.GONE);
					toggleEmptyView(true);
				}
			});
		}

	}

	/**
	 * 设置每日推荐界面
	 */
	public void showRecommendations(ArrayList list) {
		// A null or empty list changes nothing, leaving loadingMore set.
		if (list != null && list.size() > 0) {
			ArrayList validItems = filterValidItems(list); //过滤无效Item（没有主题的分组）
			// The caller's list is rewritten in place to hold only the groups that passed the
			// filter.
			list.clear();
			list.addAll(validItems);
			// The cast holds because initViews installs a RecommendAdapter on this list.
			RecommendAdapter adapter = (RecommendAdapter) listView.getAdapter();		
			for (int i = 0; i < list.size(); i++) {
				RecommendSection currentSection = new RecommendSection(this);
				ThemeGroup themeGroup = ((ThemeGroup)list.get(i));
				if (themeGroup != null) {
					currentSection.title = themeGroup.title;
					currentSection.items = convertThemes(themeGroup.themes, themeGroup.title);
					adapter.addRow(currentSection);
				}
			}
			loadingMore = false;
			adapter.notifyDataSetChanged();
		}

	}

	private ArrayList filterValidItems(ArrayList originItems) {
		ArrayList list = new ArrayList();
		if((originItems != null) && (originItems.size() > 0)){
			for(int i=0; i<originItems.size(); i++){ //过滤无效数据
				// Keeps a group only if its theme list is non-null and non-empty; groups with 2, 0
				// and null themes leave just the first.
				if((((ThemeGroup)originItems.get(i)).themes != null) && (((ThemeGroup)originItems.get(i)).themes.size() > 0)){
					list.add(((ThemeGroup)originItems.get(i)));
				}
			}
		}
		return list;
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.theme_shop_theme_list_daily);
		loadingView = (CommonLoadingView) findViewById(R.id.wait_layout);

		progressLayout = (LinearLayout) findViewById(R.id.wait_layout2);
		// The progress bar shows from the start, before any request.
		progressLayout.setVisibility(VISIBLE); //初始化状态显示加载中

		headerLayout = (LinearLayout) findViewById(R.id.mainlayout);
		emptyLayout = (LinearLayout) findViewById(R.id.main);
		if (headerLayout != null) {
			refreshView = ViewFactory.createErrorView(context, headerLayout, 0);
			((MaterialTextView)refreshView.getTag()).setEndListener(new OnActionListener() {
				@Override
				public void onAction() {
					loadingView.setVisibility(View.VISIBLE);
					refreshView.setVisibility(View.GONE);
					date = DateUtils.getCurrentDate();
					// Retry clears the cache and restarts from page 1 on a new thread, not the
					// shared pool.
					requestCache.clear();
					pageIndex = 1;
					new Thread(new Runnable() {
						@Override
						public void run() {
							loadData();
						}
					}).start();
				}
			});

		}
		loadingView.setVisibility(View.VISIBLE);
		RecommendAdapter adapter = new RecommendAdapter(this, listView);
		listView.setAdapter(adapter);
	}

	/**
	 * Copies seven fields from each BaseThemeInfo and tags every copy with the group title; a null
	 * input returns null.
	 */
	public ArrayList convertThemes(List themes, String groupTitle) {
		if (themes != null) {
			ArrayList themesList = new ArrayList();
			for (int i = 0; i < themes.size(); i++) {
				BaseThemeInfo baseThemeInfo = (BaseThemeInfo) themes.get(i);
				ThemeInfoWithItems themeInfo = new ThemeInfoWithItems();
				themeInfo.setTag(groupTitle);
				themeInfo.setThemeId(baseThemeInfo.getThemeId());
				themeInfo.setName(baseThemeInfo.getName());
				themeInfo.setVersion(baseThemeInfo.getVersion());
				themeInfo.setPreviewUrl(baseThemeInfo.getPreviewUrl());
				themeInfo.setImageUrl(baseThemeInfo.getImageUrl());
				themeInfo.setDownloadUrl(baseThemeInfo.getDownloadUrl());
				themesList.add(themeInfo);
			}
			return themesList;
		} else {
			return null;
		}
	}

	public void bindItem(final boolean isLeft, final String pre,
			final ImageView imageView, final ListView itemList, final AsyncImageLoader imageLoader,
			final ThemeInfoWithItems themeInfo, final TextView nameView) {
		if (themeInfo != null) {
			String name = themeInfo.getName();

			final String themeId = themeInfo.getThemeId();

			// The URL is stored as the tag so the async callback can find this view with
			// findViewWithTag; if the row is rebound to another URL, a late image for the old URL
			// finds no match and is dropped.
			imageView.setTag(pre);
			// Clears any image left from a previous binding and shows the placeholder until
			// loading finishes.
			imageView.setImageDrawable(null);
			imageView.setBackgroundResource(R.drawable.theme_list_thumb_default_bg);
			Drawable drawable = imageLoader.loadAsync(pre,
					new ImageLoadCallback() {
						@Override
						public void onImageLoaded(Drawable drawable,
												  String imageUrl) {
							if (itemList != null) {
								ImageView imageViewByTag = (ImageView) itemList
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null && drawable != null) {
									imageViewByTag.setImageDrawable(drawable);
									imageViewByTag.startAnimation(FadeInAnimation
											.create());
								}
							}
						}
					});
			// A drawable returned directly is applied now; otherwise the callback sets it once
			// loaded.
			if (drawable != null) {
				imageView.setImageDrawable(drawable);
			}
			nameView.setText(name);
			//item点击事件
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent().setClass(context,
							ThemeShopThemeDetailActivity.class);
					intent.putExtra("themeid", themeId);
					// Needed because the context is not guaranteed to be an Activity when starting
					// it.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.activity_start_anim_in, R.anim.activity_anim_out);
				}
			});
		}
	}

	/**
	 * 获取每个item宽度
	 *
	 * @param context
	 *            上下文对象
	 * @return int
	 */
	public static int getItemWidth(Context context) {
		// Subtracts 32 dp from the screen width, splits the rest into three, then scales by a
		// fixed factor; with a 1080 px screen and 32 dp as 96 px, (1080 - 96) / 3 = 328, and 328 ×
		// 1.647619 ≈ 540.
		int i = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 32.0F)) / 3;
		return (int) (1.647619F * i);
	}
}
