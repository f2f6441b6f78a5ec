/*
 * Startup hook that runs only when the folder recommendation setting is on. It requests the device
 * location and passes the country code to PromotionManager. saveCityAndRefresh stores that code,
 * or an empty code when none is known, then queues a reload of the promotion data through
 * ThreadPools.executeSerial3. A single lazily created instance is shared through getInstance.
 */
package com.nd.hilauncherdev.integratefoler.startup;

import android.content.Context;
import android.text.TextUtils;

import com.felink.location.LocationInfo;
import com.felink.location.LocationListener;
import com.nd.hilauncherdev.integratefoler.ad.PromotionManager;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.support.LauncherStartListener;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.weather.provider.service.LocationLoader;

/**
 * 天气加载器
 * 
 */
public class WeatherManager implements LauncherStartListener {

	private static WeatherManager instance;

	public static WeatherManager getInstance() {
		if (instance == null) {
			instance = new WeatherManager();
		}
		return instance;
	}

	@Override
	public void onLauncherStart(final Context context) {
		// 只有如果文件夹广告开启的时候才需要获取天气
		if (SettingsManager.getInstance2().getFolderInnerRecommend()) {
			LocationLoader.start(context, false, new LocationListener() {
				@Override
				public void onLocationResult(LocationInfo Location) {
					// A null location result is ignored, so the stored country code and promotion
					// data stay as they were.
					if (Location != null) {
						String countryCode = Location.countryCode;
						saveCityAndRefresh(context, countryCode);
					}
				}
			});
		}
	}

	@Override
	public int getType() {
		return 1;
	}

	public static void saveCityAndRefresh(final Context context,
			String countryCode) {
		if (!TextUtils.isEmpty(countryCode)) {
			PromotionManager.getInstance().setCountryCode(countryCode);
		}
		else {
			// 没有数据的情况下设置国家码为空
			PromotionManager.getInstance().setCountryCode("");
		}
		// 新的广告
		ThreadPools.executeSerial3(new Runnable() {

			@Override
			public void run() {
				//广告更新时刷新文件夹内广告
				PromotionManager.getInstance().initPromotionData(context);
			}
		});
	}

}
