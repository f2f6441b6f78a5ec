package com.nd.hilauncherdev.launcher.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.launcher.search.utils.SearchEngineUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screen: web search with the chosen engine. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String webSearch(String query) {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = screen.findViewById(R.id.et_search);
        edit.setText(query);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebView page = find(screen.findViewById(R.id.search_remote_view), WebView.class);
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void aQueryOpensTheChosenEngineAndTheChoiceIsKept() {
        AppPrefs.getInstance().setSearchEngine(SearchEngineUtil.WIDGET_SEARCH_ENGINE_GOOGLE);
        assertEquals("http://www.google.com/search?q=caf%C3%A9+au+lait", webSearch(" café au lait "));

        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        screen.findViewById(2131296575).performClick();
        ListView engines = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(2131296540);
        engines.performItemClick(null, 2, 2);
        assertEquals(SearchEngineUtil.WIDGET_SEARCH_ENGINE_BING, AppPrefs.getInstance().getSearchEngine(0));
        assertEquals("http://www.bing.com/search?q=tea", webSearch("tea"));
    }
}
