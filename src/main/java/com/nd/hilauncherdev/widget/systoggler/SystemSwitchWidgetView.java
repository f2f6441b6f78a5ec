/*
 * Shows six tappable rows (flashlight, mobile data, ringer volume, brightness, vibration and a
 * more entry) whose icons reflect the current system settings. Construction inflates the layout
 * and finds each row's views. It then registers one command per row with the shared
 * IntentSwitcherController and tags the row with the same AppInfo that command was built from. A
 * tap plays a short scale animation, dispatches the tagged AppInfo through the controller when the
 * animation ends, and then redraws every row from SystemToggler state. While the view is attached
 * to a window, a broadcast receiver triggers the same redraw.
 */
package com.nd.hilauncherdev.widget.systoggler;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.app.IntentSwitcherController;
import com.nd.hilauncherdev.app.SwitchActions;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler2;
import com.nd.hilauncherdev.kitset.util.BrightnessUtils;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.widget.systoggler.command.BrightnessCommand;
import com.nd.hilauncherdev.widget.systoggler.command.MobileDataCommand;
import com.nd.hilauncherdev.widget.systoggler.command.RingerCommand;
import com.nd.hilauncherdev.widget.systoggler.command.SoundCommand;
import com.nd.hilauncherdev.widget.systoggler.command.SwitchActivityCommand;
import com.nd.hilauncherdev.widget.systoggler.command.ToggleCommand;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Serves as the click and long-click listener for every row container set up in bindViews.
 */
public class SystemSwitchWidgetView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Row used for the flashlight: bindActions tags it with the flashlight command, and refresh
	 * draws the torch state into its icon.
	 */
	private LinearLayout mobileDataLayout;
	private ImageView mobileDataIcon;
	private TextView mobileDataLabel;

	/**
	 * Row that carries MobileDataCommand and shows the mobile data state.
	 */
	private LinearLayout wirelessLayout;
	private ImageView wirelessIcon;
	private TextView wirelessLabel;

	/**
	 * Row that carries RingerCommand and shows whether the ring volume is zero.
	 */
	private LinearLayout soundToggleLayout;
	private ImageView soundToggleIcon;
	private TextView soundToggleLabel;

	private LinearLayout displayLayout;
	private ImageView displayIcon;
	private TextView displayLabel;

	/**
	 * Row that carries SoundCommand and shows the vibrate state.
	 */
	private LinearLayout ringerLayout;
	private ImageView ringerIcon;
	private TextView ringerLabel;

	private LinearLayout moreLayout;
	private ImageView moreIcon;
	private TextView moreLabel;

	/**
	 * Shared controller from getInstance(). Each view registers its six commands on it in
	 * bindActions and dispatches taps through it in onClick.
	 */
	protected IntentSwitcherController switchManager;

	/**
	 * Redraws the rows on every action of the filter, taking the torch state from its broadcast as
	 * SystemSwitchActivity does.
	 */
	private SystemSwitchToggleReceiver toggleReceiver = new SystemSwitchToggleReceiver() {
		protected void onToggle(Context context, Intent intent) {
			if (SystemToggler.ACTION_FLASH_TOGGLE.equals(intent.getAction())) {
				// A flash broadcast without the flashToggle extra sets the shared torch flag to
				// false, because false is the default.
				SystemToggler.flashLightOn = intent.getBooleanExtra("flashToggle", false);
			}
			refresh();
		}
	};

	public SystemSwitchWidgetView(Context context) {
		super(context);
		init(context);
	}

	public SystemSwitchWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SystemSwitchWidgetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflation, lookup and binding must run in this order. bindActions tags the layouts that
	 * bindViews assigns, so swapping the two calls would call setTag on null fields.
	 */
	private void init(Context context) {
		switchManager = IntentSwitcherController.getInstance();
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot set to true, the rows become children of this view and the returned
		// view is this view itself, so bindViews searches those children.
		View layoutView = inflater.inflate(R.layout.widget_system_switch_simple_layout, this, true);
		bindViews(layoutView);
		bindActions();
	}

	/**
	 * Listeners go on the row containers only, and those containers are also the views whose tags
	 * onClick reads.
	 */
	private void bindViews(View view) {

		mobileDataLayout = (LinearLayout) view.findViewById(R.id.mobile_data_item_layout);
		mobileDataIcon = (ImageView) view.findViewById(R.id.mobile_data_item_icon);
		mobileDataLabel = (TextView) view.findViewById(R.id.mobile_data_item_label);
		mobileDataLayout.setOnClickListener(this);
		mobileDataLayout.setOnLongClickListener(this);

		wirelessLayout = (LinearLayout) view.findViewById(R.id.wireless_item_layout);
		wirelessIcon = (ImageView) view.findViewById(R.id.wireless_item_icon);
		wirelessLabel = (TextView) view.findViewById(R.id.wireless_item_label);
		wirelessLayout.setOnClickListener(this);
		wirelessLayout.setOnLongClickListener(this);

		soundToggleLayout = (LinearLayout) view.findViewById(R.id.sound_toggle_item_layout);
		soundToggleIcon = (ImageView) view.findViewById(R.id.sound_toggle_item_icon);
		soundToggleLabel = (TextView) view.findViewById(R.id.sound_toggle_item_label);
		soundToggleLayout.setOnClickListener(this);
		soundToggleLayout.setOnLongClickListener(this);

		displayLayout = (LinearLayout) view.findViewById(R.id.display_item_layout);
		displayIcon = (ImageView) view.findViewById(R.id.display_item_icon);
		displayLabel = (TextView) view.findViewById(R.id.display_item_label);
		displayLayout.setOnClickListener(this);
		displayLayout.setOnLongClickListener(this);

		ringerLayout = (LinearLayout) view.findViewById(R.id.ringer_item_layout);
		ringerIcon = (ImageView) view.findViewById(R.id.ringer_item_icon);
		ringerLabel = (TextView) view.findViewById(R.id.ringer_item_label);
		ringerLayout.setOnClickListener(this);
		ringerLayout.setOnLongClickListener(this);

		moreLayout = (LinearLayout) view.findViewById(R.id.more_item_layout);
		moreIcon = (ImageView) view.findViewById(R.id.more_item_icon);
		moreLabel = (TextView) view.findViewById(R.id.more_item_label);
		moreLayout.setOnClickListener(this);
		moreLayout.setOnLongClickListener(this);
	}

	/**
	 * Each row gets its own AppInfo whose intent action names the command. The same object is
	 * passed to the command and set as the row's tag, so onClick hands the controller the AppInfo
	 * that the command was built with.
	 */
	private void bindActions() {

		AppInfo cmdInfo = new AppInfo(2015);
		cmdInfo.intent = new Intent(SwitchActions.settingWidgetFlashlight);
		ToggleCommand command = new ToggleCommand(cmdInfo);
		switchManager.registerCommand(command);
		mobileDataLayout.setTag(cmdInfo);

		AppInfo cmdInfo1 = new AppInfo(2015);
		cmdInfo1.intent = new Intent(SwitchActions.settingConnData);
		MobileDataCommand mobileDataCommand = new MobileDataCommand(cmdInfo1);
		switchManager.registerCommand(mobileDataCommand);
		wirelessLayout.setTag(cmdInfo1);

		AppInfo cmdInfo2 = new AppInfo(2015);
		cmdInfo2.intent = new Intent(SwitchActions.silenceModeTri);
		RingerCommand ringerCommand = new RingerCommand(cmdInfo2);
		switchManager.registerCommand(ringerCommand);
		soundToggleLayout.setTag(cmdInfo2);

		AppInfo cmdInfo3 = new AppInfo(2015);
		cmdInfo3.intent = new Intent(SwitchActions.brightnessAutomaticSwitch);
		BrightnessCommand brightnessCommand = new BrightnessCommand(cmdInfo3);
		switchManager.registerCommand(brightnessCommand);
		displayLayout.setTag(cmdInfo3);

		AppInfo cmdInfo4 = new AppInfo(2015);
		cmdInfo4.intent = new Intent(SwitchActions.vibrationModeTri);
		SoundCommand soundCommand = new SoundCommand(cmdInfo4);
		switchManager.registerCommand(soundCommand);
		ringerLayout.setTag(cmdInfo4);

		AppInfo cmdInfo5 = new AppInfo(2015);
		cmdInfo5.intent = new Intent(SwitchActions.more);
		SwitchActivityCommand switchActivityCommand = new SwitchActivityCommand(cmdInfo5);
		switchManager.registerCommand(switchActivityCommand);
		moreLayout.setTag(cmdInfo5);

	}

	/**
	 * Reads every state fresh on each call. On states use the plain drawable, while off states and
	 * the more icon use the tinted bitmap from decodeTintedResource. Only the sound row's label
	 * changes with state; the other labels are reset to fixed strings.
	 */
	public void refresh() {
		if (SystemToggler.flashLightOn) {
			mobileDataIcon.setImageResource(R.drawable.widget_btn_flash_on);
        } else {
        	mobileDataIcon.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_btn_flash_off));
        }
        mobileDataLabel.setText(getResources().getString(R.string.nd_widget_setting_item_flashlight_1));

        // Shows on only when mobile data is enabled and either the SIM is ready or the model name
        // contains "EVO 4G". For example, data enabled with no ready SIM on any other model draws
        // the off icon.
        if (SystemToggler.isMobileDataEnabled(mContext)) {
			if (DeviceInfo.getModel().contains("EVO 4G") || SystemToggler.isSimReady(mContext)) {
				wirelessIcon.setImageResource(R.drawable.widget_btn_moible_network_on);
        	} else {
        		wirelessIcon.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_btn_moible_network_off));
        	}
        } else {
        	wirelessIcon.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_btn_moible_network_off));
        }
        wirelessLabel.setText(getResources().getString(R.string.nd_widget_setting_item_moible_network));

        // Any nonzero ring volume counts as on; a volume of 0 draws the off icon and the
        // silence-off label.
        if (SystemToggler.getRingVolume(mContext) != 0) {
        	soundToggleIcon.setImageResource(R.drawable.widget_btn_sound_on);
        	soundToggleLabel.setText(getResources().getString(R.string.nd_widget_setting_item_silence_on));
        } else {
        	soundToggleIcon.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_btn_sound_off));
        	soundToggleLabel.setText(getResources().getString(R.string.nd_widget_setting_item_silence_off));
        }

        // A brightness mode of -1 draws the auto icon; every other value draws the tinted
        // big-screen icon.
        if (SystemToggler.getBrightnessMode(mContext) == -1) {
			displayIcon.setImageResource(R.drawable.widget_btn_screen_xx_auto);
        } else {
        	displayIcon.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_btn_screen_xx_big));
        }
        displayLabel.setText(getResources().getString(R.string.nd_widget_setting_item_screen_brightness));

		int ringerState = SystemToggler2.getVibrateSetting2(mContext);
		// Ringer mode vibrate forces currentRinger to 1, whatever the vibrate setting says;
		// otherwise the vibrate setting decides. Only the value 1 draws the vibration-on icon.
		// SoundCommand.toggle derives the same value, so the icon matches the state the next tap
		// switches away from.
		int currentRinger = (SystemToggler2.getRingerMode3(mContext) == AudioManager.RINGER_MODE_VIBRATE) ? 1 : ringerState;
		if (1 == currentRinger) {
			ringerIcon.setImageResource(R.drawable.widget_btn_vibration_on);
		} else {
			ringerIcon.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_btn_vibration_off));
		}
		ringerLabel.setText(getResources().getString(R.string.nd_widget_vibration_state_on));

		moreIcon.setImageBitmap(BrightnessUtils.decodeTintedResource(getContext(), R.drawable.widget_btn_more));
		moreLabel.setText(getResources().getString(R.string.nd_widget_setting_item_custom_more));
		// When isSupported() is false, the more label is emptied while its icon stays.
		if (!DisplayUtils.isSupported()) {
			moreLabel.setText("");
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered on attach and unregistered on detach, so the rows follow the toggles only
		// while the widget is on screen; they are drawn at once.
		getContext().registerReceiver(toggleReceiver, toggleReceiver.getFilter());
		// Colours the labels for the current theme; this call also ends in refresh.
		refreshTextColor();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(toggleReceiver);
	}

	/**
	 * Forwards a long press on any row to the view two levels above this one and returns that
	 * view's performLongClick result.
	 */
	@Override
	public boolean onLongClick(View v) {
		ViewGroup p = (ViewGroup) getParent();
		if (p != null) {
			p = (ViewGroup) p.getParent();
		}
		return p.performLongClick();
	}

	/**
	 * Rows with no AppInfo tag are ignored.
	 */
	@Override
	public void onClick(final View view) {
		final AppInfo tag = (AppInfo) view.getTag();
    	if (tag != null) {
    		AnimatorSet as = new AnimatorSet();
    		// scaleHeight animates scaleX and scaleWidth animates scaleY; playTogether runs both
    		// at once, growing from 90% to full size.
    		ObjectAnimator scaleHeight = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.0f);
    		ObjectAnimator scaleWidth = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.0f);
    		as.addListener(new Animator.AnimatorListener() {
    			@Override
    			public void onAnimationStart(Animator animation) {

    			}

    			@Override
    			public void onAnimationRepeat(Animator animation) {

    			}

    			// The command is dispatched only once the scale animation finishes. refresh then
    			// follows, so the icons show the state the command left behind.
    			@Override
    			public void onAnimationEnd(Animator animation) {
					switchManager.dispatchAction(mContext, tag, 0);
					refresh();
    			}

    			@Override
    			public void onAnimationCancel(Animator animation) {

    			}
    		});
    		as.playTogether(scaleHeight, scaleWidth);
    		as.start();
    		performAction(tag);
    	}

	}

	private void performAction(AppInfo info) {
		Intent intent = info.intent;
		if (intent != null && !StringUtils.isEmpty(intent.getAction())) {
		}
	}

	/**
	 * Uses white labels when SettingsManager reports a light theme and black labels otherwise. It
	 * then calls refresh, so every call also redraws the icons and state labels.
	 */
	public void refreshTextColor(){
		if(SettingsManager.getInstance2().isLightTheme()){
			mobileDataLabel.setTextColor(Color.WHITE);
			wirelessLabel.setTextColor(Color.WHITE);
			soundToggleLabel.setTextColor(Color.WHITE);
			displayLabel.setTextColor(Color.WHITE);
			ringerLabel.setTextColor(Color.WHITE);
			moreLabel.setTextColor(Color.WHITE);
		}else{
			mobileDataLabel.setTextColor(Color.BLACK);
			wirelessLabel.setTextColor(Color.BLACK);
			soundToggleLabel.setTextColor(Color.BLACK);
			displayLabel.setTextColor(Color.BLACK);
			ringerLabel.setTextColor(Color.BLACK);
			moreLabel.setTextColor(Color.BLACK);
		}
		refresh();
	}

}
