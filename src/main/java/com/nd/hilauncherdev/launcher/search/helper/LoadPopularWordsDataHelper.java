/*
 * Loads popular search hot words from a preference cache and refreshes them from the network in
 * the background. loadPopularWordsData returns the cached list at once, while getHotKeyTask may
 * start a refresh. That happens when the network is available and either no save time is stored or
 * the stored day is before today in GMT; it then asks LocationLoader for a location. The location
 * callback passes the country to a fetch task on a cached thread pool. That task requests words
 * for the country, stores the reply's time and items through SharePreferencesHelper, then signals
 * the search widget. getHotKeyTaskOnLocation takes the forced path, which stores any reply without
 * the date check.
 */
package com.nd.hilauncherdev.launcher.search.helper;

import android.content.Context;

import com.felink.location.LocationCallbackAdapter;
import com.felink.location.LocationInfo;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.search.model.PopularWordsCell;
import com.nd.hilauncherdev.launcher.search.net.PopularWordsNetApi;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;
import com.nd.hilauncherdev.weather.provider.service.LocationLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 加载热门搜索热词
 */
public class LoadPopularWordsDataHelper {

    /**
     * 加载热门搜索占位热词
     */
    public static List loadPopularWordsData(Context context) {
        // The refresh is asynchronous, so its words show up only on a later call. This call
        // returns what is cached now, copied into a new list.
        SharePreferencesHelper helper = SharePreferencesHelper.getSharePreferencesHelperInstance(context);
        getHotKeyTask(context, helper);
        ArrayList cacheData = new ArrayList();
        cacheData.addAll(helper.getPopularWordsList());
        return cacheData;
    }

    /**
     * 根据条件判断是否重新获取热词
     */
    public static void getHotKeyTask(final Context context, final SharePreferencesHelper helper) {
        if (DeviceInfo.isNetworkAvailable(context)) {
            String saveTime = helper.getPopularWordsSaveTime();
            //如果还没有保存 或者已经小于当前时间 则重新提交请求
            if ("".equals(saveTime) || currentDateMoreThanLastDate(saveTime)) {
                LocationLoader.start(context, false, new HotKeyLocationCallback(context, helper));
            }
        }
    }

    /**
     * 清除保存时间后通过定位重新获取热词
     */
    public static void getHotKeyTaskOnLocation(final Context context) {
        // The save time is cleared even when there is no network, so the next getHotKeyTask finds
        // it empty and requests again.
        final SharePreferencesHelper helper = SharePreferencesHelper.getSharePreferencesHelperInstance(context);
        helper.savePopularWordsTime("");
        if (DeviceInfo.isNetworkAvailable(context)) {
            // The ForcedHotKeyLocationCallback stores any non-null reply without comparing dates.
            LocationLoader.start(context, false, new ForcedHotKeyLocationCallback(context, helper));
        }
    }

    /**
     * 判断后台返回时间 serTime 是否晚于已保存的时间；尚未保存时返回 true
     */
    public static boolean serTimeMoreThanLastDate(SharePreferencesHelper helper, String serTime) {
        // Both strings are parsed as yyyy-MM-dd in the default time zone, so only the day counts.
        // A saved day D with reply day D gives false, and reply day D+1 gives true. Any parse
        // failure is caught and gives false.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        boolean flag = false;
        String saveTime = helper.getPopularWordsSaveTime();
        try {
            if (!"".equals(saveTime)) {
                Date serTime_ = formatter.parse(saveTime);
                Date currentDate_ = formatter.parse(serTime);
                if (serTime_.getTime() >= currentDate_.getTime()) {
                    flag = false;
                } else if (serTime_.getTime() < currentDate_.getTime()) {
                    flag = true;
                }
            } else {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 判断当前时间 是否大于lastTime
     */
    public static boolean currentDateMoreThanLastDate(String lastTimes) {
        // Today is formatted and parsed back to get midnight GMT. A time saved on an earlier GMT
        // day returns true, and one saved today returns false. An unparsable value returns false,
        // so getHotKeyTask sends no request.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        boolean flag = false;
        Date curDate = new Date();
        try {
            Date lastTime_ = formatter.parse(lastTimes);
            Date currentDate_ = formatter.parse(formatter.format(curDate));
            if (lastTime_.getTime() < currentDate_.getTime() && lastTime_.getTime() < currentDate_.getTime()) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static ArrayList testData() {
        ArrayList arrayList = new ArrayList();
        for (int j = 0; j < 200; j++) {
            PopularWordsCell popularWordsCell = new PopularWordsCell();
            popularWordsCell.setWordsText("google热词_" + j);
            arrayList.add(popularWordsCell);
        }
        return arrayList;
    }

    /**
     * Turns a location into a hot word fetch; a null location starts nothing.
     */
    static class HotKeyLocationCallback extends LocationCallbackAdapter
    {
        private final Context context;
        private final SharePreferencesHelper helper;

        HotKeyLocationCallback(Context appContext, SharePreferencesHelper preferencesHelper)
        {
            this.context = appContext;
            this.helper = preferencesHelper;
        }

        public void onLocation(LocationInfo location)
        {
            String cityName = null;
            // cityName takes the location's country value.
            if (location == null)
                location = null;
            else
                cityName = location.country;
            // The network request runs through ThreadPools.executeCached rather than on the
            // callback's thread.
            if (location != null)
                ThreadPools.executeCached(new HotKeyFetchTask(this, cityName, this.context, this.helper));
        }
    }

    static class HotKeyFetchTask implements Runnable {
        final HotKeyLocationCallback owner;
        private final String cityName;
        private final Context context;
        private final SharePreferencesHelper helper;

        HotKeyFetchTask(HotKeyLocationCallback callback, String locationName, Context appContext, SharePreferencesHelper preferencesHelper)
        {
            this.owner = callback;
            this.cityName = locationName;
            this.context = appContext;
            this.helper = preferencesHelper;
        }

        public void run()
        {
            // A null or empty country skips the request.
            if ((this.cityName != null) && (this.cityName.length() != 0)) {
                PersonalizeInfo personalizeInfo = PopularWordsNetApi.getGetHotKeyList_9010(this.context, this.cityName);
                // The reply is kept only when its title, read as a yyyy-MM-dd day, is later than
                // the saved day, or when nothing is saved yet.
                if ((personalizeInfo != null) && (LoadPopularWordsDataHelper.serTimeMoreThanLastDate(this.helper, personalizeInfo.getTitle())))
                {
                    // The time is stored even when the item list is empty. An empty reply
                    // therefore still blocks further requests until the saved day falls before
                    // today in GMT.
                    this.helper.savePopularWordsTime(personalizeInfo.getTitle());
                    if (personalizeInfo.items.size() != 0) {
                        ArrayList popularWordsCacheList = personalizeInfo.items;
                        // The update action is sent only after the new list has been saved, and
                        // not at all for an empty reply.
                        this.helper.savePopularWordsList(popularWordsCacheList);

                        SearchWidgetHandleHelper.getInstance().actionToUpdateHotKey(this.context, "search_hot_key_update_everyday_action");
                    }
                }
            }
        }
    }

    /**
     * Same as HotKeyLocationCallback, but it posts a ForcedHotKeyFetchTask.
     */
    static class ForcedHotKeyLocationCallback extends LocationCallbackAdapter
    {
        private final Context context;
        private final SharePreferencesHelper helper;

        ForcedHotKeyLocationCallback(Context appContext, SharePreferencesHelper preferencesHelper)
        {
            this.context = appContext;
            this.helper = preferencesHelper;
        }

        public void onLocation(LocationInfo location)
        {
            String cityName = null;
            if (location == null)
                location = null;
            else
                cityName = location.country;
            if (location != null)
                ThreadPools.executeCached(new ForcedHotKeyFetchTask(this, cityName, this.context, this.helper));
        }
    }

    static class ForcedHotKeyFetchTask implements Runnable {
        final ForcedHotKeyLocationCallback owner;
        private final String cityName;
        private final Context context;
        private final SharePreferencesHelper helper;

        ForcedHotKeyFetchTask(ForcedHotKeyLocationCallback callback, String locationName, Context appContext, SharePreferencesHelper preferencesHelper)
        {
            this.owner = callback;
            this.cityName = locationName;
            this.context = appContext;
            this.helper = preferencesHelper;
        }

        /**
         * Unlike the HotKeyFetchTask there is no date check: any non-null reply overwrites the saved
         * time, and the list when it is non-empty.
         */
        public void run()
        {
            if ((this.cityName != null) && (this.cityName.length() != 0)) {
                PersonalizeInfo personalizeInfo = PopularWordsNetApi.getGetHotKeyList_9010(this.context, this.cityName);
                if (personalizeInfo != null) {
                    this.helper.savePopularWordsTime(personalizeInfo.getTitle());
                    if (personalizeInfo.items.size() != 0) {
                        ArrayList popularWordsCacheList = personalizeInfo.items;
                        this.helper.savePopularWordsList(popularWordsCacheList);

                        SearchWidgetHandleHelper.getInstance().actionToUpdateHotKey(this.context, "search_hot_key_update_everyday_action");
                    }
                }
            }
        }
    }
}
