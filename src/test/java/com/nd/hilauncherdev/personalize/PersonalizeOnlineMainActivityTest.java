/*
 * Opens the online personalization activity against a ReplacementServer whose named entries
 * (themes, wallpapers) feed the pages, then waits with ThemePacks.await for each page's adapter to
 * reach an expected count. The pager's children are the DIY, daily and wallpaper pages, reached
 * with scrollToPage. One test fills all three pages and drives the daily list's paging by calling
 * its scroll listener. The other makes the daily request fail, restarts the server with data and
 * taps retry.
 */
package com.nd.hilauncherdev.personalize;

import static com.nd.hilauncherdev.testing.ThemePacks.await;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.settings.Taps;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import replacement.ReplacementServer;

/** The online shop: DIY, daily and wallpaper pages filled from the theme and wallpaper servers. */
@RunWith(RobolectricTestRunner.class)
public class PersonalizeOnlineMainActivityTest {

    /**
     * One day in milliseconds, used to date entries d days back.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private ReplacementServer server;
    private ActivityController<PersonalizeOnlineMainActivity> controller;

    @Before
    public void start() throws Exception {
        // A fresh server per test, so routes and data from one test don't reach the next.
        server = new ReplacementServer().start();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private MyPhoneViewPager open() {
        controller = Robolectric.buildActivity(PersonalizeOnlineMainActivity.class).setup();
        return (MyPhoneViewPager) controller.get().findViewById(R.id.tabPager);
    }

    @Test
    public void pagesFillFromTheServersAndTheDailyListPagesOnScroll() throws Exception {
        JSONArray themes = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Eight themes dated today back to seven days ago; only the first two are flagged diy,
        // which the DIY grid's count of 2 relies on.
        for (int d = 0; d < 8; d++) {
            themes.put(new JSONObject().put("id", "t" + d).put("name", "Theme " + d)
                    .put("day", format.format(new Date(System.currentTimeMillis() - d * DAY)))
                    .put("diy", d < 2).put("icon", "icon").put("file", "t.apt"));
        }
        server.put("themes", themes.toString());
        server.put("wallpapers", new JSONArray().put(new JSONObject().put("id", 5).put("file", "w5")
                .put("day", System.currentTimeMillis() - DAY)).toString());

        MyPhoneViewPager pager = open();
        GridView diy = (GridView) pager.getChildAt(0).findViewById(2131296869);
        await(() -> diy.getAdapter().getCount() == 2);

        pager.scrollToPage(1);
        ListView daily = (ListView) pager.getChildAt(1).findViewById(2131296893);
        // Only seven of the eight themes show at first; the oldest arrives with the next page.
        await(() -> daily.getAdapter().getCount() == 7);
        // Scrolled to the last row and stopped: the next seven days come.
        AbsListView.OnScrollListener scroll = shadowOf(daily).getOnScrollListener();
        // onScroll with first 0, 7 visible and 7 in total reports the last row in view; the idle
        // state change that follows is what asks for more.
        scroll.onScroll(daily, 0, 7, 7);
        scroll.onScrollStateChanged(daily, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> daily.getAdapter().getCount() == 8);

        pager.scrollToPage(2);
        ListView wallpapers = (ListView) pager.getChildAt(2).findViewById(R.id.wallpaper_list);
        await(() -> wallpapers.getAdapter().getCount() == 2); // the head band and one day
    }

    @Test
    public void aFailedRequestShowsTheRetryView() throws Exception {
        // The daily theme request gets a 500 with an empty body, so the page shows its refresh
        // view instead of a list.
        server.route("api.themes.example", "/action.ashx/themeaction/2010",
                request -> new ReplacementServer.Answer(500, new byte[0]));
        MyPhoneViewPager pager = open();
        pager.scrollToPage(1);
        View page = pager.getChildAt(1);
        View retry = page.findViewById(R.id.common_viewfactory_refresh);
        await(() -> retry.isShown());

        // A new server instance has none of the old routes, so the retry succeeds and the single
        // theme dated today fills the list.
        server.stop();
        server = new ReplacementServer().start();
        server.put("themes", new JSONArray().put(new JSONObject().put("id", "t").put("name", "T")
                .put("day", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).put("file", "t.apt")).toString());
        Taps.tap(retry);
        ListView list = (ListView) page.findViewById(2131296893);
        await(() -> list.getAdapter().getCount() == 1);
    }
}
