package com.nd.hilauncherdev.widget.wallpaper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 一键换壁纸小部件的水波进度：换壁纸时代替小部件显示，水波结束（隐藏）时通知监听者把小部件显示回来。
 */
public class WallpaperFlashView extends WaveView {

    private WallpaperShowListener showListener;

    /**
     * The widget this view stands in for while a wallpaper is fetched.
     */
    private WallpaperWidget1x1 widget;

    public WallpaperFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWallpaperFlashViewListener(WallpaperShowListener listener) {
        this.showListener = listener;
    }

    public void setWallpaperWidget1x1(WallpaperWidget1x1 widget) {
        this.widget = widget;
    }

    /**
     * The wave hides itself when it ends (stop, stopPlay); that is when the widget comes back.
     */
    @Override
    public void setVisibility(int visibility) {
        boolean wasVisible = getVisibility() == VISIBLE;
        super.setVisibility(visibility);
        if (wasVisible && visibility != VISIBLE && showListener != null) {
            showListener.show();
        }
    }
}
