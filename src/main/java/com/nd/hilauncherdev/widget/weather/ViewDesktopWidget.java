/*
 * Desktop widget that shows a clock drawn from digit images, the date, the weekday and the current
 * weather. Taps lead to the clock, calendar or weather screens. onFinishInflate inflates the
 * content into this view, loads the weather data, draws everything through refreshAll and fades
 * the view in from transparent. To keep the display current, registerReceivers must be called
 * afterwards: RefreshReceiver redraws on time ticks, time changes, weather updates and the
 * wallpaper_gray_changed action, and unregisterReceivers removes both receivers. A promo icon
 * opens a download dialog whose listener sends a broadcast, and the stored preferences decide
 * whether that icon stays visible.
 */
package com.nd.hilauncherdev.widget.weather;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
public class ViewDesktopWidget extends RelativeLayout implements View.OnClickListener, AttachableWidget {

    /**
     * refreshClock fills the four digit images and the separator with bitmaps from
     * WeatherIconResources, one for each digit value.
     */
    private ImageView hourTensImage;
    private ImageView hourOnesImage;
    private ImageView minuteTensImage;
    private ImageView minuteOnesImage;
    private ImageView weatherIcon;
    // 小时与分钟之间的连接符号 : .
    private ImageView separatorImage;
    // 天气推广图标
    ImageView promoIcon;

    private TextView temperatureText;
    private TextView conditionText;
    private TextView weekdayText;
    private TextView dateText;
    private TextView ampmText;

    private LinearLayout calendarPanel;
    private LinearLayout weatherPanel;
    private RelativeLayout infoLayout;
    private RelativeLayout forecastPanel;
    private FrameLayout emptyStateFrame;

    /**
     * Each receiver is created once per widget, so unregisterReceivers removes the same instances
     * that registerReceivers added.
     */
    private BroadcastReceiver resourceReceiver = new PromoResourceReceiver(this);

    private final BroadcastReceiver timeReceiver = new RefreshReceiver(this);

    public ViewDesktopWidget(Context context) {
        super(context);
    }

    public ViewDesktopWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewDesktopWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Alpha is set to 0 before the content is inflated. Nothing shows until the one-second
        // fade at the end of this method brings alpha to 1.
        ViewHelper.setAlpha(this, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.weather_desktop_standard_widget, this, true);
        hourTensImage = (ImageView) findViewById(R.id.widget_hour_tens);
        hourOnesImage = (ImageView) findViewById(R.id.widget_hour_ones);
        minuteTensImage = (ImageView) findViewById(R.id.widget_minute_tens);
        minuteOnesImage = (ImageView) findViewById(R.id.widget_minute_ones);
        separatorImage = (ImageView) findViewById(R.id.widget_separator);
        weatherIcon = (ImageView) findViewById(R.id.weatherIcon);

        // 是否需要显示去广告的图标
        boolean isOneClickDownload = AppPrefs.getInstance()
                .isOneClickWeatherSoDownload();
        int dyInState = AppPrefs.getInstance()
                .getDynamicResServiceInstallState();
        // Compared with 8888, which PromoResourceReceiver writes as 0x22b8. Change both together.
        boolean isNeedSync = (dyInState == 8888);
        // Here the icon is only ever hidden, never made visible; its starting visibility comes
        // from the layout.
        promoIcon = (ImageView) findViewById(R.id.promoIcon);
        // 一键下载标识和同步功能 标识。
        if (isOneClickDownload || isNeedSync) {
            setPromoVisibility(INVISIBLE);
        }
        ampmText = (TextView) findViewById(R.id.amText);
        temperatureText = (TextView) findViewById(R.id.temperatureText);
        conditionText = (TextView) findViewById(R.id.conditionText);
        dateText = (TextView) findViewById(R.id.dateText);
        weekdayText = (TextView) findViewById(R.id.weekdayText);
        infoLayout = (RelativeLayout) findViewById(R.id.infoLayout);
        weatherPanel = (LinearLayout) findViewById(R.id.weatherPanel);
        calendarPanel = (LinearLayout) findViewById(R.id.calendarPanel);
        forecastPanel = (RelativeLayout) findViewById(R.id.forecastPanel);
        emptyStateFrame = (FrameLayout) findViewById(R.id.emptyStateFrame);

        // Data is loaded before the city count is read. With no cities, a refresh is requested
        // with the desktop source, and refreshAll below still draws with whatever is loaded, so
        // the temperature shows --.
        WeatherManager.getInstance(getContext()).ensureLoaded();
        if (WeatherManager.getInstance(getContext()).getCityCount() <= 0)//如果无城市数据
            WeatherManager.getInstance(getContext()).refreshWeatherAt("desktop");//桌面
        refreshAll();
        // All of these views go to onClick. Every one except calendarPanel, weatherPanel and
        // promoIcon opens the weather screens.
        calendarPanel.setOnClickListener(this);
        weatherPanel.setOnClickListener(this);
        promoIcon.setOnClickListener(this);
        emptyStateFrame.setOnClickListener(this);
        conditionText.setOnClickListener(this);
        temperatureText.setOnClickListener(this);
        forecastPanel.setOnClickListener(this);
        ViewPropertyAnimator.animate(this).alpha(1).setDuration(1000).start();

    }

    @Override
    public void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code, as
        // here, which keeps the clock digits current.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction("wallpaper_gray_changed");
        intentFilter.addAction("com.nd.hilauncherdev.weather.provider.weather.updateui");
        getContext().registerReceiver(timeReceiver, intentFilter);
        // 注册业务资源下载广播接收。
        IntentFilter dyBreceiverFilter = new IntentFilter("com.bd.android.mobolauncher.dynamicresource.loader");
        getContext().registerReceiver(resourceReceiver, dyBreceiverFilter);
    }

    @Override
    public void unregisterReceivers() {
        // unregisterReceiver throws when the receiver is not registered, for example if
        // registerReceivers was never called. Because both calls share one try, a failure on the
        // first call skips the second.
        try {
            getContext().unregisterReceiver(timeReceiver);
            getContext().unregisterReceiver(resourceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshWeather() {
        WeatherManager weatherTool = WeatherManager.getInstance(getContext());
        // The value from getWidgetInfo is used directly, so this method relies on it being
        // non-null.
        WeatherData wData = weatherTool.getWidgetInfo();
        String weatherDesc = getContext().getString(R.string.weather_info_no_check);
        int cityCount = weatherTool.getCityCount();
        String degree_c_f = getResources().getString(TemperatureUnit.getUnitName());
        weatherIcon.setImageBitmap(WeatherIconResources.getWeatherBitmap(getContext(), wData.getCityId()));

        // With no cities, the text is just -- with no unit. Otherwise an invalid value becomes --
        // followed by the unit, and a valid value such as 23 becomes 23 followed by the unit
        // string.
        if (cityCount == 0) {
            temperatureText.setText("--");
        } else {
            temperatureText.setText((ForecastSeries.isValidValue(wData.getType()) ? wData.getType() + "" : "--") + degree_c_f);
        }
        // A null weather info falls back to the no-check string.
        CharSequence status = (wData.getWeatherInfo() == null) ? weatherDesc : wData
                .getWeatherInfo().getName();
        conditionText.setText(status);
        // The location marker appears only for the current city. The else branch clears any marker
        // left by an earlier refresh, because this method runs again on every broadcast.
        if (weatherTool.isCurrentCity(wData.getWeatherInfo())) {
            Bitmap bitmap = BrightnessUtils.decodeTintedResource(getContext(), R.drawable.home_widget_weather_location);
            conditionText.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
        } else {
            conditionText.setCompoundDrawables(null, null, null, null);
        }

        // The text colour is read from the light-text setting on each call, so a change to that
        // setting shows on the next refresh.
        if (SettingsManager.getInstance2().isLightTextColor()) {
            temperatureText.setTextColor(Color.WHITE);
            conditionText.setTextColor(Color.WHITE);
        } else {
            temperatureText.setTextColor(Color.BLACK);
            conditionText.setTextColor(Color.BLACK);
        }
    }

    private void refreshClock() {
        String[] amPmStrings;
        final Calendar now = Calendar.getInstance();
        String hours = Settings.System.getString(getContext()
                .getContentResolver(), Settings.System.TIME_12_24);

        // Only the stored value "24" selects the 24-hour layout. Any other value, including null
        // when the setting is unset, uses the 12-hour branch.
        if ("24".equals(hours)) {
            ampmText.setVisibility(View.INVISIBLE);
            // Each digit is split from its field with / 10 and % 10: at 17:05 the four images get
            // 1, 7, 0 and 5.
            hourTensImage
                    .setImageBitmap(BrightnessUtils
                            .tintBitmapIfNeeded(
                                    getContext(),
                                    WeatherIconResources.getTimeBitmap(
                                            getContext(),
                                            now.get(Calendar.HOUR_OF_DAY) / 10)));
            hourOnesImage
                    .setImageBitmap(BrightnessUtils
                            .tintBitmapIfNeeded(
                                    getContext(),
                                    WeatherIconResources.getTimeBitmap(
                                            getContext(),
                                            now.get(Calendar.HOUR_OF_DAY) % 10)));
            minuteTensImage
                    .setImageBitmap(BrightnessUtils
                            .tintBitmapIfNeeded(
                                    getContext(),
                                    WeatherIconResources.getTimeBitmap(
                                            getContext(),
                                            now.get(Calendar.MINUTE) / 10)));
            minuteOnesImage
                    .setImageBitmap(BrightnessUtils
                            .tintBitmapIfNeeded(
                                    getContext(),
                                    WeatherIconResources.getTimeBitmap(
                                            getContext(),
                                            now.get(Calendar.MINUTE) % 10)));
            // Index 10 is passed for the separator image, past the 0 to 9 used for the digits.
            separatorImage.setImageBitmap(BrightnessUtils
                    .tintBitmapIfNeeded(getContext(),
                            WeatherIconResources.getTimeBitmap(getContext(), 10)));
        } else {
            amPmStrings = new String[]{"AM", "PM"};
            ampmText.setVisibility(View.VISIBLE);

           // Calendar.HOUR runs from 0 to 11, so 0 is shown as 12. At 00:30 the hour images get 1
           // and 2, and at nine o'clock the tens image gets 0.
           int h =  now.get(Calendar.HOUR);

            if (h == 0) {
                h = 12;
            }

            hourTensImage.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(getContext(), WeatherIconResources.getTimeBitmap(getContext(), h / 10)   ));
            hourOnesImage.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(getContext(), WeatherIconResources.getTimeBitmap(getContext(), h % 10)));
            minuteTensImage .setImageBitmap(BrightnessUtils
                            .tintBitmapIfNeeded(
                                    getContext(),
                                    WeatherIconResources.getTimeBitmap(
                                            getContext(),
                                            now.get(Calendar.MINUTE) / 10)));
            minuteOnesImage
                    .setImageBitmap(BrightnessUtils
                            .tintBitmapIfNeeded(
                                    getContext(),
                                    WeatherIconResources.getTimeBitmap(
                                            getContext(),
                                            now.get(Calendar.MINUTE) % 10)));
            separatorImage.setImageBitmap(BrightnessUtils
                    .tintBitmapIfNeeded(getContext(),
                            WeatherIconResources.getTimeBitmap(getContext(), 10)));
            // AM_PM is 0 for AM and 1 for PM, which matches the order of the array.
            ampmText.setText(amPmStrings[now.get(Calendar.AM_PM)]);
        }

        // The Chinese pattern puts the month before the day. Other locales get the day, a dot and
        // the short month name in the default locale.
        String pattern = LauncherConfig.isChineseLocale() ? "MM月dd日" : "dd.MMM";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        dateText.setText(dateFormat.format(now.getTime()));
        // EEE gives the short weekday name in the default locale.
        dateFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        weekdayText.setText(dateFormat.format(now.getTime()));

        if (SettingsManager.getInstance2().isLightTextColor()) {
            ampmText.setTextColor(Color.WHITE);
            dateText.setTextColor(Color.WHITE);
            weekdayText.setTextColor(Color.WHITE);
        } else {
            ampmText.setTextColor(Color.BLACK);
            dateText.setTextColor(Color.BLACK);
            weekdayText.setTextColor(Color.BLACK);
        }
    }

    /**
     * The clock is redrawn before the weather. Every broadcast in RefreshReceiver comes through
     * here.
     */
    final void refreshAll() {
        refreshClock();
        refreshWeather();
    }

    @Override
    public void onClick(View v) {
        // The promo icon is handled first and returns, so it never reaches the weather branch
        // below.
        if (v == promoIcon) { // 显示下载的弹框
            showDownloadDialog();
            return;
        }
        // weatherPanel opens whatever AppLauncher.openClockApp starts, and calendarPanel opens the
        // calendar.
        if (v == weatherPanel) {
            AppLauncher.openClockApp(getContext());
        } else if (v == calendarPanel) {
            AppLauncher.openCalendar(getContext());
        } else {
            WeatherManager weatherTool = WeatherManager.getInstance(getContext());
            int cityCount = weatherTool.getCityCount();
            Intent intent;
            // With no cities, the city search opens with an entrance extra; with at least one
            // city, the weather screen opens.
            if (cityCount <= 0) {
                intent = new Intent(getContext(), SearchCityActivity.class);
                intent.putExtra("entrance", "destop");
            } else {
                intent = new Intent(getContext(), WeatherFrameActivity.class);
            }
            // NEW_TASK lets the start work from any Context. The cast below, however, needs the
            // context to be an Activity, or it throws ClassCastException.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(R.anim.weather_in,
                    R.anim.weather_out);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Children that have click listeners take the touch themselves, so the long-click listener
        // is copied onto each of them. This must run after onFinishInflate: the fields are null
        // before it, and the first call would throw.
        weatherPanel.setOnLongClickListener(l);
        calendarPanel.setOnLongClickListener(l);
        infoLayout.setOnLongClickListener(l);
        forecastPanel.setOnLongClickListener(l);
        conditionText.setOnLongClickListener(l);
        promoIcon.setOnLongClickListener(l);
        temperatureText.setOnLongClickListener(l);
        super.setOnLongClickListener(l);
    }

    /**
     * 推广图标显示或者隐藏
     *
     * @param visibility
     */
    public void setPromoVisibility(int visibility) {
        // The null check covers calls made before onFinishInflate has found the icon.
        if (promoIcon != null) {
            promoIcon.setVisibility(visibility);
        }
    }

    /**
     * 下载提示弹框。
     */
    private void showDownloadDialog() {
        // The flag is saved first, so onFinishInflate and PromoResourceReceiver keep the icon
        // hidden from then on, whether or not the dialog is confirmed.
        AppPrefs.getInstance()
                .setOneClickWeatherSoDownload(true);
        setPromoVisibility(INVISIBLE);
        // DownloadConfirmListener is the only listener passed; the other listener argument is
        // null.
        CommonDialog
                .createFull(getContext(), -1,
                        getContext().getString(R.string.weather_download_title),
                        getContext().getString(R.string.weather_desc),
                        null,
                        getContext().getString(R.string.app_button_ok_key),
                        getContext().getString(R.string.app_button_cancel_key),
                        new DownloadConfirmListener(this), null)
                .show();
    }

    static class PromoResourceReceiver extends BroadcastReceiver {
        final ViewDesktopWidget widget;

        PromoResourceReceiver(ViewDesktopWidget widget) {
            this.widget = widget;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though this receiver is registered only for this
            // one action.
            if (intent.getAction().equals("com.bd.android.mobolauncher.dynamicresource.loader")) {
                boolean isOneClickDownload = AppPrefs.getInstance().isOneClickWeatherSoDownload();
                boolean isNeedSync = AppPrefs.getInstance().getDynamicResServiceInstallState() == 0x22b8;
                // The icon is looked up again before it is hidden. Like onFinishInflate, this
                // receiver only hides the icon and never shows it.
                widget.promoIcon = (ImageView) widget.findViewById(R.id.promoIcon);
                if (isOneClickDownload || isNeedSync)
                    widget.setPromoVisibility(View.INVISIBLE);
            }
        }
    }

    static class RefreshReceiver extends BroadcastReceiver {
        final ViewDesktopWidget widget;

        RefreshReceiver(ViewDesktopWidget widget) {

            this.widget = widget;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action;
            WeatherManager weatherTool = null;
            // A null intent is ignored.
            if (intent == null)
                return;
            action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action))
                widget.refreshAll();
            else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                // A time change reloads WeatherManager before the redraw; a tick, a weather update
                // or the wallpaper_gray_changed action only redraws.
                weatherTool = WeatherManager.getInstance(widget.getContext());
                weatherTool.reload();
                widget.refreshAll();
            } else if ("com.nd.hilauncherdev.weather.provider.weather.updateui".equals(action))
                widget.refreshAll();
            else if ("wallpaper_gray_changed".equals(action))
                widget.refreshAll();
        }
    }

    static class DownloadConfirmListener implements DialogInterface.OnClickListener {
        final ViewDesktopWidget widget;

        DownloadConfirmListener(ViewDesktopWidget widget) {
            this.widget = widget;
        }

        @Override
        public void onClick(DialogInterface dialog, int i) {
            // The button index i is not checked, so the broadcast goes out for whichever button
            // this listener was given to.
            widget.getContext().sendBroadcast(
                    new Intent("com.bd.android.mobolauncher.dynamicresource.downfrom_weather"));
        }
    }
}
