/*
 * Tests SearchCityActivity against a weather ReplacementServer from
 * WeatherUpdateServicesTest.startWeather. The keys passed to start are cities already saved: in
 * these tests 101 appears as Beijing and 202 as Paris. search types a query and waits until the
 * result list fills or the no-match tip shows. confirm picks a long-press menu item and then
 * presses the confirm dialog's right button. tearDown takes the activity through pause, stop and
 * destroy, stops the server and clears WeatherManager's static instance, so each test starts with
 * a new manager.
 */
package com.nd.hilauncherdev.weather.app.activity;

import static com.nd.hilauncherdev.weather.provider.service.WeatherUpdateServicesTest.await;
import static com.nd.hilauncherdev.weather.provider.service.WeatherUpdateServicesTest.startWeather;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import replacement.ReplacementServer;

/** City search finds cities by name from the weather server, adds one, sets the default, removes one. */
@RunWith(RobolectricTestRunner.class)
public class SearchCityActivityTest {

    private ReplacementServer server;
    private ActivityController<SearchCityActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
        // Without this, the next test would get the WeatherManager singleton with the previous
        // test's saved cities.
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
    }

    private SearchCityActivity start(String... keys) throws Exception {
        // The server starts before the activity is built, so the saved cities are there when the
        // screen first loads.
        server = startWeather(keys);
        controller = Robolectric.buildActivity(SearchCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchCityActivity.class)).setup();
        return controller.get();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.lvAssociateResult);
    }

    private static void search(Activity activity, String query) throws Exception {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(query);
        TextView tip = (TextView) activity.findViewById(R.id.find_city_loading);
        // Since && binds tighter than ||, this waits for either a non-empty list or the tip
        // showing the no-match text, whichever comes first.
        await(() -> list(activity).getCount() > 0 || tip.getVisibility() == View.VISIBLE
                && tip.getText().toString().equals(activity.getString(R.string.weather_view_drop_city_tip_search_none)));
    }

    private static void confirm(int menuItem) {
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu item is looked up on the latest dialog's window, the popup that the long press
        // opened.
        menu.getWindow().findViewById(menuItem).performClick();
        // By now the latest dialog is the confirmation that the menu item opened, not the menu
        // itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();
    }

    @Test
    public void searchedCityIsAddedAndHandedBack() throws Exception {
        SearchCityActivity activity = start();
        search(activity, "par");
        ListView list = list(activity);
        assertEquals(1, list.getCount());
        assertEquals("Paris", ((CityLocation) list.getItemAtPosition(0)).getName());
        // Checks that the typed query reached the server in the request body as the q field.
        assertTrue(server.received().stream().anyMatch(r -> r.text().contains("\"q\":\"par\"")));

        // Clicking a search result saves that city, then finishes the screen with RESULT_OK and
        // the city's woeid, 202 for Paris.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(WeatherManager.getInstance(activity).hasCity("202"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("202", shadowOf(activity).getResultIntent().getStringExtra("woeid"));
    }

    @Test
    public void noMatchSaysSoAndEmptyQueryShowsSavedCities() throws Exception {
        SearchCityActivity activity = start("101");
        search(activity, "zzz");
        assertEquals(0, list(activity).getCount());

        // An empty query shows the saved cities instead of searching, so only Beijing (101)
        // appears.
        search(activity, "");
        assertEquals(1, list(activity).getCount());
        assertEquals("Beijing", ((CityLocation) list(activity).getItemAtPosition(0)).getName());
    }

    @Test
    public void longPressSetsDefaultThenRemoves() throws Exception {
        SearchCityActivity activity = start("101", "202");
        WeatherManager manager = WeatherManager.getInstance(activity);
        ListView list = list(activity);
        assertEquals(2, list.getCount());

        // Calls the long-click listener directly on row 1 (Paris); no row view is needed, so null
        // is passed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        confirm(R.id.popup_window_set_default_city);
        assertEquals("202", manager.getCurrentCity().getKey());
        // The new default city moves to the top of the list, so Paris is now row 0.
        assertEquals("Paris", ((CityLocation) list.getItemAtPosition(0)).getName());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm(R.id.popup_window_delete_city);
        assertFalse(manager.hasCity("202"));
        // Once Paris is removed, the only city left, 101, becomes the current city.
        assertEquals("101", manager.getCurrentCity().getKey());
        assertEquals(1, list.getCount());
    }
}
