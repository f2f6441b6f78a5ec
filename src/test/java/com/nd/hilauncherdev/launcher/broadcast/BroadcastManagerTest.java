/*
 * Registers one lambda listener with the launcher's broadcast manager for two actions, sends both
 * actions, and expects only the second to be heard. It then unregisters everything, sends again
 * and expects nothing more to be recorded.
 */
package com.nd.hilauncherdev.launcher.broadcast;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher's listeners hear the broadcasts they register for, once, and no longer after they
 * are unregistered.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastManagerTest {

    @Test
    public void deliversToRegisteredListenersUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        BroadcastListener listener = (c, intent) -> heard.add(intent.getAction());
        BroadcastManager manager = BroadcastManager.getInstance();
        // The manager itself is registered with the application context before any listener is
        // added.
        manager.register(context);

        manager.register(listener, new IntentFilter(HiBroadcastReceiver.ACTION_THEME_CHANGED));
        manager.register(listener, new IntentFilter(HiBroadcastReceiver.ACTION_REFRESH_ICON));
        context.sendBroadcast(new Intent(HiBroadcastReceiver.ACTION_THEME_CHANGED));
        context.sendBroadcast(new Intent(HiBroadcastReceiver.ACTION_REFRESH_ICON));
        ShadowLooper.idleMainLooper();
        // Only REFRESH_ICON is expected, so registering the same listener a second time leaves it
        // with just the later filter.
        assertEquals(List.of(HiBroadcastReceiver.ACTION_REFRESH_ICON), heard);

        manager.unregisterAll();
        context.sendBroadcast(new Intent(HiBroadcastReceiver.ACTION_REFRESH_ICON));
        ShadowLooper.idleMainLooper();
        // Still one entry: the broadcast sent after unregisterAll reaches no listener.
        assertEquals(1, heard.size());
    }
}
