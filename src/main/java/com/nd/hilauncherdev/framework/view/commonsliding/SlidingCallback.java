package com.nd.hilauncherdev.framework.view.commonsliding;

import android.view.View;

/**
 * A page indicator driven by a sliding view.
 */
public interface SlidingCallback {

    /** The view whose pages are shown. */
    public void setSlidingView(View view);

    public void setPageCount(int pages);

    /** The sliding view is scrolled to position (pixels). */
    public void setScrollPosition(int position);

    /** The sliding view settled on page position; type tells what changed it. */
    public void onPageChanged(int type, int position);
}
