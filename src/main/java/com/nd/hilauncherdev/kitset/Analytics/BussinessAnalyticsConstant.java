/*
 * Supplies the int arguments for the submit methods of BussinessAnalytics, which pass them on
 * unchanged to StatsReporter. Each PAGE_ID goes to page, each POSITION_ID to position, each
 * RESOURCE_ID to resource and each RESOURCE_TYPE to result_type. The constants are grouped by
 * page: slide-up search, widget, navigation search, navigation and lucky. The search, hot and
 * history slots use resource type 12, the DUAD and ad slots use type 1, and the resource ID is 1
 * everywhere except LUCKY_MOBOVEEAD_RESOURCE_ID.
 */
package com.nd.hilauncherdev.kitset.Analytics;

/**
 * 搜索和导航综合点数据上报
 * 
 */
public class BussinessAnalyticsConstant {
	
	public static final int DEFAULT_VALUE = 1;
	
	/**
	 * Position IDs extend the page ID's prefix: DUAD is 45010102, search 03, hot 04 and history
	 * 05. The widget and navigation-search blocks repeat this layout with their own prefixes.
	 */
	public static final int SEARCH_UP_FROM_UP_PAGE_ID = 45010101;
	public static final int SEARCH_SEARCH_FROM_UP_RESOURCE_TYPE = 12;
	public static final int SEARCH_SEARCH_FROM_UP_RESOURCE_ID = 1;
	public static final int SEARCH_SEARCH_FROM_UP_POSITION_ID = 45010103;
	public static final int HOT_SEARCH_FROM_UP_RESOURCE_TYPE = 12;
	public static final int HOT_SEARCH_FROM_UP_RESOURCE_ID = 1;
	public static final int HOT_SEARCH_FROM_UP_POSITION_ID = 45010104;
	public static final int HISTORY_SEARCH_FROM_UP_RESOURCE_TYPE = 12;
	public static final int HISTORY_SEARCH_FROM_UP_RESOURCE_ID = 1;
	public static final int HISTORY_SEARCH_FROM_UP_POSITION_ID = 45010105;
	public static final int DUAD_SEARCH_FROM_UP_RESOURCE_TYPE = 1;
	public static final int DUAD_SEARCH_FROM_UP_RESOURCE_ID = 1;
	public static final int DUAD_SEARCH_FROM_UP_POSITION_ID = 45010102;
	public static final int SEARCH_UP_FROM_WIDGET_PAGE_ID = 45010201;
	public static final int SEARCH_SEARCH_FROM_WIDGET_RESOURCE_TYPE = 12;
	public static final int SEARCH_SEARCH_FROM_WIDGET_RESOURCE_ID = 1;
	public static final int SEARCH_SEARCH_FROM_WIDGET_POSITION_ID = 45010203;
	public static final int HOT_SEARCH_FROM_WIDGET_RESOURCE_TYPE = 12;
	public static final int HOT_SEARCH_FROM_WIDGET_RESOURCE_ID = 1;
	public static final int HOT_SEARCH_FROM_WIDGET_POSITION_ID = 45010204;
	public static final int HISTORY_SEARCH_FROM_WIDGET_RESOURCE_TYPE = 12;
	public static final int HISTORY_SEARCH_FROM_WIDGET_RESOURCE_ID = 1;
	public static final int HISTORY_SEARCH_FROM_WIDGET_POSITION_ID = 45010205;
	public static final int DUAD_SEARCH_FROM_WIDGET_RESOURCE_TYPE = 1;
	public static final int DUAD_SEARCH_FROM_WIDGET_RESOURCE_ID = 1;
	public static final int DUAD_SEARCH_FROM_WIDGET_POSITION_ID = 45010202;
	public static final int SEARCH_UP_FROM_NAVIGAITON_PAGE_ID = 44010201;
	public static final int SEARCH_SEARCH_FROM_NAVIGAITON_RESOURCE_TYPE = 12;
	public static final int SEARCH_SEARCH_FROM_NAVIGAITON_RESOURCE_ID = 1;
	public static final int SEARCH_SEARCH_FROM_NAVIGAITON_POSITION_ID = 44010203;
	public static final int HOT_SEARCH_FROM_NAVIGAITON_RESOURCE_TYPE = 12;
	public static final int HOT_SEARCH_FROM_NAVIGAITON_RESOURCE_ID = 1;
	public static final int HOT_SEARCH_FROM_NAVIGAITON_POSITION_ID = 44010204;
	public static final int HISTORY_SEARCH_FROM_NAVIGAITON_RESOURCE_TYPE = 12;
	public static final int HISTORY_SEARCH_FROM_NAVIGAITON_RESOURCE_ID = 1;
	public static final int HISTORY_SEARCH_FROM_NAVIGAITON_POSITION_ID = 44010205;
	public static final int DUAD_SEARCH_FROM_NAVIGAITON_RESOURCE_TYPE = 1;
	public static final int DUAD_SEARCH_FROM_NAVIGAITON_RESOURCE_ID = 1;
	public static final int DUAD_SEARCH_FROM_NAVIGAITON_POSITION_ID = 44010202;
	/**
	 * The navigation page has only a DUAD slot, and its position ID 44010302 does not follow the
	 * 4401000x numbering of the page ID.
	 */
	public static final int NAVIGATION_PAGE_ID = 44010001;
	public static final int DUAD_NAVIGATION_RESOURCE_TYPE = 1;
	public static final int DUAD_NAVIGATION_RESOURCE_ID = 1;
	public static final int DUAD_NAVIGATION_POSITION_ID = 44010302;
	public static final int LUCKY_PAGE_ID = 46110001;
	public static final int LUCKY_AD_RESOURCE_TYPE = 1;
	/**
	 * Lucky ads share position 0 and resource type 1, so only the resource ID below, 1 or 2, tells
	 * the two ad sources apart.
	 */
	public static final int LUCKY_AD_POSITION_ID = 0;
    public static final int LUCKY_DUAD_RESOURCE_ID = 1;
    public static final int LUCKY_MOBOVEEAD_RESOURCE_ID = 2;

}
