/*
 * Holds the int event IDs and the String label values for the launcher's usage statistics. Each
 * int names one reporting point, and the String constants declared just after it list the values
 * that may go with that point. A label means something only next to its own event: "1" is open for
 * the screen lock but GPS for the extended location method, so a label must never be sent under
 * another event's ID. The class has no methods or state, and every member is a public static final
 * constant. Java inlines such constants into callers, so changing a value takes effect only after
 * every caller is recompiled. No two event IDs here share a value, and a new one must not repeat
 * an existing ID.
 */
package com.nd.hilauncherdev.kitset.Analytics;

/**
 * 数据收集上报点合集
 */
public class AnalyticsConstant {

    /**
     * 异常崩溃捕获
     */
    public static final int LAUNCHER_EXCEPTION = 14071501;

    /**
     * 手机灯
     */
    public static final int SWITCH_FLASHLIGHT = 14070103;

    /**
     * 应用推广上报点：引导用户前往推广应用页面
     */
    public static final int APP_DISTRIBUTE_GUIDE = 14079901;
    /**
     * 应用推广上报点：点击下载按钮
     */
    public static final int APP_DISTRIBUTE_CLICK_DOWNLOAD = 14079902;
    /**
     * 应用推广上报点：开始下载
     */
    public static final int APP_DISTRIBUTE_START_DOWNLOAD = 14079903;

    //----------通知消息推送上报---------------------------------
    /**
     * 通知消息推送上报：消息推送次数<br/>
     */
    public static final int NOTIFICATION_MESSAGE_PUSH = 15011501;
    /**
     * 通知消息推送上报：消息推点击次数<br/>
     */
    public static final int NOTIFICATION_MESSAGE_PUSH_CLICK = 15011502;

    /**
     * 一键清理桌面
     */
    public static final int ONE_CLICK_CLEANER = 15060301;

    /**
     * 应用隐藏上报点：从桌面或设置处对应用进行隐藏
     */
    public static final int APP_HIDE_FROM_WORKSPACE_OR_SETTING = 15061201;

    /**
     * 应用隐藏上报点：从设置页面隐藏应用时判断邮箱与密码是否已设置
     */
    public static final int APP_HIDE_SETTING_NOTNULL_PWD_EMAIL = 15061202;

    /**
     * 应用拖拽上报点：从桌面或AZ处进行应用拖拽
     */
    public static final int APP_ICON_DRAGANDDROP = 15080603;

    /**
     * 当前主题是否为动态主题
     */
    public static final int IS_CURRENTTHEME_DYNAMIC = 15080208;

    /**
     * 桌面默认设置
     */
    public static final int LAUNCHER_DEFAULT_SET = 15060205;
    /**
     * These labels are Strings, like every label in the class, so the compiler rejects them where
     * an int event ID is expected.
     */
    public static final String LAUNCHER_DEFAULT_SET_TAG_UN_SET = "0"; // 未点击
    public static final String LAUNCHER_DEFAULT_SET_TAG_SET = "1"; // 已点击
    
    /**
     * 搜索和导航综合测试--上区和入口点击
     */
    public static final int LAUNCHER_SEARCH_UP_HOT_KEY_CARD = 16010907;
    /**
     * These are the labels for LAUNCHER_SEARCH_UP_HOT_KEY_CARD: "1" exchange, "2" hot-key click
     * and "3" test click. They are separate from the "1" to "3" declared later for
     * LAUNCHER_SEARCH_UP_HOT_KEY, which carry other meanings.
     */
    public static final String LAUNCHER_SEARCH_UP_HOT_KEY_EXCHANGE = "1";
    public static final String LAUNCHER_SEARCH_UP_HOT_KEY_CLICK = "2"; 
    public static final String LAUNCHER_SEARCH_TEST_CLICK = "3";
    
    /**
     * 搜索和导航综合测试--对比结果统计
     */
    public static final int LAUNCHER_SEARCH_AND_NAVI_TEST_COMPARATION_ANALYTICS = 16010906;
    /**
     * This is the only label declared under the comparison-result event. Its value "2" equals
     * LAUNCHER_SEARCH_UP_HOT_KEY_CLICK, so the two can be told apart only by the event ID that
     * goes with them.
     */
    public static final String LAUNCHER_DU_AD_TEST_CLICK = "2";
    
    /**
     * 应用主题是否下载
     */
    public static final int USER_DOWNLOAD_THEME = 15060207;
    /**
     * Theme download state uses the same "0"/"1" scheme as the default-set tags above.
     */
    public static final String USER_DOWNLOAD_THEME_TAG_UN_DOWNLOAD = "0"; // 未下载
    public static final String USER_DOWNLOAD_THEME_TAG_DOWNLOAD = "1"; // 已下载

    /**
     * 桌面使用说明查看
     */
    public static final int LAUNCHER_README = 15060101;
    /**
     * This is the only label for LAUNCHER_README. Its "0" does not mean off, as it does for the
     * screen-lock close tag, because each label takes its meaning from its event.
     */
    public static final String LAUNCHER_README_TAG_SET_DEFAULT_LAUNCHER = "0";

    /**
     * 锁屏使用<br/>
     * 值为1表示“开启”锁屏，值为0表示“取消”锁屏
     */
    public static final int LAUNCHER_SCREEN_LOCK = 15060201;
    /**
     * OPEN is "1" and CLOSE is "0" here, the reverse of LAUNCHER_WEATHER_GPS_STATUS, where "0"
     * means open.
     */
    public static final String LAUNCHER_SCREEN_LOCK_TAG_OPEN = "1";
    public static final String LAUNCHER_SCREEN_LOCK_TAG_CLOSE = "0";
    
    /**
     * 智能锁屏开启模式<br/>
     * 值为1表示开启的为普通模式
     */
    public static final int LAUNCHER_SCREEN_LOCK_MODE = 15060202;
    /**
     * These are the mode labels: "1" is the normal mode, as the event's comment says, and "0" is
     * the mode named SO.
     */
    public static final String LAUNCHER_SCREEN_LOCK_MODE_TAG_SO = "0";
    public static final String LAUNCHER_SCREEN_LOCK_MODE_TAG_NORMAL = "1";
    
    /**
     * 桌面推荐文件夹开启<br/>
     * 值为0表示取消推荐文件夹
     */
    public static final int LAUNCHER_FOLDER_RECOMMEND = 15060204;
    /**
     * Only the closing value "0" is declared for the recommend-folder event.
     */
    public static final String LAUNCHER_FOLDER_RECOMMEND_TAG_CLOSE = "0";
    
    /**
     * 动态资源使用情况<br/>
     * 值为0表示未下载过动态资源，值为1表示已下载过动态资源
     */
    public static final int LAUNCHER_DYNAMIC_RESOURCE = 15060203; 
    /**
     * These labels record whether dynamic resources were ever downloaded: "0" no, "1" yes.
     */
    public static final String LAUNCHER_DYNAMIC_RESOURCE_TAG_UN_DOWNLOAD_SO = "0";
    public static final String LAUNCHER_DYNAMIC_RESOURCE_TAG_DOWNLOAD_SO = "1";
    
    /**
     * 动态应用开启
     */
    public static final int LAUNCHER_DYNAMIC_SET = 15060206;
    /**
     * This is the only label for LAUNCHER_DYNAMIC_SET, with the value "0", and its name refers to
     * closing weather.
     */
    public static final String LAUNCHER_DYNAMIC_SET_TAG_WEATHER_CLOSE = "0";
        
    /**
     * 应用图标点击<br/>
     * 值为1表示“更换壁纸”，值为2表示“反馈”，值为3表示“电量”
     */
    public static final int LAUNCHER_ICON_CLICK = 15060601;
    /**
     * These labels record which icon was clicked under LAUNCHER_ICON_CLICK: "1" wallpaper change,
     * "2" feedback, "3" battery.
     */
    public static final String LAUNCHER_ICON_CLICK_TAG_CHANGE_WALLPAPER = "1";
    public static final String LAUNCHER_ICON_CLICK_TAG_FEEDBACK = "2";
    public static final String LAUNCHER_ICON_CLICK_TAG_BATTERY = "3";
    
    /**
     * 所有应用列表点击相应应用的位置和方式<br/>
     * 值为1表示在桌面点击，为2表示在搜索中点击
     */
    public static final int LAUNCHER_ICON_ALLAPPS_CLICK = 15060602;
    /**
     * These labels record where an all-apps entry was clicked: "1" on the desktop, "2" in search.
     */
    public static final String LAUNCHER_ICON_ALLAPPS_CLICK_TAG_DESKTOP = "1";
    public static final String LAUNCHER_ICON_ALLAPPS_CLICK_TAG_SEARCH = "2";
    
    /**
     * 所有应用界面：打开应用、定位应用及搜索
     */
    public static final int ALL_APPS_OPEN_APP = 15061401;
    /**
     * Unlike the labelled events, each all-apps action gets its own int ID instead of a String
     * label. The IDs run consecutively from 15061401 to 15061405.
     */
    public static final int ALL_APPS_LOCATION_APP = 15061402;
    public static final int ALL_APPS_SEARCH_INPUT = 15061403;
    public static final int ALL_APPS_SEARCH_OPEN = 15061404;
    public static final int ALL_APPS_SEARCH_MARKET = 15061405;
    
    /**
     * 上滑搜索界面使用情况<br/>
     * 值为1表示进入，值为0表示退出
     */
    public static final int LAUNCHER_SEARCH_UP_UI = 15060901;
    /**
     * Entering the slide-up search is "1" and exiting is "0", both under the single ID
     * LAUNCHER_SEARCH_UP_UI.
     */
    public static final String LAUNCHER_SEARCH_UP_UI_ENTER = "1";
    public static final String LAUNCHER_SEARCH_UP_UI_EXIT = "0";
    
    /**
     * 搜索引擎使用情况<br/>
     * 值为1表示使用Google，为2表示使用Yahoo，为3表示使用必应；
     */
    public static final int LAUNCHER_SEARCH_ENGINE_USE = 15060902;
    /**
     * Each engine has its own value from "1" to "3". Giving another engine one of these values
     * would make its reports look like an existing engine's.
     */
    public static final String LAUNCHER_SEARCH_ENGINE_USE_GOOGLE = "1";
    public static final String LAUNCHER_SEARCH_ENGINE_USE_YAHOO = "2";
    public static final String LAUNCHER_SEARCH_ENGINE_USE_BING = "3";
    
    /**
     * web，本地搜索配置<br/>
     * 值为1表示web搜索，值为2表示应用搜索，值为3表示位置，值为4表示联系人，值为5表示其他
     */
    public static final int LAUNCHER_SEARCH_WEB_AND_LOCAL = 15060903;
    /**
     * These are search categories "1" to "5", with "5" covering anything that is not web, app,
     * location or contact.
     */
    public static final String LAUNCHER_SEARCH_WEB_AND_LOCAL_WEB = "1";
    public static final String LAUNCHER_SEARCH_WEB_AND_LOCAL_APP = "2";
    public static final String LAUNCHER_SEARCH_WEB_AND_LOCAL_LOCATION = "3";
    public static final String LAUNCHER_SEARCH_WEB_AND_LOCAL_CONTACT = "4";
    public static final String LAUNCHER_SEARCH_WEB_AND_LOCAL_OTHER = "5";
    
    /**
     * 下拉搜索热点关键字使用情况
     */
    public static final int LAUNCHER_SEARCH_UP_HOT_KEY = 15090904;
    /**
     * These are the hot-key labels: "1" exists, "2" does not exist, "3" app.
     */
    public static final String LAUNCHER_SEARCH_UP_HOT_KEY_EXIST = "1";
    public static final String LAUNCHER_SEARCH_UP_HOT_KEY_EXIST_NOT = "2";
    public static final String LAUNCHER_SEARCH_UP_HOT_KEY_APP = "3";
    
    /**
     * 下拉搜索内热点关键字条件
     */
    public static final int LAUNCHER_SEARCH_UP_HOT_KEY_CONDITION = 15090905;
    /**
     * These are the hot-key condition labels: "1" words, "2" words from the widget.
     */
    public static final String LAUNCHER_SEARCH_UP_HOT_KEY_WORDS = "1";
    public static final String LAUNCHER_SEARCH_UP_HOT_KEY_WORDS_WIDGET = "2";
    
    /**
     * 天气首次定位<br/>
     * 值为0表示首次定位失败，值为1表示首次定位成功
     */
    public static final int LAUNCHER_WEATHER_FIRST_LOCATION = 15061301;
    /**
     * The first-location result is "0" on failure and "1" on success.
     */
    public static final String LAUNCHER_WEATHER_FIRST_LOCATION_FAILURE = "0";
    public static final String LAUNCHER_WEATHER_FIRST_LOCATION_SUCCESS = "1";
    
    /**
     * 天气外层使用情况<br/>
     * 值为1表示放入，值为2表示插入，值为3表示移除，值为4表示定位失败，值为5表示定位成功
     */
    public static final int LAUNCHER_WEATHER_COMPONENT_USE_CONDITION = 15061302;
    /**
     * These are component usage labels "1" to "5". Location failure and success are "4" and "5"
     * here, not the "0" and "1" that LAUNCHER_WEATHER_FIRST_LOCATION uses.
     */
    public static final String LAUNCHER_WEATHER_COMPONENT_USE_CONDITION_INTO = "1";
    public static final String LAUNCHER_WEATHER_COMPONENT_USE_CONDITION_INSERT = "2";
    public static final String LAUNCHER_WEATHER_COMPONENT_USE_CONDITION_REMOVE = "3";
    public static final String LAUNCHER_WEATHER_COMPONENT_USE_CONDITION_FAIL_LOCATION = "4";
    public static final String LAUNCHER_WEATHER_COMPONENT_USE_CONDITION_SUCC_LOCATION = "5";
    
    /**
     * 城市个数<br/>
     * 值为0表示无城市，值为1表示单城市，值为2表示双城市，值为3表示三城市，值为4表示更多城市
     */
    public static final int LAUNCHER_WEATHER_CITIES_NUMBER = 15061303;
    /**
     * City counts are bucketed: "0" to "3" are exact counts and "4" covers every count above
     * three, so four cities and five cities both give "4".
     */
    public static final String LAUNCHER_WEATHER_CITIES_NUMBER_ZERO = "0";
    public static final String LAUNCHER_WEATHER_CITIES_NUMBER_ONE = "1";
    public static final String LAUNCHER_WEATHER_CITIES_NUMBER_TWO = "2";
    public static final String LAUNCHER_WEATHER_CITIES_NUMBER_THREE = "3";
    public static final String LAUNCHER_WEATHER_CITIES_NUMBER_MORE = "4";
    
    /**
     * GPS状态值<br/>
     * 值为0表示GPS打开，值为1表示GPS关闭
     */
    public static final int LAUNCHER_WEATHER_GPS_STATUS = 15061304;
    /**
     * These are inverted compared with the screen-lock tags, so check which constant is passed
     * instead of assuming "1" means on.
     */
    public static final String LAUNCHER_WEATHER_GPS_STATUS_OPEN = "0";
    public static final String LAUNCHER_WEATHER_GPS_STATUS_CLOSE = "1";
    
    /**
     * 定位方式<br/>
     * 值为0表示无网络，值为1表示基站，值为2表示网络，值为3表示GPS，值为4表示CDMA，值为5表示定位失败
     */
    public static final int LAUNCHER_WEATHER_LOCATION_METHOD= 15061305;
    /**
     * These are the location method labels "0" to "5" for LAUNCHER_WEATHER_LOCATION_METHOD, with
     * "5" marking failure.
     */
    public static final String LAUNCHER_WEATHER_LOCATION_NO_NETWORK= "0";
    public static final String LAUNCHER_WEATHER_LOCATION_METHOD_BASE_STATION= "1";
    public static final String LAUNCHER_WEATHER_LOCATION_METHOD_NETWORK= "2";
    public static final String LAUNCHER_WEATHER_LOCATION_METHOD_GPS= "3";
    public static final String LAUNCHER_WEATHER_LOCATION_METHOD_CDMA= "4";
    public static final String LAUNCHER_WEATHER_LOCATION_METHOD_FAILER= "5";
    
    /**
     * 定位方式（扩展）<br/>
     * 值为0表示无网络，值为1表示GPS，值为2表示网络，值为3表示IP，值为4表示定位失败
     */
    public static final int LAUNCHER_WEATHER_LOCATION_METHOD_EX= 15061306;
    /**
     * This is a separate int event ID declared inside the extended location block, next to
     * LAUNCHER_WEATHER_LOCATION_METHOD_EX.
     */
    public static final int LAUNCHER_WEATHER_LOCATION_METHOD_EX_SDK= 15061307;
    /**
     * The extended labels map differently from the plain method labels. "1" is GPS here but base
     * station for LAUNCHER_WEATHER_LOCATION_METHOD, and failure is "4" instead of "5", so the two
     * sets must not be mixed.
     */
    public static final String LAUNCHER_WEATHER_LOCATION_NO_NETWORK_EX= "0";
    public static final String LAUNCHER_WEATHER_LOCATION_METHOD_GPS_EX= "1";
    public static final String LAUNCHER_WEATHER_LOCATION_METHOD_NETWORK_EX= "2";
    public static final String LAUNCHER_WEATHER_LOCATION_METHOD_IP_EX= "3";
    public static final String LAUNCHER_WEATHER_LOCATION_METHOD_FAILER_EX= "4";
    
    /**
     * 激励评分<br/>
     * 值为1表示在上滑搜索中，值为2表示在设置中，值为3表示在菜单中，值为4表示在导航中
     */
    public static final int LAUNCHER_RATING_FOR_MOBO_LAUNCHER= 16012201;
    /**
     * These labels record where the rating was triggered: "1" slide-up search, "2" settings, "3"
     * menu, "4" navigation.
     */
    public static final String LAUNCHER_RATING_ON_SEARCHUP= "1";
    public static final String LAUNCHER_RATING_ON_SETTING= "2";
    public static final String LAUNCHER_RATING_ON_MENU= "3";
    public static final String LAUNCHER_RATING_ON_NAVIGATION= "4";
    
    /**
     * 全局呼出主菜单<br/>
     * 值为1表示长按桌面空白处弹出主菜单，值为2表示menu键呼出主菜单
     */
    public static final int LAUNCHER_MENU_OPEN = 15061101;
    /**
     * These labels record how the main menu was opened: "1" long press on an empty part of the
     * desktop, "2" the menu key.
     */
    public static final String LAUNCHER_MENU_OPEN_TAG_LONGPRESS= "1";
    public static final String LAUNCHER_MENU_OPEN_TAG_MENUPRESS= "2";
    
    /**
     * 全局呼出主菜单时使用模块的点击情况</br>
     * 值为1表示选择“添加”，值为2表示在主菜单中点击美化，值为3表示在主菜单中点击屏幕特效，值为4表示在主菜单中点击分享，值为5表示在主菜单中点击桌面设置，值为6表示在主菜单中点击系统设置；
     */
    public static final int LAUNCHER_MENU_ITEM= 15061102;
    /**
     * These are the main menu item labels "1" to "6", in the order of the event's comment. "5" is
     * the launcher's own settings and "6" is the system settings.
     */
    public static final String LAUNCHER_MENU_ITEM_ADD= "1";
    public static final String LAUNCHER_MENU_ITEM_BEAUTY= "2";
    public static final String LAUNCHER_MENU_ITEM_EFFECT= "3";
    public static final String LAUNCHER_MENU_ITEM_SHARE= "4";
    public static final String LAUNCHER_MENU_ITEM_HOME_SETTING= "5";
    public static final String LAUNCHER_MENU_ITEM_SYSTEM_SETTING= "6";
    
    /**
     * 添加子模块的点击情况</br>
     * 值为1表示添加系统小组件，值为2表示添加桌面小组件</br>
     */
    public static final int LAUNCHER_MENU_ITEM_ADD_MOUDLE= 15061103;
    /**
     * These are the add submodule labels: "1" system widget, "2" launcher widget.
     */
    public static final String LAUNCHER_MENU_ITEM_ADD_SYSTEM_WIDGET= "1";
    public static final String LAUNCHER_MENU_ITEM_ADD_HOME_WIDGET= "2";
 
    /**
     * 美化子模块的点击情况</br>
     * 值为1表示在线主题，值为2表示滑动壁纸，值为3表示在线壁纸，值为4表示相册，值为5表示桌面</br>
     */
    public static final int LAUNCHER_MENU_ITEM_BEAUTY_MOUDLE= 15061104;
    /**
     * These are the beautify submodule labels "1" to "5": online theme, scrolling wallpaper,
     * online wallpaper, album, desktop.
     */
    public static final String LAUNCHER_MENU_ITEM_BEAUTY_ONLINE_THEME= "1";
    public static final String LAUNCHER_MENU_ITEM_BEAUTY_WALLPARE_SCROLL= "2";
    public static final String LAUNCHER_MENU_ITEM_BEAUTY_ONLINE_WALLPAPER= "3";
    public static final String LAUNCHER_MENU_ITEM_BEAUTY_ALBUM= "4";
    public static final String LAUNCHER_MENU_ITEM_BEAUTY_DESKTOP= "5";
    
    /**
     * 屏幕特效子模块的点击情况</br>
     * 值为1表示切换过渡效果，值为2表示选中了粒子效果
     */
    public static final int LAUNCHER_MENU_ITEM_EFFECT_MOUDLE= 15061105;
    /**
     * These are the effect submodule labels: "1" switching the transition effect, "2" choosing the
     * particle effect.
     */
    public static final String LAUNCHER_MENU_ITEM_EFFECT_SLIDE= "1";
    public static final String LAUNCHER_MENU_ITEM_EFFECT_PARTICLE= "2";
    
    //------------------------------系统开关设置------------------------------   
    /**
     * 系统开关点击
     */
    public static final int SYSTOGGLER_CLICK = 15061601;
    
    /**
     * 呼出、进入或退出系统开关面板
     */
    public static final int SYSTOGGLER_ENTER_OR_EXIT = 15061701;
    
    /**
     * 主菜单上系统功能开关点击情况
     */
    public static final int SYSTOGGLER_ENTER = 16011702;
    
    //-----------------------------个性化中心的数据接入----------------------------------
    /**
     * 个性化中心使用</br>
     * 值为1表示主题，值为2表示壁纸，值为3表示DIY
     */
    public static final int PERSONALIZE_MODE_ACTION = 15060802;
    /**
     * These are the personalize center labels: "1" theme, "2" wallpaper, "3" DIY.
     */
    public static final String PERSONALIZE_MODE_THEME_ACTION = "1";
    public static final String PERSONALIZE_MODE_WALLPAPER_ACTION = "2";
    public static final String PERSONALIZE_MODE_DIY_ACTION = "3";
    
    /**
     * 个性化中心使用（新）
     */
    public static final int PERSONALIZE_MODE_NEW_ACTION = 16010803;
    
    /**
     * 下载壁纸后续操作主要分析点</br>
     * 值为1表示点击下载按钮，值为2表示点击应用按钮，值为3表示按下checkBox
     */
    public static final int PERSONALIZE_WALLPAPER_ACTION = 15061802;
    /**
     * These are the wallpaper follow-up actions: "1" download button, "2" apply button, "3" check
     * box.
     */
    public static final String PERSONALIZE_WALLPAPER_DOWNLOAD_ACTION = "1";
    public static final String PERSONALIZE_WALLPAPER_APPLY_ACTION = "2";
    public static final String PERSONALIZE_WALLPAPER_CHECK_ACTION = "3";
    
    /**
     * 用户下载主题资源</br>
     */
    public static final int PERSONALIZE_THEME_ACTION = 15061803;
    
    /**
     * 个性化中心主tab点击</br>
     * 值为1表示主题tab，值为2表示壁纸tab
     */
    public static final int PERSONALIZE_TAB_CLICK_ACTION = 16010804;
    /**
     * These are the tab labels: "1" theme tab, "2" wallpaper tab.
     */
    public static final String PERSONALIZE_TAB_THEME_CLICK_ACTION = "1";
    public static final String PERSONALIZE_TAB_WALLPAPER_CLICK_ACTION = "2";
    /**
     * 用户主题下载情况
     */
    public static final int PERSONALIZE_THEME_DOWNLOAD_ACTION = 16010805;
    
    /**
     * DIY主题下载情况
     */
    public static final int PERSONALIZE_DIY_THEME_DOWNLOAD_ACTION = 16012607;
    
    /**
     * 壁纸详情
     */
    public static final int PERSONALIZE_WALLPAPER_DETAIL_ACTION = 16010806;
    
    //-----------------------------推广应用---------------------------------------
    
    /**
     * 推广应用
     */
    public static final int PROMOTION_APP_CHANNEL_AND_SOURCE = 15061901;
    /**
     * These promotion event IDs run consecutively after PROMOTION_APP_CHANNEL_AND_SOURCE. They are
     * separate int IDs, and no String labels are declared for them.
     */
    public static final int PROMOTION_APP_CHANNEL_AND_SP_SOURCE = 15061902;
    public static final int PROMOTION_APP_CHANNEL_AND_SOURCE_NUM = 15061903;
    public static final int PROMOTION_APP_CHANNEL_AND_SOURCE_NUM_PKG = 15061904;
    
    //-----------------------------工具----------------------------------
    
    /**
     * 工具入口及电池工具
     */
    public static final int MOBO_TOOLS = 15061900;
    /**
     * These are separate event IDs for the battery tool and its functions, declared next to the
     * MOBO_TOOLS entry ID.
     */
    public static final int MOBO_TOOLS_BATTERY = 16011905;
    public static final int MOBO_TOOLS_BATTERY_FUNC = 16011906;
    
    //--------------------------------
    
    /**
     * 打开应用的位置
     */
    public static final int LAUNCHER_POSITION_FOR_OPENNING_APP = 16022202;
    /**
     * These labels record where an app was opened: "1" AZ, "2" desktop, "3" folder.
     */
    public static final String LAUNCHER_POSITION_AZ = "1";
    public static final String LAUNCHER_POSITION_DESK = "2";
    public static final String LAUNCHER_POSITION_FOLDER = "3";
    
    /**
    * 幸运大回馈
    */
    public static final int LAUNCHER_ICON_LUCKY= 16090302;
    
    //--------------------------------  

    /**
     * 网络状态分析：wifi、数据网络、无网络
     */
    public static final int DAILY_NET_STATUS_WIFI= 15120209;
    /**
     * Network state uses three separate event IDs, one for each state, instead of one ID with
     * labels.
     */
    public static final int DAILY_NET_STATUS_DATA= 15120210;
    public static final int DAILY_NET_STATUS_NO= 15120211;
    
    /**
     * 桌面切换模式
     */
    public static final int DAILY_NAVIGATION_STATUS= 15120212;
    
    /**
     * 导航入口
     */
    public static final String NAVIGATION_TEST_SHOW= "1";
    /**
     * This ID is declared after its label NAVIGATION_TEST_SHOW, the reverse of the ID-then-labels
     * order used elsewhere in the class.
     */
    public static final int NAVIGATION_ENTER= 15122001;
	
}
