/*
 * Draws a black overlay with a round cut-out: after the background, an optional bitmap is centred
 * near (centerX, centerY) while the circle is still narrower than the bitmap, then a circle of the
 * given radius is drawn with DST_OUT to remove what lies beneath it.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.PaintCache;

public class ClipRoundView extends View {

    // 外部可调节参数
    private float defaultRadius = 100;
    private int radius;
    private int maxSize = 600;
    private int centerX = 0;//圆心x坐标
    private int centerY = 0;//圆心y坐标

    private Rect clipRect = new Rect();
    private Paint circlePaint;

    /**
     * 背景图片
     */
    private Bitmap bitmap = null;
    private Paint bitmapPaint = null;
    private Rect bitmapRect = null;

    public ClipRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        circlePaint = new Paint();
        circlePaint.setColor(Color.BLUE);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        // DST_OUT keeps the destination scaled by one minus the source alpha, so at alpha 0xF9
        // only about 6/255 of what lies under the circle remains.
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        //模拟背景的透明度
        circlePaint.setAlpha(0xF9);
        //模拟背景色
        setBackgroundColor(Color.parseColor("#000000"));

        bitmapPaint = PaintCache.getDitherPaint();
        bitmapRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // Integer division: for a 101-px-wide bitmap the limit is 50, so the bitmap is drawn
            // only while radius is 49 or less.
            if (radius < bitmap.getWidth() / 2) {
                bitmapRect.left = centerX - bitmap.getWidth() / 2;
                // Half of an extra 5 dp is subtracted, so the bitmap sits slightly above the
                // centre; if 5 dp converts to 10 px, a bitmap 80 px tall at centerY 300 gets top
                // 300 - 45 = 255 and its middle at 295.
                bitmapRect.top = centerY - (bitmap.getHeight() + DisplayUtils.dip2px(mContext, 5.0F)) / 2;
                bitmapRect.right = bitmapRect.left + bitmap.getWidth();
                bitmapRect.bottom = bitmapRect.top + bitmap.getHeight();
                canvas.drawBitmap(bitmap, null, bitmapRect, bitmapPaint);
            }
        }

        clipRect.set(centerX - radius / 2, centerY - radius / 2,
                centerX + radius / 2, centerY + radius / 2);
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
    }

}
