/*
 * Keeps one JSON record per city in a multi-process SharedPreferences file and reports the cities
 * the server has not yet received. saveCity writes or overwrites a record under the prefixed key,
 * carries over its report flag, and by default then calls reportCities. reportCities walks every
 * stored key and uses getUnreportedCity to pick records whose flag is 0. It sends those records as
 * one batch and marks them 1 only after the request succeeds. getCitySource and removeCity read or
 * delete a single record by the same prefixed key.
 */
package com.nd.hilauncherdev.weather.provider.citystore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.weather.provider.api.WeatherRequest;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市信息存储、上报工具类<BR>
 * 将城市信息缓存在历史记录中，在有网络的情况下再进行上报。<BR>
 * 仅上报 未上报的城市信息。 对历史记录中，以 "city_" + 城市key 为键 id、log、lat 、sou 、name 为内容的json串，进行存储。<BR>
 * 并增加flag 字段，记录数据是否已经上报。<BR>
 */
public class CityInfoStore {
	/**
	 * 历史记录文件名
	 */
	static final String CITIES_PREFERENCE_NAME = "weather_city_info";

	/**
	 * Kept for the network check and the report request in reportCities.
	 */
	private Context context;
	/**
	 * 历史记录文件
	 */
	private SharedPreferences preferences;
	/**
	 * 城市key前缀
	 */
	private String cityKeyPrefix = "city_";
	/**
	 * 城市id
	 */
	private String idKey = "id";
	/**
	 * 城市经度
	 */
	private String logKey = "log";

	/**
	 * 城市纬度
	 */
	private String latKey = "lat";
	/**
	 * 城市名
	 */
	private String nameKey = "name";

	/**
	 * 城市数据来源
	 */
	private String sourceKey = "sou";

	/**
	 * 标志自定义城市，是否已经上报
	 */
	private String flagKey = "flag";

	public CityInfoStore(Context context) {
		this.context = context;
		// Multi-process mode makes changes that another process makes to this file get reloaded
		// when the preferences are opened.
		preferences = context.getSharedPreferences(CITIES_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
	}

	public static CityInfoStore getInstance(Context context) {
		// Returns a new store on every call, and each instance has its own lock in saveCity.
		return new CityInfoStore(context);
	}

	/**
	 * 历史记录中添加（更新）一个自定义城市
	 * 
	 * @param city
	 */
	public void saveCity(CityLocation city) {
		saveCity(city, true);
	}

	/**
	 * 历史记录中添加（更新）一个自定义城市
	 * 
	 * @param city
	 * @param isReport
	 *            是否上报
	 */
	public void saveCity(CityLocation city, boolean isReport) {
		// Cities without a key or with a negative type are dropped, so every record written here
		// has a source of 0 or more.
		if (city == null || city.getType() < 0 || TextUtils.isEmpty(city.getKey())) {
			return;
		}

		// The lock covers reading the old flag, the write and the report, so two saves through
		// this instance cannot interleave.
		synchronized (this) {

			final String key = cityKeyPrefix + city.getKey();
			// The previous record, if there is one, is read only to keep its report flag.
			String cityJson = preferences.getString(key, "");
			try {
				JSONObject obj = new JSONObject();
				obj.put(idKey, city.getKey());
				obj.put(logKey, city.getLongitude());
				obj.put(latKey, city.getLatitude());
				obj.put(sourceKey, city.getType());
				obj.put(nameKey, city.getName() == null ? "" : city.getName());

				// A new city starts unreported (0), and an update keeps the stored flag, so a city
				// already at 1 is not sent again even if its name or coordinates changed.
				if (TextUtils.isEmpty(cityJson)) {
					obj.put(flagKey, 0);// 未上报
				} else {
					JSONObject cityObj = new JSONObject(cityJson);
					obj.put(flagKey, cityObj.optInt(flagKey, 0));
				}

				// commit is synchronous, so the record is written before any report begins.
				preferences.edit().putString(key, obj.toString()).commit();
			} catch (JSONException e) {
				// A malformed stored record throws before the write, so the whole save fails and
				// the old value stays in place.
				e.printStackTrace();
			}

			if (isReport) {
				reportCities();
			}
		}

	}

	/**
	 * 取得一个未上报的城市数据
	 * 
	 * @return 未上报的城市json，否则为null
	 */
	private JSONObject getUnreportedCity(String citykey) {
		JSONObject jsonObj = null;
		// Keys without the prefix yield null.
		if (citykey.startsWith(cityKeyPrefix)) {
			String cityJson = preferences.getString(citykey, "");
			// The substring test only filters; the parsed flag still decides, and a record with no
			// flag reads as -1 and is not returned.
			if (!TextUtils.isEmpty(cityJson) && cityJson.contains(flagKey)) {
				try {
					JSONObject cityObj = new JSONObject(cityJson);
					final int flag = cityObj.optInt(flagKey, -1);
					if (flag == 0) {
						jsonObj = cityObj;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return jsonObj;
	}

	/**
	 * 上报未上报的城市数据
	 */
	public void reportCities() {

		// Each city is set to flag 1 as it is added to the batch; the flags are committed only once
		// the server has taken the batch, so a failed request leaves them unreported.
		Set<String> set = preferences.getAll().keySet();
		// 历史记录为空，无需上报。
		// 无网络，直接返回。
		if (set.size() == 0 || !DeviceInfo.isNetworkAvailable(context)) {
			return;
		}

		// Stays null until the first unreported city is found, so null here afterwards means there
		// is nothing to send.
		JSONArray unReportedCitiesJsonArr = null;
		// One editor gathers every flag change so that they are committed together or not at all.
		SharedPreferences.Editor reported = preferences.edit();

		for (String key : set) {
			JSONObject object = getUnreportedCity(key);
			if (object != null) {
				try {
					JSONObject unReportedCityJsonObj = new JSONObject();
					unReportedCityJsonObj.put("cityid", object.optString(idKey, ""));
					// Coordinates are sent as strings, e.g. a stored 116.4 becomes "116.4" and a
					// missing value becomes "0.0".
					unReportedCityJsonObj.put("longitude", String.valueOf(object.optDouble(logKey, 0)));
					unReportedCityJsonObj.put("latitude", String.valueOf(object.optDouble(latKey, 0)));
					unReportedCityJsonObj.put("cityidsource", object.optInt(sourceKey, -1));
					unReportedCityJsonObj.put("cityname", object.optString(nameKey, ""));

					if (unReportedCitiesJsonArr == null) {
						unReportedCitiesJsonArr = new JSONArray();
					}

					unReportedCitiesJsonArr.put(unReportedCityJsonObj);
					object.put(flagKey, 1);
					reported.putString(key, object.toString());
				} catch (JSONException e) {
					// A city whose conversion throws keeps flag 0 and is picked up again on the
					// next run.
					e.printStackTrace();
				}
			}
		}

		if (unReportedCitiesJsonArr != null) {
			JSONObject unReportedCitiesJsonObj = new JSONObject();
			try {
				unReportedCitiesJsonObj.put("cityinfo", unReportedCitiesJsonArr);
				// The body has the form {"cityinfo":[...]}, and any non-null reply counts as
				// accepted.
				if (WeatherRequest.requestWithBody(context, 9013, unReportedCitiesJsonObj.toString()) != null) {
					reported.commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 城市，来源
	 */
	public int getCitySource(String cityKey) {

		// Stays -1 when the city has no record, its record fails to parse, or the record has no
		// source field.
		int ret = -1;
		String cityInfoJsonStr = preferences.getString(cityKeyPrefix + cityKey, "");

		if (!TextUtils.isEmpty(cityInfoJsonStr)) {
			try {
				JSONObject cityJsonObj = new JSONObject(cityInfoJsonStr);
				ret = cityJsonObj.optInt(sourceKey, -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * 移除一个城市缓存记录
	 * 
	 * @param woeId
	 * @return
	 */
	public boolean removeCity(String woeId) {
		// Takes the bare city key, the same value saveCity reads from city.getKey(), and returns
		// whether the commit succeeded.
		return preferences.edit().remove(cityKeyPrefix + woeId).commit();
	}

}
