package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Base of the views that make up a screen's pages. The owning activity forwards its lifecycle
 * through onResume, onPause, onDestroy and onNewIntent; every hook does nothing unless a page
 * overrides it.
 */
public abstract class CommonAppView extends FrameLayout {

    protected Context mContext;

    /**
     * True until the page has started its first load.
     */
    protected boolean firstLoad = true;

    /**
     * Set by a page whose last load failed.
     */
    protected boolean loadFailed;

    public CommonAppView(Context context) {
        super(context);
        mContext = context;
    }

    public CommonAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Inflates the layout into this view; inflateView and setContentLayout do the same.
     */
    public void inflateLayout(int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this);
    }

    public void inflateView(int layoutResId) {
        inflateLayout(layoutResId);
    }

    public void setContentLayout(int layoutResId) {
        inflateLayout(layoutResId);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void refresh() {
    }

    /**
     * Frees what the page holds; calls destroy.
     */
    public void release() {
        destroy();
    }

    public void destroy() {
    }

    /**
     * Whether the page is idle with its content loaded. Pages override this or one of the names it
     * hands on to, isContentLoaded and isDataReady; a page that loads nothing is always loaded.
     */
    public boolean isLoaded() {
        return isContentLoaded();
    }

    public boolean isContentLoaded() {
        return isDataReady();
    }

    public boolean isDataReady() {
        return true;
    }
}
