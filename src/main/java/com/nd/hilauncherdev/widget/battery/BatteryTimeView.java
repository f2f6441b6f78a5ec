/*
 * Shows the battery percentage and remaining time as rows of digit images, each decoded through
 * BrightnessUtils.decodeTintedResource from a drawable named widget_battery_num followed by the
 * digit. onFinishInflate looks up every child image view, so it must run before any setter.
 * setLevel and setRemainingTime cache their last value and redraw only on a change or when forced.
 * refresh re-decodes the fixed icons and forces both, which is how a new tint reaches every image.
 * setCharging only stores a flag that setRemainingTime reads when choosing the status image.
 */
package com.nd.hilauncherdev.widget.battery;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.battery.usage.BatteryUtils;
import com.nd.hilauncherdev.kitset.util.BrightnessUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

public class BatteryTimeView extends LinearLayout {

    private ImageView signView;

    //百分比 百位
    private ImageView hundredsDigit;
    //百分比 十位
    private ImageView tensDigit;
    //百分比 个位
    private ImageView onesDigit;

    private ImageView batteryIcon;
    private ImageView chargeIcon;

    private ImageView percentSign;


    //时间数字 时 十位
    private ImageView hourTensDigit;
    //时间数字 时 个位
    private ImageView hourOnesDigit;
    private ImageView colonIcon;
    //时间数字 分 十位
    private ImageView minuteTensDigit;
    //时间数字 分 个位
    private ImageView minuteOnesDigit;

    private ImageView unitIcon;
    private ImageView statusIcon;

    //电量百分比
    private int level;

    //剩余使用时间的millis
    private long remainingTime;

    private boolean charging;

    public BatteryTimeView(Context context) {
        super(context);
    }

    public BatteryTimeView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public BatteryTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        signView = (ImageView) findViewById(R.id.widget_battery_sign);
        hundredsDigit = (ImageView) findViewById(R.id.widget_battery_level_hundreds);
        tensDigit = (ImageView) findViewById(R.id.widget_battery_level_tens);
        onesDigit = (ImageView) findViewById(R.id.widget_battery_level_ones);
        batteryIcon = (ImageView) findViewById(R.id.widget_battery_icon);
        chargeIcon = (ImageView) findViewById(R.id.widget_battery_charge);
        percentSign = (ImageView) findViewById(R.id.widget_battery_percent);
        hourTensDigit = (ImageView) findViewById(R.id.widget_battery_time_hours_tens);
        hourOnesDigit = (ImageView) findViewById(R.id.widget_battery_time_hours_ones);
        colonIcon = (ImageView) findViewById(R.id.widget_battery_time_colon);
        minuteTensDigit = (ImageView) findViewById(R.id.widget_battery_time_minutes_tens);
        minuteOnesDigit = (ImageView) findViewById(R.id.widget_battery_time_minutes_ones);
        unitIcon = (ImageView) findViewById(R.id.widget_battery_time_unit);
        statusIcon = (ImageView) findViewById(R.id.widget_battery_status);

        // The sign image is shown only on large screens; GONE also removes its space from the
        // layout.
        if (DisplayUtils.isLargeScreen()) {
            signView.setVisibility(View.VISIBLE);
        } else {
            signView.setVisibility(View.GONE);
        }
    }

    public void setLevel(int level, boolean force) {
        // force lets refresh redraw an unchanged value after the tint has changed.
        if (this.level != level || force) {
            this.level = level;
            // Below 10 the upper digits become INVISIBLE, which keeps their space, and only the
            // ones image changes; for level 7 the name is widget_battery_num7. A negative level
            // matches no branch, so the images keep their previous content although the field is
            // updated.
            if (level >= 0 && level < 10) {
                hundredsDigit.setVisibility(View.INVISIBLE);
                tensDigit.setVisibility(View.INVISIBLE);
                onesDigit.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(),
                        getContext().getResources().getIdentifier("widget_battery_num" + level,
                                "drawable", getContext().getPackageName())));
            } else if (level >= 10 && level < 100) {
                hundredsDigit.setVisibility(View.INVISIBLE);
                tensDigit.setVisibility(View.VISIBLE);
                // For 57 the first character 5 goes to the tens image and 7 to the ones image.
                String lvl = String.valueOf(level);
                tensDigit.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(),
                        getContext().getResources().getIdentifier("widget_battery_num" + lvl.substring(0, 1),
                                "drawable", getContext().getPackageName())));
                onesDigit.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(),
                        getContext().getResources().getIdentifier("widget_battery_num" + lvl.substring(1, 2),
                                "drawable", getContext().getPackageName())));
            } else if (level >= 100) {
                // Any level of 100 or more is drawn as 100 from fixed resources.
                hundredsDigit.setVisibility(View.VISIBLE);
                tensDigit.setVisibility(View.VISIBLE);
                hundredsDigit.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_battery_num_1));
                tensDigit.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_battery_num_0));
                onesDigit.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_battery_num_0));
            }
        }
    }

    public void setRemainingTime(long remainingTime, boolean force) {
        if (this.remainingTime != remainingTime || force) {
            this.remainingTime = remainingTime;
            // The four entries are used in order as hour tens, hour ones, minute tens and minute
            // ones, each turned into a digit drawable name.
            int[] digits = BatteryUtils.splitDuration(remainingTime);
            BatteryUtils.clampDigits(digits);

            hourTensDigit.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(),
                    getContext().getResources().getIdentifier("widget_battery_num" + digits[0],
                            "drawable", getContext().getPackageName())));
            hourOnesDigit.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(),
                    getContext().getResources().getIdentifier("widget_battery_num" + digits[1],
                            "drawable", getContext().getPackageName())));
            minuteTensDigit.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(),
                    getContext().getResources().getIdentifier("widget_battery_num" + digits[2],
                            "drawable", getContext().getPackageName())));
            minuteOnesDigit.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(),
                    getContext().getResources().getIdentifier("widget_battery_num" + digits[3],
                            "drawable", getContext().getPackageName())));
            // Reads charging from the last setCharging call and level from the last setLevel call,
            // so both should be set before this one; the image changes only when this method
            // passes its change check or is forced.
            if (charging && level < 100) {
                percentSign.setImageResource(R.drawable.widget_battery_charging);
            } else {
                percentSign.setImageResource(R.drawable.widget_battery_evaluating);
            }
        }
    }

    public void setCharging(boolean charging) {
        // No redraw here; the flag shows up the next time setRemainingTime updates.
        this.charging = charging;
    }

    public void refresh() {
        // Each fixed icon is decoded again so it picks up the current tint.
        signView.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_battery_percent_sign));
        batteryIcon.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_battery_icon));
        chargeIcon.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_battery_charge));
        colonIcon.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_battery_colon));
        unitIcon.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_battery_min));
        statusIcon.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_battery_plus));
        // Forced because the cached level and time are unchanged, yet their digits must be decoded
        // again with the new tint.
        setLevel(level, true);
        setRemainingTime(remainingTime, true);
    }

}
