/*
 * Robolectric tests drive the 1x1 memory widget and the cleaner screen against a shadowed
 * ActivityManager. setUp installs two apps whose processes run as pids 101 and 102, gives them PSS
 * through ShadowProcessMemory and starts available memory at 1000 MB. tapWidget clicks the widget,
 * waits until a background kill is recorded, then raises available memory, so the after reading
 * differs from the before reading by a known amount. The SystemMemoryOperator singleton and the
 * static PSS map are reset on both sides of each test. Every test must assign controller, because
 * tearDown winds it down.
 */
package com.nd.hilauncherdev.widget.cleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.SystemMemoryOperator;
import com.nd.hilauncherdev.myphone.mycleaner.MyCleanerActivity;
import com.nd.hilauncherdev.testing.ShadowProcessMemory;
import com.nd.hilauncherdev.testing.TestApps;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The 1x1 memory-clean widget and the cleaner screen it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessMemory.class)
public class MemoryCleanerTest {

    /**
     * Bytes per megabyte, because MemoryInfo.availMem is counted in bytes.
     */
    private static final long MB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityManager am;
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() {
        // animations left running by an earlier test in this sandbox stay in nineoldandroids' static lists
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        // Nulling the static instance makes the next use build a fresh operator, so no value
        // cached in an earlier test carries over.
        ReflectionHelpers.setStaticField(SystemMemoryOperator.class, "instance", null);
        am = (ActivityManager) app.getSystemService(Activity.ACTIVITY_SERVICE);
        TestApps.install("com.example.game", "Game");
        TestApps.install("com.example.chat", "Chat");
        // The pids 101 and 102 here must match the PSS keys below.
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 101, new String[]{"com.example.game"}),
                new ActivityManager.RunningAppProcessInfo("com.example.chat", 102, new String[]{"com.example.chat"})));
        // PSS is given in KB: 30 MB for the game and 12 MB for the chat app. The cleaner-screen
        // test expects exactly the game's 30 MB to be reported.
        ShadowProcessMemory.PSS_KB.put(101, 30 * 1024);
        ShadowProcessMemory.PSS_KB.put(102, 12 * 1024);
        // The 1000 MB baseline is what the widget reads before it kills anything. In the first
        // test, 1200 − 1000 gives the 200 MB that the toast reports.
        availableMb(1000);
    }

    @After
    public void tearDown() {
        // Each test has assigned controller, either in tapWidget or directly, so its activity is
        // paused, stopped and destroyed here.
        controller.pause().stop().destroy();
        // The map is static, so entries would otherwise leak into the next test.
        ShadowProcessMemory.PSS_KB.clear();
        ReflectionHelpers.setStaticField(SystemMemoryOperator.class, "instance", null);
    }

    /**
     * Replaces the whole MemoryInfo on the shadow, so any later read by the app sees mb × 1048576
     * bytes available.
     */
    private void availableMb(long mb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = mb * MB;
        shadowOf(am).setMemoryInfo(info);
    }

    /** Taps the widget; available memory becomes afterMb while the kill runs, then the tornado plays out. */
    private Activity tapWidget(long afterMb) throws Exception {
        // The widget is a plain view, so a bare Activity is enough to host its layout.
        controller = Robolectric.buildActivity(Activity.class).setup();
        View layout = LayoutInflater.from(controller.get()).inflate(R.layout.widget_memory_1x1, null);
        controller.get().setContentView(layout);
        layout.findViewById(R.id.cleanerWidgetView).performClick();
        // The kill runs off the main thread. Polling up to 500 × 20 ms = 10 s until the shadow
        // records a killed package keeps the before reading at 1000 MB and lets the change below
        // land as the after reading.
        for (int i = 0; i < 500 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(20);
        }
        availableMb(afterMb);
        // Six seconds of main-looper time let the animation finish and the toast or dialog that
        // follows get posted.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        return controller.get();
    }

    @Test
    public void tapKillsBackgroundAppsAndReportsTheMemoryFreed() throws Exception {
        // A gain of 1200 − 1000 = 200 MB.
        tapWidget(1200);
        // getBackgroundPackage holds the last package passed to killBackgroundProcesses. Chat is
        // the second listed process, so the kill reached it.
        assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
        // The toast uses a custom view, so the text is read from its notice_content1 field, not
        // from the toast text.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.notice_content1);
        assertEquals("200 MB freed", text.getText().toString());
    }

    @Test
    public void tapThatFreesNothingOffersTheCleanerScreen() throws Exception {
        // A 1005 MB reading is only 5 MB over the baseline. The test treats this as freeing
        // nothing and expects a dialog instead of the freed toast.
        Activity host = tapWidget(1005);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View message = dialog.findViewById(R.id.cleaner_dialog_message);
        // A raw down/up pair at (5,5), with event times 0 and 100 ms, acts as a finger tap on the
        // dialog message.
        message.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        message.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 5, 0));
        // Lets the main looper run long enough for the work posted by the tap to start the next
        // activity.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(MyCleanerActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // tearDown destroys only the host activity, so the dialog is closed here.
        dialog.dismiss();
    }

    @Test
    public void cleanerScreenListsRunningAppsAndCleansTheChosenOnes() throws Exception {
        // Built directly, without the widget. It is stored in controller so tearDown destroys it.
        ActivityController<MyCleanerActivity> cleaner = Robolectric.buildActivity(MyCleanerActivity.class).setup();
        controller = cleaner;
        ListView list = cleaner.get().findViewById(R.id.mycleaner_process_list);
        // The process list fills in off the main thread. Each pass sleeps and then idles the
        // looper so results posted back reach the adapter, for up to 10 s.
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Both processes from setUp are listed.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2 running apps can be cleaned",
                ((TextView) cleaner.get().findViewById(R.id.memory_desc)).getText().toString());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Game", ((TextView) first.findViewById(R.id.mycleaner_item_name)).getText().toString());

        // unchoose the chat app, clean the rest
        list.performItemClick(null, 1, 1);
        // Row 1 (chat) was unchosen just above, so only the game should be cleaned.
        cleaner.get().findViewById(R.id.mycleaner_clean_button).performClick();
        // Cleaning runs in the background; this polls, idling the looper each time, until the
        // result toast appears.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Only the game was killed, so it is the last background package.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // Available memory stays at 1000 MB in this test, so the 30 MB must come from the game's
        // PSS of 30 × 1024 KB, not from a change in availMem.
        assertEquals("Cleaned: 30 MB freed", ShadowToast.getTextOfLatestToast());
    }
}
