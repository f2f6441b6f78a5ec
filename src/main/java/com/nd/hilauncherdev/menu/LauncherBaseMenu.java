/*
 * Base for launcher menus: while attached to a window the view registers itself with the current
 * Launcher as a key listener, and it unregisters on detach, so it gets key events only while on
 * screen. Key handling first lets a subclass consume a key through interceptKey, then turns a Back
 * press on a visible menu into hide().
 */
package com.nd.hilauncherdev.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.KeyEventListener;
import com.nd.hilauncherdev.launcher.Launcher;

/**
 * 菜单基类
 * @ClassName: LauncherBaseMenu
 */
public abstract class LauncherBaseMenu extends RelativeLayout implements KeyEventListener {

    public LauncherBaseMenu(Context context) {
        this(context,null);
    }

    public LauncherBaseMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void hide();

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        Launcher launcher = AppContextProvider.getLauncher();
        // When no launcher is available, no listener is registered and Back presses will not reach
        // this menu.
        if(launcher!=null)
            launcher.addKeyListener((KeyEventListener) this);
    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        Launcher launcher = AppContextProvider.getLauncher();
        if(launcher!=null)
            launcher.removeKeyListener(this);
    }

    //子类返回true时拦截按键
    protected boolean interceptKey(int keyCode, KeyEvent event) {
        return false;
    }

    //菜单可见时按返回键隐藏菜单
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if(interceptKey(keyCode,event))
            return true;
        // A repeat count of zero means only the first press of a held Back key hides the menu;
        // auto-repeats fall through and return false.
        if(getVisibility()== View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0)
        {
            hide();
            return true;
        }
        return false;
    }
}
