/*
 * Checks that MiniLockMiuiActivity passes battery broadcasts to the engine only after
 * viewLoadSuccess. Before that call, slot 3 keeps the "none" sentinel. After it, slot 3 holds
 * level divided by scale as a percentage and slot 4 holds "1" while charging and "0" otherwise.
 * LockHelper's context is set before the activity starts and cleared at the end.
 */
package com.baidu.lock.mini.lockview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.baidu.lock.mini.manager.LockHelper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The engine lock hands the battery level and charging state to the engine once its view loaded. */
@RunWith(RobolectricTestRunner.class)
public class MiniLockMiuiActivityTest {

    private static Intent battery(int level, int scale, int status) {
        // Builds a battery intent with only level, scale and status set.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void batteryLevelReachesTheEngineAfterItsViewLoaded() {
        // set by the lock service that starts this screen
        LockHelper.setContext(RuntimeEnvironment.getApplication());
        ActivityController<MiniLockMiuiActivity> controller = Robolectric.buildActivity(MiniLockMiuiActivity.class).setup();
        MiniLockMiuiActivity activity = controller.get();
        // A sentinel that shows whether the broadcast before viewLoadSuccess reached the engine.
        Cocos2dxHelper.setUserData(3, "none");
        activity.sendBroadcast(battery(10, 100, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("none", Cocos2dxHelper.getUserData(3));

        // the engine reports its view loaded
        activity.viewLoadSuccess();
        activity.sendBroadcast(battery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        // 45 out of a scale of 50 gives 90.0, a percentage written as a float.
        assertEquals("90.0", Cocos2dxHelper.getUserData(3));
        assertEquals("1", Cocos2dxHelper.getUserData(4));
        activity.sendBroadcast(battery(30, 100, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        // 30 of 100 gives 30.0; discharging turns slot 4 back to "0".
        assertEquals("30.0", Cocos2dxHelper.getUserData(3));
        assertEquals("0", Cocos2dxHelper.getUserData(4));
        controller.pause().stop().destroy();
        // Cleared so later tests do not see this test's context.
        LockHelper.setContext(null);
    }
}
