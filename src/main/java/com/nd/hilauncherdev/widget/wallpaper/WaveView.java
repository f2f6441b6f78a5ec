/*
 * Draws a liquid level that rises and falls inside an icon-shaped mask, with a scrolling wave on
 * top of a solid fill. start() or playerFlash() starts an animator; its property setters post
 * tasks to the handler, and each onDraw calls refresh(). refresh() moves progress one step toward
 * downProgress, scrolls the wave and sets its height. In a normal run the level climbs to 100,
 * then drains to 35 and stops, or stops after limtTime. In a flash run the level fills to 100 and
 * stops.
 */
package com.nd.hilauncherdev.widget.wallpaper;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.datamodel.ModelConfig;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.BitmapColorUtil;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconSizeUtils;
import com.nd.hilauncherdev.theme.ThemeResources;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class WaveView extends View {

    private int maskwidth;
    private int maskheight;
    /**
     * Replaced in init() by wavelength / 10, so the wave shifts a tenth of its visible width per
     * frame.
     */
    private int speed = 3;

    private Rect srcRect;
    private Rect maxRect;
    private RectF waveRect;
    private RectF colorRect;

    private Paint mPaint;
    private Paint cPaint;
    private int waveadd;
    private Context mContext;
    /**
     * Shown fill level in percent; refresh() moves it one unit per draw toward downProgress.
     */
    int progress = 0;

    private int wavewidth;
    private int waveheight;
    private int wavelength;
    /**
     * Target level; setProgress only ever raises it while running, and refresh() lowers it to 35
     * after a full fill.
     */
    private int downProgress = 0;

    private Bitmap srcwave;
    private Bitmap iconMask;
    public static final int limtTime = 15000; // 时间限定为15秒
    private boolean isStart = false;
    boolean isFlash = false;
    private int waveColor;
    private PorterDuffXfermode xfermode;
    private int playerTimes = 0;
    /**
     * True while the level is filling; false while it drains back toward 35.
     */
    boolean isUp = true;
    private long startTime = 0;

    ObjectAnimator mAnimator;

    private Handler handler = new Handler();

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public WaveView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Cancels the animator, resets both levels to 0, moves the wave below the mask and hides the
     * view.
     */
    final void stop() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        isStart = false;
        downProgress = 0;
        progress = 0;
        waveRect = new RectF(0, maskheight, maskwidth, maskheight + waveheight);
        setVisibility(View.INVISIBLE);
        invalidate();
    }

    public void applyTheme() {
        handler.post(new ApplyThemeTask(this));
    }

    final void init() {
        mPaint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint.setXfermode(xfermode);

        Drawable waveDrawable = ThemeResources.getInstance().getDrawable("widget_wallpaper_wave");
        if (waveDrawable == null) {
            waveDrawable = ThemeResources.getInstance().getThemeBase().getThemeResource().getDrawable("widget_wallpaper_wave");
        }

        Bitmap onebitmap = BitmapColorUtil.drawableToBitmap(waveDrawable);
        // Places the tile twice side by side so a window can scroll across it and wrap without a
        // seam.
        srcwave = Bitmap.createBitmap(onebitmap.getWidth() * 2, onebitmap.getHeight(), onebitmap.getConfig());
        Canvas canvas = new Canvas(srcwave);
        canvas.drawBitmap(onebitmap, 0, 0, null);
        canvas.drawBitmap(onebitmap, onebitmap.getWidth(), 0, null);
        canvas.save();

        Drawable maskdDrawab = ThemeResources.getInstance().getDrawable("widget_wallpaper_wave_mask");
        if (maskdDrawab == null) {
            maskdDrawab = ThemeResources.getInstance().getThemeBase().getThemeResource().getDrawable("widget_wallpaper_wave_mask");
        }

        iconMask = BitmapColorUtil.drawableToBitmap(maskdDrawab);
        Drawable bgDrawable = ThemeResources.getInstance().getDrawable("widget_wallpaper_wave_bg");
        if (bgDrawable == null) {
            bgDrawable = ThemeResources.getInstance().getThemeBase().getThemeResource().getDrawable("widget_wallpaper_wave_bg");
        }

        setBackgroundDrawable(bgDrawable);
        int iconSize;
        if (ModelConfig.isDefaultIconMode()) {
            iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.app_background_size);
        } else {
            iconSize = IconSizeUtils.getIconSize(mContext);
        }
        // Scales the mask to the icon size; for example a 48px mask and a 96px icon give rate 2
        // and a 96px mask.
        float rate = iconSize / (float) iconMask.getWidth();

        maskwidth = (int) (iconMask.getWidth() * rate);
        maskheight = (int) (iconMask.getHeight() * rate);
        wavewidth = srcwave.getWidth();
        waveheight = srcwave.getHeight();

        // A quarter of the doubled strip, which is half of one tile: for a 200px tile, srcwave is
        // 400px, wavelength 100 and speed 10.
        wavelength = wavewidth / 4;
        speed = wavelength / 10;
        maxRect = new Rect(0, 0, maskwidth, iconSize);
        srcRect = new Rect(0, 0, wavelength, waveheight);
        waveRect = new RectF(0, maskheight, maskwidth, maskheight + waveheight);
        // Solid fill under the wave; refresh() sets its top on every frame.
        colorRect = new RectF(0, maskheight + waveheight, maskwidth, maskheight);
        // Samples the strip at half its width and three quarters of its height so the solid fill
        // matches the wave body.
        waveColor = srcwave.getPixel(srcwave.getWidth() / 2, srcwave.getHeight() * 3 / 4);
        cPaint = new Paint();
        cPaint.setColor(waveColor);

        setVisibility(View.INVISIBLE);
    }

    public void start() {
        if (!isStart) {
            startTime = System.currentTimeMillis();
            isStart = true;
            isFlash = false;
            startAnimator();
        }
    }

    public void setProgress(int percent) {
        // Ignored before start(), and the target never goes down here.
        if (isStart && downProgress < percent) {
            downProgress = percent;
        }
    }

    public void stopPlay() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        isStart = false;
        downProgress = 0;
        progress = 0;
        waveRect = new RectF(0, maskheight, maskwidth, maskheight + waveheight);
        setVisibility(View.INVISIBLE);
        invalidate();
    }

    public void startAnimator() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        isUp = true;
        setVisibility(View.VISIBLE);
        // 加载动画
        mAnimator = ObjectAnimator.ofFloat(this, "interpolate", new float[]{0f, 1f});
        mAnimator.setDuration(1000);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    public void playerFlash(int times) {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        isFlash = true;
        // A full target makes refresh() fill to 100, and in flash mode it stops there.
        downProgress = 100;
        isUp = true;
        setVisibility(View.VISIBLE);
        // 加载动画
        mAnimator = ObjectAnimator.ofFloat(this, "initInterpolate", new float[]{0f, 1f, 0f});
        mAnimator.addListener(new FlashListener(this));
        mAnimator.setDuration(5000);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setRepeatCount(times);
        mAnimator.start();
    }

    public void setInitInterpolate(float interpolate) {
        handler.post(new InitInterpolateTask(this, interpolate));
    }

    public void setInterpolate(float interpolate) {
        handler.post(new InterpolateTask(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        refresh();
        // Offscreen layer so the DST_IN mask cuts only the wave and fill, not the background
        // drawable.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // 源图片
        canvas.drawBitmap(srcwave, srcRect, waveRect, null);

        canvas.drawRect(colorRect, cPaint);

        // 遮罩图
        canvas.drawBitmap(iconMask, null, maxRect, mPaint);

        if (sc != -1) {
            canvas.restoreToCount(sc);
        }
    }

    /**
     * Must run before drawing, since it sets the source and target rectangles used in onDraw.
     */
    private void refresh() {
        if (!isFlash) {
            if (isUp) {
                // Timeout counts from start(), only while filling and not flashing.
                if (System.currentTimeMillis() - startTime > limtTime) {
                    stop();
                }
            }
        }

        if (isUp) {
            if (downProgress > progress) {
                progress++;
                if (isFlash && progress >= 100) {
                    stop();
                } else {
                    if (progress >= 100) {
                        isUp = false;
                        // After a full fill the target drops to 35, so later frames drain it, and
                        // stop() runs once it reaches 35.
                        downProgress = 35;
                    }
                }
            }
        } else {
            if (downProgress < progress) {
                progress--;
                if (progress <= 35) {
                    stop();
                }
            }
        }

        // Wraps once the window passes half the strip; since both halves match, the picture stays
        // continuous. With wavewidth 400, left 195 and speed 10, the new left is 205 - 200 = 5 and
        // right is 105.
        if (srcRect.left + speed >= wavewidth / 2) {
            waveadd = (srcRect.left + speed) - wavewidth / 2;
            srcRect.left = waveadd;
            srcRect.right = waveadd + wavelength;
        } else {
            srcRect.left = srcRect.left + speed;
            srcRect.right = srcRect.right + speed;
        }

        // Progress 80 puts the wave top at the mask top; 0 leaves it at the bottom; 100 lifts it a
        // quarter of the mask height above.
        waveRect.top = maskheight - (progress / 80f * maskheight);
        waveRect.bottom = waveRect.top + waveheight;
        // Overlaps the fill 0.3dp into the wave bottom so no gap shows between them.
        colorRect.top = waveRect.bottom - DisplayUtils.dip2px(mContext, 0.3f);
    }
}
