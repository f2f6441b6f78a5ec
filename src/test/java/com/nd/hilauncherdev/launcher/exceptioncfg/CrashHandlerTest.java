/*
 * Each test starts the server and marks external storage as mounted; teardown stops the server and
 * quits the looper of any ReportThread. The first test serves an exception rule, loads it, and
 * raises a crash through the installed default uncaught-exception handler. It then waits for a new
 * crash log, a dialog with the rule's content and a report request that mentions the key. The
 * second test presets the top task and the crash counters so the next crash is the third within
 * minutes, checks the dialog and the count, then calls the backup-and-reset directly and checks
 * that the database moved into a backup folder.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import replacement.ReplacementServer;

/** The crash handler the application installs: crash log, report, a served rule, the crash-loop reset. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private ReplacementServer server;
    /**
     * The application Robolectric creates for each test; the crash handler, the preferences and
     * the data files all belong to it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = new ReplacementServer().start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() throws InterruptedException {
        server.stop();
        // The report thread keeps its own looper (for its dialogs); end it so the next test starts clean.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread() instanceof ReportThread) {
                // Quitting lets the thread's loop return; join then waits up to 10 seconds for the
                // thread to end.
                looper.quit();
                looper.getThread().join(10_000);
            }
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep plus a main-looper drain, about 10 seconds, then
        // assertTrue fails the test if the condition never held.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static File[] crashLogs() {
        File[] logs = new File(AppContextProvider.getDataPath(), "crash").listFiles();
        // listFiles returns null when the crash folder does not exist yet, for example before any
        // crash; that counts as zero logs.
        return logs == null ? new File[0] : logs;
    }

    private void crash(String message) {
        // The exception is reported as thrown on the main looper's thread.
        Thread main = Looper.getMainLooper().getThread();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The application is expected to have installed CrashHandler as the default handler.
        assertTrue(handler instanceof CrashHandler);
        // The handler is called directly, so no real thread dies; the handler's work then runs
        // from this call.
        handler.uncaughtException(main, new IllegalStateException(message));
    }

    private static String dialogText(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(android.view.View view, StringBuilder text) {
        if (view instanceof TextView) {
            // Each TextView's text is followed by '|', so a title and a button give
            // "title|button|". Buttons and edit texts extend TextView, so their text is included.
            text.append(((TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void aCrashIsLoggedReportedAndAServedRuleShowsItsMessage() throws Exception {
        // One rule for the key BrokenWidgetKey, action 1, for codes 0 to 999999.
        server.put("exceptioncfg", "{\"version\":3,\"items\":[{\"key\":\"BrokenWidgetKey\",\"key2\":\"\",\"action\":1,"
                + "\"content\":\"Widget failed, please update\",\"startcode\":0,\"endcode\":999999,\"firmware\":0,"
                + "\"upgradeurl\":\"\",\"machines\":\"\"}]}");
        ExceptionConfig.getInstance().onLauncherStart(context);
        // The served rules are loaded in the background; this waits until a message that contains
        // the key, after some prefix, finds a rule.
        await(() -> ExceptionConfig.getInstance().findRule(context, "x BrokenWidgetKey") != null);

        // Counted first, so the check below needs exactly one new log whatever earlier tests left.
        int logs = crashLogs().length;
        crash("BrokenWidgetKey in onDraw");
        await(() -> crashLogs().length == logs + 1 && ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("Widget failed, please update"));
        // A report request to the reports host whose body names the key must arrive within the
        // await limit.
        await(() -> server.received().stream().anyMatch(r -> r.host.equals("reports.example")
                && r.text().contains("BrokenWidgetKey")));
    }

    @Test
    public void aThirdCrashWithinMinutesOffersTheDataReset() throws Exception {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // The running task's top activity is the launcher's Launcher, as if the crash came while
        // it was in front.
        top.topActivity = new ComponentName(context.getPackageName(), "com.nd.hilauncherdev.launcher.Launcher");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
        // Two earlier crashes, the last one a minute ago, so this crash is expected to bring the
        // count to 3.
        AppPrefs.getInstance().setCumulativeCrashNums(2);
        AppPrefs.getInstance().setLastCrashTime(System.currentTimeMillis() - 60_000);

        int logs = crashLogs().length;
        crash("unexpected");
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(3, AppPrefs.getInstance().getCumulativeCrashNums());
        // The dialog must show the app's string resource with this id.
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains(context.getString(2131099779)));
        assertEquals(logs + 1, crashLogs().length);

        // A preferences file and a database, so the backup has one of each to copy.
        context.getSharedPreferences("kept", Context.MODE_PRIVATE).edit().putInt("n", 1).commit();
        context.openOrCreateDatabase("data.db", Context.MODE_PRIVATE, null).close();
        CrashRecovery.backupAndReset(context);
        // After the reset the database is gone from the app's database path.
        assertFalse(context.getDatabasePath("data.db").exists());
        File[] backups = new File(AppContextProvider.getDataPath(), "backup").listFiles();
        assertNotNull(backups);
        // The first entry of the backup folder must hold copies under databases/ and
        // shared_prefs/.
        assertTrue(new File(backups[0], "databases/data.db").exists());
        assertTrue(new File(backups[0], "shared_prefs/kept.xml").exists());
    }
}
