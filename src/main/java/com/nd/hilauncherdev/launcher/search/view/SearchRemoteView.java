/*
 * A LinearLayout that shows web search results for a keyword in a WebView, with a title bar (edit
 * box, search, delete, menu, home and back icons) and a network-error panel. onFinishInflate looks
 * up the children, wires the title bar and builds the popup menu, so the other methods rely on
 * inflation having finished. searchWebOnLine builds the URL from SearchEngineUtil.searchEngineUrl
 * plus the UTF-8 encoded keyword, creates or reuses the WebView, and picks the web layout or the
 * error panel through setCurrentlyShowView. mCurrentView records which panel is showing and
 * decides how onKeyUp treats the back key. The host receives close and new-search requests through
 * RemoteViewCloseListener. mCurrentPopularWord holds the last searched keyword and is written back
 * into the edit box whenever editing or browsing is abandoned.
 */
package com.nd.hilauncherdev.launcher.search.view;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.MaterialImageView;
import com.nd.hilauncherdev.framework.view.MaterialTextView;
import com.nd.hilauncherdev.framework.view.OnActionListener;
import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.search.utils.SearchEngineUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜索远程内容视图
 * 
 */
public class SearchRemoteView extends LinearLayout {
	/**
	 * Panel ids for setCurrentlyShowView: NULL_NET_ERROR is the network-error panel, WEB_VIEW the
	 * WebView layout.
	 */
	private static final int NULL_NET_ERROR = 1;
	private static final int WEB_VIEW = 2;

	/**
	 * Panel that setCurrentlyShowView last showed; onKeyUp reads it to choose what the back key
	 * does.
	 */
	private int mCurrentView = WEB_VIEW;

	private LinearLayout mSearchWebViewLayout;
	private LinearLayout mNullSearchInfosBackGround;
	ProgressBar mWebLoadProgressBar;

	ImageView mWebDelImg;
	EditText mWebEditView;
	MaterialImageView mWebToSearchHome;
	MaterialImageView mWebEditBack;
	MaterialImageView mWebMenu;
	private MaterialImageView mWebSearch;

	private View mNullNetErrorView;

	WebView mSearchWebView;
	RemoteViewCloseListener remoteViewListener;

	InputMethodManager mInputMM;
	/**
	 * URL of the latest search; the error panel's retry action loads it again.
	 */
	String mCurrentLoadUrl;
	PopupWindow popuWindowMenu;
	Context mContext;

	private TextView mFreshItem;
	private TextView mSystemBrowserItem;
	/**
	 * Keyword of the latest search, restored into the edit box when editing is cancelled, the page
	 * goes back or loading stops.
	 */
	String mCurrentPopularWord;

	/**
	 * Implemented by the host: closeWebView is called from the home icon, searchOnRemoteView with
	 * the edit-box text from Enter or the search icon.
	 */
	public interface RemoteViewCloseListener {
		abstract void closeWebView();

		abstract void searchOnRemoteView(String searchKeyWord);
	}

	public SearchRemoteView(Context context) {
		super(context);
		mContext = context;
	}

	public SearchRemoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mInputMM = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * mNullSearchInfosBackGround must be found before initWebView, because the error view is
	 * created inside it.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		mNullSearchInfosBackGround = (LinearLayout) findViewById(R.id.id_null_search_infos);
		initWebView();
		initWebTopView();
		createPopupWindow();
	}

	public void initWebView() {
		mSearchWebViewLayout = (LinearLayout) findViewById(R.id.id_search_webview);
		mWebLoadProgressBar = (ProgressBar) findViewById(R.id.id_search_webview_load_progressbar);
		// The error view is built inside the error panel; its tag holds the MaterialTextView whose
		// end listener is the retry action.
		mNullNetErrorView = ViewFactory.createErrorView(mContext,
				mNullSearchInfosBackGround, 0);
		((MaterialTextView) mNullNetErrorView.getTag())
				.setEndListener(mNetErrorOnclickListener);

	}

	public void initWebTopView() {
		mWebMenu = (MaterialImageView) findViewById(R.id.id_search_web_title_menu);
		mWebMenu.setAnimationListener(mWebMenuOnclickListener);
		mWebToSearchHome = (MaterialImageView) findViewById(R.id.id_search_web_title_home);
		mWebToSearchHome.setAnimationListener(mHomeOnclickListener);
		mWebEditBack = (MaterialImageView) findViewById(R.id.id_search_web_title_close);
		mWebEditBack.setAnimationListener(mWebEditBackOnclickListener);
		mWebDelImg = (ImageView) findViewById(R.id.id_search_web_title_del);
		mWebDelImg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mWebEditView.setText("");
			}
		});
		mWebSearch = (MaterialImageView) findViewById(R.id.id_search_web_title_search);
		mWebSearch.setAnimationListener(mWebSearchOnclickListener);
		mWebEditView = (EditText) findViewById(R.id.id_search_web_title_text);
		// Focus switches the title bar into edit mode (menu and home hidden, back shown, delete
		// icon only when there is text) and losing focus switches it back.
		mWebEditView.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View view, boolean isFocus) {
				if (isFocus) {
					if (mWebMenu == null || mWebDelImg == null
							|| mWebToSearchHome == null || mWebEditBack == null)
						return;
					mWebMenu.setVisibility(View.GONE);
					mWebToSearchHome.setVisibility(View.GONE);
					mWebEditBack.setVisibility(View.VISIBLE);
					if (((EditText) view).getText().toString().length() == 0) {
						mWebDelImg.setVisibility(View.GONE);
					} else {
						mWebDelImg.setVisibility(View.VISIBLE);
					}
				} else {
					if (mWebMenu == null || mWebDelImg == null
							|| mWebToSearchHome == null)
						return;
					mWebMenu.setVisibility(View.VISIBLE);
					mWebToSearchHome.setVisibility(View.VISIBLE);
					mWebEditBack.setVisibility(View.GONE);
					mWebDelImg.setVisibility(View.GONE);
				}
			}

		});
		// Keeps the delete icon in step with the text, but only while the field has focus, so it
		// stays hidden outside edit mode.
		mWebEditView.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editable) {
				if (mWebEditView != null && mWebEditView.hasFocus()) {
					if (editable.toString().length() == 0) {
						mWebDelImg.setVisibility(View.GONE);
					} else {
						mWebDelImg.setVisibility(View.VISIBLE);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

		});
		// Enter submits on key down only, yet any Enter event returns true so the EditText never
		// handles Enter itself; other keys return false and pass on.
		mWebEditView.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
							&& mWebEditView != null && mWebEditView.getText() != null) {
						mWebEditView.clearFocus();
						remoteViewListener.searchOnRemoteView(mWebEditView
								.getText().toString());
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Home: hides the keyboard, lets the host close, then stops loading and drops the WebView so a
	 * later searchWebOnLine(false, ...) builds a new one.
	 */
	private HeaderBackListener mHomeOnclickListener = new HeaderBackListener() {
		public void onBack() {
			mInputMM.hideSoftInputFromWindow(mWebEditView.getWindowToken(), 0);
			if (remoteViewListener != null) {
				remoteViewListener.closeWebView();
			}
			stopWebViewLoading();
		}
	};
	private HeaderBackListener mWebMenuOnclickListener = new HeaderBackListener() {
		public void onBack() {
			if (popuWindowMenu != null) {
				// Shows the menu below the menu icon, shifted 20 pixels left and up.
				popuWindowMenu.showAsDropDown(mWebMenu, -20, -20);
			}
		}
	};
	/**
	 * Retry: shows the web layout again and reloads mCurrentLoadUrl; does nothing when no WebView
	 * exists.
	 */
	private OnActionListener mNetErrorOnclickListener = new OnActionListener() {
		public void onAction() {
			if (mSearchWebView != null) {
				setCurrentlyShowView(WEB_VIEW);
				mSearchWebView.loadUrl(mCurrentLoadUrl);
			}
		}
	};
	private HeaderBackListener mWebSearchOnclickListener = new HeaderBackListener() {
		public void onBack() {
			if (mWebEditView != null) {
				mWebEditView.clearFocus();
				remoteViewListener.searchOnRemoteView(mWebEditView.getText()
						.toString());
			}
		}
	};
	/**
	 * Cancels editing: hides the keyboard, drops focus so the focus listener restores the normal
	 * title bar, and puts back the last searched keyword.
	 */
	private HeaderBackListener mWebEditBackOnclickListener = new HeaderBackListener() {
		public void onBack() {
			if (mWebEditView != null) {
				mInputMM.hideSoftInputFromWindow(mWebEditView.getWindowToken(),
						0);
				mWebEditView.clearFocus();
				mWebEditView.setText(mCurrentPopularWord);
			}

		}
	};

	/**
	 * 使用网络搜索关键词
	 * 
	 * @param searchKeyWord
	 */
	@SuppressWarnings("deprecation")
	public void searchWebOnLine(boolean isLoadHtml, String searchKeyWord) {
		// Each of three known engine URL prefixes maps to its own engine event value; any other
		// prefix sends no engine event, while the web-and-local event below is sent every time.
		if ("http://m.v9.com/web?from=m91&q=".equals(SearchEngineUtil.searchEngineUrl)) {
			HiAnalytics.submitEvent(mContext, AnalyticsConstant.LAUNCHER_SEARCH_ENGINE_USE, "2");
		} else if ("http://www.google.com/search?q="
				.equals(SearchEngineUtil.searchEngineUrl)) {
			HiAnalytics.submitEvent(mContext, AnalyticsConstant.LAUNCHER_SEARCH_ENGINE_USE, "1");
		} else if ("http://www.bing.com/search?q="
				.equals(SearchEngineUtil.searchEngineUrl)) {
			HiAnalytics.submitEvent(mContext, AnalyticsConstant.LAUNCHER_SEARCH_ENGINE_USE, "3");
		}
		HiAnalytics.submitEvent(mContext, AnalyticsConstant.LAUNCHER_SEARCH_WEB_AND_LOCAL, "1");
		
		mWebEditView.setText(searchKeyWord);
		mWebEditView.setFocusable(true);
		// Example: keyword " cats and dogs " is trimmed and encoded to "cats+and+dogs", then
		// appended to the engine prefix.
		String url = "";
		try {
			url = SearchEngineUtil.searchEngineUrl
					+ URLEncoder.encode(searchKeyWord.toString().trim(),
							"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mCurrentLoadUrl = url;
		mCurrentPopularWord = searchKeyWord;
		// true always replaces the WebView with a new one, dropping its history; false reuses the
		// current one so back history survives, and only builds one when none exists, as after
		// stopWebViewLoading.
		if (isLoadHtml) {
			mSearchWebView = new WebView(mContext);
			mSearchWebView.getSettings().setJavaScriptEnabled(true);
			mSearchWebView.getSettings().setDomStorageEnabled(true);
			mSearchWebView.getSettings().setBuiltInZoomControls(true);
			mSearchWebView.getSettings().setUseWideViewPort(true);
			mSearchWebView.getSettings().setDisplayZoomControls(false);
			mSearchWebView.setWebViewClient(new WebViewClient());
			mSearchWebView
					.setWebChromeClient(new WebProgressClient(this));
			mSearchWebViewLayout.removeAllViews();
			mSearchWebViewLayout.addView(mSearchWebView,
					new LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT));
		} else {
			if (mSearchWebView == null) {
				mSearchWebView = new WebView(mContext);
				mSearchWebView.getSettings().setJavaScriptEnabled(true);
				mSearchWebView.getSettings().setDomStorageEnabled(true);
				mSearchWebView.getSettings().setBuiltInZoomControls(true);
				mSearchWebView.getSettings().setUseWideViewPort(true);
				mSearchWebView.getSettings().setDisplayZoomControls(false);
				mSearchWebView.setWebViewClient(new WebViewClient());
				mSearchWebView
						.setWebChromeClient(new WebProgressClient(this));
				mSearchWebViewLayout.removeAllViews();
				mSearchWebViewLayout.addView(mSearchWebView,
						new LayoutParams(LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
			}
		}
		// Without network the error panel is shown and nothing loads, but mCurrentLoadUrl is
		// already stored so retry can load it later.
		if (!SearchLocalAndRemoteView.isNetworkAvailable(mContext)) {
			setCurrentlyShowView(NULL_NET_ERROR);
		} else {
			setCurrentlyShowView(WEB_VIEW);
			mSearchWebView.loadUrl(url);
		}
	}

	/**
	 * Hides both panels first, then shows the requested one; mCurrentView changes only when that
	 * panel exists, and an unknown id leaves both hidden and mCurrentView unchanged.
	 */
	public void setCurrentlyShowView(int view) {
		if (mNullSearchInfosBackGround != null)
			mNullSearchInfosBackGround.setVisibility(View.GONE);
		if (mSearchWebViewLayout != null)
			mSearchWebViewLayout.setVisibility(View.GONE);
		switch (view) {
		case NULL_NET_ERROR:
			if (mNullSearchInfosBackGround != null) {
				mNullSearchInfosBackGround.setVisibility(View.VISIBLE);
				mNullNetErrorView.setVisibility(View.VISIBLE);
				mCurrentView = NULL_NET_ERROR;
			}
			break;
		case WEB_VIEW:
			if (mSearchWebViewLayout != null) {
				mSearchWebViewLayout.setVisibility(View.VISIBLE);
				mCurrentView = WEB_VIEW;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clearing mSearchWebView forces the next searchWebOnLine(false, ...) to build a new WebView;
	 * the edit box is reset to the last keyword.
	 */
	public void stopWebViewLoading() {
		if (mSearchWebView != null) {
			mSearchWebView.stopLoading();
			mSearchWebView = null;
		}
		if (mWebEditView != null) {
			mWebEditView.clearFocus();
			mWebEditView.setText(mCurrentPopularWord);
		}
	}

	/**
	 * Called once from onFinishInflate. The refresh item shows the web layout and reloads the
	 * page; the browser item opens the current page URL with ACTION_VIEW, skipped when there is no
	 * page URL; both dismiss the menu.
	 */
	public void createPopupWindow() {
		View popuView = LayoutInflater.from(mContext).inflate(
				R.layout.search_popu_window_menu, null);
		mFreshItem = (TextView) popuView.findViewById(R.id.id_search_webview_menu_freshen_text);
		mFreshItem.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				setCurrentlyShowView(WEB_VIEW);
				if (mSearchWebView != null) {
					mSearchWebView.reload();
				}
				if (popuWindowMenu != null && popuWindowMenu.isShowing()) {
					popuWindowMenu.dismiss();
				}
			}
		});
		mSystemBrowserItem = (TextView) popuView.findViewById(R.id.id_search_webview_menu_gotobrowser_text);
		mSystemBrowserItem.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				if (mSearchWebView != null && !TextUtils.isEmpty(mSearchWebView.getUrl())) {
					intent.setData(Uri.parse(mSearchWebView.getUrl()));
					mContext.startActivity(intent);
				}
				if (popuWindowMenu != null && popuWindowMenu.isShowing()) {
					popuWindowMenu.dismiss();
				}

			}
		});
		popuWindowMenu = new PopupWindow(popuView);
		popuWindowMenu.setAnimationStyle(R.style.PopupAnimation);
		// Width is a fixed 150 dp converted to pixels; height follows the content.
		popuWindowMenu.setWidth(DisplayUtils.dip2px(mContext, 150));
		popuWindowMenu.setHeight(LayoutParams.WRAP_CONTENT);
		popuWindowMenu.setOutsideTouchable(true);
		popuWindowMenu.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.search__window_popu_menu_bg));
		// Focusable so the popup takes input while it is shown.
		popuWindowMenu.setFocusable(true);
	}

	/**
	 * Back from the error panel stops loading and returns false so the key passes on to the host.
	 * On the web panel it goes back in page history and consumes the key if possible, restoring
	 * the keyword; otherwise it stops loading and returns false.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (mCurrentView == NULL_NET_ERROR) {
				stopWebViewLoading();
				return false;
			} else if (mCurrentView == WEB_VIEW && mSearchWebView != null) {
				if (mSearchWebView.canGoBack()) {
					mWebEditView.clearFocus();
					mWebEditView.setText(mCurrentPopularWord);
					mSearchWebView.goBack();
					return true;
				} else {
					stopWebViewLoading();
					return false;
				}
			}
			return false;
		}
		return false;
	}

	public void setRemoteViewListener(RemoteViewCloseListener remoteViewListener) {
		this.remoteViewListener = remoteViewListener;
	}

}
