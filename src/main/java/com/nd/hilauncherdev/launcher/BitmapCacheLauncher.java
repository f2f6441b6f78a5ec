package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.hilauncherdev.launcher.support.ModelHelper;

public class BitmapCacheLauncher extends ModelHelper {

    public BitmapCacheLauncher(Context mContext){
        super(mContext);
    }

    @Override
    public Bitmap getBitmap(String key) {
        Bitmap drawable = (Bitmap) cache.get(key);
        if (drawable == null)
            return null;
        return (Bitmap) drawable;
    }

    @Override
    public void putBitmap(String key, Bitmap drawable) {
        cache.put(key, (Bitmap) drawable);
    }

}
