/*
 * Lays out a 4x1 widget whose background follows the current theme. The view registers with the
 * theme manager while attached and unregisters when detached. applyTheme, which also runs right
 * after inflation, loads the drawable on a cached thread pool and posts the background swap to a
 * handler.
 */
package com.nd.hilauncherdev.widget.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.theme.ThemeResources;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.observer.ThemeChangeListener;

/**
 * 4x1 widget背景图, 随主题切换
 */
public class WidgetCommonBackground4x1 extends LinearLayout implements ThemeChangeListener {

    /**
     * Handler that the loaded background is posted to; it comes from the view once attached.
     */
    Handler handler;

    public WidgetCommonBackground4x1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().unregister(this);
        Drawable drawable = getBackground();
        if (drawable != null) {
            // Releasing the callback on detach means the background no longer refers to this view.
            drawable.setCallback(null);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyTheme();
    }

    @Override
    public void applyTheme() {
        // getHandler returns null before attachment, as it is right after inflation, so a Handler
        // on the calling thread's looper is made instead.
        handler = getHandler();
        if (handler == null) {
            handler = new Handler();
        }
        // 后台加载主题图片, 再回到界面线程设置背景
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = ThemeResources.getInstance().getDrawable("widget_background4x1");
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        Drawable drawable2 = getBackground();
                        // The old drawable's callback is cleared before replacement so it stops
                        // pointing at this view.
                        if (drawable2 != null) {
                            drawable2.setCallback(null);
                        }
                        setBackgroundDrawable(drawable);
                    }
                });
            }
        });
    }
}
