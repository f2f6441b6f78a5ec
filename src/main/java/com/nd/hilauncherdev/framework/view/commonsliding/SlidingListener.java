package com.nd.hilauncherdev.framework.view.commonsliding;

import android.view.ViewGroup;

/**
 * Follows the scrolling of a paged screen view, e.g. a page indicator added to the workspace.
 */
public interface SlidingListener {

    /** The pager is now scrolled to position (pixels). */
    public void onScroll(int position);

    /** The pager's scroll moved to position (pixels); type tells what moved it. */
    public void onScrollUpdate(int type, int position);

    /** The pager settled on page position; type tells what changed it. */
    public void onPageChanged(int type, int position);

    /** Scrolling stopped on page position. */
    public void stopScroll(int position);

    /** Binds to the pager vg, now scrolled to position (pixels). */
    public void bindPager(ViewGroup vg, int position);

    /** Reads the page count again. */
    public void refresh();
}
