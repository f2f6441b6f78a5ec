/*
 * Holds one row of the ResolverActivity14 list: the resolved activity, its main label, an optional
 * second line, a cached icon, and, for rows built from initial intents, the intent to launch.
 */
package com.nd.hilauncherdev.launcher.setdefault;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class ResolveListItem14 {
	
    final ResolverActivity14 activity;
    ResolveInfo info;
    CharSequence label;
    CharSequence subLabel;
    /**
     * Left null here; ResolverListAdapter.bindView loads it when the row is first shown and keeps
     * it for later binds.
     */
    Drawable icon;
        
    ResolveListItem14(ResolverActivity14 activity, ResolveInfo info, CharSequence label, CharSequence subLabel, Intent requestedIntent) {
        this.activity = activity;
        this.info = info;
        this.label = label;
        this.subLabel = subLabel;
        // Null for rows that come from the package query, in which case intentForPosition starts
        // from the adapter's base intent instead.
        this.intent = requestedIntent;
    }

    /** The Intent to provide when the label is selected */
    Intent intent;
}
