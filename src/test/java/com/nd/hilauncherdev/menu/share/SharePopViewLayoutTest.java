package com.nd.hilauncherdev.menu.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.testing.TestApps;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The share popup the home menu opens: the targets ShareManager finds, and the share intent. */
@RunWith(RobolectricTestRunner.class)
public class SharePopViewLayoutTest {

    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void startLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName facebook = TestApps.install("com.facebook.katana", "Facebook");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "image/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(facebook, send);
        controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        launcher = controller.get();
        idle();
    }

    @After
    public void stopLauncher() {
        controller.pause().stop().destroy();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void listsTheTargetsAndSharesTheLaunchersText() {
        View decor = launcher.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle();
        launcher.getHomeMenu().findViewById(R.id.launcher_menu_share).performClick();
        idle();

        GridView grid = (GridView) launcher.getLauncherWindows().findViewById(R.id.share_grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        ShareTarget first = (ShareTarget) grid.getAdapter().getItem(0);
        assertEquals("Facebook", first.label);
        assertEquals("More", ((ShareTarget) grid.getAdapter().getItem(1)).label);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent sent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(new ComponentName("com.facebook.katana", "com.facebook.katana.MainActivity"), sent.getComponent());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(launcher.getString(R.string.share_text, launcher.getString(R.string.app_name),
                "https://share.example/launcher"), text);

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, inner.getStringExtra(Intent.EXTRA_TEXT));
    }
}
