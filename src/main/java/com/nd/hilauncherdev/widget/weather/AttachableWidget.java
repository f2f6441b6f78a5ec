/*
 * Contract that lets a host view switch a widget's broadcast receivers on and off and pass its
 * long-press listener down.
 */
package com.nd.hilauncherdev.widget.weather;

import android.view.View;

interface AttachableWidget {
    public void registerReceivers();

    public void unregisterReceivers();

    public void setOnLongClickListener(View.OnLongClickListener l);
}
