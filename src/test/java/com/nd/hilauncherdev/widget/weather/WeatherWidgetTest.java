/*
 * Hosts the weather widget layouts in a bare Activity against the weather server set up by
 * startWeather, which is shared with WeatherUpdateServicesTest. The standard widget is checked for
 * its city, weekday and date, then updated through UpdateLocationWeatherService, and a tap opens
 * the weather frame. The 4x1 widget with no city shows placeholders and its clock, and a tap opens
 * city search. tearDown stops both, and clears the WeatherManager singleton so the next test reads
 * its own data.
 */
package com.nd.hilauncherdev.widget.weather;

import static com.nd.hilauncherdev.weather.provider.service.WeatherUpdateServicesTest.await;
import static com.nd.hilauncherdev.weather.provider.service.WeatherUpdateServicesTest.startWeather;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.app.activity.SearchCityActivity;
import com.nd.hilauncherdev.weather.app.activity.WeatherFrameActivity;
import com.nd.hilauncherdev.weather.provider.service.UpdateLocationWeatherService;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import replacement.ReplacementServer;

/** The desktop weather widgets show clock, date, city and temperature and open the weather screens. */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {

    private ReplacementServer server;
    /**
     * Set by place() in each test and wound down in tearDown.
     */
    private ActivityController<Activity> desktop;

    @After
    public void tearDown() {
        desktop.pause().stop().destroy();
        server.stop();
        // Clears the singleton so weather data loaded here doesn't carry into the next test.
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
    }

    /**
     * Inflates the widget layout as the whole screen, then idles the main looper so work the
     * widget posted at start has run before the assertions.
     */
    private Activity place(int layout) {
        desktop = Robolectric.buildActivity(Activity.class).setup();
        desktop.get().setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        return desktop.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void standardWidgetShowsTheCityAndUpdatesOnTheWeatherBroadcast() throws Exception {
        // With this argument the widget shows Beijing as its city; the second test starts without
        // one.
        server = startWeather("101");
        Activity activity = place(R.layout.widget_weather_view);
        assertEquals("Beijing", text(activity, R.id.conditionText));
        // Expected texts come from the same patterns in the default locale at test time.
        assertEquals(new SimpleDateFormat("EEE", Locale.getDefault()).format(new Date()), text(activity, R.id.weekdayText));
        assertEquals(new SimpleDateFormat("dd.MMM", Locale.getDefault()).format(new Date()), text(activity, R.id.dateText));

        // Starts the service with action=1 (flags 0, start id 1). The temperature arrives
        // asynchronously, so await polls until 25°C shows.
        Robolectric.buildService(UpdateLocationWeatherService.class,
                new Intent(activity, UpdateLocationWeatherService.class).putExtra("action", 1)).create().startCommand(0, 1);
        await(() -> text(activity, R.id.temperatureText).equals("25°C"));

        activity.findViewById(R.id.temperatureText).performClick();
        assertEquals(WeatherFrameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smallWidgetWithoutCityOpensCitySearch() throws Exception {
        server = startWeather();
        Activity activity = place(R.layout.widget_weather_view_4x1);
        // Without a city, the temperature stays at the placeholder "--".
        assertEquals("--", text(activity, R.id.weather_temperature_text));
        // 12-hour clock: digit images and AM/PM
        assertNotNull(((ImageView) activity.findViewById(R.id.clock_hours_tens)).getDrawable());
        // Calendar.AM_PM is 0 for AM and 1 for PM.
        assertEquals(Calendar.getInstance().get(Calendar.AM_PM) == 0 ? "AM" : "PM", text(activity, R.id.clock_am_pm_text));
        assertEquals(new SimpleDateFormat("dd.MMM", Locale.getDefault()).format(new Date()), text(activity, R.id.clock_date_text));

        activity.findViewById(R.id.dateLayout).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchCityActivity.class.getName(), search.getComponent().getClassName());
        // The entrance extra is "destop", spelled as the widget sends it.
        assertEquals("destop", search.getStringExtra("entrance"));
    }
}
