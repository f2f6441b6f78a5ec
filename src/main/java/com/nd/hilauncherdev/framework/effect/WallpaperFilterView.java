/*
 * A View that draws one bitmap centered on itself. The draw is skipped when the bitmap is null or
 * recycled or effects are disabled in config. setBitmap stores the reference and invalidates so
 * onDraw runs again.
 */
package com.nd.hilauncherdev.framework.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.launcher.LauncherConfig;

public class WallpaperFilterView extends View {

    private Bitmap bitmap = null;
    Paint paint = new Paint();

    public WallpaperFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WallpaperFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled() && !LauncherConfig.isEffectDisabled()) {
            // Centering example: a 1080-wide view and a 720-wide bitmap give left 180. A bitmap
            // larger than the view gets a negative offset and is cropped evenly on both sides.
            int left = (this.getWidth() - bitmap.getWidth()) / 2;
            int top = (this.getHeight() - bitmap.getHeight()) / 2;
            canvas.drawBitmap(bitmap, left, top, paint);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }
}
