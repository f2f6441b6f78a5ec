/*
 * Implements a 1x1 launcher widget that, when tapped, starts a wallpaper swap through
 * WallpaperSwapper and reports progress on an attached flash view. A click disables the view and
 * hides it through the hide listener, then asks for a random swap when online or a fetch when
 * offline; progressHandler receives the progress and stop messages and re-enables the view, while
 * the widget-layout listener restores the clickable flag. Each layout pass runs updateLayout for
 * the vertical offset and icon size, then computeBounds for the icon rectangle and a fit-to-cell
 * scale that dispatchDraw applies, along with a one-shot press shrink. Theme, name-refresh, stop
 * and readme notifications are subscribed on attach and dropped on detach.
 */
package com.nd.hilauncherdev.widget.wallpaper;

import com.bd.android.mobolauncher.R;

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
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.BitmapColorUtil;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.DrawableConverter;
import com.nd.hilauncherdev.kitset.util.FontUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.LauncherUtils;
import com.nd.hilauncherdev.launcher.dynamicres.DynamicResourceManager;
import com.nd.hilauncherdev.launcher.readme.ReadmeActivity;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconRectCache;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconSizeUtils;
import com.nd.hilauncherdev.personalize.theme.helper.DrawableCache;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.observer.ThemeChangeListener;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.wallpaper.cache.WallpaperSwapper;

/**
 * 壁纸小部件 1*1
 */
public class WallpaperWidget1x1 extends LinearLayout implements View.OnLongClickListener, ThemeChangeListener {

    /**
     * Context passed to the constructor; used for theme config, toasts and wallpaper requests,
     * while mContext is used for receivers and icon sizes.
     */
    Context hostContext;
    private RelativeLayout contentLayout;
    FrameLayout iconContainer;
    ImageView circleImageView;
    ImageView bgImageView;
    /**
     * Icon rectangle in view coordinates: computeBounds sets it fully, and dispatchDraw then
     * overrides top and bottom from topOffset and the icon container height.
     */
    private Rect iconBounds;
    /**
     * Icon rectangle padded by IconRectCache, used as the destination of the icon mask bitmap.
     */
    private Rect displayRect;
    private WallpaperWidgetLayout widgetLayout;
    /**
     * Guards the theme listener so repeated attaches add it once and a detach removes it only if
     * it was added.
     */
    private boolean themeRegistered = false;


    /**
     * One-shot flag: set by a touch down or a progress update, consumed and cleared by the next
     * dispatchDraw, which then shrinks the drawing by pressScale.
     */
    boolean pressed = false;
    /**
     * Shrink factor for a pressed draw; the progress listener overwrites it and setVisibility
     * resets it to 0.90.
     */
    float pressScale = 0.90f;
    float scaleCenterX = 0;
    private int textOffsetX = 0;
    private int gap = 0;

    protected Paint textPaint;
    protected Paint bgPaint;
    private WallpaperHideListener widgetListener;
    WallpaperFlashView flashView;
    protected int textColor;
    protected int shadowColor;
    /**
     * Alpha of the black rounded box behind the label, out of 255.
     */
    private final int shadowAlpha = 150;
    protected int cellWidth; //1*1格子的边长（像素）

    protected int cellSize; //两行模式下，icon的边长
    protected int iconCellHeight;  //两行模式下，单个对象高度
    protected int widgetCellHeight; //4*2模式下，单个对象高度

    protected int offsetX;  //两行模式下，顶部到icon的距离
    protected int offsetY;  //4*2模式下，顶部到icon的距离
    protected int padding;   //上下内边距
    protected int fontHeight;
    /**
     * Fit-to-cell scale from computeBounds, the smaller of the width and height ratios, so 1.0
     * when the content fits.
     */
    private float scale = 1.0f;
    /**
     * Vertical shift of the content layout that centres the icon plus label in the workspace cell
     * height; set by updateLayout.
     */
    private int topOffset = 0;
    protected int textWidth;


    /**
     * True when the theme supplies its own background, in which case dispatchDraw skips the icon
     * mask.
     */
    boolean useThemeBg = false;
    /**
     * Only used for post() so theme results reach the thread that built the view; a no-argument
     * Handler binds to the creating thread's looper.
     */
    Handler themeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    private final int initFlag = 0;


    public WallpaperWidget1x1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WallpaperWidget1x1(Context context) {
        super(context);
        init(context);
    }

    /**
     * Paints are built here because computeBounds and drawLabel read textPaint before any theme
     * change runs.
     */
    private void init(Context context) {
        this.hostContext = context;
        iconBounds = new Rect();
        initPaints();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A down event sets pressed so the next draw shrinks; up and cancel only redraw, since
        // dispatchDraw has already cleared the flag, so the view returns to full size.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                invalidate();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onLongClick(View v) {
        // Cancels the pending hide and hands the long press to the parent, so the parent's
        // long-click handling, not this widget, decides what happens.
        if (getParent() != null) {
            if (widgetListener != null)
                widgetListener.cancelHide();
            return ((View) getParent()).performLongClick();
        }
        return false;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r,
                            int b) {
        // Order matters: updateLayout must compute topOffset before the content is placed, and
        // computeBounds runs last so the label and scale use the final width and height. padding
        // is set by computeBounds, so on the very first pass updateLayout still sees it as 0.
        updateLayout();
        contentLayout.layout(0, topOffset, r - l, b - t);
        computeBounds(r - l, b - t);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentLayout = ((RelativeLayout) findViewById(R.id.widget_wallpaper1x1_content_layout));
        iconContainer = (FrameLayout) findViewById(R.id.widget_wallpaper1x1_icon_container);
        bgImageView = (ImageView) findViewById(R.id.widget_wallpaper1x1_bg);
        circleImageView = (ImageView) findViewById(R.id.widget_wallpaper1x1_circle);

        setOnLongClickListener(this);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // clickable blocks repeat taps while a swap is in progress; it becomes true again
                // only when the widget-layout listener is told to show with postDelay set.
                // setEnabled(false) is undone by progressHandler or the stop receiver.
                if(clickable){
                    clickable = false;
                    setEnabled(false);
                    HiAnalytics.submitEvent(AppContextProvider.getLauncher(), AnalyticsConstant.LAUNCHER_ICON_CLICK, "1");
                    applyWallpaper(hostContext);
                    // The resource download runs on the serial thread pool so it stays off the UI
                    // thread and queues behind other serial tasks.
                    ThreadPools.executeSerial(new Runnable() {
                        @Override
                        public void run() {
                            DynamicResourceManager.getInstance().startDownload(hostContext);
                        }
                    });
                }
            }
        });
        // Loads the background and circle drawables once the child views exist, since applyTheme
        // writes into bgImageView and circleImageView.
        applyTheme();
    }

    final void applyWallpaper(Context context) {
        if (widgetListener != null) {
            widgetListener.hide();
        }

        // Without external storage, message 4 is sent to progressHandler straight away, which
        // restores the widget as if a swap had stopped.
        if (!DeviceInfo.isSdCardAvailable()) {
            Toast.makeText(context, context.getString(R.string.wallpaper_no_sdcard), Toast.LENGTH_SHORT)
                    .show();
            Message message = new Message();
            message.what = 4;
            progressHandler.sendMessage(message);
        } else {
            if (flashView != null) {
                // Shows the flash view with an initial progress of 5 before the swapper starts
                // sending its own progress messages.
                flashView.start();
                flashView.setProgress(5);
            }
            if (DeviceInfo.isNetworkAvailable(context)) {
                // With a network connection a random swap is requested; otherwise a toast is shown
                // and fetchWallpaper is called with the same handler.
                WallpaperSwapper.getInstance().startRandomSwap(context, progressHandler, 0);
            } else {
                Toast.makeText(
                        context, context.getString(R.string.wallpaper_no_web),
                        Toast.LENGTH_SHORT)
                        .show();
                WallpaperSwapper.getInstance().fetchWallpaper(context, progressHandler, 0);
            }
        }
    }

    final void updateLayout() {
        int realHeight = 0;
        // Prefers the live workspace cell height and falls back to CellMetrics when there is no
        // launcher or the height is not yet positive.
        if (AppContextProvider.getLauncher() != null) {
            realHeight = AppContextProvider.getLauncher().workspace.getCellLayout().getCellHeight();
        }
        if (realHeight <= 0)
            realHeight = CellMetrics.getCellHeight();

        if (AppContextProvider.isLargeIconMode()) {
            // Centres the content vertically: with a cell height of 120 and a content height of
            // 100, topOffset is 10; a negative result, meaning the content is taller than the
            // cell, is replaced by padding.
            topOffset = (realHeight - computeTallHeight(hostContext)) / 2;
            if (topOffset < 0)
                topOffset = padding;

            // In large-icon mode the icon container is a full cell-width square; in normal mode it
            // is icon-size square.
            ViewGroup.LayoutParams iconLayoutParams = iconContainer.getLayoutParams();
            iconLayoutParams.height = LauncherUtils.getCellWidth(getContext());
            iconLayoutParams.width = LauncherUtils.getCellWidth(getContext());
        } else {
            topOffset = (realHeight - computeShortHeight(hostContext)) / 2;
            if (topOffset < 0)
                topOffset = padding;

            ViewGroup.LayoutParams iconLayoutParams = iconContainer.getLayoutParams();
            iconLayoutParams.height = IconSizeUtils.getIconSize(mContext);
            iconLayoutParams.width = IconSizeUtils.getIconSize(mContext);
        }
    }

    /**
     * Height of the large-icon content: a cell-width icon, padding above and below, and the label
     * line height measured at the app-name text size, raised to minTextHeight when smaller.
     */
    private int computeTallHeight(Context context) {

        int iconSize = LauncherUtils.getCellWidth(getContext());

        Paint textPaint = new Paint();
        textPaint.setTextSize(SettingsManager.getInstance2().getAppNameSize());
        int txtHeight = textPaint.getFontMetricsInt(null);

        if (txtHeight < AppContextProvider.minTextHeight) {
            txtHeight = AppContextProvider.minTextHeight;
        }

        return iconSize + padding + padding + txtHeight;
    }

    /**
     * Same as computeTallHeight but with the normal icon size, used when large-icon mode is off.
     */
    private int computeShortHeight(Context context) {
        int iconSize = IconSizeUtils.getIconSize(mContext);

        Paint textPaint = new Paint();
        textPaint.setTextSize(SettingsManager.getInstance2().getAppNameSize());

        int txtHeight = textPaint.getFontMetricsInt(null);
        if (txtHeight < AppContextProvider.minTextHeight) {
            txtHeight = AppContextProvider.minTextHeight;
        }

        return iconSize + padding + padding + txtHeight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("nd.panda.action.internal.refresh.app.name");
        filter.addAction(HiBroadcastReceiver.ACTION_ISAPP_NAME_UPDATE);
        // Both actions trigger nameReceiver, which rebuilds paints and layout after label settings
        // change.
        mContext.registerReceiver(nameReceiver, filter);

        IntentFilter stopFilter = new IntentFilter();
        stopFilter.addAction(HiBroadcastReceiver.ACTION_STOP_DYNAMIC_WALLPAPER);
        mContext.registerReceiver(stopReceiver, stopFilter);

        if (!themeRegistered) {
            ThemeManager.getInstance().addListener(this);
            themeRegistered = true;
        }

        // The readme receiver may unregister itself before detach; onDetachedFromWindow checks it
        // for null for that reason.
        IntentFilter readmeFilter = new IntentFilter();
        readmeFilter.addAction(ReadmeActivity.ACTION_README);
        mContext.registerReceiver(readmeReceiver, readmeFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (themeRegistered) {
            ThemeManager.getInstance().removeListener(this);
            themeRegistered = false;
        }
        mContext.unregisterReceiver(nameReceiver);
        mContext.unregisterReceiver(stopReceiver);

        if (readmeReceiver != null) {
            mContext.unregisterReceiver(readmeReceiver);
        }
    }

    @Override
    public void applyTheme() {
        // Drawable lookup and decoding run on the cached thread pool; only the view updates are
        // posted back through themeHandler.
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                Drawable hostDawable = DrawableCache.getInstance().getDrawable("widget_wallpaper1x1_bg");
                // With no themed background, the built-in drawable is loaded directly, converted
                // to a bitmap and resized before wrapping, and useThemeBg is cleared so
                // dispatchDraw may overlay the icon mask.
                if (hostDawable == null) {
                    Bitmap bitmap = DrawableConverter.toBitmap(DrawableCache.getInstance().loadDrawableDirect("widget_wallpaper1x1_bg"));
                    hostDawable = new BitmapDrawable(LauncherConfig.getContext().getResources(),
                            DrawableConverter.resizeBitmap(bitmap, LauncherConfig.getContext()));
                    useThemeBg = false;
                } else {
                    useThemeBg = true;
                }
                final Drawable background = hostDawable;
                Drawable centerDrawable = DrawableCache.getInstance().getDrawable("widget_wallpaper1x1_circle");

                themeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initPaints();
                        updateLayout();

                        // The previous drawable is released before it is replaced; the circle is
                        // cleared to null when the theme has none.
                        BitmapColorUtil.releaseDrawable(bgImageView.getDrawable());
                        bgImageView.setImageDrawable(background);

                        if (centerDrawable != null) {
                            BitmapColorUtil.releaseDrawable(circleImageView.getDrawable());
                            circleImageView.setImageDrawable(centerDrawable);
                        } else {
                            circleImageView.setImageDrawable(null);
                        }

                        // Paints and icon size may have changed, so both a layout pass and a
                        // redraw are requested.
                        requestLayout();
                        invalidate();
                    }
                });
            }
        });
    }

    protected void computeBounds(int width, int height) {
        // Text width is measured with the current textPaint, so initPaints must have run;
        // getLabelX and drawTextBackground centre the label with this value.
        textWidth = (int) textPaint.measureText(getContext().getString(R.string.plug_in_wallpaper_title));
        gap = getResources().getDimensionPixelSize(R.dimen.bubble_textview_padding_xtop);
        cellWidth = LauncherUtils.getCellWidth(getContext());
        padding = getContext().getResources().getDimensionPixelSize(R.dimen.widget2x_top_padding);
        cellSize = IconSizeUtils.getIconSize(mContext);

        int txtHeight = textPaint.getFontMetricsInt(null);
        fontHeight = txtHeight < AppContextProvider.minTextHeight ? AppContextProvider.minTextHeight : txtHeight;

        // Full heights of one item: icon plus two paddings plus label line, for normal and
        // large-icon mode.
        iconCellHeight = cellSize + padding + padding + fontHeight;
        widgetCellHeight = cellWidth + padding + padding + fontHeight;

        // 适应widget的width
        int iw = 0;
        int ih = 0;

        if (AppContextProvider.isLargeIconMode()) {
            iw = cellWidth;
            ih = widgetCellHeight; // 四行两列模式下，完整cell高度
        } else {
            iw = cellSize;
            ih = iconCellHeight;
        }

        float scalex = 1.0f;
        float scaley = 1.0f;
        // Horizontal fit: if the width cannot hold the icon plus padding, the icon is placed at
        // padding and scaled; for width 80, icon 96 and padding 8, scalex is 80 / 104, about 0.77.
        if (width < iw + padding) { // 支持边距scale
            scalex = width * 1.0f / (iw + padding);
            iconBounds.left = padding;
        } else {
            iconBounds.left = (width - iw) / 2; // 左右居中
        }
        iconBounds.right = iconBounds.left + iw;

        // Vertical fit works the same way against the item height; when it fits, the icon and both
        // offsets are centred in the view height.
        if (height < ih) {
            scaley = 1.0f * height / ih;
            iconBounds.top = padding;
            offsetX = padding;
            offsetY = padding;
        } else {
            offsetX = (height - iconCellHeight) / 2;
            offsetY = (height - widgetCellHeight) / 2;
            iconBounds.top = (height - ih) / 2;
        }
        // The bottom is derived from the icon width, giving a square rectangle.
        iconBounds.bottom = iconBounds.top + iw;

        // 取宽高缩放比中较小的一个
        if (scalex < scaley) {
            scale = scalex;
        } else {
            scale = scaley;
        }
        // Horizontal centre for the fit scale in dispatchDraw; the vertical pivot there is 0, so
        // scaling keeps the top edge fixed.
        scaleCenterX = width / 2;

        displayRect = IconRectCache.padRectForIcon(iconBounds);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 支持scale
        if (pressed) { // 按压后的缩放
            // The press shrink applies to this one frame only, pivoting on half the width for both
            // x and y.
            pressed = false;
            canvas.scale(pressScale, pressScale, getWidth() / 2, getWidth() / 2); // 按照宽度折半缩放
        }
        canvas.scale(scale, scale, scaleCenterX, 0);

        // Draw the text
        drawLabel(canvas);
        super.dispatchDraw(canvas);

        int[] loc = new int[2];
        bgImageView.getLocationInWindow(loc);
        iconContainer.getLocationInWindow(loc);
        // Rebuilds the vertical part of iconBounds from the laid-out container, so the mask
        // follows the real icon position rather than the computeBounds estimate.
        iconBounds.top = topOffset;
        iconBounds.bottom = topOffset + iconContainer.getHeight();
        displayRect = IconRectCache.padRectForIcon(iconBounds);
        // 热点蒙版层
        if (!useThemeBg) {
            // The mask is drawn only without a themed background, with icon masking enabled in the
            // theme, in large-icon mode and when a mask bitmap exists.
            if (ThemeConfig.getInstance(hostContext).isIconMaskEnabled() && AppContextProvider.isLargeIconMode()) { // 4＊2 widget
                if (AppContextProvider.iconMask != null) {
                    canvas.drawBitmap(AppContextProvider.iconMask, null, displayRect, null);
                }
            }
        }
    }


    protected void drawLabel(Canvas canvas) {
        CharSequence label = getContext().getString(R.string.plug_in_wallpaper_title);
        // The baseline sits one font height below the icon bottom, plus gap outside large-icon
        // mode, matching the box from drawTextBackground.
        if (!StringUtils.isEmpty(label) && iconBounds != null) {
            drawTextBackground(canvas, shadowAlpha);

            if (AppContextProvider.isLargeIconMode()) {
                canvas.drawText(label.toString(), getLabelX(), iconBounds.bottom + fontHeight, textPaint);
            } else {
                canvas.drawText(label.toString(), getLabelX(), iconBounds.bottom + gap + fontHeight, textPaint);
            }
        }
    }

    /**
     * Draws a translucent black rounded box behind the label when the title-background setting is
     * on. It spans 5dp either side of the text, is clamped to the view's left and right edges, and
     * runs from 1dp below the label top to one font height plus 4dp below the unshifted top.
     */
    private void drawTextBackground(Canvas canvas, int alpha) {
        if (!SettingsManager.getInstance2().isIconTitleBackground()) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        RectF rectangle = new RectF();
        paint.setAlpha(alpha);
        float left = getLabelX() - DisplayUtils.dipToPx(mContext, 5);
        float right = textWidth > getWidth() ? (getLabelX() + getWidth()) : (getLabelX() + textWidth + DisplayUtils.dipToPx(mContext, 5));
        right = right > getWidth() ? (float) getWidth() : right;

        float top = 0;
        float bottom = 0;
        if (AppContextProvider.isLargeIconMode()) {
            top = iconBounds.bottom;
        } else {
            top = iconBounds.bottom + gap;
        }
        bottom = top + fontHeight + DisplayUtils.dipToPx(mContext, 4);
        left = left < 0 ? 0 : left;
        top += DisplayUtils.dipToPx(mContext, 1);
        rectangle.set(left, top, right, bottom);
        canvas.drawRoundRect(rectangle, 8, 8, paint);
    }


    /**
     * Rebuilds both paints from current settings: app text colour, optional 1px black shadow, app
     * name size and the app font. Called on creation, on theme change and on name-refresh
     * broadcasts.
     */
    final void initPaints() {
        textPaint = new Paint();
        bgPaint = new Paint();

        textColor = SettingsManager.getInstance2().getAppColor();
        shadowColor = Color.BLACK;

        // create the text display setting
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        if (SettingsManager.getInstance2().isTextShadowEnabled()) {
            textPaint.setShadowLayer(1.0f, 1.0f, 1.0f, shadowColor);
        } else {
            textPaint.clearShadowLayer();
        }
        textPaint.setTextSize(SettingsManager.getInstance2().getAppNameSize());
        FontUtils.applyFont(textPaint);

        // create the bg setting
        bgPaint.setDither(true);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.BLACK);
    }

    /**
     * Centres the measured label: width 100 and textWidth 60 give 20; a text wider than the view
     * gives a negative start; before the first layout, when width is 0, it returns 0.
     */
    private float getLabelX() {
        float labelX = 0;
        if (getWidth() == 0) {
            labelX = 0;
        } else {
            textOffsetX = (getWidth() - textWidth) / 2;
            labelX = textOffsetX;
        }
        return labelX;
    }

    public void setWidgetLayout(WallpaperWidgetLayout widgetLayout) {
        this.widgetLayout = widgetLayout;

        // The layout drives this view through its listener: setProgress reuses the one-shot press
        // draw with the given scale as a shrink animation, and setVisibility restores the normal
        // shrink factor.
        this.widgetLayout.setListener(new WallpaperWidgetListener() {

            @Override
            public void setProgress(float scale) {
                WallpaperWidget1x1.this.setVisibility(View.VISIBLE);
                pressed = true;
                pressScale = scale;
                invalidate();
            }

            @Override
            public void setVisibility(int visibility, boolean hasChangeBg, boolean postDelay) {
                if (visibility == View.VISIBLE) {
                    pressed = false;
                }
                WallpaperWidget1x1.this.setVisibility(visibility);
                invalidate();
                pressScale = 0.90f;

                // postDelay is the only path that makes the widget clickable again after a tap.
                if(postDelay){
                    clickable = true;
                }
            }

        });
    }

    public void setWidgetListener(WallpaperHideListener l) {
        this.widgetListener = l;
    }

    public void setFlashView(WallpaperFlashView view) {
        this.flashView = view;
    }

    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 3 carries the progress in arg1 for the flash view. What 4 re-enables the
                // view, stops the flash and reloads the theme, then runs on into case 5, which
                // only re-enables.
                case 3:
                    int pos = msg.arg1;
                    if (flashView != null) {
                        flashView.setProgress(pos);
                    }
                    break;
                case 4:
                    setEnabled(true);
                    flashView.stopPlay();
                    applyTheme();
                case 5:
                    setEnabled(true);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 设置名称变更receiver
     */
    private BroadcastReceiver nameReceiver = new BroadcastReceiver() {
        // Label size, colour or font may have changed, so paints and icon size are rebuilt and the
        // container and this view are laid out again.
        public void onReceive(Context context, Intent intent) {
            initPaints();
            updateLayout();
            iconContainer.requestLayout();
            requestLayout();
            invalidate();
        }
    };

    /**
     * 收到停止广播后恢复控件状态
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns the widget to its idle state: stops the flash, re-enables clicks and reloads
            // the theme drawables.
            if (flashView != null) {
                flashView.stopPlay();
            }
            setEnabled(true);
            applyTheme();
        }
    };

    /**
     * 说明页广播：收到后注销自身
     */
    BroadcastReceiver readmeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ReadmeActivity.ACTION_README)) {
                // Unregisters itself on the first readme broadcast and clears the field, so the
                // detach code does not unregister it a second time.
                mContext.unregisterReceiver(readmeReceiver);
                readmeReceiver = null;
            }
        }
    };

    /**
     * Gate checked and cleared by the click listener; set back to true only by the widget-layout
     * listener's setVisibility when postDelay is true.
     */
    boolean clickable = true;

}
