package com.nd.hilauncherdev.launcher.search.helper;

import android.content.Context;

import com.felink.location.LocationCallbackAdapter;
import com.felink.location.LocationInfo;
import com.nd.hilauncherdev.kitset.util.ThreadPools;

class LoadPopularWordsDataHelper$1 extends LocationCallbackAdapter
{
  private final Context context;
  private final SharePreferencesHelper helper;

  LoadPopularWordsDataHelper$1(Context appContext, SharePreferencesHelper preferencesHelper)
  {
    this.context = appContext;
    this.helper = preferencesHelper;
  }

  /**
   * Passes location.country as the name. A null location does nothing. The network fetch goes to a
   * cached thread pool, so the callback thread does not block.
   */
  public void onLocation(LocationInfo location)
  {
    String cityName = null;
    if (location == null)
      location = null;
    else
      cityName = location.country;
    if (location != null)
      ThreadPools.executeCached(new LoadPopularWordsDataHelper$1$1(this, cityName, this.context, this.helper));
  }
}
