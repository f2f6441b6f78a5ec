/*
 * Inflates a layout that holds a ViewSun next to moon and sunrise/sunset views, and hands those
 * views to the ViewSun during construction. That is why setSunTimes can later be passed straight
 * through.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.app.model.SunTimes;

public class ViewSunFrame extends RelativeLayout {
    private Context context;
    private ViewSun sunView;

    public ViewSunFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ViewSunFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewSunFrame(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.weather_view_weatherlist_sun, this, true);
        // The cast needs the layout's view with this id to be a ViewSun.
        sunView = (ViewSun) findViewById(R.id.activity_main_sun);

        TextView moonDescText = (TextView) findViewById(R.id.view_sun_moon_desc);
        ImageView moonPicView = (ImageView) findViewById(R.id.view_sun_moon_pic);
        TextView sunriseText = (TextView) findViewById(R.id.sun_rise_time);
        TextView sunsetText = (TextView) findViewById(R.id.sun_set_time);

        // Binding here, in the constructor, ensures the views are set before any setSunTimes call
        // writes to them.
        sunView.bindViews(moonPicView, moonDescText, sunriseText, sunsetText);
    }

    /**
     * A null value is allowed; ViewSun substitutes default sun times.
     */
    public void setSunTimes(SunTimes sunTimes) {
        sunView.updateSunTimes(sunTimes);
    }
}
