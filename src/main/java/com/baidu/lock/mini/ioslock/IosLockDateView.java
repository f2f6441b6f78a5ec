/*
 * Renders the lock-screen clock: hours and minutes as four digit images, a colon, date and weekday
 * text, and a weather icon, all images loaded from the Lock/LockQuickMake/0/ asset path.
 * updateTime compares against lastHour, lastMinute, lastDate and lastWeek and redraws only what
 * changed. It runs when views are bound and on every ACTION_TIME_TICK received while the view is
 * attached. startEntranceAnimation slides the time, date and week views in one after another, and
 * the shared DateAnimationListener tracks which slides are still running.
 */
package com.baidu.lock.mini.ioslock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;

import com.nd.hilauncherdev.kitset.util.BrightnessUtils;
import com.nd.hilauncherdev.kitset.util.DrawableLoader;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.settings.SettingsManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class IosLockDateView extends LinearLayout {

	// 时钟当前小时的十位和个位上对应的资源
	private ImageView hourTensView;
	private ImageView hourOnesView;

	// 时钟中间的冒号圆点
	private ImageView colonDotView;

	// 时钟当前分钟的十位和个位上对应的资源
	private ImageView minuteTensView;
	private ImageView minuteOnesView;

	private ImageView weatherIconView;
	private TextView dateText;
	private TextView weekText;
	private View timeLayout;
	private View dateLayout;

	private DataChangeReceiver timeTickReceiver;
	private boolean registered = false;
	private Context context;

	/**
	 * Null and -1 mean "not drawn yet", so the first updateTime draws every part whatever the
	 * time.
	 */
	private String lastDate = null;
	private String lastWeek = null;
	private int lastHour = -1;
	private int lastMinute = -1;

	/**
	 * Package-visible so DateAnimationListener can identify which one ended. They stay null until
	 * the first startEntranceAnimation and are reused afterwards.
	 */
	Animation timeAnimation, dateAnimation, weekAnimation;

	private DateAnimationListener animationListener = new DateAnimationListener(this);

	public IosLockDateView(Context context) {
		this(context, null);
	}

	public IosLockDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// attachToRoot is true, so the inflated views become children of this layout and the
		// findViewById calls on this find them.
		LayoutInflater.from(context).inflate(R.layout.hwsl_ios_lock_time, this, true);
		initState();
		bindViews();
	}

	private void initState() {
	}

	// 关联各个子view
	private void bindViews() {
		hourTensView = (ImageView) this.findViewById(R.id.hwsl_time1);
		hourOnesView = (ImageView) this.findViewById(R.id.hwsl_time2);
		colonDotView = (ImageView) this.findViewById(R.id.hwsl_time_dot);
		minuteTensView = (ImageView) this.findViewById(R.id.hwsl_time3);
		minuteOnesView = (ImageView) this.findViewById(R.id.hwsl_time4);
		weatherIconView = (ImageView) this.findViewById(R.id.hwsl_ios_lock_weather);
		// The cast below needs the loader to return a BitmapDrawable. The bitmap is then tinted by
		// BrightnessUtils, like the digits.
		Drawable colonDotDrawable = DrawableLoader.loadDrawable(this.context,
				"Lock/LockQuickMake/0/hwsl_time_dot.png");
		colonDotView.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(this.getContext(),
				((BitmapDrawable) colonDotDrawable).getBitmap()));
		dateText = (TextView) this.findViewById(R.id.hwsl_ios_lock_date);
		weekText = (TextView) this.findViewById(R.id.hwsl_ios_lock_week);
		timeLayout = this.findViewById(R.id.time_layout);
		dateLayout = this.findViewById(R.id.date_layout);
		// Called at bind time so the digits, date and weekday show before the first minute tick
		// arrives.
		updateTime();
	}

	public View getDateLayout() {
		return dateLayout;
	}

	public View getTimeLayout() {
		return timeLayout;
	}

	public View getWeekText() {
		return weekText;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Views are bound again on every attach. Because the last* caches are already set, the
		// updateTime inside only redraws parts whose value changed.
		bindViews();
		// 注册时间监听器及广播
		if (!registered && timeTickReceiver == null) {
			timeTickReceiver = new DataChangeReceiver(this);
			getContext().registerReceiver(timeTickReceiver,
					new IntentFilter(Intent.ACTION_TIME_TICK));
			// Weather is refreshed only here, on attach, not on each minute tick.
			updateWeather();
			registered = true;
		}
	}

	// 将保存的天气类型映射为天气图标序号
	private void updateWeather() {
		int index = 5;
		// The chain stops at the first matching branch. For example, code 35 falls in 34..36, so
		// index 2 loads hwsl_weather_2.png. A missing key reads as -1, which matches no branch and
		// gives index 0.
		int weatherCode = context.getSharedPreferences("weatherconfigSp",
				Context.MODE_MULTI_PROCESS).getInt("key_weather_type", -1);
		if (weatherCode == 1 || weatherCode == 3 || weatherCode == 30 || weatherCode == 5) {
			index = 1;
		} else if (weatherCode == 2 || weatherCode == 4 || weatherCode == 6 || weatherCode == 7
				|| weatherCode == 38 || (weatherCode >= 34 && weatherCode <= 36)) {
			index = 2;
		} else if (weatherCode == 8) {
			index = 3;
		} else if (weatherCode == 22 || weatherCode == 23 || weatherCode == 44) {
			index = 4;
		} else if ((weatherCode >= 19 && weatherCode <= 21) || weatherCode == 43) {
			index = 5;
		} else if (weatherCode == 11) {
			index = 6;
		} else if (weatherCode == 18) {
			index = 7;
		} else if ((weatherCode >= 12 && weatherCode <= 14) || (weatherCode >= 39 && weatherCode <= 40)) {
			index = 8;
		} else if (weatherCode == 26) {
			index = 9;
		} else if ((weatherCode >= 15 && weatherCode <= 17) || weatherCode == 25 || (weatherCode == 41)
				|| weatherCode == 42) {
			index = 10;
		} else if (weatherCode == 25 || weatherCode == 29) {
			index = 11;
		} else if (weatherCode == 24) {
			index = 12;
		} else if (weatherCode == 31) {
			index = 13;
		} else if (weatherCode == 32) {
			index = 14;
		} else if (weatherCode == 33) {
			index = 15;
		} else if (weatherCode == 37) {
			index = 16;
		} else {
			index = 0;
		}

		Drawable weatherDrawable = null;
		// Index 0 leaves the drawable null, which clears the icon instead of showing a default.
		if (0 != index) {
			weatherDrawable = DrawableLoader.loadDrawable(context,
					"Lock/LockQuickMake/0/hwsl_weather_" + index + ".png");
		}
		weatherIconView.setImageDrawable(weatherDrawable);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 注销时间广播
		if (registered && timeTickReceiver != null) {
			getContext().unregisterReceiver(timeTickReceiver);
			timeTickReceiver = null;
			registered = false;
		}
	}

	public void startEntranceAnimation() {

		// A no-op while any slide is still running, so repeated calls don't restart the entrance
		// mid-way. The flags are set first so isAnimating reports true at once.
		if (!animationListener.isAnyRunning()) {
			animationListener.markAllRunning();
			if (timeAnimation == null) {
				timeAnimation = AnimationUtils
						.loadAnimation(getContext(), R.anim.hwsl_slide_right_in);
				// All three use hwsl_slide_right_in with OvershootInterpolator(0.8). Start offsets
				// of 0, 150 and 300 ms make the time, date and week enter in that order.
				timeAnimation.setInterpolator(new OvershootInterpolator(0.8F));
				timeAnimation.setAnimationListener(animationListener);
			}

			if (dateAnimation == null) {
				dateAnimation = AnimationUtils
						.loadAnimation(getContext(), R.anim.hwsl_slide_right_in);
				dateAnimation.setStartOffset(150);
				dateAnimation.setAnimationListener(animationListener);
				dateAnimation.setInterpolator(new OvershootInterpolator(0.8F));
			}

			if (weekAnimation == null) {
				weekAnimation = AnimationUtils
						.loadAnimation(getContext(), R.anim.hwsl_slide_right_in);
				weekAnimation.setStartOffset(300);
				weekAnimation.setAnimationListener(animationListener);
				weekAnimation.setInterpolator(new OvershootInterpolator(0.8F));
			}

			timeLayout.startAnimation(timeAnimation);
			dateLayout.startAnimation(dateAnimation);
			weekText.startAnimation(weekAnimation);
		}

	}

	public boolean isAnimating() {
		return animationListener.isAnyRunning();
	}

	/**
	 * Stops all three views and clears the flags directly, so the next startEntranceAnimation is
	 * not blocked by the running check.
	 */
	public void cancelAnimations() {
		timeLayout.clearAnimation();
		dateLayout.clearAnimation();
		weekText.clearAnimation();
		animationListener.clearAllRunning();
	}

	// 更新时间
	public void updateTime() {
		// 获取当前时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		String date;

		// Chinese builds use "MM月dd日". Others use "dd.MMMM" in the default locale, so 7 March in
		// an English locale gives "07.March".
		if (LauncherConfig.isChinese()) {
			date = new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(calendar.getTime());
		} else {
			date = new SimpleDateFormat("dd.MMMM", Locale.getDefault()).format(calendar.getTime());
		}
		String week = new SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.getTime());

		// HOUR_OF_DAY gives 0–23, so the clock is always 24-hour.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		if (lastHour == -1 || hour != lastHour) {
			Drawable hourTenDrawable;
			Drawable hourOneDrawable;
			// A single-digit hour gets a zero image in front: 9 becomes hwsl_time_0 and
			// hwsl_time_9, while 14 becomes 14/10=1 and 14%10=4.
			if (hour < 10) {
				hourTenDrawable = DrawableLoader.loadDrawable(this.context,
						"Lock/LockQuickMake/0/hwsl_time_0.png");
				hourOneDrawable = DrawableLoader.loadDrawable(this.context,
						"Lock/LockQuickMake/0/hwsl_time_" + hour + ".png");

			} else {
				hourTenDrawable = DrawableLoader.loadDrawable(this.context,
						"Lock/LockQuickMake/0/hwsl_time_" + hour / 10 + ".png");
				hourOneDrawable = DrawableLoader.loadDrawable(this.context,
						"Lock/LockQuickMake/0/hwsl_time_" + hour % 10 + ".png");
			}
			hourTensView.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(this.getContext(),
					((BitmapDrawable) hourTenDrawable).getBitmap()));
			hourOnesView.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(this.getContext(),
					((BitmapDrawable) hourOneDrawable).getBitmap()));
			lastHour = hour;
		}

		if (lastMinute == -1 || minute != lastMinute) {
			Drawable minuteTenDrawable;
			Drawable minuteOneDrawable;
			// Same digit split as the hour: 5 becomes 0 and 5, 37 becomes 3 and 7.
			if (minute < 10) {
				minuteTenDrawable = DrawableLoader.loadDrawable(this.context,
						"Lock/LockQuickMake/0/hwsl_time_0.png");
				minuteOneDrawable = DrawableLoader.loadDrawable(this.context,
						"Lock/LockQuickMake/0/hwsl_time_" + minute + ".png");
			} else {
				minuteTenDrawable = DrawableLoader.loadDrawable(this.context,
						"Lock/LockQuickMake/0/hwsl_time_" + minute / 10 + ".png");
				minuteOneDrawable = DrawableLoader.loadDrawable(this.context,
						"Lock/LockQuickMake/0/hwsl_time_" + minute % 10 + ".png");
			}

			minuteTensView.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(this.getContext(),
					((BitmapDrawable) minuteTenDrawable).getBitmap()));
			minuteOnesView.setImageBitmap(BrightnessUtils.tintBitmapIfNeeded(this.getContext(),
					((BitmapDrawable) minuteOneDrawable).getBitmap()));
			lastMinute = minute;
		}

		// Comparing the formatted strings means a change in locale or language setting also forces
		// a redraw.
		if (lastDate == null || (date != null && !date.equals(lastDate))) {
			setStyledText(dateText, date);
			lastDate = date;
		}
		if (lastWeek == null || (week != null && !week.equals(lastWeek))) {
			setStyledText(weekText, week);
			lastWeek = week;
		}
	}

	/**
	 * A dark (gray or black) wallpaper gets white text with a translucent black shadow. Otherwise
	 * text is black and the shadow is removed.
	 */
	private void setStyledText(TextView view, String content) {
		if (SettingsManager.getInstance2().isWallpaperGrayBlack()) {
			view.setTextColor(0xFFFFFFFF);
			view.setShadowLayer(1.0F, 1.0F, 1.0F, Color.parseColor("#7D000000"));
		} else {
			view.setTextColor(0xFF000000);
			view.setShadowLayer(0.0F, 0, 0, 0x00000000);
		}
		view.setText(content);
	}

	// 监听时间变化的广播
	public static class DataChangeReceiver extends BroadcastReceiver {

		final IosLockDateView dateView;

		public DataChangeReceiver(IosLockDateView m) {
			dateView = m;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			dateView.updateTime();
		}
	}
}
