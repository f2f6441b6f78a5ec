/*
 * Builds the launcher's main settings screen in code. It has a default-launcher row from the
 * layout, then three groups of rows inflated from one subitem layout, each row tagged with a
 * string key. Every row click except the default-launcher row reaches onMaterialClick, which uses
 * the tag to flip a stored flag and redraw its checkbox, open a sub-settings screen, or show a
 * dialog. A broadcast receiver is registered in onCreate and removed in onDestroy, and it keeps
 * the dynamic weather checkbox matched to the stored flag. When the hidden-folder screen, started
 * as request 1, returns result 1, this screen passes the result to its caller and closes.
 */
package com.nd.hilauncherdev.settings;

import com.bd.android.mobolauncher.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.lock.mini.manager.MiniLockService;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.framework.view.CommonDialogBuilder;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.MaterialLinearLayout;
import com.nd.hilauncherdev.framework.view.OnMaterialClickListener;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.framework.view.dialog.CustomAlertDialog;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.AppActions;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.dynamicres.DynamicResourceManager;
import com.nd.hilauncherdev.launcher.readme.UserAgreementActivity;
import com.nd.hilauncherdev.launcher.setdefault.DefaultLauncherTask;
import com.nd.hilauncherdev.upgrade.UpgradeChecker;

/**
 * 启动器设置
 */
public class HomeSettingsActivity extends BaseActivity implements View.OnClickListener, OnMaterialClickListener {

    /**
     * Settings store from getInstance2. buildSettingItems reads checkbox states from it, and the
     * toggles in onMaterialClick write to it.
     */
    SettingsManager settings;

    /**
     * Holds the contact dialog while it is shown, so contactUsClickListener can cancel it before
     * acting on the chosen button.
     */
    CustomAlertDialog dialog;

    /**
     * Fixed id given to the dynamic weather row, so the receiver can find that row again with
     * findViewById.
     */
    int dynamicWeatherViewId = 100008888;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settings_home_activity);

        HeaderView headerView = (HeaderView) this.findViewById(R.id.mainHeader);
        // The settings title string is formatted with the application alias name.
        headerView.setTitle(getString(R.string.app_settings, getString(R.string.application_name_alias)));
        headerView.setBackListener(new HeaderBackListener() {
            @Override
            public void onBack() {
                HomeSettingsActivity.this.finish();
            }
        });

        // Must be assigned before buildSettingItems, which reads several checkbox states through
        // this field.
        settings = SettingsManager.getInstance2();

        buildSettingItems();

        // Registered after the rows exist, so a broadcast can find the dynamic weather row by id.
        // onDestroy unregisters it.
        IntentFilter dynamicIntentFilter = new IntentFilter("com.bd.android.mobolauncher.dynamicresource.loader");
        registerReceiver(dynamicResourceReceiver, dynamicIntentFilter);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_out_stay, R.anim.slide_in_left);
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate before the base class tears the activity
        // down.
        if (dynamicResourceReceiver != null) {
            unregisterReceiver(dynamicResourceReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the hidden-folder screen, whose open entry returns result 1. The same
        // result code is passed to whoever started this screen.
        if (requestCode == 1 && resultCode == 1) {
            setResult(resultCode);
            // Calls the base finish directly, so the slide transition added by this class's finish
            // override is not applied.
            super.finish();
        }

    }

    /**
     * 读取配置，生成列表
     */
    private synchronized void buildSettingItems() {

        // Renders the general tip followed by a bracketed info note, each in its own color, from
        // an HTML string.
        TextView normalTips = (TextView) findViewById(R.id.settings_normalTips);
        normalTips.setText(Html.fromHtml(
                "<font color=\"#535353\">" + getString(R.string.settings_normal_tips) + "</font>" +
                        "<font color=\"#fd9000\">" + "(" + getString(R.string.settings_tips_info) + ")" + "</font>"));

        TextView advanTips = (TextView) findViewById(R.id.settings_advanTips);
        // The advanced-tips string has a format placeholder, which is filled with the app title.
        advanTips.setText(String.format((String) getText(R.string.settings_advan_tips), getText(R.string.app_title)));

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layoutMain = (LinearLayout) this.findViewById(R.id.settings_normal_main_layout);
        {
            // This row is defined in the layout and uses the plain onClick listener, not
            // onMaterialClick. It is hidden when this launcher is already the default.
            View rlt = findViewById(R.id.settings_default_rl);
            rlt.setTag("settings_default");
            rlt.setOnClickListener(this);
            if (AppActions.isDefaultLauncher(this)) {
                rlt.setVisibility(View.GONE);
            }
        }

        {
            // With layoutMain passed as root, the group is attached to it and layoutMain itself is
            // returned, so the lookups below search the whole main layout. The later groups
            // inflate with no root and are added explicitly.
            View view = inflater.inflate(R.layout.settings_home_activity_item, layoutMain);
            TextView typeName = (TextView) view.findViewById(R.id.settings_home_types_name);
            typeName.setText(R.string.settings_display_effects);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.settings_home_layout);

            MaterialLinearLayout item;
            CheckedTextView subNameCheck;

            // Each row is a MaterialLinearLayout whose tag is the key that onMaterialClick checks.
            // Toggle rows make their checkbox visible and hide the add-tips view.
            item = (MaterialLinearLayout) inflater.inflate(R.layout.settings_home_activity_subitem, null);
            item.setTag("settings_lock_screen");
            ((ImageView) item.findViewById(R.id.settings_subitem_imgv)).setImageResource(R.drawable.settings_icon_lockscreen);
            ((TextView) item.findViewById(R.id.settings_subitem_descTv)).setText(R.string.settings_lock_screen);
            layout.addView(item);
            subNameCheck = (CheckedTextView) item.findViewById(R.id.settings_subitem_checkbox);
            // The checkbox starts from the stored lock-screen flag; onMaterialClick flips that
            // flag and reads it back.
            subNameCheck.setChecked(AppPrefs.getInstance().isLockScreenOpen());
            subNameCheck.setVisibility(View.VISIBLE);
            item.findViewById(R.id.settings_subitem_addTips).setVisibility(View.GONE);
            item.setClickListener(this);

            item = (MaterialLinearLayout) inflater.inflate(R.layout.settings_home_activity_subitem, null);
            item.setTag("settings_rolling_cycle");
            ((ImageView) item.findViewById(R.id.settings_subitem_imgv)).setImageResource(R.drawable.settings_icon_rolling_cycle);
            ((TextView) item.findViewById(R.id.settings_subitem_descTv)).setText(R.string.settings_rolling_cycle);
            layout.addView(item);
            subNameCheck = (CheckedTextView) item.findViewById(R.id.settings_subitem_checkbox);
            // Starts from the stored rolling-cycle flag, read through a fresh getInstance2 call.
            subNameCheck.setChecked(SettingsManager.getInstance2().isRollingCycle());
            subNameCheck.setVisibility(View.VISIBLE);
            item.findViewById(R.id.settings_subitem_addTips).setVisibility(View.GONE);
            item.setClickListener(this);

            item = (MaterialLinearLayout) inflater.inflate(R.layout.settings_home_activity_subitem, null);
            // The navigation and hidden-folder rows get no checkbox setup because their clicks
            // open sub-screens.
            item.setTag("settings_navigation");
            ((ImageView) item.findViewById(R.id.settings_subitem_imgv)).setImageResource(R.drawable.settings_icon_navigation);
            ((TextView) item.findViewById(R.id.settings_subitem_descTv)).setText(R.string.settings_navigation);
            layout.addView(item);
            item.setClickListener(this);

            item = (MaterialLinearLayout) inflater.inflate(R.layout.settings_home_activity_subitem, null);
            item.setTag("settings_hidden_folder");
            ((ImageView) item.findViewById(R.id.settings_subitem_imgv)).setImageResource(R.drawable.settings_icon_hidden_folder);
            ((TextView) item.findViewById(R.id.settings_subitem_descTv)).setText(R.string.setting_hidden_folder_title);
            layout.addView(item);
            item.setClickListener(this);

        }

        {
            // Separator line between the display group and the advanced group.
            View view = inflater.inflate(R.layout.line, null);
            layoutMain.addView(view);
        }

        {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.settings_home_activity_item, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.settings_home_layout);
            TextView typeName = (TextView) layout.findViewById(R.id.settings_home_types_name);
            typeName.setText(R.string.settings_advanced_function);
            MaterialLinearLayout item;
            CheckedTextView subNameCheck;
            // The folder recommendation toggle is added only when the channel type is not 1, so
            // this group can hold two or three rows.
            if (ChannelLoader.channelType != 1) {
                item = (MaterialLinearLayout) inflater.inflate(R.layout.settings_home_activity_subitem, null);
                item.setTag("settings_folder_inner_recommend");
                ((ImageView) item.findViewById(R.id.settings_subitem_imgv)).setImageResource(R.drawable.settings_icon_inner_folder);
                ((TextView) item.findViewById(R.id.settings_subitem_descTv)).setText(R.string.settings_folder_inner_recommend);
                layout.addView(item);
                subNameCheck = (CheckedTextView) item.findViewById(R.id.settings_subitem_checkbox);
                subNameCheck.setChecked(settings.getFolderInnerRecommend());
                subNameCheck.setVisibility(View.VISIBLE);
                item.findViewById(R.id.settings_subitem_addTips).setVisibility(View.GONE);
                item.setClickListener(this);
            }

            item = (MaterialLinearLayout) inflater.inflate(R.layout.settings_home_activity_subitem, null);
            // Opens the gesture settings screen when clicked.
            item.setTag("settings_gesture");
            ((ImageView) item.findViewById(R.id.settings_subitem_imgv)).setImageResource(R.drawable.settings_icon_homeset);
            ((TextView) item.findViewById(R.id.settings_subitem_descTv)).setText(R.string.settings_gestures);
            layout.addView(item);
            item.setClickListener(this);

            // Kept in a named variable and given the fixed id, so dynamicResourceReceiver can
            // later find its checkbox.
            MaterialLinearLayout dynamicWeather = (MaterialLinearLayout) inflater.inflate(R.layout.settings_home_activity_subitem, null);
            dynamicWeather.setTag("setting_dynamic_weather");
            dynamicWeather.setId(dynamicWeatherViewId);
            ((ImageView) dynamicWeather.findViewById(R.id.settings_subitem_imgv)).setImageResource(R.drawable.settings_icon_dynamicweather);
            ((TextView) dynamicWeather.findViewById(R.id.settings_subitem_descTv)).setText(R.string.settings_dynamic_weather);
            layout.addView(dynamicWeather);
            subNameCheck = (CheckedTextView) dynamicWeather.findViewById(R.id.settings_subitem_checkbox);
            // Initial state comes from the stored dynamic weather flag. A click toggles it only
            // when the dynamic resources are ready.
            subNameCheck.setChecked(settings.getDynamicWeather());
            subNameCheck.setVisibility(View.VISIBLE);
            dynamicWeather.findViewById(R.id.settings_subitem_addTips).setVisibility(View.GONE);
            dynamicWeather.setClickListener(this);

            dynamicWeather.setClickListener(this);

            // The advanced group is attached only after its rows are filled, keeping the groups in
            // display order.
            layoutMain.addView(view);
        }

        {
            View view = inflater.inflate(R.layout.line, null);
            layoutMain.addView(view);
        }

        {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.settings_home_activity_item, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.settings_home_layout);
            TextView typeName = (TextView) layout.findViewById(R.id.settings_home_types_name);
            typeName.setText(R.string.settings_other);
            MaterialLinearLayout item;

            item = (MaterialLinearLayout) inflater.inflate(R.layout.settings_home_activity_subitem, null);
            item.setTag("settings_about_launcher");
            ((ImageView) item.findViewById(R.id.settings_subitem_imgv)).setImageResource(R.drawable.settings_icon_aboutmobo);
            ((TextView) item.findViewById(R.id.settings_subitem_descTv)).setText(R.string.settings_about_mobo);
            layout.addView(item);
            item.setClickListener(this);

            item = (MaterialLinearLayout) inflater.inflate(R.layout.settings_home_activity_subitem, null);
            item.setTag("launcher_settings_score");
            ((ImageView) item.findViewById(R.id.settings_subitem_imgv)).setImageResource(R.drawable.settings_icon_rankforfive);
            ((TextView) item.findViewById(R.id.settings_subitem_descTv)).setText(R.string.settings_rankforfive);
            layout.addView(item);
            item.setClickListener(this);

            item = (MaterialLinearLayout) inflater.inflate(R.layout.settings_home_activity_subitem, null);
            item.setTag("mobo_restart");
            ((ImageView) item.findViewById(R.id.settings_subitem_imgv)).setImageResource(R.drawable.eidt_reboot);
            ((TextView) item.findViewById(R.id.settings_subitem_descTv)).setText(R.string.settings_restart);
            layout.addView(item);
            // The restart row hides its add-tips view; the about and score rows leave it as the
            // layout defines it.
            item.findViewById(R.id.settings_subitem_addTips).setVisibility(View.GONE);
            item.setClickListener(this);

            layoutMain.addView(view);
        }

        {
            // The final line is inflated but made invisible, so it only adds empty space below the
            // last group.
            View view = inflater.inflate(R.layout.line, null);
            View spaceView = view.findViewById(R.id.line_layout);
            spaceView.setVisibility(View.INVISIBLE);
            layoutMain.addView(view);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the default-launcher row registers this listener, and its tag selects the action.
        Object tag = v.getTag();
        if (tag != null) {
            String tagStr = (String) tag;
            if (tagStr.equals("settings_default")) {
                DefaultLauncherTask.setDefault(this);
            }
        }

    }

    @Override
    public void onMaterialClick(View v) {
        // Tags are cast to String, so a row carrying a non-string tag would throw here. A null tag
        // is ignored.
        if (v instanceof MaterialLinearLayout) {
            Object tag = v.getTag();
            if (tag != null) {
                String tagStr = (String) tag;
                if (tagStr.equals("settings_lock_screen")) {
                    CheckedTextView subNameCheck = (CheckedTextView) v.findViewById(R.id.settings_subitem_checkbox);
                    // Flips the stored flag, then starts or stops MiniLockService to match the new
                    // value. The checkbox is then set from the stored value instead of being
                    // toggled, so the view and the preference stay equal.
                    AppPrefs.getInstance().setLockScreenOpen(!AppPrefs.getInstance().isLockScreenOpen());
                    if (AppPrefs.getInstance().isLockScreenOpen()) {
                        Intent intent = new Intent(LauncherConfig.getContext(), MiniLockService.class);
                        // The start request carries a cmdType extra of "startLocker"; the stop
                        // request uses a plain intent. Both go through the context from
                        // LauncherConfig.
                        intent.putExtra("cmdType", "startLocker");
                        LauncherConfig.getContext().startService(intent);
                    } else {
                        Intent intent = new Intent(LauncherConfig.getContext(), MiniLockService.class);
                        LauncherConfig.getContext().stopService(intent);
                    }
                    subNameCheck.setChecked(AppPrefs.getInstance().isLockScreenOpen());
                } else if (tagStr.equals("settings_rolling_cycle")) {
                    // Flips the stored rolling-cycle flag and then reads it back into the
                    // checkbox.
                    SettingsManager.getInstance2().setRollingCycle(!SettingsManager.getInstance2().isRollingCycle());
                    CheckedTextView subNameCheck = (CheckedTextView) v.findViewById(R.id.settings_subitem_checkbox);
                    subNameCheck.setChecked(SettingsManager.getInstance2().isRollingCycle());
                } else if (tagStr.equals("settings_navigation")) {
                    Intent intent = new Intent();
                    intent.setClass(HomeSettingsActivity.this, NavigationSettingsActivity.class);
                    this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay);
                } else if (tagStr.equals("settings_card_screen")) {
                    CheckedTextView subNameCheck = (CheckedTextView) v.findViewById(R.id.settings_subitem_checkbox);
                    settings.setCardScreen(!settings.getCardScreen());
                    subNameCheck.setChecked(settings.getCardScreen());
                } else if (tagStr.equals("settings_hidden_folder")) {
                    Intent intent = new Intent();
                    intent.setClass(HomeSettingsActivity.this, HiddenFolderSettingsActivity.class);
                    // Started for result as request 1, so onActivityResult can close this screen
                    // when the hidden-folder screen returns result 1.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay);
                } else if (tagStr.equals("settings_folder_inner_recommend")) {
                    CheckedTextView subNameCheck = (CheckedTextView) v.findViewById(R.id.settings_subitem_checkbox);
                    settings.setFolderInnerRecommend(!settings.getFolderInnerRecommend());
                    subNameCheck.setChecked(settings.getFolderInnerRecommend());
                } else if (tagStr.equals("settings_gesture")) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), GestureSettingsActivity.class);
                    this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay);
                } else if (tagStr.equals("settings_dynamic")) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), DynamicSettingsActivity.class);
                    this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay);
                } else if (tagStr.equals("about_mobo_upgrade")) {
                    // Runs the upgrade check on a cached pool thread and passes the launcher's
                    // handler from AppContextProvider.
                    ThreadPools.executeCached(new Runnable() {
                        @Override
                        public void run() {
                            UpgradeChecker.checkUpgrade(HomeSettingsActivity.this, AppContextProvider.getInstance().handler, true);
                        }
                    });
                } else if (tagStr.equals("settings_contact_us")) {
                    // Builds the contact dialog from a custom layout whose three buttons share
                    // contactUsClickListener. The dialog is kept in the dialog field so that
                    // listener can dismiss it.
                    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.settings_contact_us, null);
                    contentView.findViewById(R.id.contactus_facebook).setOnClickListener(contactUsClickListener);
                    contentView.findViewById(R.id.contactus_gmail).setOnClickListener(contactUsClickListener);
                    contentView.findViewById(R.id.contactus_googleplus).setOnClickListener(contactUsClickListener);
                    TextView pathExplainText = (TextView) contentView.findViewById(R.id.contactus_path_explain);
                    String info = String.format(getString(R.string.gesture_contact_us_path), getString(R.string.app_title));
                    pathExplainText.setText(info);
                    CommonDialogBuilder builder = new CommonDialogBuilder(HomeSettingsActivity.this);
                    builder.setTitle(R.string.gesture_contact_us);
                    builder.setCustomView(contentView);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Right and bottom margins of 20dp each, converted to pixels for the current
                    // display.
                    layoutParams.setMargins(0, 0, DisplayUtils.dpToPx(this, 20.0F), DisplayUtils.dpToPx(this, 20.0F));
                    builder.setCustomLayoutParams(layoutParams);
                    dialog = builder.build();
                    dialog.show();
                    // The dialog's split line is hidden only when the built dialog contains that
                    // view.
                    View light = dialog.findViewById(R.id.commonDialogSplitLightLayout);
                    if (light != null) {
                        light.setVisibility(View.GONE);
                    }
                } else if (tagStr.equals("launcher_settings_score")) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    // Tries the store app's market URI first, then the web store page if nothing
                    // resolves it. If neither resolves, nothing opens and no analytics event is
                    // sent.
                    intent1.setData(Uri.parse("market://details?id=" + getPackageName()));
                    if (intent1.resolveActivity(getPackageManager()) != null) {
                        IntentUtils.startActivitySafely(this, intent1);
                        HiAnalytics.submitEvent(this, AnalyticsConstant.LAUNCHER_RATING_FOR_MOBO_LAUNCHER, "2");
                    } else {
                        intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        if (intent1.resolveActivity(getPackageManager()) != null) {
                            IntentUtils.startActivitySafely(this, intent1);
                            HiAnalytics.submitEvent(this, AnalyticsConstant.LAUNCHER_RATING_FOR_MOBO_LAUNCHER, "2");
                        }
                    }
                } else if (tagStr.equals("user_agreement")) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), UserAgreementActivity.class);
                    this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay);
                } else if (tagStr.equals("mobo_restart")) {
                    CommonDialog.createFull(this,
                            -1, getString(R.string.settings_restart),
                            getString(R.string.settings_really_restart_tips),
                            null,
                            getString(R.string.common_ok),
                            getString(R.string.common_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On confirm, this screen finishes before the launcher
                                    // restarts. The restart is skipped when AppContextProvider
                                    // returns no launcher.
                                    HomeSettingsActivity.this.finish();
                                    Launcher launcher = AppContextProvider.getInstance();
                                    if (launcher != null) {
                                        launcher.restartLauncher();
                                    }
                                }
                            }, null
                    ).show();
                } else if (tagStr.equals("settings_about_launcher")) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), AboutLauncherSettingsActivity.class);
                    this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay);
                } else if (tagStr.equals("setting_dynamic_weather")) {
                    // When dynamic resources are not ready, the flag is left unchanged and a
                    // dialog offers to start loading them on a serial pool thread. The checkbox
                    // can then be refreshed by dynamicResourceReceiver when the loader action is
                    // broadcast.
                    if (!DynamicResourceManager.getInstance().isReady()) {
                        CommonDialog.createFull(this,
                                -1, getString(R.string.settings_use_dynamic_resource),
                                getString(R.string.settings_goto_download_dynamic_resource),
                                null,
                                getString(R.string.common_ok),
                                getString(R.string.common_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ThreadPools.executeSerial(new Runnable() {
                                            @Override
                                            public void run() {
                                                DynamicResourceManager.getInstance().startWithFlag(HomeSettingsActivity.this, true);
                                            }
                                        });
                                    }
                                }, null
                        ).show();
                    } else {
                        CheckedTextView subNameCheck = (CheckedTextView) v.findViewById(R.id.settings_subitem_checkbox);
                        // Resources are ready, so the stored flag is flipped and read back into
                        // the checkbox.
                        settings.setDynamicWeather(!settings.getDynamicWeather());
                        subNameCheck.setChecked(settings.getDynamicWeather());
                    }
                }
            }
        }
    }

    private View.OnClickListener contactUsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Cancels and clears the contact dialog before opening the chosen channel, so it is
            // not left on screen.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

            // Uses the tapped button's id to open the Facebook page, send a feedback email, or
            // open the community page.
            if (v.getId() == R.id.contactus_facebook) {
                AppActions.openFacebookPage(HomeSettingsActivity.this);
            } else if (v.getId() == R.id.contactus_gmail) {
                AppActions.sendFeedbackEmail(HomeSettingsActivity.this);
            } else if (v.getId() == R.id.contactus_googleplus) {
                AppActions.openGooglePlusCommunity(HomeSettingsActivity.this);
            }

        }
    };

    private BroadcastReceiver dynamicResourceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the loader action registered in onCreate is handled.
            if (intent.getAction().equals("com.bd.android.mobolauncher.dynamicresource.loader")) {
                // findViewById returns null when no view carries the fixed id; in that case the
                // update is skipped.
                View customizeGestureLayout = findViewById(dynamicWeatherViewId);
                if (customizeGestureLayout != null) {
                    CheckedTextView subNameCheck = (CheckedTextView) customizeGestureLayout.findViewById(R.id.settings_subitem_checkbox);
                    // Reads the stored dynamic weather flag back instead of toggling, so the
                    // checkbox shows the stored value.
                    subNameCheck.setChecked(settings.getDynamicWeather());
                }
            }
        }
    };


}
