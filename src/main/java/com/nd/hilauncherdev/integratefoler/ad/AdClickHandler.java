/*
 * Routes an ad click either straight to the Play Store or through a hidden WebView that follows
 * the ad's redirects until one reaches a Play link. onAdClick records the starting URL in
 * pendingUrl. The WebViewClient opens the store on any intercepted Play link. onPageFinished falls
 * back to the store page for packageName when the starting URL finishes loading without a
 * redirect. Each route submits two analytics events tagged with channel, positionId and a route
 * code, which needs adInfo from handleAd, and createWebView keeps one WebView alive across all
 * instances through a static set.
 */
package com.nd.hilauncherdev.integratefoler.ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.hilauncherdev.integratefoler.util.AdLogger;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 建议使用AdHelper中的静态方法，包含默认参数
 * 处理广告着陆，包含网页跳转， googleplay跳转，以及页面加载完成判断
 * 只处理跳转网页或者googleplay，不会弹出对话框进行提示 
 */
public class AdClickHandler {

	Context	context;
	
	private String sourceUrl;
	private String placement;

	/**
	 * Shared by all instances, so createWebView also destroys WebViews made by other handlers;
	 * entries the collector has already cleared yield null and are just dropped.
	 */
	private static Set webViews = new HashSet();
	WebView webView;
	AdInfo adInfo;
	
	
	public static AdClickHandler create(Context context, String url,
			String placement) {
		return new AdClickHandler(context, url, placement);
	}
	

	public AdClickHandler(Context context, String url, String placement) {
		AdClickHandler.this.context = context;
		AdClickHandler.this.placement = placement;
		AdClickHandler.this.sourceUrl = url;
	}

	

	/**
	 * Ad URL awaiting its page-finished check; empty means nothing is pending, and starting empty
	 * keeps the equals call in onPageFinished from meeting null.
	 */
	String pendingUrl = "";
	String packageName = "";

	/**
	 * info must be non-null since its url is read first. With no url the store page for
	 * info.packageName opens directly and both events carry route code 3, the same code the
	 * page-finished fallback sends; otherwise the web redirect flow starts.
	 */
	public void handleAd(AdInfo info) {
		adInfo = info;
		if(TextUtils.isEmpty(info.url)) {
			AdHelper.openPlayStore(context, info.packageName);
			if (adInfo != null) {
				HiAnalytics.submitEvent(context, AnalyticsConstant.PROMOTION_APP_CHANNEL_AND_SOURCE_NUM,
		    	   				  new StringBuilder().append(ChannelLoader.channelType).append("_").append(adInfo.positionId).append("_").append(3).toString());
		    	HiAnalytics.submitEvent(context, AnalyticsConstant.PROMOTION_APP_CHANNEL_AND_SOURCE_NUM_PKG,
	    	   				  new StringBuilder().append(ChannelLoader.channelType).append("_").append(adInfo.positionId).append("_").append(3)
	    	   				  .append("_").append(adInfo.packageName).toString());
			}
		}else {
			openAdLink(info.packageName, info.url);
		}
	}
	
	/**
	 * A Play link clears pendingUrl, because no page load follows to check, then reports route
	 * code 1 and opens the store; any other URL loads in a fresh WebView with pendingUrl left set
	 * for onPageFinished.
	 */
	private void onAdClick(String url) {
		Log.d("ad_click", "onAdClick:" + url);
		pendingUrl = url;
		if (isGooglePlayLink(url)) {
			pendingUrl = "";
			if(adInfo != null){
				HiAnalytics.submitEvent(context, AnalyticsConstant.PROMOTION_APP_CHANNEL_AND_SOURCE_NUM,
		    	   				  new StringBuilder().append(ChannelLoader.channelType).append("_").append(adInfo.positionId).append("_").append(1).toString());
		    	HiAnalytics.submitEvent(context, AnalyticsConstant.PROMOTION_APP_CHANNEL_AND_SOURCE_NUM_PKG,
	    	   				  new StringBuilder().append(ChannelLoader.channelType).append("_").append(adInfo.positionId).append("_").append(1)
	    	   				  .append("_").append(adInfo.packageName).toString());
			}
			openInPlayStore(url);
		} else {   
			createWebView();
		    webView.loadUrl(url);  
		}
	}


	private DownloadListener downloadListener = new DownloadListener() {
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
        	Log.d("ad_click", "onDownloadStart:" + url);
        	onDownload(url);
        }
    };
    
    final void onDownload(String uri) {
    	if (TextUtils.isEmpty(uri)) {
    		return;
    	}

	}
    
    
	/**
	 * Without a prior handleAd, adInfo stays null and no events are sent, but the fallback still
	 * uses the packageName stored here.
	 */
	public void openAdLink(String packageName, String url) {
		this.packageName = packageName; 
    	onAdClick(url);
	}


	/**
	 * Destroying earlier WebViews first leaves only the newest click's page loading. JavaScript
	 * stays on so script-driven redirects run, and network images are blocked so pages load
	 * without fetching their pictures.
	 */
	private void createWebView() {
		for (Iterator it = webViews.iterator(); it.hasNext();) {
			WebView old = ((SoftReference<WebView>) it.next()).get();
			it.remove();
			if (old != null) {
				old.stopLoading();
				old.destroy();
			}
		}
		webView = new WebView(context);
		webViews.add(new SoftReference<WebView>(webView));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(true);
		webView.setDownloadListener(downloadListener);
		webView.setWebViewClient(webViewClient);
	}

	
    /**
     * Returns true for every URL so the view never navigates on its own: Play links open the store
     * with route code 2, and other URLs are reloaded into the same view so each hop passes back
     * through here.
     */
    private WebViewClient webViewClient = new WebViewClient() {  
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	AdLogger.log("ad_click", "shouldOverrideUrlLoading:" + url);
        	if (isGooglePlayLink(url)) {
        		AdLogger.log("ad_click", "is googleplaylink============:");
        		if (adInfo != null) {
		        	HiAnalytics.submitEvent(context, AnalyticsConstant.PROMOTION_APP_CHANNEL_AND_SOURCE_NUM,
			    	   				  new StringBuilder().append(ChannelLoader.channelType).append("_").append(adInfo.positionId).append("_").append(2).toString());
			    	HiAnalytics.submitEvent(context, AnalyticsConstant.PROMOTION_APP_CHANNEL_AND_SOURCE_NUM_PKG,
			    	   				  new StringBuilder().append(ChannelLoader.channelType).append("_").append(adInfo.positionId).append("_").append(2)
			    	   				  .append("_").append(adInfo.packageName).toString());
        		}
        		openInPlayStore(url);
        	} else {
        		view.loadUrl(url);
        	} 
        	return true;
        }     
        
        @Override  
        public void onPageFinished(WebView view, String url) {  
            super.onPageFinished(view, url);
           
            // Equality means the ad URL loaded without a redirect taking over: with pendingUrl set
            // to URL A, a finish at A triggers the store fallback, while a finish at URL B after a
            // redirect does not. pendingUrl is cleared before opening the store so a repeated
            // finish for A cannot reopen it.
            if (webView == view && pendingUrl.equals(url)) {
            	// jump failed
            	AdLogger.log("ad_click", "onPageFinished:jumb faild" + webView.getUrl());
            	pendingUrl = "";
            	AdHelper.openPlayStore(context, packageName);
        		if (adInfo != null) {
  				  // analysis
  				  HiAnalytics.submitEvent(context, AnalyticsConstant.PROMOTION_APP_CHANNEL_AND_SOURCE_NUM,
  			    	   				  new StringBuilder().append(ChannelLoader.channelType).append("_").append(adInfo.positionId).append("_").append(3).toString());
  			      HiAnalytics.submitEvent(context, AnalyticsConstant.PROMOTION_APP_CHANNEL_AND_SOURCE_NUM_PKG,
  			    	   				  new StringBuilder().append(ChannelLoader.channelType).append("_").append(adInfo.positionId).append("_").append(3)
  			    	   				  .append("_").append(adInfo.packageName).toString());
        		}
            }
        }   
        
        @Override  
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  
            super.onReceivedError(view, errorCode, description, failingUrl);
            AdLogger.log("ad_click", "onReceivedError:" + failingUrl + " " + errorCode + " " + description);             
        } 
    };  
  

    
    /**
     * Matches host play.google.com or market.android.com, or the market scheme; a market: URI
     * matches, an https page on any other host does not, and null or empty input returns false.
     */
    public static boolean isGooglePlayLink(String actionUrl) {
		boolean googlePlay = false;
		if (!TextUtils.isEmpty(actionUrl)) {
			Uri uri = Uri.parse(actionUrl);
			String scheme = uri.getScheme();
			String host = uri.getHost();
			if ("play.google.com".equals(host) || "market.android.com".equals(host) ||
					"market".equals(scheme)) {
				googlePlay = true;
			}
		}
		return googlePlay;
    }
    
    /**
     * NEW_TASK lets a non-activity context start the store, and the other flags keep it out of
     * recents and the back stack. When the Play Store package resolves the intent, the intent is
     * pinned to that activity so no chooser appears; otherwise the system picks a handler.
     */
    final void openInPlayStore(String adurl) {

		Uri uri = Uri.parse(adurl);
		final Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(marketIntent, 0);
		for (ResolveInfo resolveInfo : list) {
			if ("com.android.vending".equals(resolveInfo.activityInfo.packageName)) {
				marketIntent.setClassName(resolveInfo.activityInfo.packageName,
						resolveInfo.activityInfo.name);
				break;
			}
		}
		// Start failures, including no handler at all, are swallowed so the click quietly does
		// nothing.
		try {
			context.startActivity(marketIntent);
		} catch (Exception e) {
		}

    	String appPkg = uri.getQueryParameter("id");
    	if (TextUtils.isEmpty(appPkg)) {

    	}
	}
}
