/*
 * Each test builds SearchActivity under Robolectric and drives it through its views: typing into
 * et_search, pressing Enter, clicking engine choices and touching the recent-searches view.
 * webSearch runs one web search on a fresh screen and returns the URL the remote WebView loaded;
 * type polls the suggestion list until it changes. ContactsProvider answers the contacts authority
 * from an in-memory SQLite table so a contact can be found. Hot words come from the test's server
 * and are read back through SharePreferencesHelper, and most-used apps are ranked by launchCount
 * values written into the launcher's item table.
 */
package com.nd.hilauncherdev.launcher.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.launcher.ItemUris;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.appslist.AppslistActivity;
import com.nd.hilauncherdev.launcher.search.helper.SharePreferencesHelper;
import com.nd.hilauncherdev.launcher.search.model.PopularWordsCell;
import com.nd.hilauncherdev.launcher.search.model.PopularTopUsingCell;
import com.nd.hilauncherdev.launcher.search.model.PopularWordsScanRecordCell;
import com.nd.hilauncherdev.launcher.search.model.ResultItem;
import com.nd.hilauncherdev.launcher.search.view.PopularScanRecordView;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.testing.TestApps;
import com.nd.hilauncherdev.testing.ThemePacks;
import com.nd.hilauncherdev.launcher.search.utils.SearchEngineUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** The search screen: search as you type, web search with the chosen engine, hot words, recent searches, most-used apps. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static String webSearch(String query) {
        // Builds a new screen on each call. The recent-searches test calls this ten times and then
        // reads the records from SharePreferencesHelper.
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = screen.findViewById(R.id.et_search);
        edit.setText(query);
        // Only the ACTION_DOWN of Enter is dispatched, and that is enough to start the web search.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Advancing one second of main-looper time lets delayed posts run before the page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The WebView is picked out by type from under search_remote_view.
        WebView page = (WebView) TestApps.find(screen.findViewById(R.id.search_remote_view), WebView.class::isInstance);
        return shadowOf(page).getLastLoadedUrl();
    }

    /** The phone's contacts provider as it answers: one SQLite table of phone rows. */
    public static class ContactsProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so the rows last only as
            // long as this provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE phone (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT,"
                    + " display_name TEXT, photo_id TEXT, display_name_source INTEGER, sort_key TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri is ignored, so every query reads the phone table. The sort's LOCALIZED
            // collation is rewritten to NOCASE, which plain SQLite provides. The sort argument
            // must not be null, or replace throws.
            return db.query("phone", projection, selection, args, null, null, sort.replace("LOCALIZED", "NOCASE"));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given uri with the new row id appended, for example ".../phone/1" for
            // the first insert.
            return ContentUris.withAppendedId(uri, db.insert("phone", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Types the query and waits for the suggestions to change; returns "type:name" lines. */
    private static List<String> type(SearchActivity screen, String query) throws Exception {
        ((EditText) screen.findViewById(R.id.et_search)).setText(query);
        // The list is read before typing takes effect, so the loop can wait for a change.
        ListView list = screen.findViewById(R.id.ued_search_guessing_word_view);
        List<String> before = results(list);
        // Waits until the list differs from before and has at least two rows, for up to 300 rounds
        // of about 10 ms. A query that can only ever match one row, such as "notes+", runs the
        // loop to its limit.
        for (int i = 0; i < 300 && (results(list).equals(before) || results(list).size() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results(list);
    }

    private static List<String> results(ListView list) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ResultItem item = (ResultItem) list.getAdapter().getItem(i);
            // Lines join type and name with ':', for example ResultItem.TYPE_CONTACT + ":Zebedee
            // Zoe".
            lines.add(item.type + ":" + item.name);
        }
        return lines;
    }

    @Test
    public void typingFindsContactsAndDesktopAppsByTitleAndPinyinAndAnEmptyQueryShowsTheBoard() throws Exception {
        // Registered under ContactsContract.AUTHORITY, so the screen's queries of phone URIs reach
        // this provider.
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContentValues zoe = new ContentValues();
        zoe.put("contact_id", 7);
        zoe.put("data1", "5550100");
        zoe.put("display_name", "Zebedee Zoe");
        zoe.put("display_name_source", 40);
        zoe.put("sort_key", "Zebedee Zoe");
        // The only contact row the search can find.
        contacts.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, zoe);
        TestApps.install("test.zebra", "Zebra");
        TestApps.install("test.weixin", "微信");
        TestApps.install("test.notes", "Notes+");
        // The launcher is started so the installed apps are on its desktop before the search
        // screen is built.
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
            List<String> found = type(screen, "zeb");
            // "zeb" must find both the contact and the app Zebra, with the contact listed first.
            assertTrue(found.toString(), found.indexOf(ResultItem.TYPE_CONTACT + ":Zebedee Zoe") >= 0
                    && found.indexOf(ResultItem.TYPE_CONTACT + ":Zebedee Zoe") < found.indexOf(ResultItem.TYPE_APP + ":Zebra"));
            found = type(screen, "xin");
            // "xin" is expected to reach 微信 through its pinyin and must leave out Zebra.
            assertTrue(found.toString(), found.contains(ResultItem.TYPE_APP + ":微信") && !found.contains(ResultItem.TYPE_APP + ":Zebra"));
            found = type(screen, "notes+");
            // The '+' in "notes+" must be matched as a literal character of the title.
            assertTrue(found.toString(), found.contains(ResultItem.TYPE_APP + ":Notes+"));
            ((EditText) screen.findViewById(R.id.et_search)).setText("");
            // Clearing the query brings back the popular board and hides the local results.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.popularScrollView).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.search_local_view).getVisibility());
        } finally {
            // Torn down in finally so a failed assertion still destroys the launcher.
            launcher.pause().stop().destroy();
        }
    }

    @Test
    public void aQueryOpensTheChosenEngineAndTheChoiceIsKept() {
        AppPrefs.getInstance().setSearchEngine(SearchEngineUtil.WIDGET_SEARCH_ENGINE_GOOGLE);
        // The surrounding spaces are dropped, é is percent-encoded as its UTF-8 bytes %C3%A9, and
        // each inner space becomes '+', giving "caf%C3%A9+au+lait".
        assertEquals("http://www.google.com/search?q=caf%C3%A9+au+lait", webSearch(" café au lait "));

        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Clicking this view opens a popup window; the engine list inside it is looked up by id.
        screen.findViewById(2131296575).performClick();
        ListView engines = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(2131296540);
        // Clicking position 2 of the engine list is expected to choose Bing and store it in
        // AppPrefs.
        engines.performItemClick(null, 2, 2);
        assertEquals(SearchEngineUtil.WIDGET_SEARCH_ENGINE_BING, AppPrefs.getInstance().getSearchEngine(0));
        // The next search on a new screen uses the stored engine.
        assertEquals("http://www.bing.com/search?q=tea", webSearch("tea"));
    }

    private static String texts(View view) {
        if (view instanceof android.widget.TextView) {
            // Each TextView gives its text plus '|'. A view that is neither a TextView nor a
            // ViewGroup gives "".
            return ((android.widget.TextView) view).getText() + "|";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void theDailyFetchStoresAndShowsTheServedHotWordsAndAFailedFetchKeepsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stores a fresh location time with the country "Freedonia"; the served hot words are
        // keyed by that country name.
        context.getSharedPreferences("felink_location", Context.MODE_PRIVATE).edit()
                .putLong("time", System.currentTimeMillis()).putString("country", "Freedonia").commit();
        ReplacementServer server = new ReplacementServer().start();
        try {
            server.put("hotwords", "{\"Freedonia\":{\"List\":[\"duck soup\",\"marx\"]}}");
            SharePreferencesHelper words = SharePreferencesHelper.getSharePreferencesHelperInstance(context);
            Robolectric.buildActivity(SearchActivity.class).setup();
            // Waits up to about 5 seconds for the helper to hold both served words.
            for (int i = 0; i < 500 && words.getPopularWordsList().size() < 2; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, words.getPopularWordsList().size());

            // The server now answers with no list, and the stored fetch date is set far in the
            // past, so the next screen fetches again.
            server.put("hotwords", "{}");
            words.savePopularWordsTime("2000-01-01");
            SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
            // Waits until "marx" is on screen and the hot-words host has had at least two
            // requests.
            for (int i = 0; i < 500 && !(texts(screen.findViewById(R.id.popular_words_parent)).contains("marx")
                    && server.received().stream().filter(r -> r.host.equals("hotwords.example")).count() >= 2); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(texts(screen.findViewById(R.id.popular_words_parent)).contains("duck soup|"));
            assertTrue(server.received().stream().filter(r -> r.host.equals("hotwords.example")).count() >= 2);
            // The empty answer leaves the stored words as they were, "duck soup" still first.
            assertEquals("duck soup", ((PopularWordsCell) words.getPopularWordsList().get(0)).getWordsText());
        } finally {
            server.stop();
        }
    }

    @Test
    public void recentSearchesKeepTheNineNewestAndClearEmptiesThem() throws Exception {
        // Ten searches, "query 1" through "query 10", each on its own screen.
        for (int i = 1; i <= 10; i++) {
            webSearch("query " + i);
        }
        SharePreferencesHelper records = SharePreferencesHelper.getSharePreferencesHelperInstance(
                RuntimeEnvironment.getApplication());
        List<String> kept = new ArrayList<>();
        for (Object record : records.getPopularWordsRecords()) {
            // Records that are not PopularWordsScanRecordCell are turned into text with
            // String.valueOf.
            kept.add(record instanceof PopularWordsScanRecordCell
                    ? ((PopularWordsScanRecordCell) record).getScanRecordText() : String.valueOf(record));
        }
        // Newest first, and only nine are kept, so "query 1" is dropped.
        assertEquals(List.of("query 10", "query 9", "query 8", "query 7", "query 6", "query 5", "query 4",
                "query 3", "query 2"), kept);

        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        PopularScanRecordView recent = screen.findViewById(R.id.popular_scan_record_listview);
        // A point 5 px below the top padding and 50 px from the left, inside the first record.
        float y = recent.getPaddingTop() + 5;
        // A down and an up at the same point, 200 ms apart, form a tap on that record.
        recent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        Thread.sleep(200);
        recent.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 50, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebView page = (WebView) TestApps.find(screen.findViewById(R.id.search_remote_view), WebView.class::isInstance);
        // The tapped record is expected to be the newest, so its search URL ends with
        // "q=query+10".
        assertTrue(String.valueOf(page), page != null && shadowOf(page).getLastLoadedUrl().endsWith("q=query+10"));
        recent.showDelAllRecordsPopuWindow();
        // Confirms the clear-all dialog with its right button.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();
        ArrayList left = records.getPopularWordsRecords();
        // The clear may leave either no list or an empty one.
        assertTrue(left == null || left.isEmpty());
    }

    @Test
    public void mostUsedAppsComeByLaunchCountAndTheAToZCellOpensAllApps() throws Exception {
        TestApps.install("test.rare", "Rare");
        TestApps.install("test.often", "Often");
        TestApps.install("test.most", "Most");
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            // Launch counts 1, 5 and 9 for rare, often and most.
            int[] counts = {1, 5, 9};
            String[] packages = {"test.rare", "test.often", "test.most"};
            for (int i = 0; i < packages.length; i++) {
                ContentValues launches = new ContentValues();
                launches.put("launchCount", counts[i]);
                // Each update hits the launcher's rows whose intent text contains "package/", for
                // example "%test.most/%", and must change exactly one row.
                assertEquals(1, launcher.get().getContentResolver().update(ItemUris.getContentUri(), launches,
                        "intent like ?", new String[] {"%" + packages[i] + "/%"}));
            }
            SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
            GridView grid = screen.findViewById(R.id.popular_top_list_gridview);
            // Waits until the grid shows at least four cells: the three apps and the cell that
            // opens all apps.
            for (int i = 0; i < 500 && (grid.getAdapter() == null || grid.getAdapter().getCount() < 4); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<String> cells = new ArrayList<>();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                cells.add(((PopularTopUsingCell) grid.getAdapter().getItem(i)).mPackageName);
            }
            // The apps are expected in descending launch count: most (9), often (5), rare (1).
            assertEquals(List.of("test.most", "test.often", "test.rare"), cells.subList(0, 3));
            LauncherIconView most = grid.getChildAt(0).findViewById(R.id.popular_top_site_text);
            // Waits until the first cell's icon bitmap has loaded, before the grid is clicked.
            ThemePacks.await(() -> most.iconBitmap != null);
            int az = grid.getAdapter().getCount() - 1;
            // The last cell is expected to have mAppType 2; the test clicks it to open all apps.
            assertEquals(2, ((PopularTopUsingCell) grid.getAdapter().getItem(az)).mAppType);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Clicks the last cell, with its child view, position and id.
            grid.performItemClick(grid.getChildAt(az), az, az);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The click is expected to start AppslistActivity.
            assertEquals(AppslistActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            launcher.pause().stop().destroy();
        }
    }
}
