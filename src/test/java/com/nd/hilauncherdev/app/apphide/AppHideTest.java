/*
 * Drives the hidden-apps feature through its activities under Robolectric. It covers setting,
 * asking for and changing a pattern lock, storing a recovery mailbox, resetting through a mailed
 * code, and hiding an app from the desktop. The helpers act as the user: draw sends one touch
 * stroke across the lock grid, confirm presses the header action, next builds the activity started
 * last, and chooseAndClose runs the folder's app chooser. AppHideManager and AppHideSettings are
 * shared singletons, so closeLauncher clears the stored pattern and mailbox after each test, and
 * each test sets the state it needs.
 */
package com.nd.hilauncherdev.app.apphide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.app.AppHideSettings;
import com.nd.hilauncherdev.app.AppListManager;
import com.nd.hilauncherdev.framework.choosedialog.AppChooseDialogActivity;
import com.nd.hilauncherdev.framework.choosedialog.AppChooseSlidingView;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.testing.TestApps;
import com.nd.hilauncherdev.app.apphide.activity.AppHideEncryptActivity;
import com.nd.hilauncherdev.app.apphide.activity.AppHideEncryptEmailActivity;
import com.nd.hilauncherdev.app.apphide.activity.AppHideVerifyCodeActivity;
import com.nd.hilauncherdev.app.apphide.view.AppEncryptGraphicGridView;
import com.nd.hilauncherdev.kitset.util.DesCipher;
import com.nd.hilauncherdev.launcher.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import replacement.ReplacementServer;

/** The hidden-apps folder: its pattern lock, recovery mail, and the apps it hides. */
@RunWith(RobolectricTestRunner.class)
public class AppHideTest {

    /**
     * Cells are {row, column} and are stored as row-column pairs: RIGHT goes down the first column
     * and then one step right on the bottom row, and is stored as 0-0,1-0,2-0,2-1.
     */
    private static final int[][] RIGHT = {{0, 0}, {1, 0}, {2, 0}, {2, 1}};
    /**
     * Goes along the first row and then down one, stored as 0-0,0-1,0-2,1-2.
     */
    private static final int[][] WRONG = {{0, 0}, {0, 1}, {0, 2}, {1, 2}};

    private ActivityController<Launcher> controller;

    @After
    public void closeLauncher() {
        // Null when a test built no launcher, such as the recovery-mail test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Empty values undo what a test stored, so the next test starts with no pattern and no
        // mailbox.
        AppHideSettings.getInstance().setPassword("");
        AppHideSettings.getInstance().setEmailAddress("");
    }

    private static void idle() {
        // One second of looper time runs posted work and short animations without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Launcher startLauncher() {
        // MAIN with CATEGORY_HOME builds the desktop activity directly, without the entry handoff.
        controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        idle();
        return controller.get();
    }

    /** Starts what activity (or the app) started last, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Activities started from the application context are queued on the application rather
        // than on an activity, hence the null case.
        Intent intent = from != null ? shadowOf(from).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails with the unexpected class name before building, rather than with a cast error
        // later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Draws the pattern through the given cells (row, column) on the lock's grid. */
    private static void draw(Activity lock, int[][] cells) throws Exception {
        // The grid is taken as the last child of this container.
        ViewGroup container = (ViewGroup) lock.findViewById(2131296307);
        View grid = container.getChildAt(container.getChildCount() - 1);
        assertTrue(grid instanceof AppEncryptGraphicGridView);
        // The grid is three cells across, so a cell is a third of its laid-out width: with width
        // 300 a cell is 100 px, and cell {2,1} is touched at x 150, y 250.
        int cell = grid.getLayoutParams().width / 3;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // One DOWN at the first cell and then one MOVE per later cell make a single stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action,
                    cells[i][1] * cell + cell / 2, cells[i][0] * cell + cell / 2, 0));
        }
        // The UP is sent at 0,0, so the stroke's cells come only from the earlier events.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        // The real 400 ms sleep between two idles covers delays measured by the wall clock rather
        // than by the looper.
        Thread.sleep(400);
        idle();
    }

    /** The header's action, pressed and released; it acts once its press animation ends. */
    static void confirm(Activity activity) {
        View action = activity.findViewById(R.id.header_action_text);
        long t = SystemClock.uptimeMillis();
        action.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        action.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void patternIsSetThenAskedForTheRightOneOpensTheFolderAWrongOneIsRefused() throws Exception {
        Launcher launcher = startLauncher();
        // No pattern yet: the two-finger gesture opens the folder at once.
        AppHideManager.getInstance().scheduleFolderCheck(launcher);
        idle();
        assertTrue(AppHideManager.getInstance().isFolderOpen());
        AppHideManager.getInstance().closeFolder();
        idle();

        // Set (status 2000): drawn twice, the same both times.
        AppHideManager.getInstance().startEncryptActivity(launcher, false);
        // The encrypt activity is started from the launcher, so it is read from the launcher's
        // queue.
        AppHideEncryptActivity set = next(launcher, AppHideEncryptActivity.class);
        assertEquals(AppHideEncryptActivity.STATUS_ENCRYPT, set.getIntent().getIntExtra("status", 0));
        // The first drawing is only held for confirmation, so nothing is stored yet.
        draw(set, RIGHT);
        assertEquals("", AppHideSettings.getInstance().getPassword());
        draw(set, RIGHT);
        // The second, matching drawing stores the pattern in row-column form and opens the folder.
        assertEquals("0-0,1-0,2-0,2-1", AppHideSettings.getInstance().getPassword());
        assertTrue(set.isFinishing());
        assertTrue(AppHideManager.getInstance().isFolderOpen());
        AppHideManager.getInstance().closeFolder();
        idle();
        assertFalse(AppHideManager.getInstance().isFolderOpen());

        // With a pattern, the gesture asks for it (the code's status 2001).
        AppHideManager.getInstance().scheduleFolderCheck(launcher);
        idle();
        AppHideEncryptActivity ask = next(launcher, AppHideEncryptActivity.class);
        assertEquals(AppHideEncryptActivity.STATUS_RESET, ask.getIntent().getIntExtra("status", 0));
        // A wrong pattern keeps the activity open with the wrong-pattern message and leaves the
        // folder closed.
        draw(ask, WRONG);
        assertEquals(launcher.getString(R.string.wrong_pattern),
                ((TextView) ask.findViewById(2131296302)).getText().toString());
        assertFalse(ask.isFinishing());
        assertFalse(AppHideManager.getInstance().isFolderOpen());
        draw(ask, RIGHT);
        assertTrue(ask.isFinishing());
        assertTrue(AppHideManager.getInstance().isFolderOpen());

        // Change (status 3001): the old pattern first, then the new one twice.
        AppHideManager.getInstance().startDecryptActivity(launcher);
        AppHideEncryptActivity change = next(launcher, AppHideEncryptActivity.class);
        draw(change, WRONG);
        draw(change, WRONG);
        // Two wrong drawings leave the stored pattern unchanged.
        assertEquals("0-0,1-0,2-0,2-1", AppHideSettings.getInstance().getPassword());
        draw(change, RIGHT);
        // The prompt switches to asking for a new pattern only after the old one matches.
        assertEquals(launcher.getString(R.string.input_new_pattern),
                ((TextView) change.findViewById(2131296302)).getText().toString());
        draw(change, WRONG);
        draw(change, WRONG);
        // Drawn twice, WRONG becomes the new pattern and replaces the old one.
        assertEquals("0-0,0-1,0-2,1-2", AppHideSettings.getInstance().getPassword());
    }

    @Test
    public void recoveryMailIsCheckedAndStoredEncrypted() throws Exception {
        AppHideEncryptEmailActivity mail = Robolectric.buildActivity(AppHideEncryptEmailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppHideEncryptEmailActivity.class)).setup().get();
        EditText input = (EditText) mail.findViewById(2131296303);
        input.setText("not-an-address");
        // The malformed address is refused without showing a dialog, and nothing is stored.
        confirm(mail);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals("", AppHideSettings.getInstance().getEmailAddress(false));
        assertFalse(mail.isFinishing());

        input.setText("owner@mail.test");
        confirm(mail);
        // The dialog's right button accepts the address.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();
        // Waits at most 250 rounds of 20 ms, 5 seconds, for the address to be stored off the test
        // thread.
        for (int i = 0; i < 250 && AppHideSettings.getInstance().getEmailAddress(false).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(mail.isFinishing());
        String stored = AppHideSettings.getInstance().getEmailAddress(false);
        // The stored form does not contain the plain name, and getEmailAddress(true) returns it
        // decrypted.
        assertFalse(stored.contains("owner"));
        assertEquals("owner@mail.test", AppHideSettings.getInstance().getEmailAddress(true));
    }

    /** A pattern and a mailbox are set; the reset asks for the pattern and gets a wrong one. */
    private AppHideEncryptActivity askAfterAWrongPattern(String mailbox) throws Exception {
        // The stored pattern equals RIGHT, so the WRONG drawing below fails.
        AppHideSettings.getInstance().setPassword("0-0,1-0,2-0,2-1");
        // Stored encrypted with the default DesCipher keys, in the same form that
        // getEmailAddress(true) decrypts.
        AppHideSettings.getInstance().setEmailAddress(
                DesCipher.encrypt(DesCipher.defaultKeyA, DesCipher.defaultKeyB, mailbox.getBytes()));
        AppHideManager.getInstance().startResetActivity(RuntimeEnvironment.getApplication(), false);
        // The reset is started from the application context, so next reads the application's
        // queue.
        AppHideEncryptActivity ask = next(null, AppHideEncryptActivity.class);
        draw(ask, WRONG);
        return ask;
    }

    @Test
    public void forgotSendsTheCodeToTheMailboxAndOnlyTheFreshRightCodeIsAccepted() throws Exception {
        ReplacementServer server = new ReplacementServer().start();
        try {
            AppHideEncryptActivity ask = askAfterAWrongPattern("owner@mail.test");

            // "Forgot": the mailbox link, then the dialog's confirm, sends the code by mail.
            View forgot = ask.findViewById(2131296308);
            // After a wrong pattern, the forgot link is visible.
            assertEquals(View.VISIBLE, forgot.getVisibility());
            forgot.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();
            // At most 500 rounds of 50 ms sleep plus a one-second idle, while the code is sent to
            // the server and the activity finishes.
            for (int i = 0; i < 500 && !ask.isFinishing(); i++) {
                Thread.sleep(50);
                idle();
            }
            assertTrue(ask.isFinishing());
            // The server records the code under verifycode: plus the mailbox, and it must be four
            // characters long.
            String code = (String) server.get("verifycode:owner@mail.test");
            assertEquals(4, code.length());

            AppHideVerifyCodeActivity verify = next(ask, AppHideVerifyCodeActivity.class);
            EditText input = (EditText) ((ViewGroup) verify.findViewById(2131296310)).getChildAt(0);
            // A code certain to differ from the sent one: 4321 if the sent code is 1234, otherwise
            // 1234.
            input.setText(code.equals("1234") ? "4321" : "1234");
            confirm(verify);
            assertFalse(verify.isFinishing());

            // Stale: sent 31 minutes ago.
            String[] sent = AppHideManager.getInstance().readVerifyCode();
            AppHideSettings.getInstance().setVerifyCode(code + "@" + (System.currentTimeMillis() - 31 * 60 * 1000L) + "@" + sent[2]);
            input.setText(code);
            confirm(verify);
            assertFalse(verify.isFinishing());

            // Fresh and right: on to setting a new pattern.
            AppHideSettings.getInstance().setVerifyCode(code + "@" + sent[1] + "@" + sent[2]);
            // Restoring the original send time makes the same code acceptable, and the input still
            // holds it from the stale attempt.
            confirm(verify);
            assertTrue(verify.isFinishing());
            AppHideEncryptActivity reset = next(verify, AppHideEncryptActivity.class);
            assertEquals(AppHideEncryptActivity.STATUS_ENCRYPT, reset.getIntent().getIntExtra("status", 0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void forgotShowsTheMailboxMaskedAlsoWithAPlusInItsName() throws Exception {
        AppHideEncryptActivity ask = askAfterAWrongPattern("ann+home@mail.test");
        ask.findViewById(2131296308).performClick();
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content))
                .getText().toString();
        // For the local part ann+home, the middle two characters, + and h, become stars, giving
        // ann**ome.
        assertTrue(message, message.contains(" ann**ome@mail.test"));
    }

    private static boolean onDesktop(Launcher launcher, ComponentName component) {
        // Only the current screen is searched.
        CellLayout layout = launcher.getWorkspace2().getCellLayoutAt(launcher.getWorkspace2().getCurrentScreen());
        for (int i = 0; i < layout.getChildCount(); i++) {
            Object tag = layout.getChildAt(i).getTag();
            // Views whose tag is not an AppInfo are skipped.
            if (tag instanceof AppInfo && component.equals(((AppInfo) tag).componentName)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the hidden folder, taps "choose", toggles the app in the chooser, confirms, and closes the folder. */
    private void chooseAndClose(Launcher launcher, ComponentName toggle) throws Exception {
        AppHideManager.getInstance().openFolder(launcher);
        idle();
        assertTrue(launcher.getAppHideFolder().isShown());
        launcher.getAppHideFolder().findViewById(R.id.choose_hidden_app).performClick();
        // The chooser is started for a result, so its intent is read from the for-result queue.
        Intent choose = shadowOf(launcher).getNextStartedActivityForResult().intent;
        AppChooseDialogActivity chooser = Robolectric.buildActivity(AppChooseDialogActivity.class, choose).setup().get();
        // Waits at most 500 rounds of 20 ms real time plus 50 ms of looper time for the chooser to
        // finish loading its apps.
        for (int i = 0; i < 500 && chooser.isLoading(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Only the chooser's first page is searched, so the app to toggle must appear there.
        ViewGroup page = ((AppChooseSlidingView) chooser.findViewById(R.id.app_choose_slidingview)).getPageLayout(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            Object app = page.getChildAt(i).findViewById(R.id._widget_item_bubblelabelk_tv_text).getTag();
            // Only the matching entry is clicked, which toggles it; the other entries keep their
            // state.
            if (toggle.equals(((AppInfo) app).componentName)) {
                page.getChildAt(i).performClick();
            }
        }
        confirm(chooser);
        // Robolectric does not deliver the result by itself, so the chooser's result intent is
        // handed to the launcher to finish the round trip.
        shadowOf(launcher).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        idle();
        AppHideManager.getInstance().closeFolder();
        // Twenty rounds of 50 ms sleep plus one second of looper time let the folder finish
        // closing.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(AppHideManager.getInstance().isFolderOpen());
    }

    @Test
    public void appsHiddenLeaveTheDesktopAndComeBackWhenUnhidden() throws Exception {
        ComponentName alpha = TestApps.install("com.example.alpha", "Alpha");
        TestApps.install("com.example.beta", "Beta");
        Launcher launcher = startLauncher();
        // Waits until the desktop has placed Alpha before it is hidden.
        for (int i = 0; i < 500 && !onDesktop(launcher, alpha); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Empties the for-result queue, so chooseAndClose reads the chooser's intent and not one
        // from the first start.
        while (shadowOf(launcher).getNextStartedActivityForResult() != null) {
            // what the first start opened
        }

        chooseAndClose(launcher, alpha);
        assertFalse(onDesktop(launcher, alpha));
        // Exactly one app is hidden after the first toggle.
        assertEquals(1, AppListManager.getInstance().getApps(true).size());

        // Toggling the same app again unhides it, which puts it back on the desktop and empties
        // the hidden list.
        chooseAndClose(launcher, alpha);
        assertTrue(onDesktop(launcher, alpha));
        assertEquals(0, AppListManager.getInstance().getApps(true).size());
    }
}
