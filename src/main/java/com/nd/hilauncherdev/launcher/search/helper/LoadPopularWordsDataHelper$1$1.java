package com.nd.hilauncherdev.launcher.search.helper;

import android.content.Context;

import com.nd.hilauncherdev.launcher.search.net.PopularWordsNetApi;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;

import java.util.ArrayList;

/**
 * Runs on a pool thread. It fetches words for the location name and stores them only when the
 * reply's title date is later than the saved date.
 */
class LoadPopularWordsDataHelper$1$1 implements Runnable {
  final LoadPopularWordsDataHelper$1 owner;
  private final String cityName;
  private final Context context;
  private final SharePreferencesHelper helper;

  LoadPopularWordsDataHelper$1$1(LoadPopularWordsDataHelper$1 callback, String locationName, Context appContext, SharePreferencesHelper preferencesHelper)
  {
    this.owner = callback;
    this.cityName = locationName;
    this.context = appContext;
    this.helper = preferencesHelper;
  }

  public void run()
  {
    if ((this.cityName != null) && (this.cityName.length() != 0)) {
      PersonalizeInfo personalizeInfo = PopularWordsNetApi.getGetHotKeyList_9010(this.context, this.cityName);
      if ((personalizeInfo != null) && (LoadPopularWordsDataHelper.serTimeMoreThanLastDate(this.helper, personalizeInfo.getTitle())))
      {
        // The time is saved even when the list is empty, so an empty reply still holds off
        // refetching until a new day.
        this.helper.savePopularWordsTime(personalizeInfo.getTitle());
        if (personalizeInfo.items.size() != 0) {
          ArrayList popularWordsCacheList = personalizeInfo.items;
          this.helper.savePopularWordsList(popularWordsCacheList);

          // The widget is told to update only when a non-empty list was stored.
          SearchWidgetHandleHelper.getInstance().actionToUpdateHotKey(this.context, "search_hot_key_update_everyday_action");
        }
      }
    }
  }
}
