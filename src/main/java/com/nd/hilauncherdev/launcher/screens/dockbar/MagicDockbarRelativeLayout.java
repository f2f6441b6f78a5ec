package com.nd.hilauncherdev.launcher.screens.dockbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.launcher.BaseLauncher;

/**
 * 快速启动栏与指示灯所在的容器
 */
public class MagicDockbarRelativeLayout extends RelativeLayout {

    private BaseLauncher launcher;

    public MagicDockbarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLauncher(BaseLauncher launcher) {
        this.launcher = launcher;
    }

    /**
     * Shows the dock and its page indicator again as they are now, e.g. after the edit panel
     * changed.
     */
    public void refresh() {
        if (launcher != null && launcher.getDockbar() != null) {
            launcher.getDockbar().refresh();
        }
        if (launcher != null && launcher.lightBar != null) {
            launcher.lightBar.reset();
        }
        updateLayout();
    }

    /**
     * Lays the container out again, e.g. after the edit panel's height changed; hidden while the
     * workspace is edited.
     */
    public void updateLayout() {
        if (launcher != null && launcher.workspace != null) {
            setVisibility(launcher.workspace.isEditMode() ? View.INVISIBLE : View.VISIBLE);
        }
        requestLayout();
        invalidate();
    }
}
