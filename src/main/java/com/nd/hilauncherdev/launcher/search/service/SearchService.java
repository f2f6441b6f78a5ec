/*
 * Runs the launcher's local search. searchEx dispatches on mode: local search builds result groups
 * of contacts (from FROM_NAV only) and of apps, while the advanced mode groups SMS and media
 * results from SearchServiceHelper. App search runs one REMatcher over every AppInfo in the
 * constructor's list. It tries the whitespace-free title first and the pinyin label second, and
 * turns each hit into a TYPE_APP ResultItem carrying the matched positions for highlighting. Other
 * builders create fixed-id items for the search-engine, app-store, network-check and more-local
 * entries.
 */
package com.nd.hilauncherdev.launcher.search.service;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hilauncherdev.launcher.appslist.model.PinyinHelper;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.search.helper.SearchServiceHelper;
import com.nd.hilauncherdev.launcher.search.model.ResultGroup;
import com.nd.hilauncherdev.launcher.search.model.ResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面搜索服务
 *
 */
public class SearchService {
    public final static String TAG = "INFO-SEARCH";

    public final static int SEARCH_LOCAL = 0;//搜索本地内容
    public final static int SEARCH_REMOTE = 1;//联想与在线搜索
    public final static int SEARCH_LOCAL_ADV = 2;//搜索本地多媒体内容等
    public final static int SEARCH_REMOTE_AND_MERGE_LOCAL = 3;//联想与在线搜索
    public final static int SEARCH_SUGGESTION = 4;//搜索建议，代替搜索引擎

    public static final int FROM_DRAWER = 0;
    public static final int FROM_NAV = 1;

    public static final String HISTORY_SCREEN0_TAB_LOCAL = "zero_scr_local";
    public static final String HISTORY_SCREEN0_TAB_APP = "searchbox";
    public static final String HISTORY_SEARCHBOX = "searchbox";

    private static final String WILDCARDS = ".*";
    private Context context;
    /**
     * searchApp casts every element to AppInfo, and pinyin labels computed during a search are
     * stored back on these objects.
     */
    private List commonDataList;


    private SearchService(Context context) {
        this.context = context;
    }


    public SearchService(Context context, List commonDataList) {
        this.context = context;
        this.commonDataList = commonDataList;
    }

    /**
     * 根据关键字搜索内容
     *
     * @param keyword   匹配关键字
     * @param mode      本地搜索与在线搜索
     * @param fromWhere 大图标/抽屉 搜索 FROM_NAV:大图标SERVICE搜索
     *                  FROM_DRAWER：抽屉SERVICE搜索
     *                  <p/>
     */
    public List searchEx(String keyword, int mode, int fromWhere) {
        // Stays null for a blank keyword and for any mode other than SEARCH_LOCAL and
        // SEARCH_LOCAL_ADV.
        List results = null;
        keyword = keyword.toLowerCase();
        if (keyword == null || "".equals(keyword) || keyword.trim().length() == 0) {
            //过滤字符串
        } else {
            if (mode == SEARCH_LOCAL) {
                results = searchLocalEx(keyword, fromWhere);
            } else if (mode == SEARCH_LOCAL_ADV) {
                results = advanceSearch(keyword);
            }
        }
        return results;
    }


    public List advanceSearch(String keyword) {
        List results = new ArrayList();

        List smsResults = SearchServiceHelper.searchSms(context, keyword);
        if (smsResults != null && smsResults.size() > 0) {
            // The flag is true when seven or more SMS results were found.
            results.add(new ResultGroup(ResultGroup.SMS, smsResults.size() >= 7, smsResults));
        }

        List<ResultGroup> mediaResultGroups = SearchServiceHelper.searchMediaFileEx(context, keyword);
        results.addAll(mediaResultGroups);

        return results;
    }

    /**
     * 搜索本地信息
     *
     * @param keyword 匹配关键字
     * @param from    FROM_NAV:大图标SERVICE搜索
     *                FROM_DRAWER：抽屉SERVICE搜索
     */
    public List searchLocalEx(String keyword, int from) {
        List results = new ArrayList();
        if (keyword == null || "".equals(keyword) || keyword.trim().length() == 0) {
            return results;
        }

        //联系人
        if (from == FROM_NAV) {
            // Contacts are searched only for FROM_NAV and are placed before apps.
            List contacts = SearchServiceHelper.searchContact(context, keyword);
            if (contacts != null && contacts.size() > 0) {
                results.add(new ResultGroup(ResultGroup.CONTACT, contacts.size() >= 7, contacts));
            }
        }
        //应用程序
        List apps = searchApp(keyword);
        if (apps != null && apps.size() > 0) {
            results.add(new ResultGroup(ResultGroup.APP, false, apps));
        }

        return results;
    }


    /**
     * 使用应用程序名称和lable搜索应用程序配置信息
     */
    @SuppressWarnings({"unchecked"})
    public ArrayList searchApp(String keyword) {
        // Returns null when there is no app data or no keyword; an empty list instead means
        // nothing matched.
        if (commonDataList == null || commonDataList.size() == 0 ||
            keyword == null) return null;

        // One matcher per keyword is reused for every app, so its patterns are compiled once.
        REMatcher matcher = new REMatcher(keyword);
        ArrayList apps = new ArrayList();

        for (Object info : commonDataList) {
            ResultItem app = searchApplicationInfo(matcher, (AppInfo) info);
            if (app != null) {
                apps.add(app);
            }
        }

        return apps;
    }

    /**
     * 搜索应用程序配置信息
     */
    private ResultItem searchApplicationInfo(REMatcher matcher, AppInfo info) {
        if (TextUtils.isEmpty(info.title)) return null;
        // Whitespace is removed before matching, so "We Chat" is matched as "wechat". The
        // highlight indexes refer to this stripped name, which also becomes item.name.
        String name = ((String) info.title).replaceAll("\\s", "");
        String lowerName = name.toLowerCase();
        // The label is written back onto the shared AppInfo, so later searches reuse it.
        if (TextUtils.isEmpty(info.label) && PinyinHelper.containsChinese(name)) {
            // 为label赋值一次就可以，之后利用缓存，不需再次获取汉字拼音
            info.label = PinyinHelper.toPinyin(fillBlank(lowerName));// 获取应用程序的Label
        }

        SearchResult result = match(matcher, lowerName, (String) info.label);

        ResultItem item = null;

        if (result.isMatch) {
            // Carries the lowercased keyword and the default highlight colour.
            item = new ResultItem(matcher.input);
            item.setMatPosArray(result.matchIndexs);
            // The component name serves as the id, so two results for the same component are
            // equal.
            item.id = info.componentName.toString();
            item.name = name;
            item.type = ResultItem.TYPE_APP;
            item.iconBitmap = info.icon;
            item.setIntent(info.intent);
            item.appInfo = info;
        }


        return item;
    }

    private String fillBlank(String s) {
        // Interleaves spaces, e.g. "ab" becomes "a b" (length 2n-1), giving the pinyin conversion
        // one character per piece; the string must be non-empty.
        char[] c = new char[s.length() * 2 - 1];
        for (int i = 0; i < s.length(); i++) {
            c[i * 2] = s.charAt(i);
            if (i == s.length() - 1) {
                continue;
            }
            c[i * 2 + 1] = (char) 32;
        }

        return new String(c);
    }

    /**
     * 先按名称匹配，不匹配且名称含中文时按拼音匹配
     */
    private SearchResult match(REMatcher matcher, String name, String label) {
        //优先name匹配
        SearchResult result = matcher.matchTitle(name);
        // Pinyin is tried only when the title fails and contains Chinese.
        if (!result.isMatch) {
            if (PinyinHelper.containsChinese(name)) {
                result = matcher.matchPinyin(label);
            }
        }

        return result;
    }

    /**
     * 返回搜索引擎项
     */
    public ResultItem getSearchForItem(String keyword) {
        ResultItem item = new ResultItem(keyword);
        // A fixed id, so all search-engine items compare equal whatever the keyword.
        item.id = "SEARCH_FOR_ITEM";
        item.type = ResultItem.TYPE_BUILDIN_SEARCH_FOR;
        CharSequence str = context.getString(R.string.launcher_search_engine_name);
        // The resource string is used as a format string with the keyword as its only argument.
        item.name = String.format((String) str, keyword);
        return item;
    }

    /**
     * 返回搜索引擎列表
     */
    public ResultGroup getSearchEngineGroup(String keyword) {
        List results = new ArrayList();
        results.add(getSearchForItem(keyword));

        return new ResultGroup(ResultGroup.LINK, false, results);
    }

    /**
     * 返回零屏搜索更多本地信息项
     */
    public ResultItem buildMoreLocalInfoResultItem(Context context) {
        // The no-argument constructor leaves an empty id, keyword and highlight colour.
        ResultItem item = new ResultItem();
        item.type = ResultItem.TYPE_MORE_LOCAL_BUTTON;
        CharSequence str = context.getString(R.string.weather_more_result);
        item.name = str;
        return item;
    }

    /**
     * 返回搜索市场项
     */
    public ResultItem getSearchIn91AppstoreItem(String keyword) {
        ResultItem item = new ResultItem(keyword);
        // Also a fixed id, like the search-engine item.
        item.id = "SEARCH_IN_91APPSTORE";
        item.type = ResultItem.TYPE_BUILDIN_SEARCH_IN_APPSTORE;
        CharSequence str = context.getString(R.string.launcher_search_91appstore_name);
        item.name = String.format((String) str, keyword);
        return item;
    }

    /**
     * 构建网络检测结果项
     */
    public ResultItem getCheckNetworkItem(String keyword) {
        ResultItem item = new ResultItem(keyword);
        item.id = "CHECKNETWORK521";
        item.type = ResultItem.TYPE_CHECK_NETWORK;
        item.name = context.getString(R.string.launcher_search_network);
        return item;
    }

}
