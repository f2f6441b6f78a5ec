package com.nd.hilauncherdev.widget.wallpaper;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class WallpaperWidgetLayout$4 extends AnimatorListenerAdapter {
    final WallpaperWidgetLayout layout;

    WallpaperWidgetLayout$4(WallpaperWidgetLayout wallpaperwidgetlayout) {
        layout = wallpaperwidgetlayout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        boolean flag = true;
        super.onAnimationEnd(animator);
        if (layout.listener != null) {
            // The cast truncates, so only a full run counts. For example, 1.0 gives true, but a
            // fade cancelled at 0.95 gives 0, which is false.
            boolean flag1 = (int) layout.progress == 1;
			// flag is always true, so the third argument equals flag1.
			layout.listener.setVisibility(0, flag1, ((flag) ? flag1 ? 1 : 0 : 0)!= 0);
            // Clears the flag that cancelHide sets when it cancels this fade.
            layout.cancelled = false;
        }
    }
}
