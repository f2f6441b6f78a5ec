/*
 * Holds a search engine row's logo and title views for reuse.
 */
package com.nd.hilauncherdev.launcher.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SearchEngineViewHolder {
    ImageView logoView;
    TextView titleView;
}
