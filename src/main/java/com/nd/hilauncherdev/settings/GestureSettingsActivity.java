/*
 * Settings screen for launcher gestures: four checkboxes (swipe up, swipe down, two-finger spread,
 * double tap) whose values are kept in SettingsManager. onCreate installs the custom title bar,
 * points the preference store at "settings", loads the XML and binds each checkbox's initial state
 * and change listener; onPreferenceChange writes the new value by key. onPreferenceClick, for the
 * double-tap key, opens a dialog with three radio choices held in selectedMode while the dialog is
 * open. OK saves that mode and calls updateSummary; cancel restores selectedMode from
 * SettingsManager.
 */
package com.nd.hilauncherdev.settings;

import com.bd.android.mobolauncher.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.nd.hilauncherdev.framework.view.CommonDialogBuilder;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;

/**
 * 手势设置页面
 *
 */
public class GestureSettingsActivity extends BasePreferenceActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Preference whose summary updateSummary rewrites with the text for the chosen double-tap
     * mode.
     */
    private Preference doubleClickPref;
    /**
     * Double-tap mode being edited: 0 opens the drawer, 1 the desktop, 2 does nothing; shared by
     * the dialog listeners and updateSummary.
     */
    int selectedMode;
    /**
     * Resource id last picked by updateSummary; it keeps its previous value when selectedMode is
     * outside 0 to 2.
     */
    private int summaryResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because window features cannot be added once the content
        // view is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // Set before the XML is loaded so the checkboxes use the "settings" preference file.
        getPreferenceManager().setSharedPreferencesName("settings");
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_container);
        // The header comes from the custom title layout installed above, so this lookup must
        // follow setFeatureInt.
        HeaderView hv = (HeaderView) this.findViewById(R.id.header_launcher_settings);
        hv.setTitle(getString(R.string.gesture_settings_title));
        hv.setOnBackListener(new HeaderBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });

        addPreferencesFromResource(R.xml.settings_gesture);

        // Must follow addPreferencesFromResource, since the checkboxes do not exist until the XML
        // is loaded.
        bindPreferences();
    }

    private void bindPreferences() {
        // 上滑手势
        CheckBoxPreference gestureUpPref = (CheckBoxPreference) findPreference("setting_gesture_up");
        // Only a change listener is attached; each checkbox's shown state is taken from
        // SettingsManager, not from the preference file.
        gestureUpPref.setOnPreferenceChangeListener(this);
        gestureUpPref.setChecked(SettingsManager.getInstance2().getGestureUp());

        // 下滑手势
        CheckBoxPreference gestureDownPref = (CheckBoxPreference) findPreference("setting_gesture_down");
        gestureDownPref.setOnPreferenceChangeListener(this);
        gestureDownPref.setChecked(SettingsManager.getInstance2().getGestureDown());
        // 双指向外扩张手势
        CheckBoxPreference doubleFingerOutPref = (CheckBoxPreference) findPreference("setting_gesture_double_finger_out");
        doubleFingerOutPref.setOnPreferenceChangeListener(this);
        doubleFingerOutPref.setChecked(SettingsManager.getInstance2().getDoubleFingerOut());
        // 双击手势
        CheckBoxPreference gestureDoubleClickPref = (CheckBoxPreference) findPreference("setting_gesture_double_click");
        gestureDoubleClickPref.setOnPreferenceChangeListener(this);
        gestureDoubleClickPref.setChecked(SettingsManager.getInstance2().getGestureDoubleClick());
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // Keys are compared with the constant first, so an unknown or null key is simply ignored
        // and the change still accepted.
        if ("setting_gesture_up".equals(preference.getKey())) {
            SettingsManager.getInstance2().setGestureUp((Boolean) newValue);
        } else if ("setting_gesture_down".equals(preference.getKey())) {
            SettingsManager.getInstance2().setGestureDown((Boolean) newValue);
        } else if ("setting_gesture_double_finger_out".equals(preference.getKey())) {
            SettingsManager.getInstance2().setDoubleFingerOut((Boolean) newValue);
        } else if ("setting_gesture_double_click".equals(preference.getKey())) {
            SettingsManager.getInstance2().setGestureDoubleClick((Boolean) newValue);
        }

        // Returning true lets the checkbox apply and persist the new state after SettingsManager
        // has been updated.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only the double-tap key opens the dialog; any other key falls through and the click is
        // still reported as handled.
        if (preference.getKey().equals("setting_gesture_double_click")) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent because the dialog builder hosts it as its content view.
            LinearLayout ly = (LinearLayout) inflater.inflate(
                    R.layout.settings_gesture_double_click_mode, null);

            RadioGroup radioGroup = (RadioGroup) ly.findViewById(R.id.double_click_mode);

            // The stored mode preselects its radio button; a value outside 0 to 2 leaves none
            // checked.
            selectedMode = SettingsManager.getInstance2().getDoubleClickMode();
            if (selectedMode == 0) {
                radioGroup.check(R.id.double_click_mode_drawer);
            } else if (selectedMode == 1) {
                radioGroup.check(R.id.double_click_mode_desktop);
            } else if (selectedMode == 2) {
                radioGroup.check(R.id.double_click_mode_nothing);
            }

            // Attached after the initial check, so preselecting the stored mode does not fire this
            // listener.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each tap matches exactly one id. Example: tapping desktop sets selectedMode
                    // to 1, which is saved only if OK is pressed.
                    if (checkedId == R.id.double_click_mode_drawer) {
                        selectedMode = 0;
                    }
                    if (checkedId == R.id.double_click_mode_desktop) {
                        selectedMode = 1;
                    }
                    if (checkedId == R.id.double_click_mode_nothing) {
                        selectedMode = 2;
                    }
                }
            });

            CommonDialogBuilder builder = new CommonDialogBuilder(this);
            builder.setTitle(R.string.settings_gesture_double_click_tip);
            builder.setContentView(ly);
            // The content fills the dialog's width and takes only the height it needs.
            builder.setCustomLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            builder.setPositiveButton(R.string.hili_launcher_setting_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Saves the mode picked in the dialog, then refreshes the summary to match it.
                    SettingsManager.getInstance2().setDoubleClickMode(selectedMode);
                    updateSummary();
                    return;
                }
            });

            builder.setNegativeButton(R.string.hili_launcher_setting_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                // Resetting to the stored mode drops the abandoned choice so it
                                // cannot leak into a later updateSummary or save.
                                selectedMode = SettingsManager.getInstance2().getDoubleClickMode();
                                dialog.dismiss();
                            }
                        }
                    });

            Dialog dialog = builder.create();
            dialog.show();
        }
        return true;
    }

    /**
     * 根据当前选中的双击模式更新summary数据
     */
    public void updateSummary() {

        // Maps the mode to its summary text, e.g. 0 gives the open-drawer string; other values
        // leave summaryResId unchanged.
        if (selectedMode == 0) {
            summaryResId = R.string.settings_gesture_double_click_open_drawer;
        } else if (selectedMode == 1) {
            summaryResId = R.string.settings_gesture_double_click_open_desktop;
        } else if (selectedMode == 2) {
            summaryResId = R.string.settings_gesture_double_click_nothing;
        }

        // Passed as a string resource id.
        doubleClickPref.setSummary(summaryResId);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied right after finishing, also when leaving through the
        // header back action.
        overridePendingTransition(R.anim.out_to_left, R.anim.out_to_right);
    }

}
