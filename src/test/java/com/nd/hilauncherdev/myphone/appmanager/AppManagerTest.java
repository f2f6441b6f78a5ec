/*
 * Drives the app manager screens and service under Robolectric and checks what each screen shows
 * and which activity or intent each tap starts. installSized gives fake apps package files of
 * chosen sizes, so size-based text and ordering can be checked with exact numbers. Screens load
 * their data in the background, so each test polls. It sleeps briefly and drains the main looper
 * until the expected view state appears or 500 rounds pass. The shared controller is torn down
 * after each test so no screen outlives it.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.app.DefaultLauncherDb;
import com.nd.hilauncherdev.testing.TestApps;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The app manager: storage and tools, the sorted app list, default apps, input methods, the service. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * A fresh directory per test holds the fake package files; JUnit deletes it afterwards, so
     * sourceDir paths set by installSized are valid only within one test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The test application: its package manager receives the fake installs, and its shadow records
     * activities started outside any screen, as in the service test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test that opens a screen and left null by the service test, which is why
     * tearDown checks it.
     */
    private ActivityController<? extends Activity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the rest of the lifecycle so each screen's teardown executes before the next
            // test starts.
            controller.pause().stop().destroy();
        }
    }

    /** An installed app whose package file is the given size. */
    private void installSized(String pkg, String label, int bytes) throws Exception {
        // Installs the app, re-reads its PackageInfo, points sourceDir at a new file of exactly
        // the given length and reinstalls it, so anything measuring the package file sees that
        // size.
        TestApps.install(pkg, label);
        PackageInfo info = app.getPackageManager().getPackageInfo(pkg, 0);
        File apk = folder.newFile(pkg + ".apk");
        // setLength sizes the file without writing data; 3 * 1024 * 1024 gives a 3 MiB package.
        new RandomAccessFile(apk, "rw").setLength(bytes);
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void mainScreenShowsStorageAndOpensItsTools() throws Exception {
        installSized("com.example.big", "Big", 3 * 1024 * 1024);
        // The data partition reports 1000 blocks with 250 free, so used space is (1000 - 250) /
        // 1000 = 75%, the figure checked below.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        controller = Robolectric.buildActivity(AppManagerMainActivity.class).setup();
        AppManagerMainActivity screen = (AppManagerMainActivity) controller.get();
        TextView percent = (TextView) screen.storageView.getChildAt(0);
        // Storage figures arrive asynchronously; wait until the percent reads 75% and the
        // used-space text is filled, for at most 500 rounds of 20 ms.
        for (int i = 0; i < 500 && (!"75%".contentEquals(percent.getText()) || screen.usedText.getText().length() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("75%", percent.getText().toString());
        // The 3 MiB package makes the sentence begin "Apps take 3"; the text is passed as the
        // message so a failure shows what was displayed.
        assertTrue(screen.usedText.getText().toString(), screen.usedText.getText().toString().startsWith("Apps take 3"));

        GridView grid = screen.findViewById(R.id.appGrid);
        // The tool grid has two entries, and the second opens the input method screen.
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only what the
        // preceding click started.
        assertEquals(InputMthodActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.appmanager_section).performClick();
        assertEquals(AppManagerSortActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.storageEntry.performClick();
        assertEquals("android.settings.INTERNAL_STORAGE_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
    }

    /**
     * Builds every row with no view to reuse and keeps only the two labels installed by the sort
     * test, so other apps present in the environment don't change the expected order.
     */
    private List<String> labels(ListView list) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String label = ((TextView) row.findViewById(R.id.appmanager_item_txt)).getText().toString();
            if (label.equals("Alpha") || label.equals("Zulu")) {
                labels.add(label);
            }
        }
        return labels;
    }

    @Test
    public void sortListsAppsBySizeThenByName() throws Exception {
        installSized("com.example.alpha", "Alpha", 100);
        installSized("com.example.zulu", "Zulu", 5000);
        controller = Robolectric.buildActivity(AppManagerSortActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.appmanager_sort_list);
        for (int i = 0; i < 500 && labels(list).size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        TextView sort = controller.get().findViewById(R.id.appmanager_sort_button);
        assertEquals("By size", sort.getText().toString());
        // The default order is by size, largest first: Zulu's 5000-byte file precedes Alpha's 100
        // bytes; clicking switches to name order.
        assertEquals("[Zulu, Alpha]", labels(list).toString());
        sort.performClick();
        assertEquals("By name", sort.getText().toString());
        assertEquals("[Alpha, Zulu]", labels(list).toString());
    }

    @Test
    public void defaultAppsListsTheChosenOnesAndClearsThem() throws Exception {
        TestApps.install("com.example.browser", "Web");
        // Records the browser app as the default for the browser category, which the screen reads
        // back as its single row.
        DefaultLauncherDb.setDefaultLauncher(app, "com.example.browser", "com.example.browser.MainActivity",
                "mobolauncher_type_browser");
        controller = Robolectric.buildActivity(AppDefaultSettingActivity.class).setup();
        AppDefaultSettingActivity screen = (AppDefaultSettingActivity) controller.get();
        ListView list = screen.listView;
        // The adapter may not be set yet, so wait both for it and for a non-empty list.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Browser", ((TextView) row.findViewById(R.id.appmanager_default_title)).getText().toString());
        assertEquals("Web", ((TextView) row.findViewById(R.id.appmanager_default_apkName)).getText().toString());

        // Clearing removes the row and the stored default; draining the looper lets the refresh
        // posted by the click run before the count is checked.
        row.findViewById(R.id.appmanager_default_item_bn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
        assertNull(DefaultLauncherDb.queryDefaultLauncher(app, "mobolauncher_type_browser"));
    }

    @Test
    public void inputMethodScreenOpensSettingsAndThePicker() {
        controller = Robolectric.buildActivity(InputMthodActivity.class).setup();
        Activity screen = controller.get();
        screen.findViewById(R.id.btn_settings).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.btn_picker).performClick();
        // The picker button is checked through the toast text it leaves.
        assertEquals("Choose the input method to type with", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceBinderReadsSetsAndClearsDefaults() {
        DefaultLauncherDb.setDefaultLauncher(app, "com.example.dialer", "com.example.dialer.Dial", "mobolauncher_type_dial");
        // The service is created and its onBind result cast to DefaultAppBinder, so the binder is
        // called in-process without a service connection.
        DefaultAppBinder binder = (DefaultAppBinder) Robolectric.buildService(AppManagerService.class).create().get()
                .onBind(new Intent(app, AppManagerService.class));
        // The first element of the dial defaults is the stored package; after clearing, the whole
        // result is null.
        assertEquals("com.example.dialer", binder.getDialDefaults()[0]);
        binder.clearDialDefault();
        assertNull(binder.getDialDefaults());
        // setDialDefault starts an ACTION_DIAL activity from the application with
        // is_set_default_mode set to true.
        binder.setDialDefault();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        assertTrue(next.getBooleanExtra("is_set_default_mode", false));
    }
}
