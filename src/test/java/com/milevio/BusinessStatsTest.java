/*
 * Drives BussinessAnalytics under Robolectric against a local ReplacementServer, then checks the
 * event table and the requests the server received. setUp clears the database singleton and the
 * stored terminal id, so each test starts with a fresh table and an unregistered terminal. drain
 * queues a latch on TaskExecutor, so assertions run only after the work queued before it. rows
 * reads the table in insertion order, and posts counts the received requests by path suffix.
 */
package com.milevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.a.a.a.net.ApiClient;
import com.milevio.db.EventDatabase;
import com.milevio.event.TaskExecutor;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import replacement.ReplacementServer;

/** Business stats: events from BussinessAnalytics are stored, then posted once to the stats server and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BusinessStatsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // Resetting the static instance makes getInstance open the database for this test's
        // application instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(EventDatabase.class, "instance", null);
        // An empty terminal id makes the first page end register a new one, which the test later
        // expects to start with T.
        ApiClient.setTerminalId(context, "");
        server = new ReplacementServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits until the stats worker has run everything queued before. */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(done::countDown);
        // Fails instead of hanging when the worker does not reach the latch within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        Cursor cursor = EventDatabase.getInstance(context).query("select pageId, resId, type from events order by _id");
        while (cursor.moveToNext()) {
            // Each row becomes pageId/resId/type, e.g. 7/300/1 for the show event of resource 300
            // on page 7.
            rows.add(cursor.getInt(0) + "/" + cursor.getInt(1) + "/" + cursor.getInt(2));
        }
        cursor.close();
        return rows;
    }

    private int posts(String path) {
        int n = 0;
        for (ReplacementServer.Request request : server.received()) {
            // Matches on the end of the request path, so the host part of the URL does not matter.
            n += request.path.endsWith(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void pageEventsAreStoredThenPostedOnceRegisteredAndDeleted() throws Exception {
        BussinessAnalytics.submitPageStartEvent(context, 7);
        BussinessAnalytics.submitShowEvent(context, 7, 2, 300, 1);
        BussinessAnalytics.submitClickEvent(context, 7, 2, 301, 1);
        drain();
        // The page start stores 7/0/0, and the show and click events store types 1 and 2 with
        // their resource ids, in submission order.
        assertEquals(List.of("7/0/0", "7/300/1", "7/301/2"), rows());

        BussinessAnalytics.submitPageEndEvent(context, 7);
        drain();
        String terminalId = ApiClient.getTerminalId(context);
        assertTrue(terminalId.startsWith("T"));
        // The server holds the posted stats items: exactly one item for page 7, carrying the
        // terminal id and the two events in order.
        JSONArray items = new JSONArray(server.get("statsitems").toString());
        assertEquals(1, items.length());
        JSONObject item = items.getJSONObject(0);
        assertEquals(7, item.getInt("pId"));
        assertEquals(terminalId, item.getString("TerminalID"));
        JSONArray con = item.getJSONArray("con");
        assertEquals(300, con.getJSONObject(0).getInt("resId"));
        assertEquals(2, con.getJSONObject(0).getInt("psId"));
        assertEquals(301, con.getJSONObject(1).getInt("resId"));
        // Events are deleted from the table once they are posted.
        assertEquals(List.of(), rows());

        // The next page is posted under the kept TerminalID, with no second registration.
        BussinessAnalytics.submitPageStartEvent(context, 8);
        BussinessAnalytics.submitShowEvent(context, 8, 1, 400, 1);
        BussinessAnalytics.submitPageEndEvent(context, 8);
        drain();
        // commonaction/7, the registration, is hit once across both pages, while commonaction/5 is
        // hit once per posted page.
        assertEquals(1, posts("/commonaction/7"));
        assertEquals(2, posts("/commonaction/5"));
        // After the second page, the server's statsitems hold two entries, one per posted page.
        assertEquals(2, new JSONArray(server.get("statsitems").toString()).length());
        assertEquals(List.of(), rows());
    }
}
