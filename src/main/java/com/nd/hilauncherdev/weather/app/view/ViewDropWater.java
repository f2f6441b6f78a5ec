/*
 * Draws a row of rain-probability items, one per day from yesterday through three days ahead, each
 * with a date, a raindrop picture and a percent label. updateForecast resets every child item,
 * then gives it either a dimmed no-data look or a raindrop icon picked from eleven levels plus a
 * label with a small raised percent sign. Afterwards it flags the change on a DropWaterAnimator.
 * The AnimationControl methods forward start, stop-and-reset and per-frame update to that
 * animator.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.app.anim.AnimationControl;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class ViewDropWater extends LinearLayout implements AnimationControl {
    /**
     * Eleven icons indexed by the level from percentToLevel: index 0 serves no rain, no data and
     * out-of-range values, and index 10 serves exactly 100%.
     */
    private final int[] raindropIcons = new int[]{R.drawable.weather_view_drop_water_raindrop0,
            R.drawable.weather_view_drop_water_raindrop1, R.drawable.weather_view_drop_water_raindrop2,
            R.drawable.weather_view_drop_water_raindrop3, R.drawable.weather_view_drop_water_raindrop4,
            R.drawable.weather_view_drop_water_raindrop5, R.drawable.weather_view_drop_water_raindrop6,
            R.drawable.weather_view_drop_water_raindrop7, R.drawable.weather_view_drop_water_raindrop8,
            R.drawable.weather_view_drop_water_raindrop9, R.drawable.weather_view_drop_water_raindrop10};


    private DropWaterAnimator animator;

    public ViewDropWater(Context context) {
        super(context);
        initAnimator();
    }

    public ViewDropWater(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    private void initAnimator() {
        animator = new DropWaterAnimator(this, this);
    }

    /**
     * Maps 1..100 to levels 1..10 in steps of ten, e.g. 35 gives 35/10+1 = 4, 9 gives 1, 90 gives
     * 10 and 100 gives 10. Zero, negatives and values over 100 give 0.
     */
    private int percentToLevel(int percent) {
        if (percent <= 0 || percent > 100) {
            return 0;
        }
        return percent == 100 ? 10 : (percent / 10) + 1;
    }

    /**
     * Items are reused on every update, so the alpha and scale that showNoData applies to the
     * label must be undone before the item is filled again.
     */
    private void resetItem(LinearLayout item) {
        ImageView pic = (ImageView) item.findViewById(R.id.activity_main_dropwater_pic);
        pic.setImageResource(raindropIcons[0]);
        pic.setAlpha(255);
        TextView percentView = (TextView) item.findViewById(R.id.activity_main_dropwather_percent);
        ViewHelper.setAlpha(percentView, 1.0f);
        ViewHelper.setScaleX(percentView, 1.0f);
        ViewHelper.setScaleY(percentView, 1.0f);
    }

    private void showNoData(LinearLayout item) {
        ImageView pic = (ImageView) item.findViewById(R.id.activity_main_dropwater_pic);
        pic.setImageResource(raindropIcons[0]);
        pic.setAlpha(150);
        TextView percentView = (TextView) item.findViewById(R.id.activity_main_dropwather_percent);
        percentView.setText(getContext().getResources().getString(R.string.weather_view_drop_water_no_data));

        // A one-millisecond animation fades the label to half opacity and shrinks it to 80%, so
        // the no-data text looks dimmer and smaller than real percentages.
        ViewPropertyAnimator.animate(percentView).alpha(0.5f).scaleX(0.8f).scaleY(0.8f).setDuration(1).start();
    }

    public void updateForecast(int[] forecast) {
        final long oneDay = 24 * 60 * 60 * 1000;
        // Five labels for yesterday, today and the next three days, each offset from now by whole
        // days of 86,400,000 ms. dateStr[i] is read for every child, so the layout must hold no
        // more than five items.
        String[] dateStr = new String[]{DateFormat.format("MM/dd", System.currentTimeMillis() - oneDay).toString(),
                DateFormat.format("MM/dd", System.currentTimeMillis() + 0 * oneDay).toString(),
                DateFormat.format("MM/dd", System.currentTimeMillis() + oneDay).toString(),
                DateFormat.format("MM/dd", System.currentTimeMillis() + 2 * oneDay).toString(),
                DateFormat.format("MM/dd", System.currentTimeMillis() + 3 * oneDay).toString(),
        };
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout item = (LinearLayout) getChildAt(i);

            TextView dateText = (TextView) item.findViewById(R.id.activity_main_dropwater_date);
            // The first item is yesterday, so its date, percent label and raindrop are all dimmed.
            dateText.setTextColor(getResources().getColor(i == 0 ? R.color.weather_text_alpha_white : R.color.weather_text_white));
            dateText.setText(dateStr[i]);

            resetItem(item);

            // -1 marks a day without rainfall data
            if (forecast == null || i >= forecast.length || forecast[i] == -1) {
                showNoData(item);
            } else {
                ImageView pic = (ImageView) item.findViewById(R.id.activity_main_dropwater_pic);
                TextView percentView = (TextView) item.findViewById(R.id.activity_main_dropwather_percent);
                percentView.setTextColor(getResources().getColor(i == 0 ? R.color.weather_text_alpha_white : R.color.weather_text_white));
                pic.setAlpha(i == 0 ? 150 : 255);
                pic.setImageResource(raindropIcons[percentToLevel(forecast[i])]);

                StringBuffer sb = new StringBuffer().append(forecast[i]).append("%");
                // The span covers only the last character, so for "40%" indices 2 to 3 mark just
                // the percent sign.
                percentView.setText(formatPercent(sb.toString(), sb.length() - 1, sb.length()));
            }
        }
        animator.setDataChanged(true);
    }

    public SpannableString formatPercent(String percent, int startIndex, int endIndex) {
        SpannableString sp = new SpannableString(percent);
        // The sign is raised and scaled to 0.465 of the surrounding text size. The
        // exclusive-exclusive flags keep text inserted at either edge outside the spans.
        sp.setSpan(new SuperscriptSpan(), startIndex, endIndex,
                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new RelativeSizeSpan(0.465f), startIndex, endIndex,
                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    @Override
    public void showAnimation() {
        animator.start();
    }

    @Override
    public void hideAnimation() {
        // Unlike showAnimation, hiding also resets the animator after stopping it.
        animator.stop();
        animator.reset();
    }

    @Override
    public void playAnimation() {
        animator.update();
    }
}
