/*
 * Drives the weather activity against a ReplacementServer that startWeather seeds, checking what
 * each city page shows. Cities are saved in preferences and an update-service run fills in their
 * weather. The activity is then built, and each page's text views are flattened into a "|"-joined
 * string for the assertions. The @Before receiver counts update-UI broadcasts so that
 * runStartedUpdate can wait for the one its service run sends. tearDown calls controller and
 * server with no null check, so every test must assign both; it also clears the manager singleton
 * so the next test builds a new one.
 */
package com.nd.hilauncherdev.weather.app.activity;

import static com.nd.hilauncherdev.weather.provider.service.WeatherUpdateServicesTest.await;
import static com.nd.hilauncherdev.weather.provider.service.WeatherUpdateServicesTest.startWeather;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.app.fragment.WeatherViewPager;
import com.nineoldandroids.animation.ValueAnimator;
import com.nd.hilauncherdev.weather.app.view.ViewWeatherFrame;
import com.nd.hilauncherdev.weather.provider.data.unit.TemperatureUnit;
import com.nd.hilauncherdev.weather.provider.service.UpdateLocationWeatherService;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import replacement.ReplacementServer;

/** The weather screen shows a page per saved city with its weather, converts units and refreshes. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFrameActivityTest {

    private ReplacementServer server;
    private ActivityController<WeatherFrameActivity> controller;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Number of update-UI broadcasts received in this test; runStartedUpdate compares it against
     * its value from before the service starts.
     */
    private final int[] updates = new int[1];

    @Before
    public void count() {
        // Every update-UI broadcast bumps the counter, whichever component sends it.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates[0]++;
            }
        }, new IntentFilter("com.nd.hilauncherdev.weather.provider.weather.updateui"));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // The unit switch in the first test changes the temperature unit, so it is set back to 2
        // here to keep later tests on the same unit.
        TemperatureUnit.setUnit(2);
        server.stop();
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
    }

    /** Runs the update the manager asked for, as Android would start it. */
    private void runStartedUpdate() throws Exception {
        // Robolectric only records started services, so the intent the manager queued is popped
        // here and the service is built by hand with it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateLocationWeatherService.class.getName(), started.getComponent().getClassName());
        // The count is taken before the start, so only a broadcast sent by this run ends the wait;
        // the idle then runs the main-thread work that broadcast posted before anything is
        // asserted.
        int before = updates[0];
        Robolectric.buildService(UpdateLocationWeatherService.class, started).create().startCommand(0, 1);
        await(() -> updates[0] > before);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WeatherFrameActivity start() {
        // setup() takes the activity through create, start and resume; the idle runs what those
        // steps posted to the main looper.
        controller = Robolectric.buildActivity(WeatherFrameActivity.class,
                new Intent(app, WeatherFrameActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * A TextView gives its text plus "|", a ViewGroup gives its children's results depth-first in
     * child order, and any other view gives "". For example, a group holding "25°C" and "Sunny"
     * text views gives "25°C|Sunny|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void onePagePerCityWithItsWeatherInEitherUnit() throws Exception {
        // Beijing (101) is saved first, so it becomes the default city and page 0.
        server = startWeather("101", "202");
        // This refresh only queues a service start, which runStartedUpdate then runs.
        WeatherManager.getInstance(app).refreshCity(null);
        runStartedUpdate();
        WeatherFrameActivity activity = start();

        WeatherViewPager pager = (WeatherViewPager) activity.findViewById(R.id.app_weather_pager);
        // Two saved cities give two pages.
        assertEquals(2, pager.getChildCount());
        // The expected values come from WEATHER: city 101 is 25 and Sunny, with day 0 at max 28
        // and min 18, and day 1 at max 30, min 19 and a rain chance of 60.
        String page = texts(pager.getWeatherFrame(0));
        // now, today's range, tomorrow's forecast and rain chance (day and night alike: the shown half follows the hour)
        assertTrue(page, page.startsWith("25°C|Sunny|High 28° / Low 18°|"));
        assertTrue(page, page.contains("30°/19°") && page.contains("|60%|"));
        // Page 1 is inflated and refreshed explicitly before its text is read.
        ViewWeatherFrame paris = pager.getWeatherFrame(1);
        paris.inflateViews();
        paris.refresh();
        assertTrue(texts(paris).startsWith("10°C|Rain|"));

        // Fahrenheit is derived as C × 9/5 + 32, so 25 becomes 77, 28 becomes 82.4 (shown as 82),
        // 18 becomes 64.4 (shown as 64) and 10 becomes 50. The Paris page changes too, so the unit
        // is shared across pages.
        pager.getWeatherFrame(0).findViewById(R.id.temperature_unit_switch_fl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(pager.getWeatherFrame(0)).startsWith("77°F|Sunny|High 82° / Low 64°|"));
        assertTrue(texts(paris).startsWith("50°F|"));
    }

    @Test
    public void pullDownFetchesTheCitysWeather() throws Exception {
        // The city is saved but no update runs, so the page starts with the placeholder
        // "0°C|Unknown|".
        server = startWeather("101");
        WeatherFrameActivity activity = start();
        ViewWeatherFrame page = ((WeatherViewPager) activity.findViewById(R.id.app_weather_pager)).getWeatherFrame(0);
        assertTrue(texts(page).startsWith("0°C|Unknown|"));

        View scroll = page.findViewById(R.id.app_weather_view_observable_scroll);
        // animations an earlier test left running keep nineoldandroids from scheduling frames
        ValueAnimator.clearAllAnimations();
        // a pull of one screen height is past the refresh mark
        int end = 120 + activity.getResources().getDisplayMetrics().heightPixels;
        // Every event uses the same timestamp. The finger goes down at y=100, moves slightly, then
        // moves to end, which is heightPixels + 20 below the start.
        long now = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 120, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, end, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, end, 0));
        // peek leaves the intent queued, so runStartedUpdate can still pop it.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        // The queued update carries the page's city key in the "woeid" extra.
        assertEquals("101", shadowOf(app).peekNextStartedService().getStringExtra("woeid"));
        runStartedUpdate();
        assertTrue(texts(page).startsWith("25°C|Sunny|"));
    }

    @Test
    public void withNoCityCitySearchOpens() throws Exception {
        // With no keys, the city count is saved as 0 and no default city is written.
        server = startWeather();
        WeatherFrameActivity activity = start();
        // With no cities, the activity opens city search for a result.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchCityActivity.class.getName(), search.getComponent().getClassName());
    }
}
