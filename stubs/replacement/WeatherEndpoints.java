// Stand-in for the weather server (service.example, weather.provider.api.WeatherRequest): city
// search, city by key, city by position, 5-day forecast, current conditions, and the report of
// the cities the user added. Answers carry the AccuWeather-like fields that weather.provider
// .citystore.CityParser and ForecastParser read.
//
// Data it reads:
//   "cities": JSON array text, the cities it knows:
//     [{"key": "101", "name": "Beijing", "englishName": "Beijing", "adminArea": "Beijing",
//       "country": "China", "latitude": 39.9, "longitude": 116.4, "type": 1}]
//     englishName defaults to name; type (the city's source id, sent back as the answer's "type")
//     defaults to 0.
//   "weather": JSON object text, the weather of each city by key:
//     {"101": {"text": "Sunny", "icon": 1, "dayTime": true, "temperature": 25.5, "realFeel": 27,
//              "humidity": 40, "windSpeed": 10.5, "windDirection": "N", "uvIndex": 3,
//              "uvIndexText": "Moderate", "visibility": 16, "pressure": 1012,
//              "days": [{"day": 0, "max": 28, "min": 18, "dayIcon": 1, "nightIcon": 33,
//                        "dayRain": 10, "nightRain": 20, "sunrise": "06:10", "sunset": "18:40",
//                        "moonrise": "14:00", "moonset": "02:30"}]}}
//     Temperatures are in degrees Celsius, icons are AccuWeather icon numbers. "day" counts days
//     from today (0 today, 1 tomorrow) in the JVM's time zone, and the times are HH:mm on that day;
//     sun and moon times are optional.
//
// All requests are POSTs with a JSON body and answer with the ResultCode header (0 found, 1 not).
//   /action.ashx/otheraction/9005 {q (URL-encoded), language}
//     -> {type, content: [{Key, LocalizedName, AdministrativeArea{LocalizedName},
//        Country{LocalizedName}}]}, the cities whose name or English name contains q, any case
//   /action.ashx/otheraction/9006 {woeid, language, type}
//     -> {type, content: {Key, LocalizedName, EnglishName, AdministrativeArea, Country, GeoPosition}}
//   /action.ashx/otheraction/9007 {longitude, latitude} -> the same for the nearest city
//   /action.ashx/otheraction/9008 {woeid, language, days, type}
//     -> {content: {DailyForecasts: [{EpochDate, Sun{EpochRise, EpochSet}, Moon{...},
//        Temperature{Maximum{Value, Unit, UnitType}, Minimum{...}}, Day{Icon, RainProbability},
//        Night{...}}]}}, the city's days from today on, at most "days" of them
//   /action.ashx/otheraction/9009 {woeid, language, type}
//     -> {content: [{EpochTime (now), WeatherText, WeatherIcon, IsDayTime, Temperature{Metric{Value},
//        Imperial{Value}}, RealFeelTemperature{...}, RelativeHumidity, Wind{Direction{Localized},
//        Speed{Metric{Value}}}, UVIndex, UVIndexText, Visibility{Metric{Value}},
//        Pressure{Metric{Value}}}]}
//   /action.ashx/otheraction/9013 {cityinfo: [{cityid, longitude, latitude, cityidsource, cityname}]}
//     -> {Count}; the reported cities are added to the data "reportedCities" (JSON array text).
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

final class WeatherEndpoints {

    private static final String HOST = "service.example";
    private static final String ACTION = "/action.ashx/otheraction/";

    private WeatherEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.route(HOST, ACTION + "9005", request -> search(server, request));
        server.route(HOST, ACTION + "9006", request -> cityByKey(server, request));
        server.route(HOST, ACTION + "9007", request -> cityByPosition(server, request));
        server.route(HOST, ACTION + "9008", request -> forecasts(server, request));
        server.route(HOST, ACTION + "9009", request -> current(server, request));
        server.route(HOST, ACTION + "9013", request -> report(server, request));
    }

    private static ReplacementServer.Answer search(ReplacementServer server, ReplacementServer.Request request)
            throws Exception {
        String q = URLDecoder.decode(new JSONObject(request.text()).optString("q"), StandardCharsets.UTF_8)
                .trim().toLowerCase(Locale.ROOT);
        JSONArray content = new JSONArray();
        int type = 0;
        for (JSONObject city : cities(server)) {
            String name = city.getString("name");
            if (!q.isEmpty() && (name.toLowerCase(Locale.ROOT).contains(q)
                    || englishName(city).toLowerCase(Locale.ROOT).contains(q))) {
                if (content.length() == 0) {
                    type = city.optInt("type", 0);
                }
                content.put(new JSONObject()
                        .put("Key", city.getString("key"))
                        .put("LocalizedName", name)
                        .put("AdministrativeArea", new JSONObject().put("LocalizedName", city.optString("adminArea")))
                        .put("Country", new JSONObject().put("LocalizedName", city.optString("country"))));
            }
        }
        return ReplacementServer.Answer.api(0, new JSONObject().put("type", type).put("content", content).toString());
    }

    private static ReplacementServer.Answer cityByKey(ReplacementServer server, ReplacementServer.Request request)
            throws Exception {
        return cityDetail(city(server, new JSONObject(request.text()).optString("woeid")));
    }

    private static ReplacementServer.Answer cityByPosition(ReplacementServer server,
            ReplacementServer.Request request) throws Exception {
        JSONObject body = new JSONObject(request.text());
        double longitude = body.getDouble("longitude");
        double latitude = body.getDouble("latitude");
        JSONObject nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (JSONObject city : cities(server)) {
            double distance = distance(latitude, longitude, city.getDouble("latitude"), city.getDouble("longitude"));
            if (distance < nearestDistance) {
                nearest = city;
                nearestDistance = distance;
            }
        }
        return cityDetail(nearest);
    }

    private static ReplacementServer.Answer cityDetail(JSONObject city) throws Exception {
        if (city == null) {
            return notFound();
        }
        JSONObject content = new JSONObject()
                .put("Key", city.getString("key"))
                .put("LocalizedName", city.getString("name"))
                .put("EnglishName", englishName(city))
                .put("AdministrativeArea", names(city.optString("adminArea")))
                .put("Country", names(city.optString("country")))
                .put("GeoPosition", new JSONObject()
                        .put("Latitude", city.getDouble("latitude"))
                        .put("Longitude", city.getDouble("longitude")));
        return ReplacementServer.Answer.api(0,
                new JSONObject().put("type", city.optInt("type", 0)).put("content", content).toString());
    }

    private static ReplacementServer.Answer forecasts(ReplacementServer server, ReplacementServer.Request request)
            throws Exception {
        JSONObject body = new JSONObject(request.text());
        JSONObject weather = weather(server, body.optString("woeid"));
        if (weather == null) {
            return notFound();
        }
        List<JSONObject> days = new ArrayList<>();
        JSONArray all = weather.optJSONArray("days");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("day") >= 0) {
                days.add(all.getJSONObject(i));
            }
        }
        days.sort((a, b) -> Integer.compare(a.optInt("day"), b.optInt("day")));
        JSONArray list = new JSONArray();
        for (int i = 0; i < days.size() && i < body.optInt("days", days.size()); i++) {
            JSONObject day = days.get(i);
            int offset = day.getInt("day");
            JSONObject forecast = new JSONObject()
                    .put("EpochDate", epochSeconds(offset, "07:00"))
                    .put("Temperature", new JSONObject()
                            .put("Maximum", celsius(day.getDouble("max")))
                            .put("Minimum", celsius(day.getDouble("min"))))
                    .put("Day", new JSONObject().put("Icon", day.optInt("dayIcon"))
                            .put("RainProbability", day.optInt("dayRain")))
                    .put("Night", new JSONObject().put("Icon", day.optInt("nightIcon"))
                            .put("RainProbability", day.optInt("nightRain")));
            if (day.has("sunrise") && day.has("sunset")) {
                forecast.put("Sun", new JSONObject()
                        .put("EpochRise", epochSeconds(offset, day.getString("sunrise")))
                        .put("EpochSet", epochSeconds(offset, day.getString("sunset"))));
            }
            if (day.has("moonrise") || day.has("moonset")) {
                forecast.put("Moon", new JSONObject()
                        .put("EpochRise", day.has("moonrise") ? String.valueOf(epochSeconds(offset, day.getString("moonrise"))) : "")
                        .put("EpochSet", day.has("moonset") ? String.valueOf(epochSeconds(offset, day.getString("moonset"))) : ""));
            }
            list.put(forecast);
        }
        return ReplacementServer.Answer.api(0,
                new JSONObject().put("content", new JSONObject().put("DailyForecasts", list)).toString());
    }

    private static ReplacementServer.Answer current(ReplacementServer server, ReplacementServer.Request request)
            throws Exception {
        JSONObject weather = weather(server, new JSONObject(request.text()).optString("woeid"));
        if (weather == null) {
            return notFound();
        }
        JSONObject item = new JSONObject()
                .put("EpochTime", System.currentTimeMillis() / 1000)
                .put("WeatherText", weather.optString("text"))
                .put("WeatherIcon", weather.optInt("icon"))
                .put("IsDayTime", weather.optBoolean("dayTime", true))
                .put("Temperature", metricAndImperial(weather.getDouble("temperature")))
                .put("RealFeelTemperature", metricAndImperial(weather.optDouble("realFeel", weather.getDouble("temperature"))))
                .put("RelativeHumidity", weather.optInt("humidity"))
                .put("Wind", new JSONObject()
                        .put("Direction", new JSONObject().put("Localized", weather.optString("windDirection")))
                        .put("Speed", metric(weather.optDouble("windSpeed", 0))))
                .put("UVIndex", weather.optInt("uvIndex"))
                .put("UVIndexText", weather.optString("uvIndexText"))
                .put("Visibility", metric(weather.optDouble("visibility", 0)))
                .put("Pressure", metric(weather.optDouble("pressure", 0)));
        return ReplacementServer.Answer.api(0,
                new JSONObject().put("content", new JSONArray().put(item)).toString());
    }

    private static ReplacementServer.Answer report(ReplacementServer server, ReplacementServer.Request request)
            throws Exception {
        JSONArray reported = new JSONObject(request.text()).getJSONArray("cityinfo");
        synchronized (server) {
            Object kept = server.get("reportedCities");
            JSONArray all = kept == null ? new JSONArray() : new JSONArray(text(kept));
            for (int i = 0; i < reported.length(); i++) {
                all.put(reported.getJSONObject(i));
            }
            server.put("reportedCities", all.toString());
        }
        return ReplacementServer.Answer.api(0, new JSONObject().put("Count", reported.length()).toString());
    }

    private static ReplacementServer.Answer notFound() throws Exception {
        return ReplacementServer.Answer.api(1, new JSONObject().put("Message", "unknown city").toString());
    }

    private static List<JSONObject> cities(ReplacementServer server) throws Exception {
        List<JSONObject> cities = new ArrayList<>();
        Object data = server.get("cities");
        JSONArray array = data == null ? new JSONArray() : new JSONArray(text(data));
        for (int i = 0; i < array.length(); i++) {
            cities.add(array.getJSONObject(i));
        }
        return cities;
    }

    private static JSONObject city(ReplacementServer server, String key) throws Exception {
        for (JSONObject city : cities(server)) {
            if (city.getString("key").equals(key)) {
                return city;
            }
        }
        return null;
    }

    private static JSONObject weather(ReplacementServer server, String key) throws Exception {
        Object data = server.get("weather");
        return data == null ? null : new JSONObject(text(data)).optJSONObject(key);
    }

    private static String englishName(JSONObject city) throws Exception {
        return city.optString("englishName", city.getString("name"));
    }

    private static JSONObject names(String name) throws Exception {
        return new JSONObject().put("LocalizedName", name).put("EnglishName", name);
    }

    private static JSONObject celsius(double value) throws Exception {
        return new JSONObject().put("Value", value).put("Unit", "C").put("UnitType", 17);
    }

    private static JSONObject metric(double value) throws Exception {
        return new JSONObject().put("Metric", new JSONObject().put("Value", value));
    }

    private static JSONObject metricAndImperial(double celsius) throws Exception {
        return new JSONObject()
                .put("Metric", new JSONObject().put("Value", celsius).put("Unit", "C").put("UnitType", 17))
                .put("Imperial", new JSONObject().put("Value", Math.round((celsius * 9 / 5 + 32) * 10) / 10.0)
                        .put("Unit", "F").put("UnitType", 18));
    }

    /**
     * Seconds since the epoch of HH:mm on the day offset days from today, in the JVM's time zone.
     */
    private static long epochSeconds(int offset, String time) {
        String[] parts = time.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Great-circle distance in km.
     */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String text(Object data) {
        return data instanceof byte[] ? new String((byte[]) data, StandardCharsets.UTF_8) : String.valueOf(data);
    }
}
