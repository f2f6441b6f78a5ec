/*
 * Keeps a single shared store of weather cities, their current observations and daily forecasts,
 * and mirrors it to the "weatherconfigSp" preferences file. getInstance creates the store and
 * loads it once through ensureLoaded and loadSettings. After that, list and map changes happen
 * under lock and end in saveAll, which rewrites the whole file. A location refresh flows from
 * LocationLoader to WeatherRepository.getCityByGeo and then to applyLocatedCity. requestWeather
 * either reuses cached data or starts UpdateLocationWeatherService, and setWeatherData swaps in
 * new maps. Listeners are told of changes through UI broadcasts, handler posts and some direct
 * calls.
 */
package com.nd.hilauncherdev.weather.provider.storage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.felink.location.LocationCallbackAdapter;
import com.felink.location.LocationInfo;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.weather.app.model.ForecastSeries;
import com.nd.hilauncherdev.weather.app.model.SunTimes;
import com.nd.hilauncherdev.weather.app.model.WeatherDisplayInfo;
import com.nd.hilauncherdev.weather.model.WeatherData;
import com.nd.hilauncherdev.weather.provider.data.unit.TemperatureUnit;
import com.nd.hilauncherdev.weather.provider.data.repository.WeatherRepository;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.data.model.CurrentWeather;
import com.nd.hilauncherdev.weather.provider.data.model.DailyForecast;
import com.nd.hilauncherdev.weather.provider.data.model.Temperature;
import com.nd.hilauncherdev.weather.provider.citystore.CityInfoStore;
import com.nd.hilauncherdev.weather.provider.data.citystore.LocationPermission;
import com.nd.hilauncherdev.weather.provider.service.LocationLoader;
import com.nd.hilauncherdev.weather.provider.service.UpdateLocationWeatherService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherManager {

	/**
	 * cityListener gets added and refreshed events posted to the handler, but onCityRemoved is
	 * called directly on the caller's thread while lock is held.
	 */
	ResultCallback cityListener;
	/**
	 * Pending location request. updateCurrentWeather and applyLocatedCity deliver a result to it
	 * only once, then clear it.
	 */
	LoadCallback locationCallback;
	ListCallback weatherListener;

	private Context context;
	private Handler handler;
	/**
	 * Guards the city lists, the weather maps and every saveAll, so that a save never sees a
	 * half-applied change. Java monitors are reentrant, so the nested calls such as addCity into
	 * updateCity do not deadlock.
	 */
	private Object lock = new Object();
	/**
	 * Parallel to cityWoeids: the same index holds a city and its key. Every insert, remove and
	 * reorder below touches both lists, and indexOfCity searches only cityWoeids.
	 */
	private List cities;
	/**
	 * The located city. A null key means no location is known. reorderCities inserts this object
	 * itself at the front of the list.
	 */
	private CityLocation currentCity;

	private SharedPreferences prefs;
	private static WeatherManager instance;
	private List cityWoeids;
	/**
	 * True while the located city is meant to be in the list. loadSettings and applyLocatedCity
	 * set it, and removing the located city clears it.
	 */
	private boolean isLocal;
	/**
	 * Key of the default city. It may be null, or "" after the last city is removed, and in both
	 * cases indexOfCity gives -1.
	 */
	private String defaultWoeid;
	private boolean initialized;
	/**
	 * Both maps are keyed by woeid: observations map to a CurrentWeather, forecasts map to a List
	 * of DailyForecast.
	 */
	private Map observations, forecasts;

	private final String keyLocal = "key_local";
	private final String keyWeatherUnit = "key_weather_unit";
	private final String keyLocationWoeid = "key_location_woeid";
	private final String keyLocationCombine = "key_location_combine";
	/**
	 * These strings are the stored keys, so changing any of them makes previously saved values
	 * unreadable.
	 */
	private final String keyDefaultWoeid = "key_defautl_woeid";
	/**
	 * Per-position city keys, e.g. the third city is stored under "key_city_woeid_2" and
	 * "key_city_combine_2".
	 */
	private final String keyCityWoeidPrefix = "key_city_woeid_";
	private final String keyCityCombinePrefix = "key_city_combine_";
	private final String keyWeatherType = "key_weather_type";

	/**
	 * Observation keys are the prefix plus the woeid, e.g. "key_weather_text_" + woeid.
	 */
	private final String keyObservationTimePrefix = "key_observation_time_";
	private final String keyLastUpdateTimePrefix = "key_lastupdate_time_";
	private final String keyWeatherTextPrefix = "key_weather_text_";
	private final String keyWeatherIconPrefix = "key_weather_icon_";
	private final String keyIsDaytimePrefix = "key_is_daytime_";
	private final String keyTemperaturePrefix = "key_temperature_";
	private final String keyRealfeelTemperaturePrefix = "key_realfeel_temperature_";
	private final String keyRelativeHumidityPrefix = "key_relative_humidity_";
	private final String keyWindSpeedPrefix = "key_wind_speed_";
	private final String keyWindDirectionPrefix = "key_wind_direction_";
	private final String keyUvIndexPrefix = "key_uv_index_";
	private final String keyUvIndexTextPrefix = "key_uv_index_text_";
	private final String keyVisibilityPrefix = "key_visibility_";
	private final String keyPressurePrefix = "key_pressure_";

	/**
	 * Forecast keys are prefix + day index + "_" + woeid, e.g. day 2 sunrise is "key_sunrise_2_" +
	 * woeid.
	 */
	private final String keyDatetimePrefix = "key_datetime_";
	private final String keySunrisePrefix = "key_sunrise_";
	private final String keySunsetPrefix = "key_sunset_";
	private final String keyMoonrisePrefix = "key_moonrise_";
	private final String keyMoonsetPrefix = "key_moonset_";
	private final String keyDayIconPrefix = "key_day_icon_";
	private final String keyNightIconPrefix = "key_night_icon_";
	private final String keyMaxTemperaturePrefix = "key_max_temperature_";
	private final String keyMinTemperaturePrefix = "key_min_temperature_";
	private final String keyDayRainProbabilityPrefix = "key_day_rain_probability_";
	private final String keyNightRainProbabilityPrefix = "key_night_rain_probability_";

	/**
	 * Temperatures store two floats. The unit prefix goes between the field prefix and the woeid,
	 * e.g. "key_max_temperature_0_celsius_" + woeid.
	 */
	private final String fahrenheitPrefix = "fahrenheit_";
	private final String celsiusPrefix = "celsius_";

	private final int defaultWeatherIcon = 1;
	private final int defaultWeatherType = 1;
	/**
	 * Passed to TemperatureUnit.setUnit when no unit has been stored yet.
	 */
	private final int defaultWeatherUnit = 2;

	private final boolean defaultFlag = false;

	private final String noWoeid = null;
	private final String noCombine = null;

	private final long defaultObservationTime = 0l;
	private final long defaultLastUpdateTime = 0l;
	private final String defaultWeatherText = null;
	private final int defaultIconValue = 1;
	private final boolean defaultIsDaytime = true;
	private final float defaultTemperature = 0f;
	private final float defaultRealfeelTemperature = 0f;
	private final float defaultMaxTemperature = 0f;
	private final float defaultMinTemperature = 0f;
	private final String defaultWindDirection = "--";
	private final int defaultUvIndex = 0;
	private final String defaultUvIndexText = "--";
	private final float defaultVisibility = 0f;
	private final float defaultPressure = 0f;
	private final float defaultRelativeHumidity = 0f;
	private final float defaultWindSpeed = 0f;
	private final int defaultDayIcon = 1;
	private final int defaultNightIcon = 0;
	private final int defaultDayRainProbability = 0;

	/**
	 * A stored datetime equal to this (the read default) means the forecast slot was never
	 * written, and loadForecast returns a blank forecast.
	 */
	private final long noTimestamp = -1l;
	/**
	 * loadSettings reads six stored slots per city, and selectForecasts always returns six entries
	 * for non-null input.
	 */
	private final int forecastDays = 6;

	// 天气更新时间间隔(15分钟)
	private final int locationRefreshIntervalMs = 15 * 60 * 1000;

	/**
	 * Loads from preferences only once. reload clears the flag to force a fresh read.
	 */
	public void ensureLoaded() {
		if (!initialized) {
			initialized = true;
			loadSettings();
		}
	}

	/**
	 * Builds new lists and maps in locals and assigns the fields only at the end, replacing any
	 * in-memory state.
	 */
	private void loadSettings() {
		isLocal = prefs.getBoolean(keyLocal, defaultFlag);

		currentCity.setKey(prefs.getString(keyLocationWoeid, noWoeid));
		currentCity.parseDisplayName(prefs.getString(keyLocationCombine,
				noCombine));

		defaultWoeid = prefs.getString(keyDefaultWoeid, null);
		TemperatureUnit.setUnit(prefs.getInt(keyWeatherUnit, defaultWeatherUnit));

		// cities
		int size = prefs.getInt("key_cities_size", 0);
		List cities1 = new ArrayList();
		List cityWoeids1 = new ArrayList();
		HashMap observations1 = new HashMap();
		HashMap forecasts1 = new HashMap();
		for (int i = 0; i < size; i++) {
			CityLocation city = loadCity(i);
			if (city == null)
				continue;

			String woeid = city.getKey();
			cities1.add(city);
			cityWoeids1.add(woeid);
			observations1.put(woeid, loadObservation(woeid));

			List forecasts2 = new ArrayList(forecastDays);
			for (int j = 0; j < forecastDays; j++) {
				forecasts2.add(loadForecast(j, woeid));
			}
			// Reorders the six raw slots by day offset before they are cached.
			List forecasts3 = selectForecasts(forecasts2);
			forecasts1.put(woeid, forecasts3);
		}

		// The located city is appended when the auto-locate flag is on or no city loaded, and only
		// if its key is known and not already listed.
		if (isLocal || cityWoeids1.size() == 0) {
			// 保存的天气信息中没有自动定位的城市时，且自动定位开关为开的状态，将自动定位地域加入城市列表
			if (currentCity.getKey() != null
					&& !cityWoeids1.contains(currentCity.getKey())) {
				// indexOf(null) is -1 here as well, so a missing default also hands the default to
				// the located city.
				if (-1 == cityWoeids1.indexOf(defaultWoeid)) {
					// 如果缺省城市已经被删除，将located城市设为缺省
					defaultWoeid = currentCity.getKey();
				}
				String woeid = currentCity.getKey();
				cities1.add(currentCity);
				cityWoeids1.add(woeid);
				observations1.put(woeid, loadObservation(woeid));

				List forecasts2 = new ArrayList(forecastDays);
				for (int j = 0; j < forecastDays; j++) {
					forecasts2.add(loadForecast(j, woeid));
				}
				List forecasts3 = selectForecasts(forecasts2);
				forecasts1.put(woeid, forecasts3);
				// Setting isLocal revives the flag, even when it was stored off, if the list was
				// empty and a located key existed.
				isLocal = true;
			}
		}

		// Falls back to the located key, which may itself be null when neither value was stored.
		if (defaultWoeid == null && currentCity != null) {
			defaultWoeid = currentCity.getKey();
		}
		this.cityWoeids = cityWoeids1;
		this.cities = cities1;
		observations = observations1;
		forecasts = forecasts1;
	}

	/**
	 * For each day offset 0..5 it takes the first non-null entry whose isForDay matches, marks it
	 * selected and adds it. When nothing matches, the inner loop runs to list.size() and a blank
	 * DailyForecast.create() fills that day. Example: entries match only days 1-5, giving [blank,
	 * d1, d2, d3, d4, d5]. Null input gives an empty list.
	 */
	public List selectForecasts(List list) {
		List filteredList = new ArrayList(forecastDays);
		if (list == null) {
			return filteredList;
		}

		int x, y;
		for (x = 0; x < forecastDays; x++) {
			for (y = 0; y < list.size(); y++) {
				DailyForecast forecast = (DailyForecast) list.get(y);
				if (forecast == null)
					continue;

				if (forecast.isForDay(x)) {
					forecast.setSelected(true);
					filteredList.add(forecast);
					break;
				}
			}

			// The break leaves y below list.size(), so this test is true only when no entry
			// matched this day.
			if (y == list.size()) {
				filteredList.add(DailyForecast.create());
			}
		}
		return filteredList;
	}

	private DailyForecast loadForecast(int dayIndex, String woeid) {
		DailyForecast forecast = DailyForecast.create();

		long time = prefs.getLong(keyDatetimePrefix + dayIndex + "_" + woeid,
				noTimestamp);
		// Fallback times come from today's date with the current seconds kept: sunrise 06:30,
		// sunset 18:30 and moonrise 14:30, since the minute stays 30, and moonset at 03:30 on the
		// next day.
		if (time != noTimestamp) {
			Calendar calendar = Calendar.getInstance();

			calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 6);
			calendar.set(Calendar.MINUTE, 30);
			long sunrise = prefs.getLong(
					keySunrisePrefix + dayIndex + "_" + woeid,
					calendar.getTimeInMillis());

			calendar.set(Calendar.HOUR_OF_DAY, 18);
			long sunset = prefs.getLong(
					keySunsetPrefix + dayIndex + "_" + woeid,
					calendar.getTimeInMillis());

			calendar.set(Calendar.HOUR_OF_DAY, 14);
			long moonrise = prefs.getLong(
					keyMoonrisePrefix + dayIndex + "_" + woeid,
					calendar.getTimeInMillis());

			// Moving the calendar forward one day must come before setting the hour, or moonset
			// would fall on the same day.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 3);
			long moonset = prefs.getLong(
					keyMoonsetPrefix + dayIndex + "_" + woeid,
					calendar.getTimeInMillis());

			Temperature max = loadTemperature(keyMaxTemperaturePrefix
					+ dayIndex + "_", woeid, defaultTemperature, prefs);

			Temperature min = loadTemperature(keyMinTemperaturePrefix
					+ dayIndex + "_", woeid, defaultTemperature, prefs);

			// When missing, day rain probability defaults to 1, night rain probability to 0, and
			// both icons to 0.
			int dayProb = prefs.getInt(keyDayRainProbabilityPrefix + dayIndex
					+ "_" + woeid, defaultDayRainProbability + 1);
			int nightProb = prefs.getInt(keyNightRainProbabilityPrefix
					+ dayIndex + "_" + woeid, defaultDayRainProbability);

			int dayIcon = prefs.getInt(keyDayIconPrefix + dayIndex + "_"
					+ woeid, defaultDayIcon - 1);
			int nightIcon = prefs.getInt(keyNightIconPrefix + dayIndex + "_"
					+ woeid, defaultDayIcon - 1);

			forecast.setDatetime(time);
			forecast.setSunrise(sunrise);
			forecast.setSunset(sunset);
			forecast.setMoonrise(moonrise);
			forecast.setMoonset(moonset);
			forecast.setMaxTemperature(max);
			forecast.setMinTemperature(min);

			forecast.setDayRainProbability(dayProb);
			forecast.setNightRainProbability(nightProb);
			forecast.setDayIcon(dayIcon);
			forecast.setNightIcon(nightIcon);
			forecast.setSelected(true);
		}
		return forecast;
	}

	/**
	 * Every field falls back to its default. Time and update time default to 0, so a city never
	 * saved counts as stale in requestWeather (now minus 0 is far above 15 minutes).
	 */
	private CurrentWeather loadObservation(String woeid) {
		Long time = prefs.getLong(keyObservationTimePrefix + woeid,
				defaultObservationTime);
		Long lastUpdateTime = prefs.getLong(keyLastUpdateTimePrefix + woeid,
				defaultLastUpdateTime);
		String weatherText = prefs.getString(keyWeatherTextPrefix + woeid,
				defaultWeatherText);
		int iconValue = prefs.getInt(keyWeatherIconPrefix + woeid,
				defaultIconValue);
		boolean isDaytime = prefs.getBoolean(keyIsDaytimePrefix + woeid,
				defaultIsDaytime);
		Temperature temperature = loadTemperature(keyTemperaturePrefix, woeid,
				defaultTemperature, prefs);
		Temperature realfeel = loadTemperature(keyRealfeelTemperaturePrefix,
				woeid, defaultRealfeelTemperature, prefs);

		float relativeHumidity = prefs.getFloat(keyRelativeHumidityPrefix
				+ woeid, defaultRelativeHumidity);
		float windSpeed = prefs.getFloat(keyWindSpeedPrefix + woeid,
				defaultWindSpeed);

		String windDirection = prefs.getString(keyWindDirectionPrefix + woeid,
				defaultWindDirection);
		int uvIndex = prefs.getInt(keyUvIndexPrefix + woeid, defaultUvIndex);
		String uvIndexText = prefs.getString(keyUvIndexTextPrefix + woeid,
				defaultUvIndexText);
		float visibility = prefs.getFloat(keyVisibilityPrefix + woeid,
				defaultVisibility);
		float pressure = prefs.getFloat(keyPressurePrefix + woeid,
				defaultPressure);

		CurrentWeather observation = CurrentWeather.create();
		observation.setWeatherText(weatherText);
		observation.setTime(time);
		observation.setUpdateTime(lastUpdateTime);
		observation.setWeatherIcon(iconValue);
		observation.setDayTime(isDaytime);
		observation.setTemperature(temperature);
		observation.setRealFeelTemperature(realfeel);
		observation.setHumidity(relativeHumidity);
		observation.setWindSpeed(windSpeed);
		observation.setWindDirection(windDirection);
		observation.setUvIndex(uvIndex);
		observation.setUvIndexText(uvIndexText);
		observation.setVisibility(visibility);
		observation.setPressure(pressure);
		return observation;
	}

	/**
	 * Reads the Celsius and Fahrenheit values separately. A missing value takes defaultT for that
	 * unit.
	 */
	private Temperature loadTemperature(String prefixKey, String woeid,
			float defaultT, SharedPreferences prefs) {
		float c = prefs.getFloat(prefixKey + celsiusPrefix + woeid, defaultT);
		float f = prefs.getFloat(prefixKey + fahrenheitPrefix + woeid,
				defaultT);
		return Temperature.create(c, f);
	}
	/**
	 * Missing position keys pass null strings to createFromDisplay. loadSettings drops any entry
	 * that comes back null.
	 */
	private CityLocation loadCity(int index) {
		// 存取City对象
		String woeid = prefs.getString(keyCityWoeidPrefix + index, null);
		String combine = prefs.getString(keyCityCombinePrefix + index, null);
		return CityLocation.createFromDisplay(woeid, combine);
	}

	/**
	 * One global timestamp used by needsRefresh, separate from the per-city "key_lastupdate_time_"
	 * values.
	 */
	public long getLastUpdateTime() {
		long updateTime = prefs.getLong(
				"key_last_weather_upate_time", 0l);
		return updateTime;
	}

	public void setLastUpdateTime(long updateTime) {
		prefs.edit()
				.putLong(
						"key_last_weather_upate_time",
						updateTime).commit();
	}

	/**
	 * Runs saveAll 100 ms later on the handler, whose looper is the one of the thread that built
	 * the singleton.
	 */
	public void saveDelayed() {
		handler.postDelayed(new Runnable() {
			public void run() {
				saveAll();
			}
		}, 100L);
	}

	void saveAll() {
		synchronized (lock) {
			Editor editor = prefs.edit();

			// isFirst, the last weather update time and the weather type are read before clear()
			// so they outlive the wipe.
			boolean isFirst = prefs.getBoolean("isFirst", true);
			long lastUpdateTime = getLastUpdateTime();
			boolean hasWeatherType = prefs.contains(keyWeatherType);
			int weatherType = prefs.getInt(keyWeatherType, defaultWeatherType);

			// clear() wipes every key in the file, so only the values written below survive a
			// save. Any new stored value must be added to this method or it is lost on the next
			// save.
			editor.clear();

			editor.putBoolean("isFirst", isFirst);
			editor.putLong("key_last_weather_upate_time", lastUpdateTime);
			if (hasWeatherType) {
				editor.putInt(keyWeatherType, weatherType);
			}

			int tempUnit = TemperatureUnit.getUnit();
			editor.putInt(keyWeatherUnit, tempUnit);

			editor.putBoolean(keyLocal, isLocal);

			// The located key and display text are written even when isLocal is false, so
			// loadSettings can still restore currentCity.
			if (currentCity != null) {
				editor.putString(keyLocationWoeid, currentCity.getKey());
				editor.putString(keyLocationCombine, currentCity.toDisplayName());
			}

			editor.putString(keyDefaultWoeid, defaultWoeid);

			// cities
			editor.putInt("key_cities_size", cities.size());
			for (int i = 0; i < cities.size(); i++) {
				CityLocation city = (CityLocation) cities.get(i);
				String woeid = city.getKey();
				putCity(editor, i, city);

				putObservation(editor, woeid);

				// Writes as many slots as the cached list holds, indexed by list position.
				// selectForecasts puts day offsets in that order.
				List forecasts2 = (List) forecasts.get(woeid);
				if (forecasts2 != null) {
					for (int j = 0; j < forecasts2.size(); j++) {
						DailyForecast forecast = (DailyForecast) forecasts2
								.get(j);
						putForecast(editor, j, woeid, forecast);
					}
				}
			}

			editor.commit();
		}
	}

	/**
	 * Writes only the weather type key. saveAll carries this key over its clear() when it exists.
	 */
	private void saveWeatherType(int weatherType) {
		synchronized (lock) {
			SharedPreferences.Editor ep = prefs.edit();

			ep.putInt(keyWeatherType, weatherType);
			ep.commit();
		}
	}

	private void putForecast(Editor editor, int dayIndex, String woeid,
			DailyForecast forecast) {
		// A null forecast writes no datetime key, so that slot reloads as a blank forecast.
		if (forecast == null) {
			return;
		}
		editor.putLong(keyDatetimePrefix + dayIndex + "_" + woeid,
				forecast.getDatetime());
		editor.putLong(keySunrisePrefix + dayIndex + "_" + woeid,
				forecast.getSunrise());
		editor.putLong(keySunsetPrefix + dayIndex + "_" + woeid,
				forecast.getSunset());
		editor.putLong(keyMoonrisePrefix + dayIndex + "_" + woeid,
				forecast.getMoonrise());
		editor.putLong(keyMoonsetPrefix + dayIndex + "_" + woeid, forecast
				.getMoonset());

		putTemperature(keyMaxTemperaturePrefix + dayIndex + "_", woeid,
				forecast.getMaxTemperature(), editor);

		putTemperature(keyMinTemperaturePrefix + dayIndex + "_", woeid,
				forecast.getMinTemperature(), editor);

		editor.putInt(keyDayRainProbabilityPrefix + dayIndex + "_" + woeid,
				forecast.getDayRainProbability());
		editor.putInt(keyNightRainProbabilityPrefix + dayIndex + "_" + woeid,
				forecast.getNightRainProbability());

		editor.putInt(keyDayIconPrefix + dayIndex + "_" + woeid,
				forecast.getDayIcon());
		editor.putInt(keyNightIconPrefix + dayIndex + "_" + woeid,
				forecast.getNightIcon());
	}

	/**
	 * A city with no observation writes no per-city keys and reloads with every default, including
	 * update time 0.
	 */
	private void putObservation(Editor editor, String woeid) {
		CurrentWeather observation = (CurrentWeather) observations.get(woeid);
		if (observation != null) {
			editor.putLong(keyObservationTimePrefix + woeid,
					observation.getTime());
			editor.putLong(keyLastUpdateTimePrefix + woeid,
					observation.getUpdateTime());

			editor.putString(keyWeatherTextPrefix + woeid,
					observation.getWeatherText());
			editor.putInt(keyWeatherIconPrefix + woeid,
					observation.getWeatherIcon());
			editor.putBoolean(keyIsDaytimePrefix + woeid,
					observation.isDayTime());

			putTemperature(keyTemperaturePrefix, woeid,
					observation.getTemperature(), editor);

			putTemperature(keyRealfeelTemperaturePrefix, woeid,
					observation.getRealFeelTemperature(), editor);

			editor.putFloat(keyRelativeHumidityPrefix + woeid,
					observation.getHumidity());
			editor.putFloat(keyWindSpeedPrefix + woeid,
					observation.getWindSpeed());
			editor.putString(keyWindDirectionPrefix + woeid,
					observation.getWindDirection());
			editor.putInt(keyUvIndexPrefix + woeid, observation.getUvIndex());
			editor.putString(keyUvIndexTextPrefix + woeid,
					observation.getUvIndexText());
			editor.putFloat(keyVisibilityPrefix + woeid,
					observation.getVisibility());
			editor.putFloat(keyPressurePrefix + woeid,
					observation.getPressure());
		}
	}

	private void putCity(Editor editor, int index, CityLocation location) {
		// 存取City对象
		if (location != null) {
			editor.putString(keyCityWoeidPrefix + index, location.getKey());
			editor.putString(keyCityCombinePrefix + index, location.toDisplayName());
		}
	}

	private void putTemperature(String prefixKey, String woeid, Temperature t,
			Editor editor) {
		// A null temperature writes nothing, and both units reload as the default.
		if (t == null) {
			return;
		}
		editor.putFloat(prefixKey + celsiusPrefix + woeid, t.getCelsius());
		editor.putFloat(prefixKey + fahrenheitPrefix + woeid,
				t.getFahrenheit());
	}

	/**
	 * Resolves the device location and then the matching city. The work is handed to
	 * ThreadPools.executeSerial before the repository lookup. The woeid argument reaches
	 * applyLocatedCity as enter, where only the value "desktop" selects the first-location
	 * analytics branch.
	 */
	public void refreshWeatherAt(final String woeid) {
		LocationLoader.start(context, true, new LocationCallbackAdapter(){
			@Override
			public void onLocation(final LocationInfo location) {
				ThreadPools.executeSerial(new Runnable() {
					@Override
					public void run() {
						if (location != null && location.isValid()) {
							WeatherRepository repository = new WeatherRepository(context);
							CityLocation city = repository.getCityByGeo(location.longitude, location.latitude);
							applyLocatedCity(city, woeid, location.source);
							new CityInfoStore(context).saveCity(city);
						} else {
							// A failed location still goes through applyLocatedCity with a null
							// city, so the pending callback gets its result. A null location
							// reports source 16.
							applyLocatedCity(null, woeid, (location == null ? 16 : location.source));
						}
					}
				});
			}
		});
	}

	public void refreshWeather() {
		refreshWeatherAt(null);
	}

	/**
	 * Reuses cached data when offline or when the city was updated within 15 minutes. Example: 10
	 * minutes ago is 600000 < 900000, so cached. Math.abs also treats an update time up to 15
	 * minutes in the future as fresh. Otherwise the service starts with action 1 when no woeid is
	 * given, or action 2 plus the woeid.
	 */
	private void requestWeather(String originWoeid) {
		if (false == DeviceInfo.isNetworkAvailable(context)) {
			updateCurrentWeather(null);
			return;
		}

		long lastTime = getCityLastUpdateTime(originWoeid);
		if (Math.abs(System.currentTimeMillis() - lastTime) < locationRefreshIntervalMs) {
			// 如果没超过更新间隔，则取缓存数据
			updateCurrentWeather(originWoeid);
			return;
		}

		Intent intent = new Intent(context, UpdateLocationWeatherService.class);

		if (originWoeid == null) {
			intent.putExtra("action", 1);
		} else {
			intent.putExtra("action", 2);
			intent.putExtra("woeid", originWoeid);
		}

		context.startService(intent);
	}

	public void refreshCity(String woeid) {
		requestWeather(woeid);
	}

	/**
	 * Replaces whole maps rather than merging them, and a null argument keeps the current map.
	 * Listeners are notified even when both arguments are null, but the data is saved only if a
	 * map was replaced.
	 */
	public void setWeatherData(Map observations, Map forecasts) {
		synchronized (lock) {
			if (observations != null) {
				this.observations = observations;
			}
			if (forecasts != null) {
				this.forecasts = forecasts;
			}

			notifyWeatherChanged();

			if (observations != null || forecasts != null) {
				saveAll();
			}
		}
	}

	/**
	 * With no pending callback, or one still loading, it only notifies and saves. A callback that
	 * is no longer loading receives onLoadError with this woeid and is then cleared.
	 */
	public void updateCurrentWeather(String woeid) {
		synchronized (lock) {
			if (locationCallback == null || locationCallback.isLoading()) {
				notifyWeatherChanged();
				saveAll();
			} else {
				locationCallback.onLoadError(woeid);
				clearLocationCallback();
				saveAll();
			}
		}
	}

	/**
	 * Sends the UI-update broadcast at once, while the listener call is posted to the handler
	 * thread.
	 */
	public void notifyWeatherChanged() {
		context.sendBroadcast(new Intent("com.nd.hilauncherdev.weather.provider.weather.updateui"));
		handler.post(new Runnable() {
			public void run() {
				if (weatherListener != null) {
					weatherListener.onCitiesChanged();
				}
			}
		});
	}

	public int getDefaultCityIndex() {
		return indexOfCity(defaultWoeid);
	}

	public int indexOfCity(String woeid) {
		return cityWoeids.indexOf(woeid);
	}

	public List getCities() {
		return cities;
	}

	/**
	 * Null cities and empty keys are ignored. A known key only refreshes the stored entry. A new
	 * city becomes the default if the list was empty, is appended to both lists, then saved by
	 * updateCity, moved to the front if needed, announced, and has its weather requested.
	 */
	public void addCity(final CityLocation city) {
		if (city == null || TextUtils.isEmpty(city.getKey())) {
			return;
		}

		synchronized (lock) {
			if (hasCity(city.getKey())) {
				refreshCityEntry(city);
			} else {
				final String woeid = city.getKey();

				if (cities.size() == 0) {
					defaultWoeid = city.getKey();
				}
				cities.add(city);
				cityWoeids.add(woeid);
				// Runs after the append so that updateCity finds the key, saves the city and calls
				// reorderCities.
				refreshCityEntry(city);
				reorderCities();
				handler.post(new Runnable() {
					public void run() {
						if (cityListener != null) {
							cityListener.onCityAdded(city);
						}
					}
				});
				refreshCity(city.getKey());
				HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_WEATHER_COMPONENT_USE_CONDITION, "2");
			}
		}
	}

	public CityLocation getCity(String woeid) {
		synchronized (lock) {
			int i = indexOfCity(woeid);
			if (i == -1) {
				return null;
			}
			return (CityLocation) cities.get(i);
		}
	}

	public boolean isLocal() {
		return isLocal;
	}

	/**
	 * The listener hears onCityRemoved before anything is removed, so it can still see the city in
	 * the lists. cities.remove relies on CityLocation.equals.
	 */
	public void removeCity(CityLocation city) {
		if (city == null) {
			return;
		}
		synchronized (lock) {
			String woeid = city.getKey();
			if (cityWoeids.contains(woeid)) {

				notifyCityRemoved(woeid);
				cityWoeids.remove(woeid);
				cities.remove(city);
				observations.remove(woeid);
				forecasts.remove(woeid);

				// Removing the located city clears its key and isLocal, so the branch below cannot
				// pick it as the new default.
				if (currentCity != null && currentCity.equals(city)) {
					// 删除已定位的城市时，重置已定位城市信息
					currentCity.setKey(null);
					isLocal = false;
				}
				// Example: [A, B, C] with default A. If A is removed and isLocal holds with
				// located C, the default becomes C; without isLocal it becomes B, the new first
				// entry. An emptied list leaves "".
				if (-1 == indexOfCity(defaultWoeid)) {
					// 如果缺省城市已经被删除，将新的位于0位置的城市设为缺省,由于上面已经删除City，所以这里增加了isLocal判定
					if (isLocal) {
						defaultWoeid = currentCity.getKey();
					} else {
						if (cityWoeids.size() > 0) {
							defaultWoeid = (String) cityWoeids.get(0);
						} else {
							defaultWoeid = "";
						}
					}
				}

				reorderCities();

				broadcastCityUpdate(woeid);

				saveAll();
				HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_WEATHER_COMPONENT_USE_CONDITION, "3");
			}
		}
	}

	private void broadcastCityUpdate(final String woeid) {
		context.sendBroadcast(new Intent("com.nd.hilauncherdev.weather.provider.weather.updateui"));
		handler.post(new Runnable() {
			public void run() {
				if (cityListener != null) {
					cityListener.onCityRefreshed(woeid);
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread while lock is held, unlike the posted notifications.
	 */
	private void notifyCityRemoved(String woeid) {
		if (cityListener != null) {
			cityListener.onCityRemoved(woeid);
		}
	}

	private void refreshCityEntry(CityLocation city) {
		updateCity(city);
	}

	public boolean hasCity(String woeid) {
		return cityWoeids.contains(woeid);
	}

	/**
	 * Returns the default city when it is listed. Otherwise it returns the located city, whose key
	 * may be null.
	 */
	public CityLocation getCurrentCity() {
		if (getDefaultCityIndex() == -1) {
			return getLocatedCity();
		} else {
			return (CityLocation) cities.get(getDefaultCityIndex());
		}
	}

	public Map getObservations() {
		return observations;
	}

	public Map getForecasts() {
		return forecasts;
	}

	/**
	 * Only cities already listed are updated. When the city is the located one and isLocal holds,
	 * currentCity copies its display text, so the separately held located object stays current.
	 */
	public void updateCity(CityLocation city) {
		if (city == null) {
			return;
		}
		synchronized (lock) {
			int i = indexOfCity(city.getKey());
			if (i != -1) {
				cities.set(i, city);
				if (isCurrentCity(city)) {
					currentCity.parseDisplayName(city.toDisplayName());
				}
				notifyCityUpdated(city);
				reorderCities();
				saveAll();
			}
		}
	}

	/**
	 * Calls the listener directly on the caller's thread, unlike notifyWeatherChanged, which posts
	 * to the handler.
	 */
	private void notifyCityUpdated(CityLocation city) {
		context.sendBroadcast(new Intent("com.nd.hilauncherdev.weather.provider.weather.updateui"));
		if (weatherListener != null) {
			weatherListener.onCityChanged(city);
		}
	}

	/**
	 * No enter value is passed, so only the component-use analytics branch runs. Source 16 is
	 * reported.
	 */
	public void locateCity(CityLocation city) {
		applyLocatedCity(city, null, 16);
	}

	/**
	 * The order matters here. The default follows the new location only when no default was set or
	 * the default was the previous located city; a default the user picked stays. The previous
	 * located entry is overwritten in place before addCity, unless the new city is already in the
	 * list, so addCity finds the key and only updates the entry rather than appending it. A null
	 * city or empty key skips the list changes, but the pending callback and analytics below still
	 * run.
	 */
	public void applyLocatedCity(CityLocation city, String enter, int launchFrom) {
		if (city != null && !TextUtils.isEmpty(city.getKey())) {
			synchronized (lock) {

				if (defaultWoeid == null
						|| (defaultWoeid != null && defaultWoeid
								.equals(currentCity.getKey()))) {
					// 如果之前缺省城市为空,或者之前缺省城市和当前Located城市相同时，将缺省城市设为新的定位城市
					// 如果之前缺省城市和当前Located城市不同时，不修改缺省城市
					defaultWoeid = city.getKey();
				}

				// The previous located city keeps its list position when a new location replaces
				// it.
				int preLocatedCityIndex = indexOfCity(currentCity.getKey());
				if (preLocatedCityIndex != -1 && !hasCity(city.getKey())) {
					// 如果之前保存的Located城市不为空，则替换之前已定位城市
					cities.set(preLocatedCityIndex, city);
					cityWoeids.set(preLocatedCityIndex, city.getKey());
				}

				addCity(city);

				// A new object is built from the key and display text, and reorderCities then puts
				// this object at the front of the list.
				currentCity = CityLocation.createFromDisplay(city.getKey(), city.toDisplayName());
				isLocal = true;
				reorderCities();
				notifyCityUpdated(currentCity);
				saveAll();
			}
		}
		// Delivers the result, which may be null, to a request still loading, and clears it so it
		// is answered only once.
		if (locationCallback != null && locationCallback.isLoading()) {
			locationCallback.onLoaded(city);
			clearLocationCallback();
		}

		if (FROM_DESKTOP.equals(enter)) {
			// "isFirst" survives saveAll's clear(), so this branch runs once per install.
			if (prefs.getBoolean("isFirst", true)) {
				synchronized (lock) {
					prefs.edit().putBoolean("isFirst", false).commit();
				}
				if (city != null && city.getKey() != null) {
					HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_WEATHER_FIRST_LOCATION, "1");
				} else {
					HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_WEATHER_FIRST_LOCATION, "0");
				}

				if (LocationPermission.isGranted(context)) {
					HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_WEATHER_GPS_STATUS, "0");
				} else {
					HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_WEATHER_GPS_STATUS, "1");
				}

				reportLaunchSource(launchFrom);
			}
		} else {
			if (city != null && city.getKey() != null) {
				HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_WEATHER_COMPONENT_USE_CONDITION, "5");
			} else {
				HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_WEATHER_COMPONENT_USE_CONDITION, "4");
			}
		}
	}

	/**
	 * Matches source against the flag table, and the event value is its position: 32 gives "0", 1
	 * gives "1", 2 gives "2", 4 gives "3", and 16 gives "4". Any other source sends no event.
	 */
	private void reportLaunchSource(int source) {
		int[] flags = new int[] {
				32,
				1,
				2,
				4,
				16
		};

		String[] eventValues = new String[] { "0", "1", "2", "3", "4" };

		for (int i = 0; i < flags.length; i++) {
			if (source == flags[i]) {
				HiAnalytics.submitEvent(context,
						AnalyticsConstant.LAUNCHER_WEATHER_LOCATION_METHOD_EX_SDK, eventValues[i]);
				break;
			}
		}
	}

	/**
	 * The located city moves to the front first, then the default does. When both are listed and
	 * differ, the default ends at 0 and the located city at 1. Example: [A, B, L] with default B
	 * becomes [L, A, B] and then [B, L, A].
	 */
	private void reorderCities() {
		int locatedIndex = currentCity != null ? indexOfCity(currentCity.getKey()) : -1;
		if (locatedIndex != -1 && locatedIndex != 0) {
			// 如果已定位城市本身存在，但是不在列表中第0项(不包括"无城市"项)的位置，则将已定位城市的位置调整至第零项。
			cities.remove(locatedIndex);
			cityWoeids.remove(locatedIndex);
			cities.add(0, currentCity);
			cityWoeids.add(0, currentCity.getKey());
		}
		int defaultIndex = indexOfCity(defaultWoeid);
		if (defaultIndex != -1 && defaultIndex != 0) {
			// 如果缺省城市本身存在，但是不在列表中第0项(不包括"无城市"项)的位置，则将缺省城市的位置调整至第零项。
			// 此时的第0项，可能是已定位城市，也可能不是
			CityLocation city = (CityLocation) cities.get(defaultIndex);
			cities.remove(defaultIndex);
			cityWoeids.remove(defaultIndex);
			cities.add(0, city);
			cityWoeids.add(0, defaultWoeid);
		}
	}

	private static final String FROM_DESKTOP = "desktop";

	private static boolean initInstance(Context context) {
		if (context != null && instance == null) {
			instance = new WeatherManager(context);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The first call creates and loads the store. Later calls return the same instance whatever
	 * context is passed.
	 */
	public static WeatherManager getInstance(Context context) {
		if (instance == null) {
			initInstance(context);
		}
		if (!instance.initialized)
			instance.ensureLoaded();
		return instance;
	}

	private WeatherManager(Context context) {
		this.context = context;

		handler = new Handler();
		cities = new ArrayList<CityLocation>();
		observations = new HashMap();
		forecasts = new HashMap();
		cityWoeids = new ArrayList<String>();
		currentCity = CityLocation.create();
		// MODE_MULTI_PROCESS lets other processes sharing this file, such as the update service,
		// see committed values.
		prefs = this.context.getSharedPreferences("weatherconfigSp",
				Context.MODE_MULTI_PROCESS);
		initialized = false;
	}

	/**
	 * Re-reads everything from preferences, dropping in-memory changes that saveAll has not
	 * written.
	 */
	public void reload() {
		initialized = false;
		ensureLoaded();
	}

	/**
	 * Uses the forecast at position 1, which selectForecasts fills with the entry matching day
	 * offset 1.
	 */
	public WeatherDisplayInfo getCityWeatherInfo(String woeid) {
		CurrentWeather observation = (CurrentWeather) observations.get(woeid);
		List forecasts2 = (List) forecasts.get(woeid);

		WeatherDisplayInfo info = new WeatherDisplayInfo();
		info.update(context, observation, getSecondForecast(forecasts2));
		return info;
	}

	/**
	 * Returns null for a null list or a list with fewer than two entries.
	 */
	private DailyForecast getSecondForecast(List forecasts) {
		if (forecasts != null && forecasts.size() > 1) {
			return (DailyForecast) forecasts.get(1);
		}
		return null;
	}

	public SunTimes getCityTemperatureInfo(String woeid) {
		SunTimes sunTimes = SunTimes.create();

		List forecasts1 = (List) forecasts.get(woeid);
		DailyForecast forecast = getSecondForecast(forecasts1);
		if (forecast != null) {
			sunTimes.setSunrise(forecast.getSunrise());
			sunTimes.setSunset(forecast.getSunset());
		}
		return sunTimes;
	}

	/**
	 * Reads positions 0-4, so it needs lists of at least five entries, which selectForecasts
	 * supplies. Unfilled temperature and icon slots stay -1000, and rain slots stay -1. The day
	 * icon is used only when an observation exists and is daytime. Rain values are copied only
	 * when hasRainProbability is true.
	 */
	public ForecastSeries getCityDetailInfo(String woeid) {
		ForecastSeries series = ForecastSeries.create();

		List forecasts1 = (List) forecasts.get(woeid);

		CurrentWeather mObservation = (CurrentWeather) observations.get(woeid);
		int max[] = new int[] { -1000, -1000, -1000, -1000, -1000 };
		int min[] = new int[] { -1000, -1000, -1000, -1000, -1000 };
		int ico[] = new int[] { -1000, -1000, -1000, -1000, -1000 };
		int dayPro[] = new int[] { -1, -1, -1, -1, -1 };
		int nightPro[] = new int[] { -1, -1, -1, -1, -1 };
		if (forecasts1 != null && forecasts1.size() != 0) {
			DailyForecast forecast;
			for (int i = 0; i < 5; i++) {
				forecast = (DailyForecast) forecasts1.get(i);
				if (forecast != null) {
					max[i] = forecast.getMaxTemperature().getValue();
					min[i] = forecast.getMinTemperature().getValue();
					if (mObservation != null && mObservation.isDayTime())
						ico[i] = forecast.getDayIcon();
					else
						ico[i] = forecast.getNightIcon();
					if (forecast.hasRainProbability()) {
						dayPro[i] = forecast.getDayRainProbability();
						nightPro[i] = forecast.getNightRainProbability();
					}
				}
			}

		}

		series.setTemps(max);
		series.setMinTemps(min);
		series.setMaxTemps(ico);
		series.setWinds(dayPro);
		series.setPressures(nightPro);
		return series;
	}

	public WeatherData getWidgetInfo() {
		WeatherData widget = WeatherData.create();

		CityLocation city = getCurrentCity();
		// The observation is looked up by defaultWoeid, while the forecast comes from
		// getCurrentCity, which is the default city whenever the default is listed.
		CurrentWeather observation = (CurrentWeather) observations.get(defaultWoeid);
		List list2 = (List) forecasts.get(city.getKey());
		DailyForecast forecast = getSecondForecast(list2);

		widget.setWeatherInfo(getCityCount() == 0 ? null : city);
		if (observation != null) {
			Temperature temperature = observation.getTemperature();
			int type = temperature == null ? Temperature.getDefault().getValue() : temperature.getValue();
			widget.setType(type);

			if (forecast != null) {
				int icon = observation.isDayTime() ? forecast.getDayIcon() : forecast.getNightIcon();
				widget.loadCity(context, icon);
			}
		} else {
			// No observation yields type -1000 and icon -1.
			widget.setType(-1000);
			widget.loadCity(context, -1);
		}
		// Each call writes the widget's city id under the weather type key.
		saveWeatherType(widget.getCityId());
		return widget;
	}

	public boolean isCurrentCity(CityLocation location) {
		// Returns false unless isLocal holds and the location has a key. Equality then comes from
		// CityLocation.equals.
		return (isLocal && location != null && location.getKey() != null && currentCity != null) ? currentCity.equals(location) : false;
	}

	public boolean isDefaultCity(CityLocation city) {
		return (city != null && defaultWoeid != null ? defaultWoeid.equals(city.getKey()) : false);
	}

	/**
	 * Unknown cities are ignored. The chosen city moves to 0, and a different located city moves
	 * to 1. Example: [L, A, B] with B chosen becomes [B, L, A].
	 */
	public void setDefaultCity(CityLocation city) {
		if (city == null || !hasCity(city.getKey())) {
			return;
		}

		synchronized (lock) {
			defaultWoeid = city.getKey();

			int preRank = indexOfCity(city.getKey());
			cityWoeids.remove(preRank);
			cities.remove(preRank);

			cityWoeids.add(0, city.getKey());
			cities.add(0, city);

			if (isLocal && !currentCity.equals(city)) {
				int preRank_local = indexOfCity(currentCity.getKey());

				cityWoeids.remove(preRank_local);
				cities.remove(preRank_local);

				cityWoeids.add(1, currentCity.getKey());
				cities.add(1, currentCity);
			}

			// Listeners and the broadcast are notified only when a weather listener is set, but
			// the data is saved either way.
			if (weatherListener != null) {
				notifyWeatherChanged();
			}
			saveAll();
		}
	}

	public CityLocation getLocatedCity() {
		return currentCity;
	}

	/**
	 * A null woeid means the default city. Returns -1 when the city is not listed or has no
	 * observation, and requestWeather then treats it as stale.
	 */
	public long getCityLastUpdateTime(String woeid) {
		if (woeid == null) {
			woeid = defaultWoeid;
		}

		CityLocation city = getCity(woeid);
		if (city == null) {
			// no data
			return (-1);
		}

		CurrentWeather observation = (CurrentWeather) observations.get(woeid);
		if(observation != null){
			return observation.getUpdateTime();
		}else{
			return -1;
		}
		
	}

	public boolean needsRefresh() {
		long lastUpdateTime = getLastUpdateTime();
		long currentTime = System.currentTimeMillis();

		// True after more than 4 h (14400000 ms), or when the calendar date changed. Example: last
		// update at 23:50 and now 00:10 the next day gives true.
		return (currentTime - lastUpdateTime) > 4 * 60 * 60 * 1000
				|| !String.valueOf(DateFormat.format("yyyy-MM-dd",
						lastUpdateTime)).equalsIgnoreCase(String.valueOf(DateFormat.format("yyyy-MM-dd", currentTime)));
	}

	/**
	 * Reads the saved count rather than the in-memory list and reports buckets "0" to "3", with
	 * "4" for four or more cities.
	 */
	public static void reportCityCount(Context context) {

		SharedPreferences prefs = context.getSharedPreferences("weatherconfigSp",
						Context.MODE_MULTI_PROCESS);
		int count = prefs.getInt("key_cities_size", 0);
		if (count == 0) {
			HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_WEATHER_CITIES_NUMBER, "0");
		} else if (count == 1) {
			HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_WEATHER_CITIES_NUMBER, "1");
		} else if (count == 2) {
			HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_WEATHER_CITIES_NUMBER, "2");
		} else if (count == 3) {
			HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_WEATHER_CITIES_NUMBER, "3");
		} else if (count >= 4) {
			HiAnalytics.submitEvent(context, AnalyticsConstant.LAUNCHER_WEATHER_CITIES_NUMBER, "4");
		}
	}

	public int getCityCount() {
		return cities.size();
	}

	public void setCityListener(ResultCallback listener) {
		this.cityListener = listener;
	}

	public void setWeatherListener(ListCallback listener) {
		this.weatherListener = listener;
	}

	/**
	 * Set before a location refresh so that applyLocatedCity or updateCurrentWeather can answer
	 * it.
	 */
	public void setLocationCallback(LoadCallback listener) {
		this.locationCallback = listener;
	}

	public void clearLocationCallback() {
		setLocationCallback(null);
	}

}
