package com.nd.hilauncherdev.widget.wallpaper;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class WallpaperWidgetLayout$2 extends AnimatorListenerAdapter {
    final WallpaperWidgetLayout layout;

    WallpaperWidgetLayout$2(WallpaperWidgetLayout wallpaperwidgetlayout) {
        layout = wallpaperwidgetlayout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // A hide stopped by cancelHide ends here. The view is shown again (0 is VISIBLE) without
        // animation, and the flag is cleared so the next hide runs normally.
        if (layout.cancelled) {
            layout.listener.setVisibility(0, false, false);
            layout.cancelled = false;
        } else {
            // A hide that finishes normally ends here: the view becomes GONE (8), and then the
            // flash view starts.
            if (layout.listener != null)
                layout.listener.setVisibility(8, false, false);
            if (layout.flashView != null)
                layout.flashView.start();
        }
    }
}
