/*
 * Draws a sun-path panel: a horizon line with two end dots and a dashed arc above it. When
 * sunController reports it is ready and started, it also draws a filled arc and a rayed sun that
 * ease along the arc to the current point in the day. updateSunTimes is the entry point: it fills
 * the views given by bindViews with the moon phase and the formatted sunrise and sunset, stores
 * how far the sun should travel, and marks sunController ready. The ValueAnimator runs from 0 to 1
 * and only invalidates on each frame, and onDraw scales that value by sunPosition.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.app.anim.AnimationControl;
import com.nd.hilauncherdev.weather.app.model.SunTimes;
import com.nd.hilauncherdev.weather.app.util.MoonPhaseInfo;
import com.nineoldandroids.animation.ValueAnimator;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ViewSun extends View implements AnimationControl {
    /**
     * Nine icons indexed by the value of getMoonPhaseIndex (0 to 8); the description string array
     * is read with the same index.
     */
    private static final int[] moonIcons = new int[]{
            R.drawable.weather_view_sun_moon0, R.drawable.weather_view_sun_moon1,
            R.drawable.weather_view_sun_moon2, R.drawable.weather_view_sun_moon3,
            R.drawable.weather_view_sun_moon4, R.drawable.weather_view_sun_moon5,
            R.drawable.weather_view_sun_moon6, R.drawable.weather_view_sun_moon7,
            R.drawable.weather_view_sun_moon8};

    /**
     * The run lasts shortAnimDuration plus longAnimDuration times the day's progress, so 1000 ms
     * at sunrise and up to 3000 ms at sunset.
     */
    private final long longAnimDuration = 2000;
    private final long shortAnimDuration = 1000;

    /**
     * These defaults are replaced from dimension resources in initViews.
     */
    private float circleRadius = 11f;//外层圆半径
    private float innerRadius = 4f;//内层圆半径

    /**
     * Set in updateSunTimes from the view height, so it stays 0 until that call.
     */
    private float horizonY;
    private float circleRadiusDis = 2f;//内层圆与太阳光射线的间距
    private float horizontalPadding;
    /**
     * Distance in pixels from the left dot at which the sun stops; the animator's 0..1 value is
     * multiplied by it.
     */
    private float sunPosition;

    private long sunriseMillis; //日出时间戳
    private long sunsetMillis; //日落时间戳
    private String sleepText; //太阳没有出来时候的要显示的描述
    private boolean showSleepText;

    Calendar calendar = Calendar.getInstance();

    private Paint sunPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint dashPaint = new Paint();
    private Paint textPaint;

    private RectF arcRect = new RectF();
    /**
     * Reused for three different clips in onDraw, so it is set again before each use.
     */
    private RectF clipRect = new RectF();
    /**
     * Rewritten by computeSunProgress and only handed to the animator when startAnimation runs.
     */
    private long animDuration = shortAnimDuration;

    ValueAnimator animator;
    private ImageView moonPicView;
    private TextView moonDescText;
    private TextView sunriseText;
    private TextView sunsetText;

    private SunAnimator sunController;

    public ViewSun(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public ViewSun(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ViewSun(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        sunController = new SunAnimator(this, this);
        initAnimator();
        horizontalPadding = getContext().getResources().getDimension(R.dimen.weather_view_sun_padding);

        dashPaint.setAntiAlias(true);
        dashPaint.setColor(getContext().getResources().getColor(R.color.weather_line_white));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{4, 2}, 1));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(2f);

        linePaint.setAntiAlias(true);
        linePaint.setColor(getContext().getResources().getColor(R.color.weather_line_white));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);

        textPaint = new Paint();
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.weather_view_forecast_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(getResources().getColor(R.color.weather_text_white));

        sunPaint.setAntiAlias(true);
        sunPaint.setColor(getContext().getResources().getColor(R.color.weather_view_sun_color));
        sunPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.weather_view_sun_stroke_width));

        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getContext().getResources().getColor(R.color.weather_line_white));
        fillPaint.setStyle(Paint.Style.FILL);

        circleRadius = getResources().getDimension(R.dimen.weather_view_sun_circle_radius);
        innerRadius = getResources().getDimension(R.dimen.weather_view_sun_circle_radius_inner);
        circleRadiusDis = getResources().getDimension(R.dimen.weather_view_sun_circle_radius_dis);

        sleepText = getResources().getString(R.string.weather_view_sun_sleep_text);
    }

    /**
     * Each frame only invalidates; onDraw reads the animated value itself.
     */
    ValueAnimator.AnimatorUpdateListener valueUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            invalidate();
        }
    };

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(animDuration);
        animator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Equals (1 - cos(pi*t)) / 2, which eases in and out: 0 at t=0, 0.5 at t=0.5, 1 at
                // t=1.
                return (float) (1.0f - (Math.cos(input * Math.PI) + 1) / 2);
            }
        });
        animator.addUpdateListener(valueUpdateListener);
    }

    /**
     * Re-applies animDuration because computeSunProgress may have changed it after initAnimator
     * ran.
     */
    public void startAnimation() {
        animator.setDuration(animDuration);
        animator.start();
        invalidate();
    }

    /**
     * Radius of the circle through the arc's top and both end dots: with height y and half chord c
     * = width/2 - startX, r = (y² + c²) / (2y). For example y=100 and c=200 give 250. A zero
     * height returns 0.
     */
    private float computeArcRadius(float y, float startX) {
        return y != 0 ? (float) (Math.pow(y, 2) + Math.pow(getWidth() / 2 - startX, 2)) / (2 * y) : 0;
    }

    /**
     * Clamps now into [sunrise, sunset], turns it into a fraction of daylight and scales it by the
     * width between the paddings. Example: sunrise 6:00, sunset 18:00 and now 12:00 give 0.5; with
     * width 1000 and padding 50 that is 450 px, and a 2000 ms run.
     */
    private float computeSunProgress() {
        long sunrise = sunriseMillis;
        long now = System.currentTimeMillis();
        if (now < sunrise) { //今天日出没有
            now = sunrise;
        }
        if (now > sunsetMillis) { //今天太阳下山了
            now = sunsetMillis;
        }
        float percent = (float) (now - sunrise) / (sunsetMillis - sunriseMillis);
        showSleepText = false;
        // Only a zero fraction, meaning now is at or before sunrise, shows the sleep text; after
        // sunset the fraction is 1.
        if (percent == 0){
            showSleepText = true;
        }
        animDuration = (long) (shortAnimDuration + longAnimDuration * percent);
        return (percent * (getWidth() - 2 * horizontalPadding));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(0, horizonY, getWidth(), horizonY, linePaint);
        canvas.drawCircle(horizontalPadding, horizonY, innerRadius, fillPaint);
        canvas.drawCircle(getWidth() - horizontalPadding, horizonY, innerRadius, fillPaint);

        // The arc rises from the horizon to circleRadius below the top, which leaves room for the
        // sun's rays at the peak.
        float arcRadius = computeArcRadius(horizonY - circleRadius, horizontalPadding);
        clipRect.set(horizontalPadding, 0, getWidth() - horizontalPadding, horizonY);
        // The circle's top touches y = circleRadius and its center lies arcRadius below that;
        // sweeping 180° to 360° gives the upper half, and the clip keeps only the part between the
        // dots and above the horizon.
        arcRect.top = circleRadius;
        arcRect.left = getWidth() / 2 - arcRadius;
        arcRect.right = getWidth() / 2 + arcRadius;
        arcRect.bottom = arcRect.top + 2 * arcRadius;

        canvas.save();
        canvas.clipRect(clipRect);
        canvas.drawArc(arcRect, 180f, 180f, false, dashPaint);
        canvas.restore();

        if (sunController.isReady()
                && sunController.isStarted()) {
            float offset = (Float) animator.getAnimatedValue();
            float centerX = getWidth() / 2.0f;
            float centerY = circleRadius + arcRadius;
            float x = horizontalPadding + offset * sunPosition;
            // Solves the circle equation for the upper half to put the sun on the arc at this x.
            float y = centerY - (float) Math.sqrt(arcRadius * arcRadius - (x - centerX) * (x - centerX));

            // Ends the solid arc at the sun, so the travelled path is filled and the rest stays
            // dashed.
            clipRect.set(horizontalPadding, circleRadius, x, horizonY);

            canvas.save();
            canvas.clipRect(clipRect);
            canvas.drawArc(arcRect, 180f, 180f, false, fillPaint);
            canvas.restore();
            //绘制太阳射线
            if (x > horizontalPadding && x < getWidth() - horizontalPadding) {
                canvas.save();
                sunPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(x, y, innerRadius, sunPaint);
                canvas.translate(x, y);
                // Eight rays 45° apart, each from innerRadius + circleRadiusDis out to
                // circleRadius, drawn in coordinates moved to the sun's center.
                for (int i = 0; i < 8; i++) {
                    canvas.save();
                    canvas.rotate(i * 45);
                    canvas.drawLine(0, innerRadius + circleRadiusDis, 0, circleRadius, sunPaint);
                    canvas.restore();
                }
                canvas.restore();
            }
        }
        // Centers the text between the dots, three quarters of the way down from the top to the
        // horizon.
        clipRect.set(horizontalPadding, 0, getWidth() - horizontalPadding, horizonY);
        float textX = clipRect.centerX() ;
        float textY = clipRect.height()*3/4;

        if (showSleepText) {
            canvas.save();
            canvas.clipRect(clipRect);
            canvas.drawText(sleepText, textX, textY, textPaint);
            canvas.restore();
        }

    }

    /**
     * Call after bindViews, since it writes to those views, and after layout, since horizonY and
     * the sun's travel come from getHeight and getWidth. A null sunTimes falls back to
     * SunTimes.getDefault().
     */
    public void updateSunTimes(SunTimes sunTimes) {
        if (sunTimes == null) {
            sunTimes = SunTimes.getDefault();
        }
        horizonY = getHeight() - innerRadius;
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The moon phase comes from the current time, not from the given sun times.
        MoonPhaseInfo moonPhaseInfo = new MoonPhaseInfo(calendar.getTimeInMillis(), false);
        int moonIndex = getMoonPhaseIndex(moonPhaseInfo.getMoonAge(), moonPhaseInfo.getReferenceAge());
        final String[] moonInfos = getContext().getResources().getStringArray(R.array.weather_view_sun_moon_descriptions);

        if (moonIndex >= 0 && moonIndex <= 8) {
            moonDescText.setText(moonInfos[moonIndex]);
            moonPicView.setImageResource(moonIcons[moonIndex]);
        }

        sunriseMillis = sunTimes.getSunrise();
        sunsetMillis = sunTimes.getSunset();
        // Shows 24-hour hours and minutes in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        sunriseText.setText(format.format(sunriseMillis));
        sunsetText.setText(format.format(sunsetMillis));

        // Must come after sunriseMillis and sunsetMillis are assigned, because it reads them.
        sunPosition = computeSunProgress(); //计算太阳的进度
        sunController.setReady(true);
    }

    /**
     * Ages below 0, above 31 or equal to p give 8; otherwise 0–1→0, 2–7→1, 8→2, 9–14→3, 15–16→4,
     * 17–22→5, 23→6, 24–29→7, and 30–31 fall through to 0. For example, age 12 gives 3.
     */
    private int getMoonPhaseIndex(int percent, int p) {
        if (percent < 0 || percent > 31 || percent == p) {
            return 8;
        }

        int index = 0;
        if (percent <= 1) {
            index = 0;
        } else if (percent <= 7) {
            index = 1;
        } else if (percent <= 8) {
            index = 2;
        } else if (percent <= 14) {
            index = 3;
        } else if (percent <= 16) {
            index = 4;
        } else if (percent <= 22) {
            index = 5;
        } else if (percent <= 23) {
            index = 6;
        } else if (percent <= 29) {
            index = 7;
        }

        return index;
    }

    public void bindViews(ImageView moonPicView, TextView moonDescText, TextView sunriseText, TextView sunsetText) {
        this.moonPicView = moonPicView;
        this.moonDescText = moonDescText;
        this.sunriseText = sunriseText;
        this.sunsetText = sunsetText;
    }

    @Override
    public void showAnimation() {
        sunController.start();
    }

    @Override
    public void hideAnimation() {
        sunController.stop();
        sunController.reset();
    }

    @Override
    public void playAnimation() {
        sunController.update();
    }

}
