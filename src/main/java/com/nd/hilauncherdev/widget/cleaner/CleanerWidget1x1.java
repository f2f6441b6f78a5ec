/*
 * Shows a one-cell memory-cleaner icon with a drawn label, and runs a background-app cleanup when
 * it is tapped. A tap records a memory reading, tells the FlashListener callback to start, and
 * kills background apps on a new thread. The parent CleanerWidgetLayout then drives the shrink and
 * grow frames through the FlashUpdater set in bindLayout. When it reports a finished state with
 * clean set, cleanMemory compares a fresh reading with the saved one and shows either a toast or a
 * dialog. Layout runs updateIconPosition, then computeLayout. Drawing uses the resulting
 * topOffset, iconRect and fitScale, plus the shared pressed and pressScale fields.
 */
package com.nd.hilauncherdev.widget.cleaner;

import com.bd.android.mobolauncher.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.BitmapColorUtil;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.DrawableConverter;
import com.nd.hilauncherdev.kitset.util.FontUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.SystemMemoryOperator;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.LauncherUtils;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconRectCache;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconSizeUtils;
import com.nd.hilauncherdev.personalize.theme.helper.DrawableCache;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.observer.ThemeChangeListener;

/**
 * 内存清理 1x1 小部件
 */
public class CleanerWidget1x1 extends LinearLayout implements View.OnLongClickListener, ThemeChangeListener {

    /**
     * Makes ThemeManager registration happen once per attach/detach pair, even though the
     * broadcast receiver is registered on every attach.
     */
    private boolean attached = false;

    protected Paint textPaint;

    protected Paint backgroundPaint;
    /**
     * Alpha out of 255 for the black rounded backdrop behind the label.
     */
    private final int shadowAlpha = 150; // 阴影透明度
    private int textOffsetX = 0;
    protected int textColor;
    protected int shadowColor;
    private RelativeLayout contentLayout;
    private String label; // 标题内容
    private Rect iconRect;
    private Rect drawRect; // 绘制区域
    /**
     * Set from the min_padding dimension in computeLayout. onLayout calls updateIconPosition
     * before computeLayout, so on the first pass updateIconPosition still reads 0 here.
     */
    protected int padding;//icon和文字间的padding

    protected int offsetY;
    protected int offsetX;
    /**
     * Written by updateIconPosition. onLayout shifts contentLayout down by this amount, and
     * dispatchDraw uses it for the top of iconRect.
     */
    private int topOffset = 0;//icon上端距桌面顶端的偏移量

    protected int cellWidth;
    protected int boxHeight;
    protected int fullBoxHeight;
    protected int iconSize;
    protected int textHeight;
    protected int textWidth;
    private Context context;
    /**
     * Horizontal pivot for the fitScale scaling; computeLayout sets it to half the view width.
     */
    float pivotX = 0f;
    private int screenWidth;
    /**
     * Set by applyTheme. True when the theme supplied its own widget drawable, and then
     * dispatchDraw skips the icon overlay bitmap.
     */
    boolean hasThemeIcon = false;
    ImageView iconView;
    FrameLayout iconFrame;
    /**
     * Extra gap between the icon and the label baseline in normal icon mode, read from the
     * text_drawpadding dimension.
     */
    private int bottomMargin = 0;

    /**
     * One-shot flag: dispatchDraw clears it after applying pressScale, so only the next frame is
     * scaled unless something sets it again.
     */
    boolean pressed = false;
    /**
     * Default press shrink. During the flash animations onProgress replaces it with the animated
     * value, and onStateChanged puts 0.9 back.
     */
    float pressScale = 0.9f;
    /**
     * Cleared by a tap so a second tap cannot start another cleanup. Only onStateChanged with
     * clickable=true sets it back.
     */
    boolean clickable = true;
    /**
     * Bound to the thread that built the view; applyTheme uses it to hand the loaded drawable back
     * to that thread.
     */
    Handler handler = new Handler();


    private CleanerWidgetLayout parentLayout;

    SystemMemoryOperator memoryHelper;
    FlashListener callback;

    public CleanerWidget1x1(Context context) {
        super(context);
        init(context);
    }

    public CleanerWidget1x1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared setup for both constructors. Paints must exist before computeLayout and getLabelX
     * measure text with textPaint.
     */
    private void init(Context context) {
        this.context = context;
        iconRect = new Rect();
        memoryHelper = SystemMemoryOperator.getInstance(context);

        initPaints();

        label = getContext().getString(R.string.memory_cleaner);

        // The cast requires the view to be created with an Activity context, or a
        // ClassCastException is thrown. The width is used to size the toast and the dialog to four
        // fifths of the screen.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Marks the press on ACTION_DOWN so the next frame is drawn at pressScale. It never
        // intercepts, because the result still comes from super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 恢复被变化了的透明度和缩放的状态
                invalidate();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Redraws on release or cancel; because dispatchDraw already cleared pressed, the redraw is at
     * full size.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                invalidate();
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Stops any running flash animation through the callback, then forwards the long press to the
     * parent view. It returns false when there is no parent.
     */
    @Override
    public boolean onLongClick(View v) {
        if (getParent() != null) {
            if (callback != null) callback.onStop();
            return ((View) getParent()).performLongClick();
        }
        return false;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only contentLayout is placed here, and super.onLayout is not called. updateIconPosition must
     * run first so topOffset is current when contentLayout is offset. computeLayout then sets
     * iconRect and fitScale for drawing.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        updateIconPosition();
        contentLayout.layout(0, topOffset, r - l, b - t);
        computeLayout(r - l, b - t);
    }

    /**
     * Tap flow: the clickable guard blocks repeats. memoryBefore is read before any app is killed,
     * so cleanMemory can compare against it later. callback.onStart starts the layout's shrink
     * animation. killBackgroundApps runs on its own thread so the UI thread does not wait on it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconFrame = (FrameLayout) findViewById(R.id.widget_cleaner_1x1_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.layout);
        iconView = (ImageView) findViewById(R.id.bg);
        setOnLongClickListener(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickable) {
                    clickable = false;
                    HiAnalytics.submitEvent(mContext, AnalyticsConstant.ONE_CLICK_CLEANER, "1");
                    int[] values = memoryHelper.getMemoryStats(mContext);
                    memoryBefore = values[0];
                    if (callback != null) {
                        callback.onStart();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            memoryHelper.killBackgroundApps(false);
                        }
                    }).start();
                }
            }
        });
        // Called after the child views are found, because the runnable that applyTheme posts uses
        // iconView and iconFrame.
        applyTheme();
    }

    /**
     * Draw order: press scale about the view centre, then fitScale about (pivotX, 0), then the
     * label, then the children, then the overlay. For example, with pressScale 0.9 a 100x100 view
     * is drawn 90x90 around (50,50). The children are drawn after the label, so they paint over
     * it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (pressed) {
            pressed = false;
            canvas.scale(pressScale, pressScale, getWidth() / 2, getHeight() / 2);
        }

        canvas.scale(fitScale, fitScale, pivotX, 0f);

        // Draw icon label
        drawLabel(canvas);

        super.dispatchDraw(canvas);

        // draw icon overlay
        int[] location = new int[2];
        iconView.getLocationInWindow(location);
        // The vertical bounds are replaced using topOffset and the real icon height. The
        // horizontal bounds still come from computeLayout.
        iconRect.top = topOffset;//计算icon距顶端的偏移量
        iconRect.bottom = topOffset + iconView.getHeight();
        drawRect = IconRectCache.padRectForIcon(iconRect);
        // The overlay is drawn only when there is no theme icon, overlays are enabled, large-icon
        // mode is on and the overlay bitmap exists.
        if (!hasThemeIcon && ThemeConfig.getInstance(context).isIconOverlayEnabled()
                && AppContextProvider.isLargeIconMode() && AppContextProvider.iconOverlayBitmap != null) {
            canvas.drawBitmap(AppContextProvider.iconOverlayBitmap, null, drawRect, null);
        }
    }

    /**
     * 计算图标距顶端的偏移并调整图标容器大小
     */
    final void updateIconPosition() {
        int defaultHeight = 0;
        if (AppContextProvider.getLauncher() != null) {
            defaultHeight = AppContextProvider.getLauncher().workspace.getScreenConfig().getCellHeight();
        }
        if (defaultHeight <= 0) {
            defaultHeight = CellMetrics.getCellHeight();
        }
        if (AppContextProvider.isLargeIconMode()) {
            topOffset = (defaultHeight - getLargeBoxHeight(context)) / 2;//单位：像素
            if (topOffset < 0) {
                topOffset = padding;
            }

            //重新计算FrameLayout的大小
            ViewGroup.LayoutParams layoutParams = iconFrame.getLayoutParams();
            layoutParams.height = LauncherUtils.getLargeSize(getContext());
            layoutParams.width = LauncherUtils.getLargeSize(getContext());
        } else {
            topOffset = (defaultHeight - getSmallBoxHeight(context)) / 2;
            if (topOffset < 0) {
                topOffset = padding;
            }

            //重新计算FrameLayout的大小
            ViewGroup.LayoutParams layoutParams = iconFrame.getLayoutParams();
            layoutParams.height = IconSizeUtils.getIconSize(mContext);
            layoutParams.width = IconSizeUtils.getIconSize(mContext);
        }
    }

    /**
     * 大图标模式下图标和标题的总高度
     */
    private int getLargeBoxHeight(Context context) {
        int cellSize = LauncherUtils.getLargeSize(context);
        final Paint paint = new Paint();
        paint.setTextSize(com.nd.hilauncherdev.settings.SettingsManager.getInstance2().getAppNameSize());
        int textSize = paint.getFontMetricsInt(null);
        if (textSize < AppContextProvider.minTextHeight) {
            textSize = AppContextProvider.minTextHeight;
        }
        return cellSize + padding + padding + textSize;
    }

    /**
     * 普通图标模式下图标和标题的总高度
     */
    private int getSmallBoxHeight(Context context) {
        int cellSize = IconSizeUtils.getIconSize(mContext);
        final Paint paint = new Paint();
        paint.setTextSize(com.nd.hilauncherdev.settings.SettingsManager.getInstance2().getAppNameSize());
        int textSize = paint.getFontMetricsInt(null);
        if (textSize < AppContextProvider.minTextHeight) {
            textSize = AppContextProvider.minTextHeight;
        }
        return cellSize + padding + padding + textSize;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("nd.panda.action.internal.refresh.app.name");
        intentFilter.addAction(HiBroadcastReceiver.ACTION_REFRESH);
        mContext.registerReceiver(receiver, intentFilter);
        if (!attached) {
            ThemeManager.getInstance().register(this);
            attached = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attached) {
            ThemeManager.getInstance().unregister(this);
            attached = false;
        }
        mContext.unregisterReceiver(receiver);
    }

    /**
     * A cached pool thread looks up the themed widget drawable. A null result means no theme icon,
     * so the default is loaded directly, converted to a bitmap and scaled. The view changes are
     * posted through handler: paints are rebuilt, the position is recomputed, the old drawable is
     * released and the new one is set, then layout and redraw are requested.
     */
    @Override
    public void applyTheme() {
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = DrawableCache.getInstance().getDrawable("widget_cleaner1x1");
                if (drawable == null) {
                    Bitmap bitmap = DrawableConverter.toBitmap(
                            DrawableCache.getInstance().loadDrawableDirect("widget_cleaner1x1"));
                    drawable = new BitmapDrawable(LauncherConfig.getContext().getResources(),
                            DrawableConverter.scaleBitmap(bitmap, LauncherConfig.getContext()));
                    hasThemeIcon = false;
                } else {
                    hasThemeIcon = true;
                }
                final Drawable finalDrawable = drawable;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initPaints();
                        updateIconPosition();
                        BitmapColorUtil.recycleDrawable(iconView.getDrawable());
                        iconView.setImageDrawable(finalDrawable);
                        requestLayout();
                        invalidate();
                    }
                });
            }
        });
    }

    /**
     * Draws nothing when the label is empty. Otherwise it draws the backdrop first so the text
     * sits on top. The baseline is one text height below the icon bottom, plus bottomMargin in
     * normal mode.
     */
    protected void drawLabel(Canvas canvas) {
        if (StringUtils.isEmpty(label)
                || iconRect == null) {
            return;
        }
        drawBackdrop(canvas, shadowAlpha);

        if (AppContextProvider.isLargeIconMode()) {
            canvas.drawText(getContext().getString(R.string.memory_cleaner), getLabelX(),
                    iconRect.bottom + textHeight, textPaint);
        } else {
            canvas.drawText(getContext().getString(R.string.memory_cleaner), getLabelX(),
                    iconRect.bottom + bottomMargin + textHeight, textPaint);
        }
    }

    /**
     * 绘制文字背景
     */
    private void drawBackdrop(Canvas canvas, int alpha) {
        if (SettingsManager.getInstance2().isIconTitleBackground()) {
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            RectF rectF = new RectF();

            paint.setAlpha(alpha);

            float rectFLeft = getLabelX() - DisplayUtils.dipToPx(mContext, 5f);
            float rectFRight = getLabelX() + textWidth + DisplayUtils.dipToPx(mContext, 5f);

            if (textWidth > getWidth()) {
                rectFRight = getLabelX() + getWidth();
            }
            if (rectFLeft < 0) {
                rectFLeft = 0;
            }
            if (rectFRight > getWidth()) {
                rectFRight = getWidth();
            }
            float top;
            if (AppContextProvider.isLargeIconMode()) {
                top = iconRect.bottom;
                rectF.set(rectFLeft, top + DisplayUtils.dipToPx(mContext, 1f),
                        rectFRight, top + textHeight + DisplayUtils.dipToPx(mContext, 4f));
            } else {
                top = iconRect.bottom + bottomMargin;
                rectF.set(rectFLeft, top + DisplayUtils.dipToPx(mContext, 1f),
                        rectFRight, top + textHeight + DisplayUtils.dipToPx(mContext, 4f));
            }
            canvas.drawRoundRect(rectF, 8, 8, paint);
        }
    }

    /**
     * 初始化画笔 文字，背景
     */
    final void initPaints() {
        textPaint = new Paint();
        backgroundPaint = new Paint();
        SettingsManager settings = com.nd.hilauncherdev.settings.SettingsManager.getInstance2();
        textColor = settings.getAppColor();
        shadowColor = Color.BLACK;
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);

        if (settings.isTextShadowEnabled()) {
            textPaint.setShadowLayer(1f, 1f, 1f, shadowColor);
        } else {
            textPaint.clearShadowLayer();
        }
        textPaint.setTextSize(com.nd.hilauncherdev.settings.SettingsManager.getInstance2().getAppNameSize());
        FontUtils.applyFont(textPaint);

        backgroundPaint.setDither(true);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.BLACK);
    }

    /**
     * Box height is icon size plus two paddings plus one clamped text line; the large-icon mode
     * variant uses the large size instead. If the width is smaller than realW+padding,
     * scaleX=width/(realW+padding) and the left edge is padding. Otherwise the icon is centred.
     * Example: width 70, realW 72, padding 4 gives scaleX 70/76≈0.92. Height is handled the same
     * way against realH.
     */
    protected void computeLayout(int width, int height) {
        if (iconRect == null) {
            iconRect = new Rect();
        }
        textWidth = (int) textPaint.measureText(getContext().getString(R.string.memory_cleaner));
        bottomMargin = getResources().getDimensionPixelSize(R.dimen.text_drawpadding);
        cellWidth = LauncherUtils.getLargeSize(getContext());
        padding = getContext().getResources().getDimensionPixelSize(R.dimen.min_padding);
        iconSize = IconSizeUtils.getIconSize(mContext);
        textHeight = textPaint.getFontMetricsInt(null);
        if (textHeight < AppContextProvider.minTextHeight) {
            textHeight = AppContextProvider.minTextHeight;
        }
        boxHeight = iconSize + padding + padding + textHeight;
        fullBoxHeight = cellWidth + padding + padding + textHeight;


        int realW = iconSize;
        int realH = boxHeight;
        if (AppContextProvider.isLargeIconMode()) {
            realW = cellWidth;
            realH = fullBoxHeight;
        }

        int mLeft;
        float scaleX = 1f;
        float scaleY = 1f;
        if (width < realW + padding) {
            scaleX = width * 1f / (realW + padding);
            mLeft = padding;
        } else {
            mLeft = (width - realW) / 2;
        }
        iconRect.left = mLeft;
        iconRect.right = iconRect.left + realW;

        if (height < realH) {
            scaleY = height * 1f / realH;
            offsetX = padding;
            offsetY = padding;
            iconRect.top = padding;
        } else {
            offsetX = (height - boxHeight) / 2;
            offsetY = (height - fullBoxHeight) / 2;
            iconRect.top = (height - realH) / 2;
        }
        // The icon rect is kept square, so its bottom is the top plus realW, not realH.
        iconRect.bottom = iconRect.top + realW;

//        简单地按比例最小的缩放
        if (scaleX < scaleY) fitScale = scaleX;
        else fitScale = scaleY;

        pivotX = width / 2;
        drawRect = IconRectCache.padRectForIcon(iconRect);
    }

    /**
     * Stays 1 until the first computeLayout, so drawing before layout is unscaled.
     */
    private float fitScale = 1f;

    /**
     * 计算标题文字绘制的X轴
     */
    private float getLabelX() {
        if (getWidth() == 0) {
            return 0f;
        } else {
            int result = getWidth();
            textWidth = (int) (textPaint.measureText(label));
            textOffsetX = (result - textWidth) / 2;
            return textOffsetX;
        }
    }


    /**
     * The first value from getMemoryStats, saved when tapped; cleanMemory subtracts the current
     * value from it.
     */
    int memoryBefore;

    /**
     * 根据清理前后的内存差显示清理结果
     */
    public void cleanMemory() {

        int[] values = memoryHelper.getMemoryStats(mContext);
        int memory = 0;
        int cacheAvailable = values[0];
        memory = memoryBefore - cacheAvailable;

        if (memory <= 10) {
            memory = 0;
        }

        if (memory == 0) {
            showCleanDialog();
        } else {
            showCleanedToast(memory);
        }

    }

    /**
     * 清理后弹出toast提示清理内存大小
     *
     * @param memory 清理掉的内存
     */
    public void showCleanedToast(int memory) {
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.cleaner_notice, null);
        LinearLayout llLayout = (LinearLayout) view.findViewById(R.id.notice_layout);
        llLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView textView = (TextView) view.findViewById(R.id.notice_content1);
        textView.setText(context.getResources().getString(R.string.launcher_widget_cleaner_memoryinfo, memory));

        TextView memoryTextView = (TextView) view.findViewById(R.id.notice_content2);
        memoryTextView.setText(context.getResources().getString(R.string.clearmaster_clear_best));

        int y = DisplayUtils.dipToPx(context, 100f);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * 没有内存可清理
     */
    public void showCleanDialog() {
        CleanerDialog cleanDialog = new CleanerDialog(context, R.style.CleanerNoticeDialog, screenWidth);
        WindowManager.LayoutParams lp = cleanDialog.getWindow().getAttributes();
        lp.dimAmount = 0.7f;//设置背景暗度
        cleanDialog.getWindow().setAttributes(lp);
        cleanDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//背景变暗
        layoutDialog(cleanDialog);
        cleanDialog.show();
    }

    /**
     * 布局清理对话框
     */
    private void layoutDialog(Dialog dialog) {
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        win.setGravity(Gravity.TOP | Gravity.LEFT);
        // 距离左方的偏移
        params.x = (screenWidth / 5) / 2;
        // 距离上方的偏移
        params.y = DisplayUtils.dipToPx(context, 100f);
        params.width = screenWidth * 4 / 5;
        win.setAttributes(params);
    }


    /**
     * The layout's animators call this listener. onProgress makes the widget visible and sets
     * pressed, so each frame draws at the animated scale. onStateChanged with VISIBLE clears
     * pressed so the widget returns to full size, and it resets pressScale. It can only re-enable
     * clicks, never disable them, and with clean set it reports the result.
     */
    public void bindLayout(CleanerWidgetLayout parentLayout) {
        this.parentLayout = parentLayout;
        this.parentLayout.setWidgetListener(new FlashUpdater() {
            @Override
            public void onProgress(float progress) {
                setVisibility(VISIBLE);
                pressed = true;
                pressScale = progress;
                invalidate();
            }

            @Override
            public void onStateChanged(int state, boolean clean, boolean clickable) {
                if (state == View.VISIBLE) pressed = false;
                setVisibility(state);
                invalidate();
                pressScale = 0.9f;
                if (clickable) CleanerWidget1x1.this.clickable = true;
                if (clean) cleanMemory();
            }
        });
    }


    /**
     * On a refresh broadcast, paints and icon position are rebuilt. Both the icon frame and this
     * view then request layout, so the new frame size and the text metrics take effect.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initPaints();
            updateIconPosition();
            iconFrame.requestLayout();
            requestLayout();
            invalidate();
        }
    };

    public void setCallback(FlashListener listener) {
        callback = listener;
    }

}
