/*
 * Shows the desktop navigation settings as two checkboxes under a custom header, loaded from a
 * preference XML. Each box takes its state from SettingsManager when the page opens. Each change
 * is written back through SettingsManager, so the manager holds the state the screen shows.
 */
package com.nd.hilauncherdev.settings;

import com.bd.android.mobolauncher.R;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.Window;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;

/**
 * 桌面导航栏设置
 */
public class NavigationSettingsActivity extends BasePreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 使用自定义Header
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // The custom title is requested before super.onCreate, which sets the content view;
        // setFeatureInt then fills that title area with the header layout.
        super.onCreate(savedInstanceState);
        // Preferences inflated below read and persist their values in the settings file.
        getPreferenceManager().setSharedPreferencesName("settings");
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_hilauncher_header);

        HeaderView header = (HeaderView) findViewById(R.id.hilauncher_header);
        header.setTitle(getString(R.string.settings_screen_navigation));
        header.setBackListener(new HeaderBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        // 从资源XML初始化Preference
        addPreferencesFromResource(R.xml.preferences_navagation);
        // Runs after the XML is added, because the checkboxes are looked up by key and do not
        // exist before.
        syncCheckBoxes();
    }

    /**
     * Each box gets this activity as change listener, and its state is overwritten with the
     * manager's value whatever the XML or stored state was.
     */
    private void syncCheckBoxes() {
        CheckBoxPreference checkBoxPref = (CheckBoxPreference) findPreference("settings_screen_navigation_view");
        checkBoxPref.setOnPreferenceChangeListener(this);
        checkBoxPref.setChecked(SettingsManager.getInstance2().isNavigationView());
        checkBoxPref = (CheckBoxPreference) findPreference("settings_navigation_back_press");
        checkBoxPref.setOnPreferenceChangeListener(this);
        checkBoxPref.setChecked(SettingsManager.getInstance2().getNavigationBackPress());
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if ("settings_screen_navigation_view".equals(preference.getKey())) {
            SettingsManager.getInstance2().setNavigationView((Boolean) newValue);
        } else if ("settings_navigation_back_press".equals(preference.getKey())) {
            SettingsManager.getInstance2().setNavigationBackPress((Boolean) newValue);
        }
        // Returning true accepts the new value so the checkbox updates; a change on any other key
        // writes nothing.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }
    
    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the page leaves with the push_none/pop_lefttoright
        // pair instead of the default transition.
        overridePendingTransition(R.anim.push_none, R.anim.pop_lefttoright);
    }
}
