/*
 * Static helpers that choose a web search engine and track which one is active. buildSearchEngine
 * applies a user's choice: it sets the widget logo, updates the shared static URL and engine id,
 * and saves the id through AppPrefs. setInitSearchEngine reads the saved id back and applies the
 * same logo and URL without saving. getSearchEngineForResourceId turns the saved id into a 1-based
 * index. Callers read searchEngineUrl and widgetSearhEngine after one of the first two methods has
 * run.
 */
package com.nd.hilauncherdev.launcher.search.utils;

import com.bd.android.mobolauncher.R;

import android.widget.ImageView;

import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;

/**
 * 搜索引擎工具类 
 *
 */
public class SearchEngineUtil {

    public static final String WIDGET_SEARCH_ENGINE_BAIDU_URL = "http://m.baidu.com/s?from=100925f&word=";

    public static final String WIDGET_SEARCH_ENGINE_GOOGLE_URL = "http://www.google.com/search?q=";

    public static final String WIDGET_SEARCH_ENGINE_YAHOO_URL = "http://m.v9.com/web?from=m91&q=";
    public static final String WIDGET_SEARCH_ENGINE_BING_URL = "http://www.bing.com/search?q=";
    public static final String WIDGET_SEARCH_ENGINE_BAIDU_HOTKEY_URL = "http://m.baidu.com/s?from=100925g&word=";
    

    /**
     * Engine ids. Yahoo 0, Google 1 and Bing 2 equal their positions in the three arrays below.
     * Baidu 3 has no slot there, so its logo is set directly.
     */
    public static final int WIDGET_SEARCH_ENGINE_BAIDU = 3;
    public static final int WIDGET_SEARCH_ENGINE_YAHOO = 0;
    public static final int WIDGET_SEARCH_ENGINE_GOOGLE = 1;
    public static final int WIDGET_SEARCH_ENGINE_BING = 2;
    
    public static final String SEARCH_ENGINE_NEW = "SEARCH_ENGINE_NEW";

    /**
     * 获取搜索引擎资源
     */
    public static int[] getSearchEngineLogoResource() {
        // Builds a new array on each call. The order Yahoo, Google, Bing matches the ids 0 to 2,
        // so an id can be used as an index.
        int[] logoResorces = { R.drawable.icon_yahoo, R.drawable.icon_google, R.drawable.icon_bing };
        return logoResorces;

    }

    /** 
     * 获取搜素引擎名称
     */
    public static String[] getSearchEngineLogoName() {
        // Names are in the same order as the logo and flag arrays, so one index selects matching
        // entries in all three.
        String[] logoNames = { "Yahoo", "Google", "Bing" };
        return logoNames;
    }

    /**
     * 获取搜素引擎标志
     */
    public static int[] getSearchEngineFlag() {
        int[] logoFlag = { WIDGET_SEARCH_ENGINE_YAHOO, WIDGET_SEARCH_ENGINE_GOOGLE, WIDGET_SEARCH_ENGINE_BING };
        return logoFlag;
    }


    /**
     * Shared mutable state, starting as Yahoo. It is overwritten by buildSearchEngine and
     * setInitSearchEngine and read by any caller that builds a search URL.
     */
    public static int widgetSearhEngine = WIDGET_SEARCH_ENGINE_YAHOO;
    public static String searchEngineUrl = WIDGET_SEARCH_ENGINE_YAHOO_URL;

    public static final int SEARCH_TYPE_HOT_KEY = 1;
    public static final int SEARCH_TYPE_WEB = 2;
    
    /** 
     * 构建搜索引擎
     */
    public static void buildSearchEngine(int selectTypeId, ImageView subWidgetView) {
        // An id matching no case leaves the logo, URL and engine id unchanged.
        switch (selectTypeId) {
            case WIDGET_SEARCH_ENGINE_YAHOO:
                if (subWidgetView != null) {
                    subWidgetView.setBackgroundResource(getSearchEngineLogoResource()[0]);
                }
                searchEngineUrl = WIDGET_SEARCH_ENGINE_YAHOO_URL;
                widgetSearhEngine = WIDGET_SEARCH_ENGINE_YAHOO;
                break;
            case WIDGET_SEARCH_ENGINE_GOOGLE:
                if (subWidgetView != null) {
                    subWidgetView.setBackgroundResource(getSearchEngineLogoResource()[1]);
                }
                searchEngineUrl = WIDGET_SEARCH_ENGINE_GOOGLE_URL;
                widgetSearhEngine = WIDGET_SEARCH_ENGINE_GOOGLE;
                break;
            case WIDGET_SEARCH_ENGINE_BING:
                if (subWidgetView != null) {
                    subWidgetView.setBackgroundResource(getSearchEngineLogoResource()[2]);
                }
                searchEngineUrl = WIDGET_SEARCH_ENGINE_BING_URL;
                widgetSearhEngine = WIDGET_SEARCH_ENGINE_BING;
                break;
            case WIDGET_SEARCH_ENGINE_BAIDU:
                if (subWidgetView != null) {
                    subWidgetView.setBackgroundResource(R.drawable.search_logo_baidu);
                }
                searchEngineUrl = WIDGET_SEARCH_ENGINE_BAIDU_URL;
                widgetSearhEngine = WIDGET_SEARCH_ENGINE_BAIDU;
                break;                
        }
        // The id is saved after the switch for every input, including ids that matched no case.
        AppPrefs.getInstance().setSearchEngine(selectTypeId);
    }

    @SuppressWarnings("static-access")
    public static int setInitSearchEngine(ImageView subWidgetView, boolean isSubWidget) {
    	// A sub widget passes Baidu to getSearchEngine and any other widget passes Yahoo.
    	int searchEngine 
		    = isSubWidget ? AppPrefs.getInstance().getSearchEngine(SearchEngineUtil.WIDGET_SEARCH_ENGINE_BAIDU) 
		        : AppPrefs.getInstance().getSearchEngine(SearchEngineUtil.WIDGET_SEARCH_ENGINE_YAHOO);
        // Mirrors buildSearchEngine but does not write the id back. The stored value is returned
        // as read even if no case matched it.
        switch (searchEngine) {
            case WIDGET_SEARCH_ENGINE_YAHOO:
                if (subWidgetView != null) {
                    subWidgetView.setBackgroundResource(SearchEngineUtil.getSearchEngineLogoResource()[0]);
                }
                searchEngineUrl = SearchEngineUtil.WIDGET_SEARCH_ENGINE_YAHOO_URL;
                widgetSearhEngine = WIDGET_SEARCH_ENGINE_YAHOO;
                break;
            case WIDGET_SEARCH_ENGINE_GOOGLE:
                if (subWidgetView != null) {
                    subWidgetView.setBackgroundResource(SearchEngineUtil.getSearchEngineLogoResource()[1]);
                }
                searchEngineUrl = SearchEngineUtil.WIDGET_SEARCH_ENGINE_GOOGLE_URL;
                widgetSearhEngine = WIDGET_SEARCH_ENGINE_GOOGLE;
                break;
            case WIDGET_SEARCH_ENGINE_BING:
                if (subWidgetView != null) {
                    subWidgetView.setBackgroundResource(SearchEngineUtil.getSearchEngineLogoResource()[2]);
                }
                searchEngineUrl = SearchEngineUtil.WIDGET_SEARCH_ENGINE_BING_URL;
                widgetSearhEngine = WIDGET_SEARCH_ENGINE_BING;
                break;
            case WIDGET_SEARCH_ENGINE_BAIDU:
                if (subWidgetView != null) {
                    subWidgetView.setBackgroundResource(R.drawable.search_logo_baidu);
                }
                searchEngineUrl = SearchEngineUtil.WIDGET_SEARCH_ENGINE_BAIDU_URL;
                widgetSearhEngine = WIDGET_SEARCH_ENGINE_BAIDU;
                break;                
        }
        return searchEngine;
    }


    public static int getSearchEngineForResourceId(){
        // Starts at 1 so that the Yahoo index is also the starting value.
        int index = 1;

    	// Channel type 3 uses Baidu as the getSearchEngine argument. Every other channel uses
    	// Yahoo.
    	int searchEngine = (ChannelLoader.channelType == 3) ? 
    			AppPrefs.getInstance().getSearchEngine(SearchEngineUtil.WIDGET_SEARCH_ENGINE_BAIDU) :
    				AppPrefs.getInstance().getSearchEngine(SearchEngineUtil.WIDGET_SEARCH_ENGINE_YAHOO);
    	
        // Shifts the 0-based engine ids up by one: Yahoo 0 becomes 1, Google 1 becomes 2, Bing 2
        // becomes 3, Baidu 3 becomes 4. Any other value passes through unchanged, so a stored 5
        // returns 5.
        switch (searchEngine) {
            case WIDGET_SEARCH_ENGINE_YAHOO:
                index = 1;
                break;
            case WIDGET_SEARCH_ENGINE_GOOGLE:
                index = 2;
                break;
            case WIDGET_SEARCH_ENGINE_BING:
                index = 3;
                break;
            case WIDGET_SEARCH_ENGINE_BAIDU:
                index = 4;
                break;
            default:
                index = searchEngine;
                break;
        }
        return index;
    }

}
