package com.nd.hilauncherdev.launcher.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;

/**
 * 插件小部件的容器：包住插件给出的View，放在桌面上
 */
public class PandaWidgetViewContainer extends FrameLayout {

    private String widgetPackage;

    private boolean handlesGestures = false;

    private ScreenViewGroup workspace;

    public PandaWidgetViewContainer(Context context, View child) {
        super(context);
        addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The title the plugin loader gives: the package name of the plugin the widget comes from.
     */
    public void setTitle(String title) {
        widgetPackage = title;
    }

    public String getWidgetPackage() {
        return widgetPackage;
    }

    /**
     * Whether the plugin handles the gestures on its widget itself; the workspace then leaves the
     * widget's touches to it.
     */
    public void setShowMyphone(boolean handlesGestures) {
        this.handlesGestures = handlesGestures;
    }

    public void setWorkspace(ScreenViewGroup workspace) {
        this.workspace = workspace;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (handlesGestures && workspace != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            workspace.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
