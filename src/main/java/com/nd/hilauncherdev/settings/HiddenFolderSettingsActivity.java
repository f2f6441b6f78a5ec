/*
 * Shows the hidden-folder settings as a preference screen with three entries. One entry closes the
 * screen with a result, one sets or changes the password, and one binds or changes a protection
 * email. Entry titles and summaries depend on whether AppHideSettings holds a non-empty password
 * and an email address. They are set in initPreferences and set again in onResume after the
 * launched activities return. Every click goes through onPreferenceClick, where a launch-intent
 * flag decides whether the user goes straight to an editor or through the verification screen
 * first.
 */
package com.nd.hilauncherdev.settings;

import com.bd.android.mobolauncher.R;

import android.os.Bundle;
import android.preference.Preference;
import android.view.Window;

import com.nd.hilauncherdev.app.AppHideSettings;
import com.nd.hilauncherdev.app.apphide.AppHideManager;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.StringUtils;

/**
 * 隐藏文件夹设置
 */
public class HiddenFolderSettingsActivity extends BasePreferenceActivity implements Preference.OnPreferenceClickListener {


    /**
     * findPreference and onPreferenceClick look entries up by these keys, so each key must match
     * an entry key in the settings_hidden_folder XML.
     */
    private static String openPrefKey = "setting_hidden_folder_open";
    private static String modifyPwdPrefKey = "setting_hidden_folder_modify_pwd";
    private static String protectEmailPrefKey = "settings_hidden_folder_modify_pwd_protect_email";

    private Preference modifyPwdPreference, protectEmailPreference;

    /**
     * Read once from the "dont_need_checkvalidate" intent extra in onCreate. When true, the
     * password and email entries open their editors directly, even if a password is stored.
     */
    boolean dontNeedCheckValidate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this runs first, and
        // the custom title layout is applied after super.onCreate.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE | Window.FEATURE_LEFT_ICON);

        super.onCreate(savedInstanceState);

        // Set before the preference XML is inflated, so the entries read and store their values in
        // the "settings" shared-preferences file.
        getPreferenceManager().setSharedPreferencesName("settings");

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_header);
        HeaderView headerView = (HeaderView) this.findViewById(R.id.mainHeader);
        headerView.setTitle(getString(R.string.setting_hidden_folder_title));
        headerView.setBackListener(new HeaderBackListener() {
            @Override
            public void onBack() {
                HiddenFolderSettingsActivity.this.finish();
            }
        });

        dontNeedCheckValidate = getIntent().getBooleanExtra("dont_need_checkvalidate", false);

        // initPreferences looks each entry up by key, so it can only run after the entries are
        // inflated here.
        addPreferencesFromResource(R.xml.settings_hidden_folder);
        initPreferences();

    }

    private void initPreferences() {

        findPreference(openPrefKey).setOnPreferenceClickListener(this);

        modifyPwdPreference = findPreference(modifyPwdPrefKey);
        // A missing or empty password counts as not set, so the entry is titled "set password"
        // instead of "modify password".
        boolean isSetPwd = !StringUtils.isEmpty(AppHideSettings.getInstance().getPassword());
        if (!isSetPwd) {
            modifyPwdPreference.setTitle(R.string.setting_hidden_folder_set_pwd);
        } else {
            modifyPwdPreference.setTitle(R.string.setting_hidden_folder_modify_pwd);
        }
        modifyPwdPreference.setOnPreferenceClickListener(this);

        protectEmailPreference = findPreference(protectEmailPrefKey);
        if (AppHideSettings.getInstance().hasEmailAddress()) {
            protectEmailPreference.setTitle(R.string.setting_hidden_folder_modify_protect_email);
        } else {
            protectEmailPreference.setTitle(R.string.setting_hidden_folder_modify_pwd_protect_email);
        }

        protectEmailPreference.setOnPreferenceClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume because the encrypt, decrypt, binding and reset activities
        // started from this screen can change the stored password or email.
        boolean isSetPwd = !StringUtils.isEmpty(AppHideSettings.getInstance().getPassword());
        modifyPwdPreference.setSummary(isSetPwd
                ? R.string.setting_hidden_folder_modify_pwd_summary : R.string.setting_hidden_folder_modify_pwd_desc);
        boolean hasEmail = AppHideSettings.getInstance().hasEmailAddress();
        protectEmailPreference.setSummary(hasEmail
                ? R.string.setting_hidden_folder_modify_pwd_desc : R.string.setting_hidden_folder_modify_pwd_summary);
        if (isSetPwd) {
            modifyPwdPreference.setTitle(R.string.setting_hidden_folder_modify_pwd);
        } else {
            modifyPwdPreference.setTitle(R.string.setting_hidden_folder_set_pwd);
        }
        if (hasEmail) {
            protectEmailPreference.setTitle(R.string.setting_hidden_folder_modify_protect_email);
        } else {
            protectEmailPreference.setTitle(R.string.setting_hidden_folder_modify_pwd_protect_email);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        if (preference.getKey().equals(openPrefKey)) {
            // HomeSettingsActivity starts this screen with request 1 and closes itself when it
            // gets result 1, so choosing this entry leaves both screens.
            setResult(1);
            HiAnalytics.submitEvent(this, AnalyticsConstant.APP_HIDE_FROM_WORKSPACE_OR_SETTING, "2");
            this.finish();
        }

        if (preference.getKey().equals(modifyPwdPrefKey)) {

            boolean isSetPwd = !StringUtils.isEmpty(AppHideSettings.getInstance().getPassword());

            // The encrypt screen opens directly when the flag is set or no password is stored;
            // otherwise the decrypt screen is shown.
            if (dontNeedCheckValidate || !isSetPwd) {
                AppHideManager.getInstance().startEncryptActivity(this, false);
            } else {
                AppHideManager.getInstance().startDecryptActivity(this);
            }
        }

        if (preference.getKey().equals(protectEmailPrefKey)) {

            boolean isSetPwd = !StringUtils.isEmpty(AppHideSettings.getInstance().getPassword());

            // Follows the same rule as the password entry: email binding opens directly, otherwise
            // the reset activity is started with true.
            if (dontNeedCheckValidate || !isSetPwd) {
                AppHideManager.getInstance().startEmailBinding(this);
            } else {
                AppHideManager.getInstance().startResetActivity(this, true);
            }
        }

        // Returning false leaves the click unmarked as consumed.
        return false;
    }

    @Override
    public void finish() {
        // Every finish, including the one after the open entry, uses the slide-back transition.
        super.finish();
        overridePendingTransition(R.anim.slide_out_stay, R.anim.slide_in_left);
    }

}
