/*
 * Robolectric test of AppChooseDialogActivity against a running Launcher. Three example apps are
 * installed, Launcher is started, and the looper is pumped until the desktop provider holds a row
 * for each. The dialog is then opened with a title, a limit of 2, a filter list and a preselected
 * list. Once loading ends the test checks the listed apps, the selection limit and the serialized
 * result returned on confirm. Launcher is destroyed after the test.
 */
package com.nd.hilauncherdev.framework.choosedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.launcher.ItemUris;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.testing.TestApps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppChooseDialogActivityTest {

    /**
     * Set by startLauncherWithApps and torn down after the test when present.
     */
    private ActivityController<Launcher> launcher;

    /** The launcher's receivers outlive it in the process otherwise. */
    @After
    public void closeLauncher() {
        if (launcher != null) {
            launcher.pause().stop().destroy();
        }
    }

    /** The desktop holds the installed apps once the launcher has run its first start. */
    private void startLauncherWithApps() throws Exception {
        // A plain MAIN intent taken through the full start lifecycle.
        launcher = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Up to 500 rounds, each advancing the looper 100 ms and sleeping 20 ms real time so the
        // loading off the main thread can progress. It stops once the three test apps have rows
        // and does not fail on timeout itself.
        for (int i = 0; i < 500 && desktopRows() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private int desktopRows() {
        // Counts desktop rows whose intent text contains "com.example.", which here are only the
        // three installed test apps.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ItemUris.getContentUri(), null,
                "intent like '%com.example.%'", null, null);
        try {
            return c.getCount();
        } finally {
            // Closes the cursor even when getCount throws.
            c.close();
        }
    }

    /**
     * A bare AppInfo with just a title and an explicit component, enough to wrap in
     * SerializableAppInfo for the intent extras.
     */
    private static AppInfo app(String title, ComponentName component) {
        AppInfo info = new AppInfo();
        info.title = title;
        info.intent = new Intent(Intent.ACTION_MAIN).setComponent(component);
        return info;
    }

    @Test
    public void listsInstalledAppsTakesPicksUpToTheLimitAndReturnsThem() throws Exception {
        ComponentName alpha = TestApps.install("com.example.alpha", "Alpha");
        ComponentName beta = TestApps.install("com.example.beta", "Beta");
        ComponentName gamma = TestApps.install("com.example.gamma", "Gamma");
        startLauncherWithApps();

        // As a folder passes them: apps to leave out, and apps already chosen.
        ArrayList filter = new ArrayList();
        filter.add(new SerializableAppInfo(app("Gamma", gamma)));
        ArrayList selected = new ArrayList();
        selected.add(new SerializableAppInfo(app("Beta", beta)));
        // Limit 2 caps the picks, and the filter and selected lists travel as Serializable extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppChooseDialogActivity.class)
                .putExtra("title", "Pick two").putExtra("limit", 2).putExtra("open_from", 0)
                .putExtra("filter", filter).putExtra("selected", selected);
        AppChooseDialogActivity activity = Robolectric.buildActivity(AppChooseDialogActivity.class, intent)
                .setup().get();
        // Waits up to 500 rounds of 50 ms looper time plus a 20 ms real sleep for the loading to
        // end.
        for (int i = 0; i < 500 && activity.isLoading(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Fails here rather than later if the wait ran out while still loading.
        assertFalse(activity.isLoading());
        assertEquals("Pick two", ((TextView) activity.findViewById(R.id.titleTextview)).getText().toString());

        // The grid lists the desktop's apps, the filtered one left out.
        List<ComponentName> listed = new ArrayList<>();
        for (Object o : activity.items) {
            listed.add(((AppChooseItem) o).appInfo.componentName);
        }
        assertTrue(listed.contains(alpha));
        assertTrue(listed.contains(beta));
        assertFalse(listed.contains(gamma));

        // The chosen app leads, ticked; a tap picks the next, and a third pick is refused at the limit.
        ViewGroup page = activity.slidingView.getPageLayout(0);
        assertTrue(page.getChildCount() >= 3);
        // The preselected Beta is placed first in the items.
        assertEquals(beta, ((AppChooseItem) activity.items.get(0)).appInfo.componentName);
        assertEquals(View.VISIBLE, page.getChildAt(0).findViewById(R.id.icon_select).getVisibility());
        // With Beta already chosen, this pick brings the count to the limit of 2, so the next tap
        // must leave its tick hidden.
        page.getChildAt(1).performClick();
        page.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, page.getChildAt(1).findViewById(R.id.icon_select).getVisibility());
        assertEquals(View.INVISIBLE, page.getChildAt(2).findViewById(R.id.icon_select).getVisibility());

        // Confirm: the header's action, pressed and released; it acts once its press animation ends.
        View confirm = activity.findViewById(R.id.header_action_text);
        // Both events share down time t, and the release comes 50 ms later.
        long t = SystemClock.uptimeMillis();
        confirm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        confirm.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Two seconds of looper time let the press animation end so the confirm action runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List result = (List) shadowOf(activity).getResultIntent().getSerializableExtra("result");
        assertEquals(2, result.size());
        assertEquals(beta, ((SerializableExpandAppInfo) result.get(0)).intent.getComponent());
        // The result keeps the order of the picks, first the preselected Beta and then the app at
        // grid position 1.
        assertEquals(((AppChooseItem) activity.items.get(1)).appInfo.componentName,
                ((SerializableExpandAppInfo) result.get(1)).intent.getComponent());
        assertTrue(activity.isFinishing());
    }
}
