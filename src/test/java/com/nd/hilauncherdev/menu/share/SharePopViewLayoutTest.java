/*
 * Checks the share popup the launcher's home menu opens: setup installs two apps that accept
 * shared images and starts Launcher as HOME, and openShare reaches the popup's grid through the
 * menu key and the share item. The tests read each target's label from the grid adapter and check
 * the intent a tap starts, once with the default channel and once with ChannelLoader.channelType
 * set to 3. stopLauncher resets channelType to 0 so later tests see the default.
 */
package com.nd.hilauncherdev.menu.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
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
        // Installed before the launcher starts, so both apps are present when the popup builds its
        // target list.
        installSender("com.facebook.katana", "Facebook");
        installSender("com.tencent.mm", "WeChat");
        controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        launcher = controller.get();
        idle();
    }

    @After
    public void stopLauncher() {
        controller.pause().stop().destroy();
        ChannelLoader.channelType = 0;
    }

    /** An installed app that takes shared images. */
    private static void installSender(String pkg, String label) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The tests expect the returned component to be <package>.MainActivity.
        ComponentName app = TestApps.install(pkg, label);
        // Accepts ACTION_SEND for any image type; CATEGORY_DEFAULT is needed because implicit
        // activity resolution only matches filters that declare it.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "image/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, send);
    }

    /** Opens the share popup from the home menu. */
    private GridView openShare() {
        TestApps.press(launcher, KeyEvent.KEYCODE_MENU);
        idle();
        launcher.getHomeMenu().findViewById(R.id.launcher_menu_share).performClick();
        idle();
        // The popup is added to the launcher windows, so its grid is looked up there rather than
        // in the menu.
        return (GridView) launcher.getLauncherWindows().findViewById(R.id.share_grid_view);
    }

    private static String label(GridView grid, int position) {
        return ((ShareTarget) grid.getAdapter().getItem(position)).label;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void listsTheTargetsAndSharesTheLaunchersText() {
        GridView grid = openShare();
        // Two apps accept images, yet the default channel shows only the first as a target,
        // followed by a "More" entry.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Facebook", label(grid, 0));
        assertEquals("More", label(grid, 1));

        // getNextStartedActivity consumes each started intent, so the later check sees only what
        // the second tap starts.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent sent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(new ComponentName("com.facebook.katana", "com.facebook.katana.MainActivity"), sent.getComponent());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The expected text is share_text filled with the app name and the share link.
        assertEquals(launcher.getString(R.string.share_text, launcher.getString(R.string.app_name),
                "https://share.example/launcher"), text);

        // The last entry wraps the same send intent in a system chooser instead of naming a
        // component.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, inner.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theChineseChannelOffersWeChatFriendsAndMoments() {
        // Set before the popup opens, so the target list is built for this channel.
        ChannelLoader.channelType = 3;
        GridView grid = openShare();
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("WeChat friends", label(grid, 0));
        assertEquals("WeChat Moments", label(grid, 1));
        assertEquals("Other", label(grid, 2));

        // Position 1 must open a timeline activity inside the second app rather than its main
        // activity, and carry a different text resource and link.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent sent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"),
                sent.getComponent());
        assertEquals(launcher.getString(R.string.mobo_hotseat_menu_pop_share_context,
                launcher.getString(R.string.app_name), "http://link.example/yQVf6f"),
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
