/*
 * Fetches current conditions and daily forecasts for a city id through WeatherRequest and converts
 * the JSON replies into CurrentWeather and DailyForecast objects. Both public methods send the id,
 * the device language and the city's stored source type from CityInfoStore; the forecast call also
 * sends the day count. Parsing goes field by field, and each field sits in its own try block that
 * swallows errors. A bad or missing field therefore leaves only that value at its default instead
 * of dropping the whole record. Server times are epoch seconds and are multiplied by 1000 to store
 * milliseconds.
 */
package com.nd.hilauncherdev.weather.provider.citystore;

import android.content.Context;

import com.felink.location.util.GeoMath;
import com.nd.hilauncherdev.weather.provider.api.WeatherRequest;
import com.nd.hilauncherdev.weather.provider.data.model.CurrentWeather;
import com.nd.hilauncherdev.weather.provider.data.model.DailyForecast;
import com.nd.hilauncherdev.weather.provider.data.model.Temperature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForecastParser {

    private Context context;

    public ForecastParser(Context con) {
        context = con;
    }

    /**
     * 获取当前实时天气
     *
     * @param cityId city 城市ID
     */
    public CurrentWeather getCurrentWeather(String cityId) {
        // A blank id, including the literal text "null", returns null without making a request.
        if (isBlank(cityId)) {
            return null;
        }

        HashMap data = new HashMap();
        CityInfoStore citystore = new CityInfoStore(context);
        data.put("woeid", cityId);
        data.put("language", GeoMath.getLanguage());
        data.put("type", citystore.getCitySource(cityId));

        CurrentWeather weather = parseCurrentWeather(WeatherRequest.request(context, 9009, data));
        if (weather != null) {
            // The summary field is set to the requested city id, not to any text from the reply.
            weather.setSummary(cityId);
        }
        return weather;
    }

    /**
     * Returns null for a blank id, a failed request, a reply without DailyForecasts or an empty
     * forecast array; otherwise it returns the parsed days in reply order.
     */
    public List getDailyForecasts(String cityId, int days) {
        if (isBlank(cityId)) {
            return null;
        }

        HashMap data = new HashMap();
        CityInfoStore citystore = new CityInfoStore(context);
        data.put("woeid", cityId);
        data.put("language", GeoMath.getLanguage());
        data.put("days", days);
        data.put("type", citystore.getCitySource(cityId));

        return parseDailyForecasts(WeatherRequest.request(context, 9008, data));
    }

    private List parseDailyForecasts(String json) {
        if (isBlank(json)) {
            return null;
        }
        List forecasts = null;
        JSONArray list = null;
        JSONObject root = null;

        try {
            root = new JSONObject(json);
            JSONObject contentObj = root.getJSONObject("content");
            // getJSONObject throws rather than returning null when content is missing, so that
            // case ends in the catch below and also yields null.
            if (contentObj == null || contentObj.isNull("DailyForecasts")) {
                return null;
            }
            list = contentObj.getJSONArray("DailyForecasts");
            // An empty array leaves forecasts null rather than an empty list.
            if (list.length() > 0) {
                forecasts = new ArrayList();
                DailyForecast forecast;
                for (int i = 0; i < list.length(); i++) {
                    forecast = parseDailyForecast(list.getJSONObject(i));
                    if (forecast != null) {
                        forecasts.add(forecast);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return forecasts;
    }

    /**
     * Each section of the day object is optional and parsed on its own, so a bad Sun block still
     * lets Moon, Temperature, Day and Night be read.
     */
    private DailyForecast parseDailyForecast(JSONObject item) {
        if (item == null) {
            return null;
        }
        DailyForecast day = DailyForecast.create();
        JSONObject temp = null;
        JSONObject time = null;

        try {
            if (item.has("EpochDate") && !item.isNull("EpochDate")) {
                // EpochDate is in seconds; e.g. "86400" is stored as 86400000 milliseconds.
                day.setDate(Long.valueOf(Long.valueOf(item.getString("EpochDate"))) * 1000);
            }
        } catch (Exception jsonex) {
        }

        try {
            if (item.has("Sun") && !item.isNull("Sun")) {
                time = item.getJSONObject("Sun");
                day.setSunrise(Long.valueOf(Long.valueOf(time.getString("EpochRise"))) * 1000);
                day.setSunset(Long.valueOf(Long.valueOf(time.getString("EpochSet"))) * 1000);
            }
        } catch (Exception jsonex) {
        }

        try {
            // EpochRise和EpochSet可能为空
            if (item.has("Moon") && !item.isNull("Moon")) {
                time = item.getJSONObject("Moon");
                String rise = time.getString("EpochRise");
                // getString on a JSON null yields the text "null", which isBlank also treats as
                // blank. A missing moonrise therefore leaves the value unset instead of throwing.
                if (!isBlank(rise)) {
                    day.setMoonrise(Long.valueOf(Long.valueOf(rise)) * 1000);
                }

                String set = time.getString("EpochSet");
                if (!isBlank(set)) {
                    day.setMoonset(Long.valueOf(Long.valueOf(set)) * 1000);
                }
            }
        } catch (Exception jsonex) {
        }

        try {
            if (item.has("Temperature") && !item.isNull("Temperature")) {
                temp = item.getJSONObject("Temperature");
                // A missing Maximum or Minimum object, or a non-numeric value, throws and is
                // swallowed here, so Minimum is not set if Maximum fails first.
                day.setMaximum(parseTemperatureValue(temp.getJSONObject("Maximum")));
                day.setMinimum(parseTemperatureValue(temp.getJSONObject("Minimum")));
            }

        } catch (Exception jsonex) {
        }

        try {
            if (item.has("Day") && !item.isNull("Day")) {
                temp = item.getJSONObject("Day");
                // A missing RainProbability or Icon defaults to 0.
                day.setDayRainProbability(temp.optInt("RainProbability", 0));
                day.setDayIcon(temp.optInt("Icon", 0));
            }
        } catch (Exception jsonex) {
        }

        try {
            if (item.has("Night") && !item.isNull("Night")) {
                temp = item.getJSONObject("Night");
                day.setNightRainProbability(temp.optInt("RainProbability", 0));
                day.setNightIcon(temp.optInt("Icon", 0));
            }
        } catch (Exception jsonex) {
        }

        return day;
    }

    /**
     * Builds a Temperature from a value in one unit and derives the other; e.g. UnitType 18 with
     * Value "50" sets Fahrenheit to 50 and Celsius by conversion. Any other UnitType returns a
     * Temperature with neither field set. A missing field returns null, but a non-numeric value
     * throws NumberFormatException to the caller, because only JSONException is caught.
     */
    private Temperature parseTemperatureValue(JSONObject item) {
        Temperature temp = Temperature.create();
        Integer unitType = null;
        Float value = null;
        try {
            unitType = Integer.valueOf(item.getString("UnitType"));
            value = Float.valueOf(item.getString("Value"));
            // UnitType 17 为摄氏度, 18 为华氏度
            if (17 == unitType) {
                temp.setCelsius(value);
                temp.setFahrenheit(Temperature.celsiusToFahrenheit(value));
            } else if (18 == unitType) {
                temp.setFahrenheit(value);
                temp.setCelsius(Temperature.fahrenheitToCelsius(value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            temp.reset();
            temp = null;
        }
        return temp;
    }

    /**
     * When the content array holds several records, each later record overwrites the fields the
     * earlier one set, so the last record wins per field. Returns null for a blank reply, a
     * missing or empty content array, or top-level JSON that fails to parse.
     */
    private CurrentWeather parseCurrentWeather(String json) {
        if (isBlank(json)) {
            return null;
        }

        CurrentWeather weather = null;
        JSONObject root = null;
        JSONArray content = null;
        JSONObject item = null;

        // The object is created before parsing so each per-field try block can fill it
        // independently; it is dropped on the return-null paths.
        weather = CurrentWeather.create();
        try {
            root = new JSONObject(json);
            content = root.getJSONArray("content");
            if (content == null || content.length() <= 0) {
                return null;
            }
            for (int i = 0; i < content.length(); i++) {
                item = content.getJSONObject(i);
                try {
                    if (item.has("EpochTime") && !item.isNull("EpochTime")) {
                        weather.setTime(Long.valueOf(Long.valueOf(item.getString("EpochTime"))) * 1000);
                    }
                } catch (Exception jsonex) {
                }

                try {
                    if (item.has("WeatherText") && !item.isNull("WeatherText")) {
                        weather.setWeatherText(item.getString("WeatherText"));
                    }
                } catch (Exception jsonex) {
                }

                try {
                    if (item.has("WeatherIcon") && !item.isNull("WeatherIcon")) {
                        weather.setWeatherIcon(Integer.valueOf(item.getString("WeatherIcon")));
                    }
                } catch (Exception jsonex) {
                }

                try {
                    if (item.has("IsDayTime") && !item.isNull("IsDayTime")) {
                        // Boolean.valueOf gives true only for the text "true", ignoring case, so
                        // any other value sets daytime to false.
                        weather.setDayTime(Boolean.valueOf(item.getString("IsDayTime")));
                    }
                } catch (Exception jsonex) {
                }

                try {
                    if (item.has("Temperature") && !item.isNull("Temperature")) {
                        weather.setTemperature(parseTemperatureObject(item.getJSONObject("Temperature")));
                    }
                } catch (Exception jsonex) {
                }

                try {
                    if (item.has("RealFeelTemperature") && !item.isNull("RealFeelTemperature")) {
                        weather.setRealFeelTemperature(parseTemperatureObject(item.getJSONObject("RealFeelTemperature")));
                    }
                } catch (Exception jsonex) {
                }

                try {
                    if (item.has("RelativeHumidity") && !item.isNull("RelativeHumidity")) {
                        weather.setHumidity(Float.valueOf(item.getString("RelativeHumidity")));
                    }
                } catch (Exception jsonex) {
                }

                try {
                    if (item.has("Wind") && !item.isNull("Wind")) {
                        // Direction is stored before Speed is read, so it is kept even when Speed
                        // or its Metric value is missing.
                        JSONObject wind = item.getJSONObject("Wind");
                        JSONObject direction = wind.getJSONObject("Direction");
                        weather.setWindDirection(direction.getString("Localized"));
                        JSONObject speed = wind.getJSONObject("Speed");
                        JSONObject metric = speed.getJSONObject("Metric");
                        weather.setWindSpeed(Float.valueOf(metric.getString("Value")));
                    }
                } catch (Exception jsonex) {
                }

                try {
                    if (item.has("UVIndex") && !item.isNull("UVIndex")) {
                        weather.setUvIndex(Integer.valueOf(item.getString("UVIndex")));
                        // UVIndexText is read only when UVIndex exists, and a missing UVIndexText
                        // leaves the index that was already set.
                        weather.setUvIndexText(item.getString("UVIndexText"));
                    }
                } catch (Exception jsonex) {
                }

                try {
                    if (item.has("Visibility") && !item.isNull("Visibility")) {
                        JSONObject visibility = item.getJSONObject("Visibility");
                        // Only the Metric sub-object is read for visibility, and likewise for
                        // pressure below.
                        visibility = visibility.getJSONObject("Metric");
                        weather.setVisibility(Float.valueOf(visibility.getString("Value")));
                    }
                } catch (Exception jsonex) {
                }

                try {
                    if (item.has("Pressure") && !item.isNull("Pressure")) {
                        JSONObject pressure = item.getJSONObject("Pressure");
                        pressure = pressure.getJSONObject("Metric");
                        weather.setPressure(Float.valueOf(pressure.getString("Value")));
                    }
                } catch (Exception jsonex) {
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            weather = null;
        }
        return weather;
    }

    /**
     * Reads the Metric value as Celsius and the Imperial value as Fahrenheit instead of converting
     * one into the other. A missing Metric or Imperial object throws to the caller, while an
     * unparsable number keeps the sentinel assigned before it.
     */
    private Temperature parseTemperatureObject(JSONObject item) throws JSONException {
        Temperature temp = Temperature.create();
        String value = null;
        Float floatValue = null;
        JSONObject metric = item.getJSONObject("Metric");
        value = metric.getString("Value");
        // 解析失败时使用-1000
        floatValue = -1000f;
        try {
            floatValue = Float.valueOf(value);
        } catch (Exception e) {
        }
        temp.setCelsius(floatValue);

        JSONObject imperial = item.getJSONObject("Imperial");
        value = imperial.getString("Value");
        floatValue = -1000f;
        try {
            floatValue = Float.valueOf(value);
        } catch (Exception e) {
        }
        temp.setFahrenheit(floatValue);

        return temp;
    }

    /**
     * Also treats "null" in any case as blank, which covers JSON nulls read through getString and
     * a reply body of "null".
     */
    private boolean isBlank(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str);
    }
}
