/*
 * Pairs a view with the app info of a drag item; the view is set here and the info is read back.
 */
package com.nd.hilauncherdev.framework.view.draggersliding;

import android.view.View;

import com.nd.hilauncherdev.launcher.model2.AppInfo;

public class DragItemHolder {

    private View view;
    private AppInfo info;


    public void setView(View view) {
        this.view = view;
    }


    public AppInfo getInfo() {
        return info;
    }
}
