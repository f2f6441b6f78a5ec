/*
 * Caches one grid cell's preview, tag icon, name text and selection mask so that ThemeGridAdapter
 * can rebind recycled cells without looking views up again.
 */
package com.nd.hilauncherdev.personalize.localtheme;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ThemeViewHolder {

    final LocalModuleManagerView owner;
    ImageView preview;
    ImageView tag;
    TextView nameText;
    RelativeLayout selectedMask;

    ThemeViewHolder(LocalModuleManagerView owner) {
        this.owner = owner;
    }
}
