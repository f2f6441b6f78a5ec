/*
 * Wraps a WebView with its own back/forward list and swipe detection. loadUrl is the entry point.
 * Script urls go straight to the WebView. Other urls stop the current load, clear the platform
 * history, pass through three prefix normalizers that set the static urlPrefixType, then reach
 * loadNewUrl, which trims forward entries and either starts a UrlLoadThread for data urls or
 * records a history entry after a touch. goBack and goForward replay entries through
 * loadHistoryEntry. onTouchEvent reports scroll direction and swipes to swipeListener and sets
 * touchDown, which loadNewUrl reads and resets.
 */
package com.nd.hilauncherdev.launcher.search.webview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

public class NDWebView extends WebView {
	
	Handler handler = new Handler(new MessageCallback(this));
	
	String lastUrl;
	
	private float downY = 0.0f;   //可以考虑用0 而不是0.0f
	
	private float upY;
	
	private float downX = 0.0f;
	
	private float upX = 0.0f;
	
	private boolean touchDown = false;
	
	/**
	 * When null, onTouchEvent hands every event straight to the WebView with no swipe handling.
	 */
	public SwipeListener swipeListener;
	
	// 最近一次匹配到的url前缀类型：0、1或2
	public static int urlPrefixType = 0;
	
	public boolean isPageLoaded(){
		return pageLoaded;
	}
	
	/**
	 * Static, so every NDWebView shares one loaded flag; loadUrl resets it to false and
	 * isPageLoaded reads it.
	 */
	public static boolean pageLoaded = false;
	
	private Context context;

	private String currentUrl;
	
	/**
	 * Index of the current entry in history; -1 while nothing has been recorded.
	 */
	private int historyIndex = -1;
	
	private boolean historyLocked = false;
	
	/**
	 * Each entry is a three-element list of url, data and encoding, in that order;
	 * loadHistoryEntry reads them back by position.
	 */
	private ArrayList history = new ArrayList();
	
	public NDWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NDWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * If the url starts with TYPE0_PREFIX, the first prefix-length characters are replaced
	 * by it and urlPrefixType becomes 0.
	 */
	private String normalizeType0Prefix(String url) {
		int i=url.indexOf(UrlPrefixes.TYPE0_PREFIX);
		if(i==0){
			url=UrlPrefixes.TYPE0_PREFIX+url.substring(UrlPrefixes.TYPE0_PREFIX.length(),url.length());
			urlPrefixType=0;
		}

		return url;
	}
	
	private String normalizeType2Prefix(String url) {
		int i=url.indexOf(UrlPrefixes.TYPE2_PREFIX);
		if(i==0){
			url=UrlPrefixes.TYPE2_PREFIX+url.substring(UrlPrefixes.TYPE2_PREFIX.length(),url.length());
			urlPrefixType=2;
		}

		return url;
	}


	private String normalizeType1Prefix(String url) {
		int i=url.indexOf(UrlPrefixes.TYPE1_PREFIX);
		if(i==0){
			url=UrlPrefixes.TYPE1_PREFIX+url.substring(UrlPrefixes.TYPE1_PREFIX.length(),url.length());
			urlPrefixType=1;
		}

		return url;
	}



	public void loadUrl(String url) {
		
		// about:blank is ignored outright: nothing is stopped, cleared or loaded. The loop body
		// returns on its first pass.
		if (!"about:blank".equals(url))
		while (true)
			{
		// Script urls run in the current page, so history and load state are left as they are.
		if (url.startsWith("javascript:"))
        {
			super.loadUrl(url);     //设置webView处理javascript:的url
			return;
        }
        // The current load and LoadingTracker are cancelled before the platform history is
        // cleared; back and forward then use only the history list.
        stopLoading();
        clearHistory();
        pageLoaded=false;

        // Each normalizer sets urlPrefixType when the url starts with its prefix.
        url = normalizeType0Prefix(url);
        // Run in this order, so when a url starts with more than one prefix, the type of the last
        // matching normalizer is the one kept.
        url = normalizeType2Prefix(url);
        url = normalizeType1Prefix(url);
        loadNewUrl(url);

        this.currentUrl = url;
        return;
			}
	}

	public void recordHistoryEntry(String url, String data, String encoding) {
		if(!historyLocked){
			// A url equal to the last entry's url is not added again, and nothing is recorded
			// while historyLocked is set.
			if(!this.history.isEmpty() && ((ArrayList)this.history.get(this.history.size()-1)).get(0).equals(url)){
				System.out.println("not add last list");
			} else {
				ArrayList entry = new ArrayList();
				entry.add(url);
				entry.add(data);
				entry.add(encoding);
				this.history.add(entry);
				this.historyIndex = this.history.size() - 1;
			}
		}
	}

	/**
	 * Reports false whenever the shared pageLoaded flag is set, otherwise defers to the WebView's
	 * own history.
	 */
	public boolean canGoBack() {
		if(isPageLoaded())
			return false;
		else
			return super.canGoBack();
	}

	public void goBack(){
		loadHistoryEntry(true);
	}

	public boolean canGoForward(){
		boolean canForward = true;
		// Advances historyIndex as it checks: with three entries and index 1 it becomes 2 and
		// returns true; from index 2 it steps to 3, is set back to 2, and returns false.
		this.historyIndex = (1 + this.historyIndex);
		
		if (this.historyIndex >= this.history.size()) {
			
			this.historyIndex = (-1 + this.history.size());
			canForward =  false;
		}
		return canForward;
	}


	public void goForward(){
		loadHistoryEntry(false);
	}

	/**
	 * Loads the entry at historyIndex, stepping it back one first when `previous` is set. Nothing
	 * is loaded when there is no such entry.
	 */
	private void loadHistoryEntry(boolean previous){
		String url;
		String data;
		String encoding;
		// Going back needs an entry before the current one, so at index 0 or -1 nothing happens;
		// going forward loads the entry at historyIndex as it stands.
		if(previous){
			if(this.historyIndex <= 0)
				return;
			this.historyIndex--;
		}
		if(this.historyIndex < 0)
			return;
		ArrayList entry = (ArrayList)this.history.get(this.historyIndex);
		
		url = (String)entry.get(0);
		data = (String)entry.get(1);
		encoding = (String)entry.get(2);
		// Data urls are redrawn from the stored data and encoding with the url as base; other urls
		// go to super.loadUrl, skipping this class's loadUrl so the history list is neither
		// cleared nor trimmed.
		if(UrlPrefixes.isDataUrl(url))
			super.loadDataWithBaseURL(url, data, MimeTypes.PAGE_MIME_TYPE, encoding, "");
		else 
			super.loadUrl(url);
	}

	private void loadNewUrl(String url) {
		// Entries after the current one are dropped before a new one can be recorded.
		trimForwardHistory();
        LoadingTracker.cancel();
        if (UrlPrefixes.isDataUrl(url)) {
            startUrlLoadThread(url, this);
        }
        else if(touchDown){
        	recordHistoryEntry(url,"","");
        }
        touchDown=false;
	}
	public void trimForwardHistory()
	{
	    // Removes every entry past historyIndex: with size 5 and index 2, entries 0 to 2 remain,
	    // and index -1 empties the list.
	    int tmpindex =this.historyIndex + 1;

	    while (tmpindex < this.history.size())
	      this.history.remove(tmpindex);
	  }
	
	public void stopLoading()
	{
		super.stopLoading();
	    LoadingTracker.cancel();
	  }
	
	public void setWebViewClient(WebViewClient client){
		super.setWebViewClient(client);
	}
	
	 public boolean onTouchEvent(MotionEvent event) {
		 if (swipeListener == null) {
	            return super.onTouchEvent(event);
	        }

	        boolean retval = false;
	        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
        		touchDown=true;
	            downX = event.getX();
	            downY = event.getY();

	            break;
	        case MotionEvent.ACTION_UP:

                upX = event.getX();
                upY = event.getY();
                
                if (swipeListener == null) {
                	retval=super.onTouchEvent(event);
	            }
                
                // Vertical direction is reported on every release: a positive difference means the
                // finger moved down, and zero counts as up.
                float hDif = upY - downY;
        		if (hDif > 0) {
        			if (swipeListener != null) {
        				swipeListener.userScrollDown();
        			}
        		} else {
        			if (swipeListener != null) {
        				swipeListener.userScrollUp();
        			}
        		}
	            
	            // A horizontal move is a swipe only past the listener's minimum distance: with a
	            // minimum of 100, a move of 150 is swipeRight, -150 is swipeLeft and 80 is
	            // neither.
	            if (upX - downX > swipeListener.getMinSwipeDistance()) {
	            	if (swipeListener != null) {
	            		swipeListener.swipeRight();
	            	}
	            }
	            else if (upX - downX < -swipeListener.getMinSwipeDistance()) {
	        		
	        		if (swipeListener != null) {
	        			swipeListener.swipeLeft();
	        		}
	        	}


	            break;
	        default:
	            break;
	        }

	        // Every event still reaches the WebView, so scrolling and taps keep working alongside
	        // swipe detection.
	        retval = super.onTouchEvent(event);

	        return retval;
	    }

	 public void startUrlLoadThread(String url,NDWebView webView)
	 {
		 new UrlLoadThread(this,url).start();
	 }

}
