/*
 * Hosts a one-choice settings list whose content is picked by the intent's itemType extra. The
 * matching ItemSelectOption supplies the header title and preference XML, marks the current choice
 * with a tick, and saves a clicked choice. A click on any bound option saves it and closes the
 * page, so each visit picks one value. The map holds one option, the double-click gesture.
 */
package com.nd.hilauncherdev.settings;

import com.bd.android.mobolauncher.R;

import android.os.Bundle;
import android.preference.Preference;
import android.view.Window;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;

import java.util.HashMap;

/**
 * 设置项选择页面
 */
public class SettingsItemSelectActivity extends BasePreferenceActivity {
	
	/**
	 * Maps itemType extra values to the option that drives the page; filled once in the static
	 * block.
	 */
	private static final HashMap<String, ItemSelectOption> optionsByType = new HashMap<String, ItemSelectOption>();
	static {
		// 双击手势功能选项
		optionsByType.put("preferences_gesture_doubleclick", new ItemSelectOption() {

			@Override
			public int getTitleResId() {
				return R.string.gesture_double_click;
			}

			@Override
			public int getLayoutResId() {
				return R.xml.preferences_gesture_click_selector;
			}

			@Override
			public void bindOptions(SettingsItemSelectActivity activity) {
				// Modes 0, 1 and 2 belong to the none, screen-lock and fill-wallpaper keys; only
				// the preference whose number equals the stored mode gets the tick widget.
				// Example: mode 1 ticks screen_lock alone, and a mode outside 0 to 2 ticks none.
				int clickMode = SettingsManager.getInstance2().getDoubleClickMode();

				Preference preference = activity.findPreference("setting_gesture_double_click_none");
				if (clickMode == 0) {
					preference.setWidgetLayoutResource(R.layout.define_preference_widget_tick);
				}
				preference.setOnPreferenceClickListener(activity);

				preference = activity.findPreference("setting_gesture_double_click_screen_lock");
				if (1 == clickMode) {
					preference.setWidgetLayoutResource(R.layout.define_preference_widget_tick);
				}
				preference.setOnPreferenceClickListener(activity);

				preference = activity.findPreference("setting_gesture_double_click_screen_fill_wall");
				if (2 == clickMode) {
					preference.setWidgetLayoutResource(R.layout.define_preference_widget_tick);
				}
				preference.setOnPreferenceClickListener(activity);
				
			}

			@Override
			public void onOptionSelected(Preference preference) {
				// Independent checks on distinct keys, so at most one mode is written; an unknown
				// key leaves the mode unchanged.
				if(preference.getKey().equals("setting_gesture_double_click_none")) {
					SettingsManager.getInstance2().setDoubleClickMode(0);
				}
				if(preference.getKey().equals("setting_gesture_double_click_screen_lock")) {
					SettingsManager.getInstance2().setDoubleClickMode(1);
				}
				if(preference.getKey().equals("setting_gesture_double_click_screen_fill_wall")) {
					SettingsManager.getInstance2().setDoubleClickMode(2);
				}
			}	
		});
	}
	
	private ItemSelectOption currentOption;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Resolved first because the title, layout and click handling all read it; the extra must
    	// name a key registered in optionsByType.
    	currentOption = optionsByType.get((getIntent().getStringExtra("itemType")));
        // 使用自定义Header
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("settings");
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_hilauncher_header);

        HeaderView header = (HeaderView) findViewById(R.id.hilauncher_header);
        header.setTitle(getString(currentOption.getTitleResId()));
        header.setBackListener(new HeaderBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        // 从资源XML初始化Preference
        addPreferencesFromResource(currentOption.getLayoutResId());
        // Must follow addPreferencesFromResource, since bindOptions finds the preferences by key.
        initOptionViews();
    }
  
    /**
     * 初始化选项UI，主要做tick的显示
     */
    private void initOptionViews() {
    	currentOption.bindOptions(this);
    }
   
	@Override
	public boolean onPreferenceClick(Preference preference) {
		currentOption.onOptionSelected(preference);
		// Saving and then finishing makes each click a final choice.
		finish();
		return true;
	}
}
