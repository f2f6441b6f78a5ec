package com.nd.hilauncherdev.framework.view.commonsliding;

import android.view.View;

import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;

/**
 * Told when an item view of a {@link CommonSlidingView} is long-pressed. The arguments are those
 * of {@link OnSlidingItemClickListener#onItemClick}.
 */
public interface OnSlidingItemLongClickListener {

    /**
     * @return true if the long press was consumed
     */
    public boolean onItemLongClick(View view, int position, int screen, int index, SlidingItemBase item);
}
