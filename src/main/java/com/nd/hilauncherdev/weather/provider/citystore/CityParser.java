/*
 * Looks up cities through WeatherRequest and turns the JSON replies into CityLocation objects. A
 * keyword search yields a list, and a lookup by city id or by coordinates yields one city. Each
 * public method builds a request map, posts it under its own action code and passes the reply
 * string to a parser. The id lookup also reads the city's stored source type from CityInfoStore
 * and sends it back to the server. A failed request gives null, and parse errors are logged and
 * give an empty or partial list, or null.
 */
package com.nd.hilauncherdev.weather.provider.citystore;

import android.content.Context;

import com.felink.location.util.GeoMath;
import com.nd.hilauncherdev.weather.provider.api.WeatherRequest;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityParser {

    private Context context;

    public CityParser(Context con) {
        context = con;
    }

    /**
     * 通过关键字搜索城市
     */
    public List searchCities(String keyword) {
        // A null, empty or whitespace-only keyword skips the network call and returns null, not an
        // empty list.
        if (keyword == null || keyword.trim().length() == 0) {
            return null;
        }

        HashMap data = new HashMap();
        try {
            // The keyword is URL-encoded before it goes into the JSON body; if UTF-8 is
            // unsupported, the query falls back to an empty value.
            data.put("q", URLEncoder.encode(keyword, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            data.put("q", "");
            e.printStackTrace();
        }
        // A keyword made only of ASCII letters, digits and spaces is searched in English, e.g.
        // "New York" sends en. Any other character, such as an accent or a CJK character, sends
        // the device language from GeoMath instead.
        if (!keyword.matches("^[0-9a-zA-Z ]+$")) {
            data.put("language", GeoMath.getLanguage());
        } else {
            data.put("language", "en");
        }

        return parseSearchResults(WeatherRequest.request(context, 9005, data));
    }

    public CityLocation getCityByKey(String cityId) {
        if (isBlank(cityId)) {
            return null;
        }
        HashMap data = new HashMap();
        CityInfoStore citystore = new CityInfoStore(context);
        data.put("woeid", cityId);
        data.put("language", GeoMath.getLanguage());
        data.put("type", citystore.getCitySource(cityId));
        return parseCityDetail(WeatherRequest.request(context, 9006, data));
    }

    /**
     * The coordinates go to the server as numbers with no range or blank check, so 0,0 is sent as
     * given.
     */
    public CityLocation getCityByGeo(double longitude, double latitude) {
        HashMap data = new HashMap();
        data.put("longitude", longitude);
        data.put("latitude", latitude);
        return parseCityDetail(WeatherRequest.request(context, 9007, data));
    }

    /**
     * Null input means the request failed and gives null, while a blank reply gives an empty list,
     * so callers can tell a failed call from no results.
     */
    private List parseSearchResults(String json) {
        if (json == null) {
            return null;
        }

        List result = new ArrayList();
        if (isBlank(json)) {
            return result;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONArray list = root.getJSONArray("content");
            // The reply-level type, or -1 when it is absent, is copied onto every city in the
            // list.
            int extType = root.optInt("type", -1);
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    String key = item.getString("Key");
                    // Items with a blank Key or no LocalizedName are skipped. A missing Key field
                    // throws instead and ends the loop, keeping the cities already added.
                    if (isBlank(key)) {
                        continue;
                    }
                    CityLocation city = CityLocation.create();
                    city.setKey(key);
                    city.setType(extType);
                    String name = parseLocalizedName(item);
                    if (isBlank(name)) {
                        continue;
                    }
                    city.setName(name);
                    // A missing AdministrativeArea or Country object throws JSONException, which
                    // stops parsing and returns only the cities added before it.
                    JSONObject adminItem = item.getJSONObject("AdministrativeArea");
                    city.setAdminArea(parseLocalizedName(adminItem));
                    JSONObject countryItem = item.getJSONObject("Country");
                    city.setCountry(parseLocalizedName(countryItem));
                    result.add(city);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null for a null item or for a missing or JSON-null LocalizedName, so callers treat
     * these cases as blank.
     */
    private String parseLocalizedName(JSONObject item) {
        String str = null;
        if (item != null && !item.isNull("LocalizedName")) {
            try {
                str = item.getString("LocalizedName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    private boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The name falls back from LocalizedName to EnglishName. When LocalizedName is blank, the
     * first SupplementalAdminAreas entry is tried first. The result is null when no name is found,
     * or when Key, LocalizedName or EnglishName is missing.
     */
    private CityLocation parseCityDetail(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        CityLocation city = null;
        try {
            JSONObject root = new JSONObject(json);
            JSONObject item = root.getJSONObject("content");
            String key = item.getString("Key");
            String localizedName = item.getString("LocalizedName");
            String engName = item.getString("EnglishName");
            if (localizedName == null || localizedName.trim().length() == 0) {
                JSONArray areaArr = item.getJSONArray("SupplementalAdminAreas");
                if (areaArr != null && areaArr.length() > 0) {
                    JSONObject areaItem = areaArr.getJSONObject(0);
                    if (areaItem != null) {
                        localizedName = chooseName(areaItem.getString("LocalizedName"), areaItem.getString("EnglishName"));
                    }
                }
            }
            String name = chooseName(localizedName, engName);
            if (name != null) {
                city = CityLocation.create();
                city.setKey(key);
                city.setName(name);
                city.setType(root.optInt("type", -1));
                // If AdministrativeArea or Country is missing, the exception is caught below and
                // the city is still returned with only the fields set so far.
                JSONObject adminItem = item.getJSONObject("AdministrativeArea");
                String adminArea = chooseName(adminItem.getString("LocalizedName"), adminItem.getString("EnglishName"));
                if (adminArea != null) {
                    city.setAdminArea(adminArea);
                }
                JSONObject countryItem = item.getJSONObject("Country");
                String country = chooseName(countryItem.getString("LocalizedName"), countryItem.getString("EnglishName"));
                if (country != null) {
                    city.setCountry(country);
                }
                // GeoPosition is optional; when it is present, a missing coordinate defaults to 0.
                JSONObject geoItem = item.optJSONObject("GeoPosition");
                if (geoItem != null) {
                    city.setLongitude(geoItem.optDouble("Longitude", 0d));
                    city.setLatitude(geoItem.optDouble("Latitude", 0d));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return city;
    }

    /**
     * Prefers the localized name and falls back to the English one, e.g. ("", "Paris") gives
     * "Paris"; two blank names give null.
     */
    private String chooseName(String localizedName, String engName) {
        String str = null;

        if (localizedName != null && localizedName.trim().length() != 0) str = localizedName;
        else if (engName != null && engName.trim().length() != 0) str = engName;
        return str;
    }
}
