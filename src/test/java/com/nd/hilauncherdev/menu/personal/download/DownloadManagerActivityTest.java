/*
 * Exercises DownloadManagerActivity against real downloads: setup binds the manifest's services,
 * serves three files from a ReplacementServer, lets DownloadTaskManager fetch two to completion
 * and pauses the largest partway. The test reads the list rows, switches the type filter through
 * the title menu, deletes one download by swiping its row and another by selecting it and
 * confirming, and checks that both files are gone. A fresh AllDownloadManagerActivity at the end
 * must list only the paused download, so the deletions have to outlast the first activity. await
 * pumps the main looper while polling, so both background download work and main-thread callbacks
 * can advance.
 */
package com.nd.hilauncherdev.menu.personal.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.menu.personal.AllDownloadManagerActivity;
import com.nd.hilauncherdev.settings.Taps;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import replacement.ReplacementServer;

/** The download manager lists the downloads by type with their progress, and deletes them with their files. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    private ReplacementServer server;
    private File folder;

    @Before
    public void downloadSomeFiles() throws Exception {
        // Robolectric binds the services the manifest declares, as Android does.
        System.setProperty("robolectric.bindRealServices", "true");
        // A new process: no download manager is left from an earlier test's application.
        ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
        // Serves the files the download URLs in info point at; stopped in stop.
        server = new ReplacementServer().start();
        Context context = RuntimeEnvironment.getApplication();
        // A finished theme goes to the theme install, whose answer (sent also when the install fails)
        // takes it out of the list: the install is left out, so the theme download stays listed.
        for (BroadcastReceiver install : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent("com.baidu.mobolauncher.request.theme.apt.install"))) {
            context.unregisterReceiver(install);
        }
        // All three downloads are saved here, since info passes this folder as the save directory.
        folder = new File(context.getFilesDir(), "downloads");
        server.put("soft/a.apk", new byte[100_000]);
        server.put("soft/t.zip", new byte[50_000]);
        // 32,000,000 bytes, so the download is still running when its partial file reaches a tenth
        // of that size.
        server.put("soft/big.apk", new byte[32_000_000]);

        DownloadTaskManager manager = DownloadTaskManager.getInstance();
        manager.addTask(info("a.apk", DownloadFileType.FILE_APK), null);
        manager.addTask(info("t.zip", DownloadFileType.FILE_THEME), null);
        // Both small downloads must finish before the large one is added, so only big.apk is in
        // progress while its partial file is watched.
        await(() -> new File(folder, "a.apk").exists() && new File(folder, "t.zip").exists());
        manager.addTask(info("big.apk", DownloadFileType.FILE_APK), null);
        File part = new File(folder, "big.apk.temp");
        // The partial data goes to the name with ".temp" appended; 3,200,000 is a tenth of
        // 32,000,000, so the paused row later shows progress of at least 10 and below 100.
        await(() -> part.length() >= 3_200_000);
        // Pauses big.apk by the same name given first to its BaseDownloadInfo.
        manager.pauseTask("big.apk", false);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("robolectric.bindRealServices");
    }

    /**
     * Each download uses its name as the file name and in the title "Title <name>", which row
     * later matches; the URL points at the test server's soft folder.
     */
    private BaseDownloadInfo info(String name, DownloadFileType type) {
        return new BaseDownloadInfo(name, type.getId(), "http://download.example/soft/" + name, "Title " + name,
                folder.getPath(), name, null);
    }

    /**
     * Up to 500 rounds of 10 ms real sleep plus 100 ms virtual looper time; the final assertion
     * fails the test if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static ListView list(DownloadManagerActivity activity, int view) {
        // Each view holds its own listview, so the same id is looked up inside the given
        // container, main_view or tab_view.
        return (ListView) activity.findViewById(view).findViewById(R.id.listview);
    }

    /** The row of the download with this title. */
    private static View row(ListView list, String title) {
        // Only rows currently laid out are searched, so a title scrolled off screen is reported
        // missing like one that is not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.download_file_list_item_name);
            if (name.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        // Throws rather than returning null, so a missing row fails with its title.
        throw new AssertionError("no row " + title);
    }

    private static void swipeLeft(ListView list, View row) {
        long now = SystemClock.uptimeMillis();
        // The vertical centre of the row in list coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 pixels inside the right edge and moves left one eighth of the width five
        // times; e.g. a 480-pixel list goes from 470 to 170.
        float x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            x -= list.getWidth() / 8f;
            // Moves come 20 ms apart and UP at 120 ms, so the whole gesture lasts about a tenth of
            // a second.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void listsTheDownloadsByTypeAndDeletesThemWithTheirFiles() throws Exception {
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        ListView all = list(activity, R.id.main_view);
        // Three rows: both finished downloads and the paused one.
        await(() -> all.getChildCount() == 3);
        View paused = row(all, "Title big.apk");
        ProgressBar progress = paused.findViewById(R.id.download_file_list_item_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // At least 10 because setup paused after a tenth of the bytes, below 100 because the
        // download never finished.
        assertTrue(progress.getProgress() >= 10 && progress.getProgress() < 100);
        assertEquals(activity.getString(R.string.common_button_continue),
                ((TextView) paused.findViewById(R.id.download_file_list_item_action_txt)).getText().toString());
        // The finished apk's row hides its progress bar.
        assertEquals(View.GONE, row(all, "Title a.apk").findViewById(R.id.download_file_list_item_progress)
                .getVisibility());

        // Tapping the title opens menuPopup; each filter item there fills tab_view with the
        // downloads of one type.
        Taps.tap(activity.findViewById(R.id.title_text));
        Taps.tap(activity.menuPopup.getContentView().findViewById(R.id.download_manager_menu_apps));
        ListView tab = list(activity, R.id.tab_view);
        // The apps filter lists both apk downloads, the finished one and the paused one.
        await(() -> tab.getChildCount() == 2);
        row(tab, "Title a.apk");
        row(tab, "Title big.apk");
        Taps.tap(activity.findViewById(R.id.title_text));
        Taps.tap(activity.menuPopup.getContentView().findViewById(R.id.download_manager_menu_theme));
        await(() -> tab.getChildCount() == 1);
        row(tab, "Title t.zip");
        Taps.tap(activity.findViewById(R.id.title_text));
        // Back to the full list, so the deletions below act on main_view.
        Taps.tap(activity.menuPopup.getContentView().findViewById(R.id.download_manager_menu_all));

        // Swiping a row left must remove the download and its file, leaving two rows.
        swipeLeft(all, row(all, "Title t.zip"));
        await(() -> all.getChildCount() == 2);
        assertFalse(new File(folder, "t.zip").exists());

        // After tapping titletab, checking a row's box and pressing the delete bar asks for
        // confirmation in a dialog.
        Taps.tap(activity.findViewById(R.id.titletab));
        row(all, "Title a.apk").findViewById(R.id.download_file_item_select_cb).performClick();
        Taps.tap(activity.findViewById(R.id.delete_menubar_button));
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button);
        assertEquals(activity.getString(R.string.common_button_confirm), confirm.getText().toString());
        confirm.performClick();
        // Confirming must remove both the row and a.apk from disk.
        await(() -> all.getChildCount() == 1 && !new File(folder, "a.apk").exists());

        // A new activity of the subclass reads the downloads again, so only the paused big.apk may
        // remain.
        DownloadManagerActivity again = Robolectric.buildActivity(AllDownloadManagerActivity.class).setup().get();
        ListView left = list(again, R.id.main_view);
        await(() -> left.getChildCount() == 1);
        row(left, "Title big.apk");
    }
}
