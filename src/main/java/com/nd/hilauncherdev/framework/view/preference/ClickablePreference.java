package com.nd.hilauncherdev.framework.view.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A preference that acts on its own when tapped: BasePreferenceActivity calls onClicked.
 */
public abstract class ClickablePreference extends Preference {

    public ClickablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * What a tap on this preference does.
     */
    public abstract void onClicked();
}
