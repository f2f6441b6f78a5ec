/*
 * Draws the wallpaper bitmap through a 100 by 20 cell mesh so it sweeps across the view, with an
 * edge bulging near three quarters of the height and a vertical wave squeeze that flattens as the
 * sweep completes. startAnimation runs a ValueAnimator whose updates go through stepHead or
 * stepTail into buildMesh. buildMesh rewrites the shared vertex, color and alpha state that onDraw
 * renders. From API 18 the darkening uses per-vertex gray colors; below it a striped shadow bitmap
 * is drawn over the same mesh.
 */
package com.nd.hilauncherdev.widget.wallpaper;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.nd.hilauncherdev.kitset.ActivityHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.ref.SoftReference;

/**
 * 横向切换桌面壁纸的动画
 *
 */
public class SwitchOverWallPaperAnimation extends View {

    private final int animDuration = 1000;

    private Interpolator animInterpolator = new DecelerateInterpolator();

    private Interpolator easeInterpolator = new AccelerateDecelerateInterpolator();

    private Interpolator linearInterpolator = new LinearInterpolator();

    private Interpolator fadeInterpolator = new AccelerateInterpolator();

    private ValueAnimator animator;

    private Paint paint;

    private final int meshColumns = 100;
    private final int meshRows = 20;
    /**
     * 100 by 20 cells give 101 by 21 = 2121 vertices; meshVertices holds an x and a y for each.
     */
    private final int sizeHint = (meshColumns + 1) * (meshRows + 1);
    private float[] meshVertices;
    private int[] meshColors;

    private Shader shader;

    private int maxAlpha;

    private int currentAlpha;

    /**
     * Soft references let the bitmaps be reclaimed under memory pressure; getBitmap reloads them
     * when that has happened.
     */
    private SoftReference wallpaperRef;

    private SoftReference shadowRef;

    private boolean useShader;

    public SwitchOverWallPaperAnimation(Context context) {
        super(context);
        loadWallpaper();
    }

    public SwitchOverWallPaperAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadWallpaper();
    }

    public SwitchOverWallPaperAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadWallpaper();

    }

    /**
     * 加载壁纸图片
     */
    private void loadWallpaper() {
        //获取本地图片
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.oneclcik_wallpaper_bg);
        initBitmaps(bitmap);
    }

    private void initBitmaps(Bitmap originBitmap) {

        ActivityHelper.attach(this);

        wallpaperRef = new SoftReference(originBitmap);

        if (meshVertices == null) {
            meshVertices = new float[sizeHint * 2];
            meshColors = new int[sizeHint * 2];
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // API 18 and up tint through mesh colors; below that a shadow bitmap is built here.
        useShader = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;

        maxAlpha = 255;

        //如果API版本号小于18
        if (!useShader) {
            Bitmap shadowBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shadowBitmap);

            float shadowStep = originBitmap.getWidth() / 5;

            // Gradient stops per stripe. With width 1000, shadowStep is 200 and width / 100 is 10,
            // so shadowCount is 20, made 21 below so the stripe has one center stop.
            int shadowCount = (int) (shadowStep / (originBitmap.getWidth() / meshColumns));

            if (shadowCount % 2 == 0) {
                shadowCount += 1;
            }

            double remain = originBitmap.getWidth() / shadowStep - Math.floor(originBitmap.getWidth() / shadowStep);

            // The leftover fraction of a stripe shifts the gradient start so the stripes line up;
            // for width 1000 it is 0.
            float offset = (float) (remain * shadowStep);

            int[] colors = new int[shadowCount];
            float[] positions = new float[shadowCount];

            float offsetPercent = 1f / shadowCount;
            int half = (int) (Math.floor(shadowCount / 2.0f));
            // half must be at least 2, i.e. shadowCount 5 or more, or this divides by zero.
            int alphaIncrent = maxAlpha / (half - 1);

            for (int i = -half; i < half + 1; i++) {
                int h = half - Math.abs(i);
                // Alpha rises along a sine toward the center stop and sits in the top byte with
                // RGB 0, so stops are black. For width 1000: half 10, alphaIncrent 28, center
                // alpha about 28 * sin(10/21 * π) ≈ 27.
                colors[i + half] = (int) (alphaIncrent * Math.sin((float) h / shadowCount * Math.PI)) << 24;
                positions[i + half] = (i + half) * offsetPercent;
            }

            // One period spans shadowStep pixels and repeats, giving five stripes across the
            // width.
            shader = new LinearGradient(offset, 0, offset + shadowStep, 0, colors, positions, Shader.TileMode.REPEAT);

            paint.setShader(shader);
            canvas.drawRect(0, 0, originBitmap.getWidth(), originBitmap.getHeight(), paint);
            paint.setShader(null);
            shadowRef = new SoftReference(shadowBitmap);

        }
    }

    public void startAnimation(final int mode, Animator.AnimatorListener listener) {
        // A running sweep is cancelled first; an unknown mode then returns without starting
        // anything.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        if (mode == 1) {
            animator = ValueAnimator.ofFloat(0, 1);
        } else if (mode == 2) {
            animator = ValueAnimator.ofFloat(1, 0);
        } else {
            return;
        }


        // Read once per run: startDimen sets how far the edge bulges, endDimen the height of the
        // wave.
        final float startDimen = getResources().getDimension(R.dimen.wallpaper_offsetX);
        final float endDimen = getResources().getDimension(R.dimen.wallpaper_gap);


        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float process = (Float) animation.getAnimatedValue();
                if (mode == 1) {
                    stepHead(startDimen, endDimen, process);
                } else if (mode == 2) {
                    stepTail(startDimen, endDimen, process);
                }
                invalidate();
            }
        });

        animator.setInterpolator(animInterpolator);

        if(listener != null){
            animator.addListener(listener);
        }

        animator.setDuration(animDuration);
        animator.start();
    }

    final void stepTail(float startDimen, float endDimen, float process) {
        // Here process falls from 1 to 0. Down to 0.9 the width stays full while force goes from 0
        // to -startDimen (0.95 gives -startDimen / 2). Below 0.9 the width shrinks as process /
        // 0.9.
        if (process >= 0.9f) {
            buildMesh(1f, getHeight() * 3 / 4, -(1f - process) * startDimen / (0.1f), endDimen);
        } else if (process <= 0.9f && process >= 0) {
            buildMesh(process / 0.9f, getHeight() * 3 / 4, -startDimen, endDimen);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制当前的壁纸
        canvas.drawBitmapMesh(getBitmap(2), meshColumns, meshRows, meshVertices, 0, meshColors, 0, null);
        // API版本号小于18
        if (!useShader) {
            // The shadow mesh reuses the vertices and fades with buildMesh's alpha; alpha is reset
            // because the paint is shared.
            paint.setAlpha(currentAlpha);
            //绘制阴影层
            canvas.drawBitmapMesh(getBitmap(1), meshColumns, meshRows, meshVertices, 0, null, 0, paint);
            paint.setAlpha(255);
        }

    }


    final void stepHead(float startDimen, float endDimen, float process) {
        // The first 85% widens the sweep from 0 to full width with full bulge; the rest eases
        // force to 0, e.g. process 0.925 gives startDimen / 2.
        if (process <= 0.85f) {
            buildMesh(process / 0.85f, (getHeight() * 3) / 4, startDimen, endDimen);
        } else if (process > 0.85f && process <= 1.0f) {
            buildMesh(1.0f, (getHeight() * 3) / 4, (1.0f - process) * startDimen / (1.0f - 0.85f), endDimen);
        }
    }

    private void buildMesh(float boost, float peak, float force, float wave) {
        int index = 0;
        float width = getWidth();
        float height = getHeight();

        currentAlpha = 0;

        for (int y = 0; y <= meshRows; y++) {
            // With peak at 3/4 height, center equals peak, so delta is 0 on the peak row, 1 on the
            // top row and 1/3 on the bottom row.
            float center = Math.max(height - peak, peak);
            float delta = Math.abs(y * height / meshRows - peak) / center;
            float standardDelta = easeInterpolator.getInterpolation(delta);

            // Right edge of this row: positive force makes rows far from the peak trail, so the
            // peak row leads; negative force pulls rows near the peak back the most.
            float x = width * boost - standardDelta * force;

            if (force < 0) {
                x = width * boost + (1f - standardDelta) * force;
            }
            for (int i = 0; i <= meshColumns; i++) {
                // Vertices spread evenly from 0 to the row's edge, squeezing the whole bitmap
                // width into it.
                meshVertices[index * 2 + 0] = x * i / meshColumns;
                // The cosine term runs from 0 to 2 across columns, so y0 dips by up to 4 * (1 -
                // boost) * wave and is the full height once boost is 1.
                float y0 = height - (float) ((1.0f - boost) * wave * (1.0 - Math.cos((float) (31.41592653589793 * linearInterpolator.getInterpolation(1.0f * i / meshColumns))))) * 2;
                // Centers each column; height - y0 = 20 puts its top at 10 and bottom at height -
                // 10.
                meshVertices[index * 2 + 1] = y * y0 / meshRows + (height - y0) / 2;
                int ix = (int) meshVertices[index * 2 + 0];
                int iy = (int) meshVertices[index * 2 + 1];

                if (ix < 0) {
                    ix = 0;
                }
                if (iy < 0) {
                    iy = 0;
                }

                Bitmap bitmap = getBitmap(2);
                if (ix > bitmap.getWidth()) {
                    ix = bitmap.getWidth();
                }
                if (iy > bitmap.getHeight()) {
                    iy = bitmap.getHeight();
                }

                // Squeezed columns darken: 20 pixels of squeeze gives gray 215, stored only on the
                // shader path.
                int gray = 255 - ((int) (height - y0) * 2);
                if (useShader) {
                    if (gray < 0) {
                        gray = 0;
                    }
                    if (gray > 255) {
                        gray = 255;
                    }
                    int color = 0xFF000000 | gray << 16 | gray << 8 | gray;
                    meshColors[index] = color;
                }

                index++;
            }

            // boost 0.5 gives 255 * (1 - 0.25) ≈ 191; boost 1 gives 0.
            currentAlpha = (int) Math.max(0, Math.min(255, maxAlpha * (1f - fadeInterpolator.getInterpolation(boost))));
        }
    }

    /**
     * 获取位图，type 为 2 时取壁纸，为 1 时取阴影层；已被回收时重新加载
     */
    private Bitmap getBitmap(int type) {
        Bitmap bitmap = null;
        SoftReference bitmapRef = null;
        // Loops until a live bitmap is found, calling loadWallpaper when the requested one is
        // missing or recycled. Type 1 is asked for only when useShader is false, the only case
        // where loadWallpaper fills shadowRef.
        while (bitmap == null) {

            if (type == 2) {
                bitmapRef = wallpaperRef;
            } else if (type == 1) {
                bitmapRef = shadowRef;
            }
            if (bitmapRef == null || bitmapRef.get() == null || ((Bitmap) bitmapRef.get()).isRecycled()) {

                loadWallpaper();
            } else {
                bitmap = (Bitmap) bitmapRef.get();
            }
        }

        return bitmap;
    }

}
