package com.nd.hilauncherdev.kitset.Analytics;

import android.content.Context;

import com.milevio.StatsReporter;

/**
 * 业务点上报类
 * 
 * 各分析点要上报的字段定义为常量写在 BussinessAnalyticsConstant 类中。
 */

public class BussinessAnalytics {

	
    /**
     * 项目资源id
     */
    private static final int PROJECT_RESOURCE = Integer.parseInt("138");

    /**
     * 初始化
     */
    public static void init(Context context) {
        // Registers project resource 138 and the channel from HiAnalytics with StatsReporter.
        StatsReporter.logInit(context, PROJECT_RESOURCE, HiAnalytics.getChannel(context));
    }
    
    /**
     * 标记页面具体用户行为的起始（定义为用户进入该页的时刻） 
     * 
     * @param context
     * @param page 请定义为常量PAGE_ID
     */
    public static void submitPageStartEvent(Context context, int page) {
    	// The page id given here is the one to pass to submitPageEndEvent when the user leaves the
    	// page.
    	StatsReporter.markStart(context, page);
    }
    
    /**
     * 数据请求行为记录
     * 
     * @param context
     * @param page 请定义为常量PAGE_ID
     * @param position 请定义为常量POSITION_ID
     * @param resource 请定义为常量RESOURCE_ID
     * @param result_type 请定义为常量RESOURCE_TYPE
     */
    public static void submitRequestEvent(Context context, int page, int position, int resource, int result_type) {
    	// Arguments go to StatsReporter.recordShow in the order page, position, resource,
    	// result_type.
    	StatsReporter.recordShow(context, page, position, resource, result_type);
    }
    
    /**
     * 有效数据填充行为记录
     * 
     * @param context
     * @param page 请定义为常量PAGE_ID
     * @param position 请定义为常量POSITION_ID
     * @param resource 请定义为常量RESOURCE_ID
     * @param result_type 请定义为常量RESOURCE_TYPE
     */
    public static void submitDataFillEvent(Context context, int page, int position, int resource, int result_type) {
    	// Arguments go to StatsReporter.recordClick in the same order.
    	StatsReporter.recordClick(context, page, position, resource, result_type);
    }
    
    /**
     * 数据展示行为记录
     * 
     * @param context
     * @param page 请定义为常量PAGE_ID
     * @param position 请定义为常量POSITION_ID
     * @param resource 请定义为常量RESOURCE_ID
     * @param result_type 请定义为常量RESOURCE_TYPE
     */
    public static void submitShowEvent(Context context, int page, int position, int resource, int result_type) {
    	// Arguments go to StatsReporter.recordHide in the same order.
    	StatsReporter.recordHide(context, page, position, resource, result_type);
    }

    /**
     * 点击行为记录
     * 
     * @param context
     * @param page 请定义为常量PAGE_ID
     * @param position 请定义为常量POSITION_ID
     * @param resource 请定义为常量RESOURCE_ID
     * @param result_type 请定义为常量RESOURCE_TYPE
     */    
    public static void submitClickEvent(Context context, int page, int position, int resource, int result_type) {
    	// Arguments go to StatsReporter.recordExit in the same order.
    	StatsReporter.recordExit(context, page, position, resource, result_type);
    }
    
    /**
     * 标记页面具体用户行为的终点（定义为用户离开该页的时刻）
     * @param context
     * @param page 请定义为常量PAGE_ID
     */
    public static void submitPageEndEvent(Context context, int page) {
    	// Use the page id that was given to submitPageStartEvent.
    	StatsReporter.reportEnd(context, page);
    }
    
}
