package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.hilauncherdev.launcher.support.ModelHelper;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.observer.ThemeChangeListener;

public class BitmapCacheLauncher extends ModelHelper implements ThemeChangeListener {

    public BitmapCacheLauncher(Context mContext){
        super(mContext);
        ThemeManager.getInstance().register(this);
    }

    /**
     * The theme changed: icons are loaded again, from the new theme.
     */
    @Override
    public void applyTheme() {
        cache.clear();
    }

    @Override
    public Bitmap getBitmap(String key) {
        Bitmap drawable = (Bitmap) cache.get(key);
        if (drawable == null)
            return null;
        return drawable;
    }

    @Override
    public void putBitmap(String key, Bitmap drawable) {
        cache.put(key, drawable);
    }

    /**
     * Id of the theme in use; "0" is the default theme.
     */
    public static String getThemeId() {
        return ThemeManager.getInstance().getCurrentThemeId();
    }

}
