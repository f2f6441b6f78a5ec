package com.nd.hilauncherdev.launcher.search.helper;

import android.content.Context;

import com.nd.hilauncherdev.launcher.search.net.PopularWordsNetApi;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;

import java.util.ArrayList;

class LoadPopularWordsDataHelper$2$1 implements Runnable {
  final LoadPopularWordsDataHelper$2 owner;
  private final String cityName;
  private final Context context;
  private final SharePreferencesHelper helper;

  LoadPopularWordsDataHelper$2$1(LoadPopularWordsDataHelper$2 callback, String locationName, Context appContext, SharePreferencesHelper preferencesHelper)
  {
    this.owner = callback;
    this.cityName = locationName;
    this.context = appContext;
    this.helper = preferencesHelper;
  }

  /**
   * Unlike the $1$1 task there is no date check: any non-null reply overwrites the saved time, and
   * the list when it is non-empty.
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
