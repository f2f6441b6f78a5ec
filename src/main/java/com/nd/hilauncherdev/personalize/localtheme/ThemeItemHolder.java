/*
 * Holds one local-theme grid cell's child views. LocalThemeManagerAdapter stores it in the cell's
 * tag so that recycled cells skip lookups.
 */
package com.nd.hilauncherdev.personalize.localtheme;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ThemeItemHolder {
	
	final LocalThemeManagerView manager;
    
    ThemeItemHolder(LocalThemeManagerView view) {
        manager = view;
    }

	ImageView thumbnail;
	ImageView newBadge;
	ImageView diyBadge;
	TextView nameText;
	RelativeLayout itemLayout;
	
}
