/*
 * Holds one row of the ResolverActivity16 list: the resolved activity, its main label, an optional
 * second line and an icon. The constructor fills only the activity, info and the two labels, so
 * the icon starts null.
 */
package com.nd.hilauncherdev.launcher.setdefault;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class ResolveListItem16 {
	final ResolverActivity16 activity;
    ResolveInfo info;
    CharSequence label;
    CharSequence subLabel;
    Drawable icon;
        
    ResolveListItem16(ResolverActivity16 activity, ResolveInfo info, CharSequence label, CharSequence subLabel, Intent requestedIntent) {
        this.activity = activity;
        this.info = info;
        this.label = label;
        this.subLabel = subLabel;
    }
}
