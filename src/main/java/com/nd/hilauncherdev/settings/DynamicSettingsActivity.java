/*
 * Settings screen for two dynamic-resource switches, wallpaper and weather, whose values live in
 * SettingsManager. onCreate installs the custom title bar, points the preference store at
 * "settings", loads the XML, binds the two checkboxes and registers a receiver for the resource
 * loader broadcast. onPreferenceChange only accepts a change once DynamicResourceManager is ready;
 * otherwise it offers to download the resources and rejects the change. When the loader broadcast
 * arrives, the receiver reloads both checkboxes from SettingsManager; onDestroy unregisters it.
 */
package com.nd.hilauncherdev.settings;

import com.bd.android.mobolauncher.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.Window;

import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.dynamicres.DynamicResourceManager;

public class DynamicSettingsActivity extends BasePreferenceActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Bound in bindPreferences and read again by the loader receiver, so they must be set before
     * that receiver is registered.
     */
    CheckBoxPreference wallpaperPref;
    CheckBoxPreference weatherPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, which
        // PreferenceActivity's onCreate does, so this comes first.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // Set before the XML is loaded so the checkboxes read and persist their values in the
        // "settings" preference file.
        getPreferenceManager().setSharedPreferencesName("settings");
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_container);
        // The header lives in the custom title layout installed just above, so it can only be
        // found after setFeatureInt.
        HeaderView hv = (HeaderView) this.findViewById(R.id.header_launcher_settings);
        hv.setTitle(getString(R.string.dynamic_setting_title));
        hv.setOnBackListener(new HeaderBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });

        addPreferencesFromResource(R.xml.settings_dynamic);

        // Must follow addPreferencesFromResource, since findPreference finds nothing before the
        // XML is loaded.
        bindPreferences();

        // Registered last, after both checkbox fields are assigned, because onReceive dereferences
        // them.
        registerReceiver(loaderReceiver, new IntentFilter("com.bd.android.mobolauncher.dynamicresource.loader"));
    }

    private void bindPreferences() {
        wallpaperPref = (CheckBoxPreference) findPreference("setting_dynamic_wallpaper");
        wallpaperPref.setOnPreferenceChangeListener(this);
        // This class does not define onPreferenceClick, so clicks go to BasePreferenceActivity's
        // version.
        wallpaperPref.setOnPreferenceClickListener(this);
        // The checked state shown comes from SettingsManager, overriding whatever the preference
        // file holds.
        wallpaperPref.setChecked(SettingsManager.getInstance2().getDynamicWallpaper());

        weatherPref = (CheckBoxPreference) findPreference("setting_dynamic_weather");
        weatherPref.setOnPreferenceChangeListener(this);
        weatherPref.setOnPreferenceClickListener(this);
        weatherPref.setChecked(SettingsManager.getInstance2().getDynamicWeather());

    }

    private BroadcastReceiver loaderReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes only for the loader action, the same one the receiver was registered for.
            if (intent.getAction().equals("com.bd.android.mobolauncher.dynamicresource.loader")) {
                // Re-reads both values so the checkboxes match SettingsManager after the loader
                // has run.
                wallpaperPref.setChecked(SettingsManager.getInstance2().getDynamicWallpaper());
                weatherPref.setChecked(SettingsManager.getInstance2().getDynamicWeather());
            }

        }
    };

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // While resources are not ready the change is refused: returning false leaves the checkbox
        // in its old state and nothing is saved, and the dialog offers give-up (no listener) or
        // download.
        if (!DynamicResourceManager.getInstance().isReady()) {
            CommonDialog dlg = CommonDialog.createFull(DynamicSettingsActivity.this, -1,
                    getString(R.string.dynamic_setting_title),
                    getString(R.string.dynamic_setting_tip), null,
                    getString(R.string.hili_launcher_setting_give_up),
                    getString(R.string.hili_launcher_setting_download),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 加载动态资源
                            ThreadPools.executeSerial(new Runnable() {
                                @Override
                                public void run() {
                                    DynamicResourceManager.getInstance()
                                            .startWithFlag(DynamicSettingsActivity.this, true);
                                }
                            });
                        }
                    }, null);
            dlg.show();
            return false;
        } else {
            // Keys are compared with the constant first, so a preference with a null key falls
            // through without an exception.
            if ("setting_dynamic_wallpaper".equals(preference.getKey())) {
                // newValue is a Boolean here because these preferences are CheckBoxPreferences.
                SettingsManager.getInstance2().setDynamicWallpaper((Boolean) newValue);
            } else if ("setting_dynamic_weather".equals(preference.getKey())) {
                SettingsManager.getInstance2().setDynamicWeather((Boolean) newValue);
            } else if ("setting_lock_screen_circle_animation".equals(preference.getKey())) {
            }
            // Returning true lets the checkbox take and persist the new value as well.
            return true;
        }

    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after finishing; the header back action also goes
        // through this override.
        overridePendingTransition(R.anim.out_to_left, R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        if (loaderReceiver != null) {
            // Unregistered before super.onDestroy, pairing the single registration made in
            // onCreate.
            unregisterReceiver(loaderReceiver);
        }
        super.onDestroy();
    }

}
