/*
 * Draws a battery level bar: a horizontally tiled background image, then a green fill cut to the
 * shape of the fill image. onFinishInflate loads the drawables and paints, so it must run before
 * the first draw. On every draw, dispatchDraw paints a green rectangle as wide as
 * width×progress/100 into a fresh mask bitmap, keeps it only where the fill bitmap is opaque, and
 * draws the mask over the background inside a saved layer. setProgress stores the percentage and
 * requests that redraw.
 */
package com.nd.hilauncherdev.widget.battery;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电量进度控件 View用来填充着色图片
 */
public class BatteryProgressView extends View {

    //背景图片
    private BitmapDrawable backgroundDrawable;

    //填充图片
    private BitmapDrawable fillDrawable;

    //填充图片转换成Bitmap
    private Bitmap fillBitmap;

    //蒙版图片
    private Bitmap maskBitmap;

    //填充绘制画笔
    private Paint fillPaint = new Paint();

    //蒙版绘制画笔
    private Paint maskPaint = new Paint();

    //当前电量百分比the progress of power.
    private int progress;

    public BatteryProgressView(Context context) {
        super(context);
    }

    public BatteryProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        backgroundDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.widget_battery_progress_background);
        // Repeat horizontally and clamp vertically, so bounds as wide as the view tile the image
        // across it without stretching its height.
        backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT,
                Shader.TileMode.CLAMP);
        backgroundDrawable.setDither(true);

        fillDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.widget_battery_progress_fill);
        fillDrawable.setTileModeXY(Shader.TileMode.REPEAT,
                Shader.TileMode.CLAMP);
        fillDrawable.setDither(true);

        fillPaint.setAntiAlias(true);
        // This green fills the mask rectangle, and the same paint also draws the finished mask
        // onto the view.
        fillPaint.setColor(Color.parseColor("#4ff672"));

        maskPaint.setAntiAlias(true);
        // DST_IN keeps pixels already on the canvas only where the drawn source is opaque, scaling
        // their alpha by the source alpha; createMaskBitmap uses it to cut the green rectangle to
        // the fill image's shape.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * 设置填充百分比
     *
     * @param progress 电量百分比
     */
    public void setProgress(int progress) {
        // Equal values skip the redraw; because the field starts at 0, a first call with 0 does
        // nothing, and the bar already draws empty.
        if (this.progress == progress) {
            return;
        }

        this.progress = progress;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //PorterDuffXfermode
        canvas.saveLayer(null, fillPaint, Canvas.ALL_SAVE_FLAG);

        // Built once at the view width of the first draw and reused on later draws.
        if (fillBitmap == null) {
            fillBitmap = drawableToBitmap(getWidth(), fillDrawable.getIntrinsicHeight());
        }

        backgroundDrawable.setBounds(0, 0, getWidth(), backgroundDrawable.getIntrinsicHeight());
        backgroundDrawable.draw(canvas);

        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.isRecycled();
        }
        maskBitmap = createMaskBitmap(getWidth(), fillDrawable.getIntrinsicHeight());

        canvas.drawBitmap(maskBitmap, 0, 0, fillPaint);

        canvas.restore();

        super.dispatchDraw(canvas);
    }

    /**
     * 把BitmapDrawable转成Bitmap 设置好绘制边界
     */
    private Bitmap drawableToBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        fillDrawable.setBounds(0, 0, width, height);
        fillDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * 创建蒙版图片 线画一个 填充区域 然后把填充图片画上去
     */
    private Bitmap createMaskBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Example: progress 40 on a 200-pixel view gives w = 0.4 and a green rectangle from 0 to
        // 80; values above 100 reach past the bitmap edge and are cut off there.
        float w = progress / 100f;
        canvas.drawRect(0, 0, getWidth() * w, height, fillPaint);
        canvas.drawBitmap(fillBitmap, 0, 0, maskPaint);
        return bitmap;
    }
}
