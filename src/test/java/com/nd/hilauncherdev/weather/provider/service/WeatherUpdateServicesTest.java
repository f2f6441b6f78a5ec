/*
 * Runs the weather update services by hand against a ReplacementServer that serves CITIES under
 * "cities" and WEATHER under "weather". startWeather is also used by the activity test. It clears
 * the WeatherManager and LocationHelper singletons, starts the server and writes the city list
 * into "weatherconfigSp", so the next getInstance builds a manager over exactly those cities.
 * Results arrive from other threads, so await polls a condition while advancing the main looper.
 * setUp counts update-UI broadcasts, and startUpdate waits on that count.
 */
package com.nd.hilauncherdev.weather.provider.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.nd.hilauncherdev.weather.provider.citystore.CityInfoStore;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.data.model.CurrentWeather;
import com.nd.hilauncherdev.weather.provider.data.model.DailyForecast;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import replacement.ReplacementServer;

/** The update services refresh the stored weather from the weather server and broadcast it. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUpdateServicesTest {

    /**
     * The location test depends on Paris (48.85, 2.35) being the nearest entry to the fix at
     * (48.9, 2.3), and on Beijing matching (39.9, 116.4) exactly.
     */
    static final String CITIES = "[{key:'101', name:'Beijing', adminArea:'Beijing', country:'China',"
            + " latitude:39.9, longitude:116.4}, {key:'202', name:'Paris', adminArea:'Ile-de-France',"
            + " country:'France', latitude:48.85, longitude:2.35}]";
    /**
     * City 101 has two days, and the tests read day 1's max of 30 and day rain of 60. City 202 has
     * one day, so its current temperature of 10 is the value checked.
     */
    static final String WEATHER = "{'101': {text:'Sunny', icon:1, temperature:25, days:[{day:0, max:28, min:18,"
            + " dayIcon:1, dayRain:10}, {day:1, max:30, min:19, dayRain:60, nightRain:60}]}, '202': {text:'Rain', icon:12, temperature:10,"
            + " days:[{day:0, max:12, min:6, dayIcon:18, dayRain:90}]}}";

    private ReplacementServer server;
    private Application app;
    /**
     * Counts update-UI broadcasts for this test instance; it starts at 0, so startUpdate's wait
     * ends on the first broadcast of the test.
     */
    private int updates;

    /** A fresh manager over the saved cities, with the server knowing them. */
    public static ReplacementServer startWeather(String... keys) throws Exception {
        // Clearing these singletons makes the next getInstance read the preferences written below
        // instead of reusing an earlier test's state.
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.felink.location.LocationHelper.class, "instance", null);
        ReplacementServer server = new ReplacementServer().start();
        server.put("cities", CITIES);
        server.put("weather", WEATHER);
        // The key names, including "key_defautl_woeid", are kept exactly as the manager stores
        // them. Each city gets a woeid entry and a "name, area, country" entry per index. Any key
        // other than "101" is labelled as Paris.
        android.content.SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("weatherconfigSp", Context.MODE_PRIVATE).edit().putInt("key_cities_size", keys.length);
        if (keys.length > 0) {
            prefs.putString("key_defautl_woeid", keys[0]);
        }
        for (int i = 0; i < keys.length; i++) {
            prefs.putString("key_city_woeid_" + i, keys[i]).putString("key_city_combine_" + i,
                    keys[i].equals("101") ? "Beijing, Beijing, China" : "Paris, Ile-de-France, France");
        }
        // commit writes synchronously, so a manager created right after this sees the cities.
        prefs.commit();
        return server;
    }

    /**
     * Runs up to 1000 rounds of a 10 ms sleep plus 10 ms of main-looper time, about 10 s in total.
     * Advancing the clock lets delayed main-thread posts run. If the condition is still false at
     * the end, the final assertion fails the test.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates++;
            }
        }, new IntentFilter("com.nd.hilauncherdev.weather.provider.weather.updateui"));
    }

    @After
    public void tearDown() {
        server.stop();
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
    }

    private void startUpdate(Intent intent) throws Exception {
        // Starts the service with flags 0 and start id 1, then waits for the first update-UI
        // broadcast.
        Robolectric.buildService(UpdateLocationWeatherService.class, intent).create().startCommand(0, 1);
        await(() -> updates > 0);
    }

    private static int temperature(WeatherManager manager, String key) {
        // The observations map is untyped, hence the cast. A city that has not been fetched reads
        // 0, as the action-two test shows for 101.
        return ((CurrentWeather) manager.getObservations().get(key)).getTemperature().getCelsius();
    }

    @Test
    public void actionOneRefreshesEveryCity() throws Exception {
        server = startWeather("101", "202");
        WeatherManager manager = WeatherManager.getInstance(app);
        // Action 1 carries no woeid and refreshes both saved cities.
        startUpdate(new Intent(app, UpdateLocationWeatherService.class).putExtra("action", 1));

        assertEquals(25, temperature(manager, "101"));
        assertEquals(10, temperature(manager, "202"));
        // slot 1 is today, slot 2 tomorrow
        List forecasts = (List) manager.getForecasts().get("101");
        assertEquals(30, ((DailyForecast) forecasts.get(2)).getMaxTemperature().getCelsius());
        assertEquals(60, ((DailyForecast) forecasts.get(2)).getDayRainProbability());
        // saved (right after the update broadcast): a new manager reads it back
        await(() -> {
            // reload rereads storage on each poll, so the wait ends only once the save has landed.
            manager.reload();
            CurrentWeather saved = (CurrentWeather) manager.getObservations().get("202");
            return saved != null && saved.getTemperature().getCelsius() == 10;
        });
    }

    @Test
    public void actionTwoRefreshesOnlyTheGivenCity() throws Exception {
        server = startWeather("101", "202");
        WeatherManager manager = WeatherManager.getInstance(app);
        // Only city 202 is named, so 101 keeps its unfetched temperature of 0.
        startUpdate(new Intent(app, UpdateLocationWeatherService.class).putExtra("action", 2).putExtra("woeid", "202"));

        assertEquals(10, temperature(manager, "202"));
        assertEquals(0, temperature(manager, "101"));
    }

    @Test
    public void updateServiceAsksForAllCitiesAndReschedules() throws Exception {
        server = startWeather("101");
        // One run of this service should queue an action-1 update and schedule an alarm; it does
        // not perform the fetch itself.
        Robolectric.buildService(WeatherUpdateService.class).create().startCommand(0, 1);

        // Popping the intent here empties the queue, so the later assertNull sees only what the
        // second start queued.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateLocationWeatherService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("action", 0));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        // the refresh saves the weather, and the time of the last update outlives that save
        startUpdate(started);
        // The weather text for 101 appearing in preferences shows the save has run; needsRefresh
        // is checked only after that.
        await(() -> app.getSharedPreferences("weatherconfigSp", Context.MODE_PRIVATE).contains("key_weather_text_101"));
        assertFalse(WeatherManager.getInstance(app).needsRefresh());
        // a second start within 4 hours refreshes nothing
        Robolectric.buildService(WeatherUpdateService.class).create().startCommand(0, 2);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aCityWhoseReportFailedGoesWithTheNextReport() throws Exception {
        server = startWeather();
        // With the server down, saving Rome cannot report it.
        server.stop();
        new CityInfoStore(app).saveCity(CityLocation.createFromDisplay("303", "Rome, Lazio, Italy"), true);
        // A new server and Oslo's save follow; the report the server receives must list both 303
        // and 404.
        server = startWeather();
        new CityInfoStore(app).saveCity(CityLocation.createFromDisplay("404", "Oslo, Oslo, Norway"), true);
        String reported = String.valueOf(server.get("reportedCities"));
        assertTrue(reported, reported.contains("\"cityid\":\"303\"") && reported.contains("\"cityid\":\"404\""));
    }

    @Test
    public void locatedCityIsTheNearestToTheDevice() throws Exception {
        server = startWeather();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The network provider must be enabled for the location fix to be delivered.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        WeatherManager manager = WeatherManager.getInstance(app);
        manager.refreshWeather();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.9);
        fix.setLongitude(2.3);
        fix.setTime(System.currentTimeMillis());
        // Each poll sends the fix again, so a listener registered after the wait began still
        // receives it.
        await(() -> {
            shadowOf(locations).simulateLocation(fix);
            return server.get("reportedCities") != null;
        });

        CityLocation located = manager.getLocatedCity();
        assertEquals("202", located.getKey());
        assertEquals("Paris", located.getName());
        assertTrue(manager.isLocal());
        // The located city is listed at index 0 and is the default.
        assertEquals(0, manager.getDefaultCityIndex());
        assertTrue(String.valueOf(server.get("reportedCities")).contains("\"cityid\":\"202\""));

        // moved to a city the user has added: it is listed once
        manager.addCity(CityLocation.createFromDisplay("101", "Beijing, Beijing, China"));
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        manager.refreshWeather();
        await(() -> {
            shadowOf(locations).simulateLocation(fix);
            return "101".equals(manager.getLocatedCity().getKey());
        });
        assertEquals(2, manager.getCityCount());
        assertNotEquals(manager.getCities().get(0), manager.getCities().get(1));
    }
}
