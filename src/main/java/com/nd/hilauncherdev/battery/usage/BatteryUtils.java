package com.nd.hilauncherdev.battery.usage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.android.internal.os.PowerProfile;

/**
 * 电池工具: level and plug state from ACTION_BATTERY_CHANGED, charge time, and the split of a
 * duration into the four clock digits the widget and the battery screen draw.
 */
public class BatteryUtils {

    /**
     * Time one percent of charge takes on the charger: 90 s, so an empty battery fills in 2.5 h.
     */
    private static final long CHARGE_MILLIS_PER_PERCENT = 90 * 1000L;

    /**
     * Level in percent, from the given battery broadcast or, when it is null, from the sticky one.
     * 0 when neither is there.
     */
    public static int getBatteryLevel(Context context, Intent intent) {
        if (intent == null) {
            intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        if (intent == null) {
            return 0;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (scale <= 0) {
            return level;
        }
        return level * 100 / scale;
    }

    /**
     * True when the battery broadcast says a charger (AC, USB or wireless) is plugged in.
     */
    public static boolean isConnectedToPower(Intent intent) {
        return intent != null && intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    /**
     * Time left until full while charging, in ms; for example level 60 gives 40 * 90 s = 60 min.
     */
    public static long getRemainingEnergy(int level) {
        if (level >= 100) {
            return 0;
        }
        return (100 - Math.max(level, 0)) * CHARGE_MILLIS_PER_PERCENT;
    }

    /**
     * {hour tens, hour ones, minute tens, minute ones} of a duration in ms; 2 h 35 min gives
     * {0, 2, 3, 5}. Past 99 h the hour tens is above 9 and a negative duration gives negative
     * digits: clampDigits brings those back to one digit each.
     */
    public static int[] splitDuration(long millis) {
        long minutes = millis / 60000L;
        long hours = minutes / 60;
        minutes = minutes % 60;
        return new int[]{(int) (hours / 10), (int) (hours % 10), (int) (minutes / 10), (int) (minutes % 10)};
    }

    /**
     * Clamps the digits in place to 00h00m .. 99h59m and returns the same array.
     */
    public static int[] clampDigits(int[] digits) {
        if (digits[0] > 9) {
            digits[0] = 9;
            digits[1] = 9;
            digits[2] = 5;
            digits[3] = 9;
        }
        for (int i = 0; i < digits.length; i++) {
            if (digits[i] < 0) {
                digits[0] = digits[1] = digits[2] = digits[3] = 0;
                break;
            }
        }
        return digits;
    }

    /**
     * The battery's design capacity in mAh, from the device's power profile.
     */
    public static float getDesignCapacity(Context context) {
        return (float) new PowerProfile(context).getBatteryCapacity();
    }
}
