package com.nd.hilauncherdev.launcher.screens.dockbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

/**
 * Base of the line page indicators. Keeps the page count and the pager; bound to the workspace it
 * also shows a left edge for the navigation page, when that page is on. It follows screens added
 * to or removed from the workspace.
 */
public abstract class BaseLineLightBar extends View implements DockbarCellListener {

    /** Number of pages shown. */
    protected int pageCount;

    /** True if scrolling past the last page goes on to the first. */
    protected boolean rollingCycle;

    private View slidingView;
    private boolean workspaceBound;
    private boolean leftEdge;
    private BaseLauncher launcher;

    public BaseLineLightBar(Context context) {
        super(context);
    }

    public BaseLineLightBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLineLightBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Applies a look; the styles a subclass knows are numbered from 0.
     */
    public abstract void setStyle(int style);

    /** Applies the lightbar theme chosen in the settings: a style number. */
    public void setTheme(int theme) {
        setStyle(theme);
    }

    public void setLauncher(BaseLauncher launcher) {
        this.launcher = launcher;
    }

    /**
     * Binds to the workspace: its pages, and the navigation page's left edge.
     */
    public void setWorkspace(ViewGroup workspace) {
        workspaceBound = true;
        setSlidingView(workspace);
        reset();
    }

    /** The view whose pages are shown. */
    public void setSlidingView(View view) {
        slidingView = view;
        invalidate();
    }

    public void setPageCount(int pages) {
        pageCount = pages;
        invalidate();
    }

    public void setRollingCycle(boolean rollingCycle) {
        this.rollingCycle = rollingCycle;
        invalidate();
    }

    /**
     * Reads the navigation setting and the page count again, e.g. after navigation was switched.
     */
    public void reset() {
        leftEdge = workspaceBound && LauncherSettings.getInstance().isNavigationView();
        if (slidingView instanceof ViewGroup) {
            setPageCount(((ViewGroup) slidingView).getChildCount());
        }
        invalidate();
    }

    /** True if a slot for the navigation page comes before the pages. */
    public boolean hasLeftEdge() {
        return leftEdge;
    }

    /** True if the navigation page's cap is drawn. */
    public boolean isCapVisible() {
        return hasLeftEdge();
    }

    @Override
    public void onCellRemoved(int index) {
        setPageCount(pageCount - 1);
    }

    @Override
    public void onCellInserted(int index) {
        setPageCount(pageCount + 1);
    }
}
