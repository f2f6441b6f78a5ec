/*
 * Draws a 4x1 desktop clock-and-weather widget: the time as digit bitmaps, the date as text, and a
 * weather icon with a temperature string, taken from the system clock and WeatherManager.
 * refresh() is the one redraw path; it runs once after inflation and again from timeReceiver on
 * each minute tick, clock change, weather update or wallpaper change. Nothing here registers the
 * receivers by itself, so the host must pair registerReceivers() with unregisterReceivers(). A
 * badge opens a download dialog and is hidden once a preference flag or an install state allows
 * it. Taps elsewhere open the clock app or the weather screens.
 */
package com.nd.hilauncherdev.widget.weather;

import com.bd.android.mobolauncher.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.BrightnessUtils;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.weather.app.activity.SearchCityActivity;
import com.nd.hilauncherdev.weather.app.activity.WeatherFrameActivity;
import com.nd.hilauncherdev.weather.app.model.ForecastSeries;
import com.nd.hilauncherdev.weather.app.util.AppLauncher;
import com.nd.hilauncherdev.weather.app.util.WeatherIconResources;
import com.nd.hilauncherdev.weather.model.WeatherData;
import com.nd.hilauncherdev.weather.provider.data.unit.TemperatureUnit;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RemoteViews.RemoteView
public class ViewDesktopWidget4x1 extends RelativeLayout implements View.OnClickListener, AttachableWidget {
    private ImageView hourTensImage;
    private ImageView hourOnesImage;
    private ImageView minuteTensImage;
    private ImageView minuteOnesImage;
    private ImageView colonImage;
    private ImageView weatherIcon;

    private TextView dateText;
    private TextView temperatureText;
    private TextView amPmText;
    private LinearLayout weatherLayout;
    private LinearLayout clockLayout;
    private RelativeLayout dateLayout;

    /**
     * Package-visible and assigned both in onFinishInflate and by dynamicResourceReceiver; onClick
     * matches the tapped view against it by reference.
     */
    ImageView badge;

    /**
     * Hides the badge when the dynamic-resource loader broadcast arrives and either the one-click
     * download flag is set or the install state equals 8888; nothing in this receiver makes the
     * badge visible again.
     */
    private BroadcastReceiver dynamicResourceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.bd.android.mobolauncher.dynamicresource.loader")) {
                boolean oneClickWeatherSoDownload = AppPrefs.getInstance().isOneClickWeatherSoDownload();
                boolean isWeatherSoInstalled = AppPrefs.getInstance().getDynamicResServiceInstallState()
                        == 8888;
                // The badge is looked up again before hiding it, and setBadgeVisibility still
                // guards against a null result.
                badge = ((ImageView) findViewById(R.id.weather_widget_info_so_duide));
                if (oneClickWeatherSoDownload || isWeatherSoInstalled) {
                    setBadgeVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Redraws on each of the four actions registered in registerReceivers; only
     * ACTION_TIME_CHANGED reloads WeatherManager first, so the weather data is read again after
     * the system clock jumps.
     */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Intent.ACTION_TIME_TICK.equals(action)) {
                    refresh();
                } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                    WeatherManager.getInstance(getContext()).reload();
                    refresh();
                } else if ("com.nd.hilauncherdev.weather.provider.weather.updateui".equals(action)) {
                    // update the weather ui by weather provider change
                    refresh();
                } else if ("wallpaper_gray_changed".equals(action)) {
                    refresh();
                }
            }
        }
    };

    /**
     * No setup happens in the constructors; views are bound only in onFinishInflate, so refresh()
     * and the click handlers depend on inflation having finished.
     */
    public ViewDesktopWidget4x1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewDesktopWidget4x1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewDesktopWidget4x1(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts fully transparent so the content inflated below can fade in through the 1000 ms
        // animation at the end of this method.
        ViewHelper.setAlpha(this, 0);
        // attachToRoot is true, so the layout's children are added to this view and every
        // findViewById below searches them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_desktopwidget_4x1, this, true);
        hourTensImage = (ImageView)findViewById(R.id.clock_hours_tens);
        hourOnesImage = (ImageView)findViewById(R.id.clock_hours_ones);
        minuteTensImage = (ImageView)findViewById(R.id.clock_minutes_tens);
        minuteOnesImage = (ImageView)findViewById(R.id.clock_minutes_ones);
        colonImage = (ImageView)findViewById(R.id.clock_colon);
        weatherIcon = (ImageView)findViewById(R.id.weather_icon);
        weatherLayout = (LinearLayout)findViewById(R.id.weatherLayout);
        clockLayout = (LinearLayout)findViewById(R.id.clockWidgetContainer);
        dateLayout = (RelativeLayout)findViewById(R.id.dateLayout);

        boolean oneClickWeatherSoDownload = AppPrefs.getInstance().isOneClickWeatherSoDownload();
        boolean isWeatherSoInstalled = AppPrefs.getInstance().getDynamicResServiceInstallState()
                == 8888;

        // Same hide rule as dynamicResourceReceiver, applied once at inflation so a widget created
        // after the download starts without the badge.
        badge = (ImageView) findViewById(R.id.weather_widget_info_so_duide);
        if (oneClickWeatherSoDownload || isWeatherSoInstalled) {
            setBadgeVisibility(INVISIBLE);
        }

        amPmText = (TextView)findViewById(R.id.clock_am_pm_text);
        temperatureText = (TextView)findViewById(R.id.weather_temperature_text);
        dateText = (TextView)findViewById(R.id.clock_date_text);

        // The weather store is loaded before the cities are counted; with no saved city, a refresh
        // tagged "desktop" is requested so the widget can get data.
        WeatherManager.getInstance(getContext()).ensureLoaded();
        if (WeatherManager.getInstance(getContext()).getCityCount() <= 0) {
            WeatherManager.getInstance(getContext()).refreshWeatherAt("desktop");
        }
        // Every view used by updateClock and updateWeather is bound by this point; calling refresh
        // earlier would dereference null fields.
        refresh();

        weatherLayout.setOnClickListener(this);
        clockLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        badge.setOnClickListener(this);
        ViewPropertyAnimator.animate(this).alpha(1).setDuration(1000).start();
    }

    /**
     * 注册广播接收
     */
    @Override
    public void registerReceivers() {
        // Each call registers both receivers again, so the host has to call unregisterReceivers
        // once for every call here; WeatherWidgetView does this from its attach and detach
        // callbacks.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction("wallpaper_gray_changed");
        intentFilter.addAction("com.nd.hilauncherdev.weather.provider.weather.updateui");
        getContext().registerReceiver(timeReceiver, intentFilter);

        // The loader action gets its own filter because it is handled by dynamicResourceReceiver,
        // not timeReceiver.
        IntentFilter filter = new IntentFilter("com.bd.android.mobolauncher.dynamicresource.loader");
        getContext().registerReceiver(dynamicResourceReceiver, filter);
    }

    /**
     * 注销广播接收
     */
    @Override
    public void unregisterReceivers() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered; the exception is caught and printed, so a detach without a matching attach
        // does not crash.
        try {
            getContext().unregisterReceiver(timeReceiver);
            getContext().unregisterReceiver(dynamicResourceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the widget's WeatherData from WeatherManager, picks the icon by city id, and sets the
     * text to the value followed by the unit string; with no saved city it shows only "--" with no
     * unit.
     */
    public void updateWeather() {
        WeatherManager weatherManager = WeatherManager.getInstance(getContext());

        WeatherData weatherData = weatherManager.getWidgetInfo();

        getContext().getString(R.string.cfg_greetings);
        // TemperatureUnit.getUnitName() supplies a string resource id, which is resolved here into
        // the suffix appended below.
        String temperatureUnit = getResources().getString(TemperatureUnit.getUnitName());

        weatherIcon.setImageBitmap(WeatherIconResources.getWeatherBitmap(getContext(), weatherData.getCityId()));

        if ((weatherManager.getCityCount() == 0)) {
            temperatureText.setText("--");
        } else {
            // When ForecastSeries.isValidValue rejects getType(), "--" is shown but the unit is
            // still appended after it.
            temperatureText.setText((ForecastSeries.isValidValue(weatherData.getType()) ? weatherData.getType() : "--") + temperatureUnit);
        }
        // The text colour follows the launcher's white-text setting, otherwise black, and is set
        // again on every refresh.
        if (SettingsManager.getInstance2().useWhiteTextColor()) {
            temperatureText.setTextColor(Color.WHITE);
        } else {
            temperatureText.setTextColor(Color.BLACK);
        }
    }

    /**
     * Splits hour and minute into tens and ones digits. For example, 09:47 gives 0, 9, 4 and 7.
     * Each digit becomes a bitmap from WeatherIconResources.getTimeBitmap, passed through
     * BrightnessUtils.tintBitmapIfNeeded.
     */
    private void updateClock() {
        final Calendar c = Calendar.getInstance();
        // Only the exact system value "24" selects the 24-hour branch; any other value, including
        // null when the setting was never written, takes the 12-hour branch.
        String timeHourMode = Settings.System.getString(getContext().getContentResolver(), Settings.System.TIME_12_24);
        if("24".equals(timeHourMode)){
            amPmText.setVisibility(View.INVISIBLE);
            hourTensImage.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(getContext(),
                    WeatherIconResources.getTimeBitmap(getContext(),c.get(Calendar.HOUR_OF_DAY) / 10)));
            hourOnesImage.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(getContext(),
                    WeatherIconResources.getTimeBitmap(getContext(), c.get(Calendar.HOUR_OF_DAY) % 10)));
            minuteTensImage.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(getContext(),
                    WeatherIconResources.getTimeBitmap(getContext(), c.get(Calendar.MINUTE) / 10)));
            minuteOnesImage.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(getContext(),
                    WeatherIconResources.getTimeBitmap(getContext(), c.get(Calendar.MINUTE) % 10)));
            // The colon image uses index 10 in the same bitmap lookup as the digits.
            colonImage.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(getContext(),
                    WeatherIconResources.getTimeBitmap(getContext(), 10)));
        }else{
            String[] ampm = {"AM","PM"};
            amPmText.setVisibility(View.VISIBLE);

            // Calendar.HOUR runs from 0 to 11, so midnight and noon read 0 and are shown as 12,
            // drawn as digits 1 and 2. At 15:07, HOUR is 3, drawn as digits 0 and 3.
            int hour = c.get(Calendar.HOUR);
            if(0 == hour){
                hour = 12;
            }

            hourTensImage.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(getContext(),
                    WeatherIconResources.getTimeBitmap(getContext(),hour / 10)));
            hourOnesImage.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(getContext(), WeatherIconResources.getTimeBitmap(getContext(), hour % 10)));
            minuteTensImage.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(getContext(), WeatherIconResources.getTimeBitmap(getContext(), c.get(Calendar.MINUTE) / 10)));
            minuteOnesImage.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(getContext(), WeatherIconResources.getTimeBitmap(getContext(), c.get(Calendar.MINUTE) % 10)));
            colonImage.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(getContext(), WeatherIconResources.getTimeBitmap(getContext(), 10)));

            // Calendar.AM_PM is 0 before noon and 1 after, which matches the order of the ampm
            // array.
            amPmText.setText(ampm[c.get(Calendar.AM_PM)]);
        }
        // Chinese locales get month and day with Chinese characters; other locales get the day,
        // then the short month, so 5 March becomes "05.Mar" in an English locale.
        String format = LauncherConfig.isChineseLocale() ? "MM月dd日" : "dd.MMM";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        String dateStr = formatter.format(c.getTime());
        dateText.setText(dateStr);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dayOfWeek = new SimpleDateFormat("EEE",Locale.getDefault());
        // As in updateWeather, the AM/PM and date text colours follow the white-text setting on
        // every refresh.
        if(SettingsManager.getInstance2().useWhiteTextColor()){
            amPmText.setTextColor(Color.WHITE);
            dateText.setTextColor(Color.WHITE);
        }else{
            amPmText.setTextColor(Color.BLACK);
            dateText.setTextColor(Color.BLACK);
        }

    }

    /**
     * The single redraw entry used by inflation and by every timeReceiver action; clock first,
     * then weather.
     */
    final void refresh() {
        updateClock();
        updateWeather();
    }

    @Override
    public void onClick(View v) {
        if (v == badge) {
            showDownloadDialog();
        } else if (v == weatherLayout) {
            AppLauncher.openClockApp(getContext());
        }else{
            Intent intent;
            // With no saved city, the user is sent to city search first; otherwise the user goes
            // straight to the weather screen.
            if (WeatherManager.getInstance(getContext()).getCityCount() <= 0) {
                intent = new Intent(getContext(), SearchCityActivity.class);
                intent.putExtra("entrance", "destop");
            } else {
                intent = new Intent(getContext(), WeatherFrameActivity.class);
            }
            // FLAG_ACTIVITY_NEW_TASK is set because the activity is started from a view's context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_up_enter, R.anim.alpha_out_fast);
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        weatherLayout.setOnLongClickListener(l);
        clockLayout.setOnLongClickListener(l);
        dateLayout.setOnLongClickListener(l);
        badge.setOnLongClickListener(l);
        super.setOnLongClickListener(l);
    }

    /**
     * The null check covers calls made before onFinishInflate has bound the badge.
     */
    public void setBadgeVisibility(int visibility) {
        if (badge != null) {
            badge.setVisibility(visibility);
        }
    }

    /**
     * The preference is set and the badge hidden before the dialog appears, so the badge stays
     * hidden on later inflations and loader broadcasts even if the user cancels.
     */
    private void showDownloadDialog() {
        AppPrefs.getInstance().setOneClickWeatherSoDownload(true);
        setBadgeVisibility(INVISIBLE);
        Dialog dialog = CommonDialog.createFull
                (getContext(), -1, getContext().getString(R.string.download_weather_so_notification_title),
                        getContext().getString(R.string.download_weather_so_notification), null, getContext().getString(R.string.btn_ok_s),
                        getContext().getString(R.string.btn_cancel_s),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the OK button has a listener; it broadcasts the
                                // downfrom_weather action, and cancel just closes the dialog.
                                Intent intent = new Intent("com.bd.android.mobolauncher.dynamicresource.downfrom_weather");
                                getContext().sendBroadcast(intent);
                            }
                        }, null);
        dialog.show();
    }
}
