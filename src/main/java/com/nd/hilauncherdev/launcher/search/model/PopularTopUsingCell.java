/*
 * Holds constants and per-item data for the most-used apps area of the search page. The fixed
 * package-name strings here are what PopularMainLandMode and PopularForeignMode put into their
 * default lists. There are also resource ids and a URL for a default DU entry, and six string
 * constants named after the DU fields. Each instance is a plain mutable record with public fields
 * and no behaviour; this class neither reads nor checks any of them.
 */
package com.nd.hilauncherdev.launcher.search.model;

import com.bd.android.mobolauncher.R;
import android.graphics.Bitmap;

public class PopularTopUsingCell {

    /**
     * These R values are resource ids for the default DU entry's title, message and icon, resolved
     * at build time; they are ints, not text.
     */
    public static final int APP_ITEM_DU_DEFAULT_TEXT = R.string.recommend_dushendian_title;
    public static final int APP_ITEM_DU_DEFAULT_DECS = R.string.recommend_download_dushendian_msg;
    public static final int APP_ITEM_DU_DEFAULT_ICON = R.drawable.recommend_du_shendian;
    /**
     * Default load type for the DU entry, of the same int kind as the mDULoadType field.
     */
    public static final int APP_ITEM_DU_DEFULT_LOADTYPE = 1;
    public final static String APP_ITEM_DXBS_PACKAGE = "com.dianxinos.dxbs";
    /**
     * Aliases APP_ITEM_DXBS_PACKAGE, so both names hold the same package string.
     */
    public static final String APP_ITEM_DU_DEFAULT_PACKAGE = APP_ITEM_DXBS_PACKAGE;
    //国内package name
    public static final String APP_ITEM_QQ_PACKAGE = "com.tencent.mobileqq";
    /**
     * This constant and its neighbours, from APP_ITEM_QQ_PACKAGE down to
     * APP_ITEM_GAODEDITU_PACKAGE, make up the twenty entries of PopularMainLandMode's default
     * list, in declaration order.
     */
    public static final String APP_ITEM_WEIXIN_PACKAGE = "com.tencent.mm";
    public static final String APP_ITEM_WEIBO_PACKAGE = "com.sina.weibo";
    public static final String APP_ITEM_QQZONE_PACKAGE = "com.qzone";
    public static final String APP_ITEM_TENCENTNEW_PACKAGE = "com.tencent.news";
    public static final String APP_ITEM_SS_PACKAGE = "com.ss.android.article.news";
    public static final String APP_ITEM_NETEASE_PACKAGE = "com.netease.newsreader.activity";
    public static final String APP_ITEM_SOHU_PACKAGE = "com.sohu.newsclient";
    public static final String APP_ITEM_YOUKU_PACKAGE = "com.youku.phone";
    public static final String APP_ITEM_KUGOU_PACKAGE = "com.kugou.android";//kugou
    public static final String APP_ITEM_TTPOD_PACKAGE = "com.sds.android.ttpod";//ttpod
    public static final String APP_ITEM_QQMUSIC_PACKAGE = "com.tencent.qqmusic";//qqmusic
    public static final String APP_ITEM_XX_PACKAGE = "com.mt.mtxx.mtxx";//xx
    public static final String APP_ITEM_360_PACKAGE = "vStudio.Android.Camera360";//360
    public static final String APP_ITEM_MEITU_PACKAGE = "com.meitu.meiyancamera";//meitu
    public static final String APP_ITEM_BAIDUMOTU_PACKAGE = "cn.jingling.motu.photowonder";//baidumotu
    public static final String APP_ITEM_TAOBAO_PACKAGE = "com.taobao.taobao";//tb
    public static final String APP_ITEM_DIANPING_PACKAGE= "com.dianping.v1";//dianping
    public static final String APP_ITEM_BAIDUDITU_PACKAGE= "com.baidu.BaiduMap";//百度地图
    public static final String APP_ITEM_GAODEDITU_PACKAGE= "com.autonavi.minimap";//高德地图
    /**
     * Appears in neither mode's default list.
     */
    public static final String APP_ITEM_DUPLAY_PACKAGE = "com.dianxinos.dxbs.optimizer.duplay";

    /**
     * Six string constants named after the DU fields: package, text, description, icon, load type
     * and URL. Nothing in this class refers to them.
     */
    public static final String TOP_USE_DU_PACKAGE = "dupackage";
    public static final String TOP_USE_DU_TEXT = "dutext";
    public static final String TOP_USE_DU_DESC = "dudesc";
    public static final String TOP_USE_DU_ICON = "duicon";
    public static final String TOP_USE_DU_LOAD_TYPE = "duloadtype";
    public static final String TOP_USE_DU_URL = "duurl";


    /**
     * Default URL for the DU entry, kept under the APP_ITME_ spelling, which callers must use as
     * written.
     */
    public static final String APP_ITME_DU_DEFAULT_URL= "http://app.appsflyer.com/com.dianxinos.dxbs?pid=YOUR_PARTNER_ID";
    //国际
    public static final String APP_ITEM_FACEBOOK_PACKAGE = "com.facebook.katana";
    /**
     * Together with the constant just above, the eleven constants down to the end of this block
     * form PopularForeignMode's default list, in this order.
     */
    public static final String APP_ITEM_INSTAGRAM_PACKAGE = "com.instagram.android";
    public static final String APP_ITEM_SNAPCHAT_PACKAGE = "com.snapchat.android";
    public static final String APP_ITEM_TWITTER_PACKAGE = "com.twitter.android";
    public static final String APP_ITEM_AMAZON_PACKAGE = "com.amazon.mShop.android.shopping";
    public static final String APP_ITEM_GOOGLE_PACKAGE = "com.google.android.apps.plus";
    public static final String APP_ITEM_YOUTUBE_PACKAGE = "com.google.android.youtube";
    public static final String APP_ITEM_TUMBLR_PACKAGE = "com.tumblr";
    public static final String APP_ITEM_EBAY_PACKAGE = "com.ebay.mobile";
    public static final String APP_ITEM_LINKEDIN_PACKAGE = "com.linkedin.android";
    public static final String APP_ITEM_WIKIPEDIA_PACKAGE = "org.wikipedia";

    /**
     * Three distinct int codes, 1 to 3, named DU, AZ and APPS.
     */
    public final static int APP_ITEM_DU = 1;
    public final static int APP_ITEM_AZ = 2;
    public final static int APP_ITEM_APPS = 3;
    /** @category app名字*/
    public String mSiteTextTitle;
    /** @category app的应用程序包名 */
    public String mPackageName;
    /** @category app的icon图标*/
    public Bitmap mSiteIcon;
    /** @category app类型*/
    public int mAppType;
    /**
     * Like the other instance fields, this stays at its Java default (false, null or 0) until a
     * caller sets it.
     */
    public boolean mDUIsExit;
    /** @category 热词精选中来自du的描述 */
    public String mDUDesc;
    /** @category 热词精选中来自du的跳转的加载方式 */
    public int mDULoadType;
    /** @category 热词精选中来自du的下载URL */
    public String mDUUrl;
}
