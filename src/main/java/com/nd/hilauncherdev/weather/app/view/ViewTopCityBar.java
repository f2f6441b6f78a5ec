/*
 * Top bar showing the current city name, a location icon and today's date. Its children are
 * inflated in onFinishInflate, so the bar works only when it is built from XML. Callers register
 * cityChangeListener elsewhere. On a switch, that listener looks the city up by code in
 * WeatherManager, shows the clickable location icon only for the default city, and refreshes the
 * date. The select-city button forwards clicks to a listener set later, and postButtonUpdate swaps
 * its image according to how many cities are stored.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;
import com.nineoldandroids.view.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ViewTopCityBar extends RelativeLayout {
    TextView cityNameText;
    ImageView locationIcon;
    private TextView timeText;
    ImageView selectCityButton;
    View.OnClickListener cityClickListener;
    OnUpdateListener actionListener;

    /**
     * An unknown code shows "--" and hides the icon; in either case the date is refreshed.
     */
    private OnCitySearchListener cityChangeListener = new OnCitySearchListener() {
        @Override
        public void onCitySwitch(String cityCode) {
            CityLocation current = WeatherManager.getInstance(getContext()).getCity(cityCode);
            if (current != null) {
                cityNameText.setText(current.getName());
                if (WeatherManager.getInstance(getContext()).isDefaultCity(current)) {
                    locationIcon.setVisibility(View.VISIBLE);
                    // Clicking the icon asks actionListener for an update, if one has been set.
                    locationIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onUpdate();
                            }
                        }
                    });
                } else {
                    locationIcon.setVisibility(View.GONE);
                    // Removing the listener keeps the hidden icon from triggering updates.
                    locationIcon.setOnClickListener(null); //取消点击事件
                }
            } else {
                cityNameText.setText("--");
                locationIcon.setVisibility(View.GONE);
                locationIcon.setOnClickListener(null);
            }
            updateDate();
        }
    };

    /**
     * None of the constructors inflate children; the fields stay null until onFinishInflate runs.
     */
    public ViewTopCityBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewTopCityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewTopCityBar(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        initViews();
        super.onFinishInflate();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.weather_view_top_city_bar, this, true);
        cityNameText = (TextView) findViewById(R.id.activity_city_current_local);
        timeText = (TextView) findViewById(R.id.activity_city_current_time);

        selectCityButton = (ImageView) findViewById(R.id.activity_select_city_btn);
        locationIcon = (ImageView) findViewById(R.id.activity_city_current_local_icon);

        // The wrapper reads cityClickListener at click time, so setSelectCityListener may be
        // called after inflation or replaced later.
        selectCityButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityClickListener != null) {
                    cityClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Chinese locales get month and day with Chinese unit characters plus the weekday; others get
     * day, abbreviated month and weekday. Names follow the default locale.
     */
    public void updateDate() {
        Calendar calendar = Calendar.getInstance();
        String pattern;
        if(LauncherConfig.isChineseLocale()){
            pattern = "MM月dd日 EEE";
        } else {
            pattern = "dd.MMM EEE";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        String timeStr = format.format(calendar.getTime());
        timeText.setText(timeStr);
    }

    public void setSelectCityListener(OnClickListener onClickListener) {
        this.cityClickListener = onClickListener;
    }


    /**
     * The check runs on the given handler's thread. Exactly one stored city shows the search-city
     * image; any other count shows the edit-mode image.
     */
    public void postButtonUpdate(Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (WeatherManager.getInstance(getContext()).getCities().size() == 1) {
                    selectCityButton.setImageResource(R.drawable.weather_view_top_city_bar_to_search_city_background_selector);
                } else {
                    selectCityButton.setImageResource(R.drawable.weather_view_city_top_bar_edit_mode_background);
                }
            }
        });

    }

    public OnCitySearchListener getCityChangeListener() {
        return cityChangeListener;
    }

    public void setActionListener(OnUpdateListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * offset is the alpha from 0 to 1; the select-city button is left unfaded.
     */
    public void setContentAlpha(float offset) {
        ViewHelper.setAlpha(cityNameText, offset);
        ViewHelper.setAlpha(locationIcon, offset);
        ViewHelper.setAlpha(timeText, offset);
    }

}
