/*
 * Draws a launcher folder icon as a small preview of the folder's app icons, in a 2*2 grid, a
 * stack of up to three layers or a 3*3 grid, chosen by the folder style in LauncherSettings, with
 * a title, an optional count badge and an optional remove button. onMeasure calls containsPoint,
 * which calls computeLayout or computeFolderLayout to fill the shared geometry fields (icon and
 * preview origins, previewRect, androidRect, stack coordinates); every draw method in onDraw reads
 * those fields. Drag callbacks and startClosingAnimation set the opening, closing, closingAnim and
 * dragOver flags and stamp animStartTime. The animation helpers then measure the elapsed time and
 * keep calling invalidate until their time is up. Attaching registers a theme listener, a
 * broadcast receiver and the folderListener, and detaching releases them. addItem(s),
 * unpackSingleItem and removeIfEmpty change folder membership and persist it through
 * BaseLauncherModel.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.folder;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.DragLifecycleListener;
import com.nd.hilauncherdev.kitset.util.ColorUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.DrawableConverter;
import com.nd.hilauncherdev.kitset.util.FontUtils;
import com.nd.hilauncherdev.kitset.util.PaintCache;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.LauncherItemManager;
import com.nd.hilauncherdev.launcher.LauncherUtils;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.dockbar.DockbarCellLayout;
import com.nd.hilauncherdev.launcher.support.IconViewFactory;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.launcher.view.TouchEffect;
import com.nd.hilauncherdev.launcher.view.icon.ui.DefaultIconBitmaps;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconSizeUtils;
import com.nd.hilauncherdev.launcher.view.icon.ui.provider.ProviderHub;
import com.nd.hilauncherdev.theme.observer.ThemeChangeListener;
import com.nd.hilauncherdev.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 文件夹图标
 */
public class FolderIconTextView extends EditableIconView implements DragLifecycleListener, ThemeChangeListener {

    /**
     * Shared by every instance; when it equals 4, onDraw draws the 2*2 grid whatever the folder
     * style setting is.
     */
    public static int sDefaultLevel = -1;

    /**
     * When true, onAttachedToWindow neither sorts the contents nor calls registerObserver.
     */
    public boolean acceptingDrops = false;

    /**
     * Text that is actually drawn. setTitle may cut it to fit the view width, while title keeps
     * the full text.
     */
    public CharSequence displayTitle = "null";
    /**
     * Pixel paddings used by drawPreviewGrid. computeFolderLayout rescales innerPadding and
     * outerMargin for adaptive desktop folders, and initPaints replaces outerMargin and
     * androidMargin with dimension resources.
     */
    private int innerPadding = 3;
    private int outerMargin = 4;
    private int androidMargin = 4;

    /**
     * In drawNinePreview, gridGapY is the outer margin of the 3*3 grid and gridGapX is the padding
     * on each side of a cell. getContext() already works here because field initializers run after
     * the super constructor.
     */
    private int gridGapX = DisplayUtils.dipToPx(getContext(), 2.0F); // 3*3布局图标间距
    private int gridGapY = DisplayUtils.dipToPx(getContext(), 3.0F); // 3*3布局外边距

    /**
     * Applied to the canvas on each onDraw. It clears no paint flags and adds anti-aliasing and
     * bitmap filtering to every draw.
     */
    private PaintFlagsDrawFilter drawFilter;

    public BaseLauncher launcher;
    public FolderInfo folderInfo;
    /**
     * Cover bitmap drawn over the 2*2 preview while the folder is expanded.
     */
    private Bitmap badgeBitmap;

    /**
     * Background and cover bitmaps for the three styles. They are loaded in initPaints and
     * reloaded in applyTheme.
     */
    Bitmap bgBitmap;
    Bitmap bgBitmapDark;
    private Bitmap bgBitmapLight;

    Bitmap bgBitmapPlain; // 3*3布局的文件夹背景
    private Bitmap bgBitmapAlt; // 3*3布局展开时的文件夹边框

    private Paint textPaint;
    private Paint titlePaint;
    private Paint titleBgPaint;
    /**
     * When greater than 0, drawBadgeCount shows this number instead of the folder's content count.
     */
    public int countOverride = -1;
    private Paint countPaint;
    private CharSequence title;
    private int textColor;
    private int shadowColor;

    /**
     * Background drawable that only the open/close animations resize and draw. Its bitmap follows
     * the folder style.
     */
    Drawable previewDrawable;

    /**
     * Content index that the preview draws skip; -1 skips none.
     */
    private int hiddenIndex = -1;
    /**
     * Read only by drawNinePreview, so it hides icons only in the 3*3 style.
     */
    private boolean hideAllIcons; // 编辑文件夹内图标时，需要隐藏文件夹内所有图标

    /**
     * A negative value means no limit. Otherwise only indexes below it are drawn.
     */
    private int maxVisibleIcons = -1; // 最大可显示的图标数量
    /**
     * Line spacing of countPaint, used to place the badge number vertically.
     */
    private int fontTop;

    /**
     * Alpha of the background and cover paints. onDraw sets it to 155 while pressed in edit mode.
     * onDragStart sets it to 0, and onDraw keeps that value while opening.
     */
    private int alpha = 255;
    /**
     * Uniform canvas scale. -1 means none, and computeLayout resets it to -1 on every pass.
     */
    private float scale = -1f;
    private float titleX = -1f;
    private boolean titleVisible = true;

    /**
     * Reused by drawTitleBackground so drawing allocates no rectangle.
     */
    private final RectF titleRect = new RectF();

    /**
     * dstRect is the 0..iconSize square that every preview icon is drawn into after the canvas is
     * translated and scaled to its cell.
     */
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    /**
     * Icon-sized square where the non-Android-style background and cover are drawn.
     * computeFolderLayout replaces it with a new Rect for adaptive desktop folders.
     */
    private Rect previewRect = new Rect();

    /**
     * previewSize square used for the cover and the title position in Android style.
     */
    private Rect androidRect = new Rect();

    /**
     * Read from LauncherConfig. computeFolderLayout forces it to false for adaptive desktop
     * folders.
     */
    boolean useAndroidStyle = false;

    /**
     * Set by computeFolderLayout. When true, onDraw skips the canvas scale and the animations cap
     * the drawable bounds at previewRect.
     */
    boolean dragging = false;

    private int previewSize;
    private int previewLeft;
    private int previewTop;
    private int iconSize;

    private int iconLeft;
    private int iconTop;
    private int titleHeight;
    /**
     * contentHeight is iconSize plus two minPadding plus the title height. The surrounding fields
     * are rebuilt by computeLayout.
     */
    private int contentHeight;
    private int paddedHeight; // height of preview plus paddings and title

    private float centerX;
    private float centerY;
    private int minPadding;
    private int textPadding;
    private int titleWidth;
    private int closeButtonWidth;
    private boolean showTitle = true;
    /**
     * Milliseconds. The drag open/close animation runs for 255 ms and the closingAnim animation
     * for 155 ms.
     */
    private long animStartTime;
    private long animElapsed;
    /**
     * When true, drawBitmapWithFilter tints bitmaps red to show that the dragged item cannot be
     * dropped here.
     */
    private boolean dragOver;
    private boolean opening;
    private boolean closing;

    private float titleOffset = 0;
    /**
     * Size step between stacked layers, as a fraction of the icon or preview size.
     */
    private float shrinkRatio;
    /**
     * Stack geometry from computeLayout. Layer 0 sits at (stackLeftX, stackBottomY) and layer 2 at
     * (stackRightX, stackTopY); each step moves one layer between them.
     */
    private float stackStepX;
    private float stackStepY;
    private float stackRightX;
    private float stackLeftX;
    private float stackTopY;
    private float stackBottomY;

    /**
     * Created on each attach and unregistered and cleared on detach.
     */
    private FolderIconRefreshReceiver receiver;

    /**
     * Created by the ProviderHub factory and told about attach, detach, update and unpack.
     */
    private FolderIconTextViewCallback folderListener;

    // 抽屉文件夹图标着色
    private boolean useColorFilter = false;

    float dimFactor = 0.9f;

    private boolean removeButtonVisible = false;

    /**
     * Separate from closing. startClosingAnimation sets it, and drawCloseAnimation clears it after
     * 155 ms.
     */
    private boolean closingAnim;

    /**
     * Receives every touch event and draws its effect on each frame.
     */
    private TouchEffect dragHelper;

    private boolean layoutFlag = true;

    /**
     * All three constructors run initPaints so the paints, dimensions and bitmaps exist before the
     * first measure or draw.
     */
    public FolderIconTextView(Context context) {
        super(context);
        initPaints(context);
    }

    public FolderIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public FolderIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    /**
     * Builds the four paints from the current settings, reads pixel dimensions and default
     * bitmaps, and picks the animation drawable by folder style. computeLayout reads textPaint,
     * iconSize and previewSize, so this has to run before the first measure.
     */
    private void initPaints(Context context) {
        Resources resources = context.getResources();

        textColor = LauncherSettings.getInstance().getAppColor();
        // The shadow is the inverted text color at full alpha, so it contrasts with the text.
        shadowColor = ColorUtils.invertColor(255, textColor);
        // 自适应需要，改变文件夹内图标文字颜色.
        textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        if (BaseLauncher.textShadowEnabled) {
            textPaint.setShadowLayer(1.0f, 1.0f, 1.0f, shadowColor); // 设置字体阴影描边
        }
        textPaint.setTextSize(LauncherSettings.getInstance().getAppNameSize());
        FontUtils.applyFont(textPaint);

        titleBgPaint = new Paint();
        titleBgPaint.setDither(true);
        titleBgPaint.setAntiAlias(true);
        // Black rounded background behind the title. drawTitleBackground sets its alpha on each
        // draw.
        titleBgPaint.setColor(0xFF000000);

        titlePaint = new Paint();
        titlePaint.setDither(true);
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(0xFFFFFFFF);
        if (BaseLauncher.textShadowEnabled) {
            titlePaint.setShadowLayer(1.0f, 1.0f, 1.0f, 0xFF000000); // 设置字体阴影描边
        }
        titlePaint.setTextSize(LauncherUtils.getFolderTitleSize(getContext()));

        countPaint = new Paint();
        countPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.frame_viewpager_tab_textsize)); // 文件夹徽章数字
        countPaint.setColor(0xFFFFFFFF);// Color.WHITE
        countPaint.setAntiAlias(true);

        // getFontMetricsInt(null) returns the recommended line spacing in pixels.
        fontTop = countPaint.getFontMetricsInt(null);

        outerMargin = resources.getDimensionPixelSize(R.dimen.folder_icon_margin);
        androidMargin = resources.getDimensionPixelSize(R.dimen.android_folder_icon_margin);
        minPadding = resources.getDimensionPixelSize(R.dimen.min_padding);
        textPadding = resources.getDimensionPixelSize(R.dimen.text_drawpadding);


        iconSize = IconSizeUtils.getIconSize(getContext());
        previewSize = LauncherUtils.getFolderPreviewSize(getContext());

        bgBitmap = DefaultIconBitmaps.getInstance().getGridFolderBackground(resources);
        badgeBitmap = DefaultIconBitmaps.getInstance().getGridFolderCover(resources);
        bgBitmapDark = DefaultIconBitmaps.getInstance().getStackFolderBackground(resources);
        bgBitmapLight = DefaultIconBitmaps.getInstance().getStackFolderCover(resources);

        bgBitmapPlain = DefaultIconBitmaps.getInstance().getNineGridFolderBackground(resources);
        bgBitmapAlt = DefaultIconBitmaps.getInstance().getNineGridFolderCover(resources);

        // Style 0 is the 2*2 grid, style 1 is the stack, and any other value is the 3*3 grid.
        // applyTheme repeats this choice.
        if (LauncherSettings.getInstance().getFolderStyle() == 0) { // 2*2显示
            previewDrawable = new BitmapDrawable(getContext().getResources(), bgBitmap);
        } else if (LauncherSettings.getInstance().getFolderStyle() == 1) { // 2~3层显示
            previewDrawable = new BitmapDrawable(getContext().getResources(), bgBitmapDark);
        } else { // 新3*3布局显示
            previewDrawable = new BitmapDrawable(getContext().getResources(), bgBitmapPlain);
        }
        useAndroidStyle = LauncherConfig.isAndroidStyleFolder();

        // Width of the remove button, used to align it with the right edge in onDraw.
        closeButtonWidth = DefaultIconBitmaps.getInstance().getRemoveButton().getWidth();
        folderListener = ProviderHub.getInstance().getFactory().createFolder();

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        dragHelper = new TouchEffect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the spec sizes whatever their mode, not the measured dimensions, to lay out the
        // preview.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        containsPoint(width, height);
    }

    /**
     * Chooses the layout routine: computeLayout for a non-adaptive launcher, computeFolderLayout
     * otherwise.
     */
    public void containsPoint(int width, int height) {
        if (!LauncherConfig.isAdaptiveLauncher()) { // 非自适应Launcher
            computeLayout(width, height);
        } else { // 自适应Launcher
            computeFolderLayout(width, height);
        }
    }

    private boolean isInDock() {
        // A container value of -101 is treated as the dock throughout this view. A null folderInfo
        // counts as not docked.
        return folderInfo != null && folderInfo.container == -101L;
    }

    private int getIconSize(Context context) {
        // Docked folders use the label size rather than the icon size.
        return isInDock() ? IconSizeUtils.getLabelSize(context) : IconSizeUtils.getIconSize(context);
    }

    /**
     * Centres the icon square and the preview square in a w by h cell and derives a uniform scale
     * when the cell is too small. For example, w=100, h=80, iconSize=60, minPadding=4 and
     * titleHeight=20 give contentHeight 88 > 80, so scaleY is about 0.909, iconTop=4,
     * iconLeft=(100-60)/2=20 and scale=0.909.
     */
    private void computeLayout(int w, int h) {
        if (!LauncherConfig.isAdaptiveLauncher()) { // 非自适应Launcher
            // In the adaptive launcher, iconSize keeps the value computeFolderLayout gave it just
            // before this call.
            iconSize = getIconSize(getContext());
        }

        int titleTop = textPaint.getFontMetricsInt(null);

        if (isTitleVisible()) {
            // The title height never drops below LauncherConfig.minTextHeight, and it is 0 when
            // the title is hidden.
            titleHeight = titleTop < LauncherConfig.minTextHeight ? LauncherConfig.minTextHeight : titleTop;
        } else {
            titleHeight = 0;
        }
        contentHeight = (iconSize + minPadding + minPadding) + titleHeight;
        paddedHeight = (previewSize + minPadding + minPadding) + titleHeight;


        float scaleX = 1.0f;
        float scaleY = 1.0f;
        // Reset on each pass so a scale or title position from an earlier size does not survive.
        scale = -1f;
        titleX = -1f;

        // When the cell is narrower than the icon plus padding, the icon is pinned at minPadding
        // and the shortfall becomes a scale ratio.
        if (w < iconSize + minPadding) {
            scaleX = (1.0f * w) / (iconSize + minPadding);
            iconLeft = minPadding;
        } else {
            iconLeft = (w - iconSize) / 2;
        }

        if (h < contentHeight) {
            scaleY = (1.0f * h) / contentHeight;
            iconTop = minPadding;
        } else {
            iconTop = (h - contentHeight) / 2;
        }

        float scaleXx = 1.0f;
        float scaleYy = 1.0f;

        if (w < previewSize + minPadding) {
            scaleXx = (1.0f * w) / (previewSize + minPadding);
            previewLeft = minPadding;
        } else {
            previewLeft = (w - previewSize) / 2;
        }

        if (h < paddedHeight) {
            scaleYy = (1.0f * h) / paddedHeight;
            previewTop = minPadding;
        } else {
            previewTop = (h - paddedHeight) / 2;
        }

        centerX = w / 2;
        if (useAndroidStyle) { // Android样式
            centerY = previewTop + previewSize / 2;
        } else {
            centerY = iconTop + iconSize / 2;
        }

        // scale is set only when the two axis ratios differ, and then to the smaller one;
        // otherwise it stays -1. In Android style the icon square is also centred inside the
        // preview square.
        if (useAndroidStyle) {
            if (scaleXx != scaleYy) {
                scale = scaleXx < scaleYy ? scaleXx : scaleYy;
                iconTop = previewTop + (previewSize - iconSize) / 2;
                iconLeft = previewLeft + (previewSize - iconSize) / 2;
            }
        } else { // 非Android样式预览图
            if (scaleX != scaleY) {
                scale = scaleX < scaleY ? scaleX : scaleY;
            }
        }

        // The drawing target for every preview icon. Callers translate and scale the canvas so
        // this square lands in its cell.
        dstRect.top = 0;
        dstRect.left = 0;
        dstRect.bottom = iconSize;
        dstRect.right = iconSize;

        previewRect.top = iconTop;
        previewRect.left = iconLeft;
        previewRect.bottom = previewRect.top + iconSize;
        previewRect.right = previewRect.left + iconSize;

        androidRect.top = previewTop;
        androidRect.left = previewLeft;
        androidRect.bottom = androidRect.top + previewSize;
        androidRect.right = androidRect.left + previewSize;

        // Ratio of preview size to icon size, used to scale the margins when drawing in preview
        // coordinates.
        float s = (float) previewSize / iconSize;

        shrinkRatio = 0.14999999f;

        // The right x leaves room for the smallest layer (0.4 of the size), and the bottom y
        // leaves room for the largest (0.7). The steps are half of each span, so three layers go
        // from one corner to the other.
        if (useAndroidStyle) {
            stackRightX = w - previewLeft - (androidMargin * s) - previewSize * 0.4f;
            stackLeftX = previewLeft + (androidMargin * s);
            stackTopY = previewTop + (androidMargin * s);
            stackBottomY = previewTop + previewSize - (s * androidMargin) - previewSize * 0.7f;
        } else {
            stackRightX = w - iconLeft - androidMargin - iconSize * 0.4f;
            stackLeftX = iconLeft + androidMargin;
            stackTopY = iconTop + androidMargin;
            stackBottomY = iconTop + iconSize - androidMargin - iconSize * 0.7f;
        }

        stackStepX = (stackRightX - stackLeftX) / 2f;
        stackStepY = (stackBottomY - stackTopY) / 2f; // 堆叠显示时，图标在Y轴上的偏移量
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order: scale, touch effect, animations, the style's preview with its title, the
        // base icon, the remove button, then the badge.
        super.onDraw(canvas);

        // Docked folders recompute their layout from the current size on every frame and draw the
        // title with no extra padding.
        if (isInDock()) {
            computeLayout(getWidth(), getHeight());
            textPadding = 0;
        }

        canvas.setDrawFilter(drawFilter);

        // Scales about the horizontal centre and top edge so a shrunken icon stays centred and
        // top-aligned. Adaptive desktop folders (dragging) are never scaled.
        if (scale != -1f && !dragging) {
            canvas.scale(scale, scale, centerX, 0);
        }

        dragHelper.draw(canvas, centerX, centerX);

        drawOpenAnimation(canvas);

        drawCloseAnimation(canvas);

        // Dims both the background and the icons drawn with textPaint while pressed in edit mode
        // outside the selected area.
        if (editMode && pressed && !inSelectedArea) {
            alpha = 155;
            textPaint.setAlpha(155);
        } else {
            // While the open animation runs, alpha keeps the 0 set by onDragStart, so the static
            // background stays hidden under the growing drawable.
            if (!opening) {
                alpha = 255;
            }
            textPaint.setAlpha(255);
        }

        // The same style numbers as initPaints, with sDefaultLevel 4 forcing the 2*2 grid.
        if (LauncherSettings.getInstance().getFolderStyle() == 0 || FolderIconTextView.sDefaultLevel == 4) {
            drawPreviewGrid(canvas);
        } else if (LauncherSettings.getInstance().getFolderStyle() == 1) {
            drawStackedPreview(canvas);
        } else {
            // Android最新3*3样式
            drawNinePreview(canvas);
        }

        drawIcon(canvas, 0f, 0f, R.drawable.remove_folder_normal_btn, R.drawable.remove_folder_pressed_btn);

        // The remove button sits at the right edge, aligned with the top of the icon square.
        if (isRemoveButtonVisible()) {
            canvas.drawBitmap(DefaultIconBitmaps.getInstance().getRemoveButton(), getWidth()
                    - closeButtonWidth, iconTop, null);
        }

        // The badge follows folderInfo.needsRefresh, which setHintVisible controls.
        if (hasContents()) {
            drawBadgeCount(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers for theme changes and refresh broadcasts, and informs folderListener.
        super.onAttachedToWindow();
        ThemeManager.getInstance().register(this);
        registerReceiver2();

        folderListener.onAttach(this);

        // Non-empty contents are sorted with IconOrderComparator so the preview draws them in that
        // order, then folderListener.onUpdate runs.
        if (!acceptingDrops) {

            if (folderInfo != null && folderInfo.contents.size() != 0) {
                Collections.sort(folderInfo.contents, new IconOrderComparator());
                registerObserver();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().unregister(this);

        // The receiver is cleared after unregistering so a later detach does not unregister it a
        // second time.
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }

        folderListener.onDetach(this);
    }

    /**
     * Only forwards to folderListener.onUpdate.
     */
    public void registerObserver() {
        folderListener.onUpdate(this);
    }

    /**
     * Redraws the icon after items were added or taken out.
     */
    public void refresh() {
        registerObserver();
        invalidate();
    }

    /**
     * Runs the 255 ms drag animation on previewDrawable. Opening grows it from 0 to 1.2 times the
     * icon (or preview) size while the title fades out; closing shrinks it from 1.2 to 1.0 while
     * the title fades in. Each frame calls invalidate, so onDraw runs again until the time is up.
     */
    private void drawOpenAnimation(Canvas canvas) {
        if (opening || closing) {
            animElapsed = System.currentTimeMillis() - animStartTime;

            // When time is up, closing ends without drawing anything. Opening holds the drawable
            // at 1.2 times the size, or at previewRect for adaptive desktop folders.
            if (animElapsed >= 255) {
                if (closing) {
                    closing = false;
                    return;
                } else {
                    if (dragging) {
                        previewDrawable.setBounds(previewRect);
                    } else {
                        // End of animation: 120% of icon size
                        if (useAndroidStyle) {
                            previewDrawable.setBounds(DrawableConverter.getCenteredRect(centerX,
                                    centerY, previewSize * 1.2f,
                                    previewSize * 1.2f));
                        } else {
                            previewDrawable.setBounds(DrawableConverter.getCenteredRect(centerX,
                                    centerY, iconSize * 1.2f,
                                    iconSize * 1.2f));
                        }
                    }
                }
            } else {
                if (opening) {
                    // For example, at 100 ms with iconSize 60, scale is 100*1.2/255, about 0.47,
                    // so the drawable is about 28 px square. The title alpha is 255-100=155 and
                    // its background alpha is 155*150/255, about 91.
                    float scale = (1.0f * animElapsed * 1.2f) / 255;
                    float size;
                    if (useAndroidStyle) {
                        size = previewSize * scale;
                    } else {
                        size = iconSize * scale;
                    }

                    int a = (int) (255 - animElapsed);

                    float f = a / 255f;

                    Rect r = DrawableConverter.getCenteredRect(centerX, centerY, size, size);
                    // Adaptive desktop folders never let the drawable grow past previewRect.
                    if (dragging && r.width() > previewRect.width()) {
                        previewDrawable.setBounds(previewRect);
                    } else {
                        previewDrawable.setBounds(r);
                    }
                    titlePaint.setAlpha(a);
                    if (BaseLauncher.textShadowEnabled) {
                        // The shadow radius shrinks with the fade, so the shadow disappears
                        // together with the text.
                        titlePaint.setShadowLayer(f, 1.0f, 1.0f, 0xFF000000); // 设置字体阴影描边
                    }
                    if (isTitleVisible()) {
                        drawTitleBackground(canvas, (int) (a * 150f / 255f));
                        if (useAndroidStyle) {
                            canvas.drawText(displayTitle.toString(), getTitleX(), previewTop + previewSize
                                    + titleHeight, titlePaint);
                        } else {
                            canvas.drawText(displayTitle.toString(), getTitleX(), iconTop + iconSize + textPadding
                                    + titleHeight, titlePaint);
                        }
                    }

                    invalidate();
                } else if (closing) {
                    // For example, at 100 ms scale is 1.2-100*0.2/255, about 1.12. The title alpha
                    // rises with elapsed time, which stays below 255 in this branch.
                    float scale = 1.2f - animElapsed * 0.20000005f / 255;
                    float size;
                    if (useAndroidStyle) { // 最新Android 3*3布局
                        size = previewSize * scale;
                    } else {
                        size = iconSize * scale;
                    }

                    float f = animElapsed / 255f;

                    Rect r = DrawableConverter.getCenteredRect(centerX, centerY, size, size);
                    if (dragging && r.width() > previewRect.width()) {
                        previewDrawable.setBounds(previewRect);
                    } else {
                        previewDrawable.setBounds(r);
                    }
                    titlePaint.setAlpha((int) animElapsed);
                    if (BaseLauncher.textShadowEnabled) {
                        titlePaint.setShadowLayer(f, 1.0f, 1.0f, 0xFF000000); // 设置字体阴影描边
                    }
                    if (isTitleVisible()) {
                        drawTitleBackground(canvas, (int) (animElapsed * 150f / 255f));
                        if (useAndroidStyle) {
                            canvas.drawText(displayTitle.toString(), getTitleX(), previewTop + previewSize
                                    + titleHeight, titlePaint);
                        } else {
                            canvas.drawText(displayTitle.toString(), getTitleX(), iconTop + iconSize + textPadding
                                    + titleHeight, titlePaint);
                        }
                    }

                    invalidate();
                }
            }
            // Drawable bounds are in view coordinates. Shifting by the scroll offset keeps the
            // drawable in place on screen when the view is scrolled.
            if ((getScrollX() | getScrollY()) == 0) {
                previewDrawable.draw(canvas);
            } else {
                canvas.translate(getScrollX(), getScrollY());
                previewDrawable.draw(canvas);
                canvas.translate(-getScrollX(), -getScrollY());
            }
        }
    }

    // 绘制2*2预览
    private void drawPreviewGrid(Canvas canvas) {
        // The background goes into previewRect using the whole bitmap. It is skipped while closing
        // because the animated drawable replaces it.
        if (bgBitmap != null) {

            srcRect.top = 0;
            srcRect.left = 0;
            srcRect.bottom = bgBitmap.getHeight();
            srcRect.right = bgBitmap.getWidth();

            if (!closing) {
                Paint p = PaintCache.getFilterPaint(alpha);
                drawBitmapWithFilter(canvas, bgBitmap, null, previewRect, p);
            }
        }

        float s = (float) previewSize / iconSize;

        boolean androidStyle;
        // Docked folders always use icon-square geometry, even in Android style.
        if (isInDock()) {
            androidStyle = false;
        } else {
            androidStyle = useAndroidStyle;
        }

        float cellSize;

        if (androidStyle) {
            cellSize = (previewSize - outerMargin * s * 2.0f) / 2.0f - innerPadding * 2 * s;
        } else {
            // Integer arithmetic in this branch. For example, iconSize 60, outerMargin 4 and
            // innerPadding 3 give (60-8)/2-6=20, so each icon is scaled by 20/60.
            cellSize = (iconSize - outerMargin * 2) / 2 - innerPadding * 2;
        }

        float iconScale = cellSize / iconSize;

        for (int i = 0; i < 4; ++i) {
            int gridY;
            int gridX = i % 2;
            // Draws at most the first four items, skipping the hidden index and anything at or
            // beyond maxVisibleIcons.
            if (i < folderInfo.contents.size() && i != hiddenIndex && (maxVisibleIcons < 0 || i < maxVisibleIcons)) {
                float x;
                if (androidStyle) {
                    x = previewLeft + outerMargin * s + innerPadding * s * (gridX * 2 + 1) + gridX
                            * cellSize;
                } else {
                    // Each cell has innerPadding on both sides. With the numbers above, cell x=1
                    // starts at iconLeft+4+9+20=iconLeft+33 and ends 7 px before the right edge of
                    // the 60 px square.
                    x = iconLeft + outerMargin + innerPadding * (gridX * 2 + 1) + gridX * cellSize;
                }
                float y;
                if (androidStyle) {
                    gridY = i / 2;
                    y = previewTop + outerMargin * s + innerPadding * s * (gridY * 2 + 1) + gridY
                            * cellSize;
                } else {
                    gridY = (i >= 2) ? 1 : 0;
                    y = iconTop + outerMargin + innerPadding * (gridY * 2 + 1) + gridY * cellSize;
                }

                // Translating to the cell origin and scaling lets the icon be drawn into dstRect.
                // restore undoes both before the next cell.
                canvas.save();
                canvas.translate(x, y);
                canvas.scale(iconScale, iconScale);
                AppInfo appInfo = ((AppInfo) folderInfo.contents.get(i));

                Bitmap icon = appInfo.icon;

                // Missing or recycled bitmaps are skipped; the cell is left empty.
                if (icon != null && !icon.isRecycled()) {
                    srcRect.top = 0;
                    srcRect.left = 0;
                    srcRect.bottom = icon.getHeight();
                    srcRect.right = icon.getWidth();
                    // textPaint is used, so its pressed-state alpha dims the icons as well.
                    drawBitmapWithFilter(canvas, icon, srcRect, dstRect, textPaint);
                }
                canvas.restore();
            }
        }

        drawTitle(canvas, textPaint);

        // The cover is drawn over the icons only while the folder is expanded.
        if (folderInfo != null && folderInfo.expanded) {
            if (badgeBitmap != null) {
                srcRect.top = 0;
                srcRect.left = 0;
                srcRect.bottom = badgeBitmap.getHeight();
                srcRect.right = badgeBitmap.getWidth();
                Paint p = PaintCache.getFilterPaint(alpha);
                if (useAndroidStyle) {
                    drawBitmapWithFilter(canvas, badgeBitmap, srcRect, androidRect, p);
                } else {
                    drawBitmapWithFilter(canvas, badgeBitmap, srcRect, previewRect, p);
                }
            }
        }
    }

    // 绘制3层图标堆叠
    private void drawStackedPreview(Canvas canvas) {
        // Here the source rect is set explicitly, while the grid styles pass null for the whole
        // bitmap.
        if (bgBitmapDark != null) {
            srcRect.top = 0;
            srcRect.left = 0;
            srcRect.bottom = bgBitmapDark.getHeight();
            srcRect.right = bgBitmapDark.getWidth();

            if (!closing) {
                Paint p = PaintCache.getFilterPaint(alpha);
                drawBitmapWithFilter(canvas, bgBitmapDark, srcRect, previewRect, p);
            }
        }

        float s = (float) previewSize / iconSize;

        // At most three layers. The loop runs from the back (highest index) to item 0, so item 0
        // is drawn last, on top.
        int layers = folderInfo.contents.size() >= 3 ? 3 : folderInfo.contents.size();

        for (int i = layers - 1; i >= 0; i--) {
            if (i != hiddenIndex && (maxVisibleIcons < 0 || i < maxVisibleIcons)) {
                float size;
                float x;
                float y;

                if (useAndroidStyle) {
                    // Layer sizes are 0.7, 0.55 and 0.4 of the size for items 0, 1 and 2. For
                    // example, iconSize 100 gives 70, 55 and 40 px.
                    size = previewSize * (shrinkRatio * (2 - i) + 0.4f);
                    x = stackRightX - stackStepX * (2 - i);
                    y = previewTop + androidMargin * s + stackStepY * (2 - i);
                } else {
                    size = iconSize * (shrinkRatio * (2 - i) + 0.4f);
                    x = stackRightX - stackStepX * (2 - i);
                    y = iconTop + androidMargin + stackStepY * (2 - i);
                }

                float iconScale = size / iconSize;

                canvas.save();
                canvas.translate(x, y);
                canvas.scale(iconScale, iconScale);

                AppInfo appInfo = ((AppInfo) folderInfo.contents.get(i));
                Bitmap icon = appInfo.icon;
                if (icon != null && !icon.isRecycled()) {
                    srcRect.top = 0;
                    srcRect.left = 0;
                    srcRect.bottom = icon.getHeight();
                    srcRect.right = icon.getWidth();

                    int oldAlpha = textPaint.getAlpha();
                    // Alpha is 255 for item 0, about 217 for item 1 and 180 for item 2, so rear
                    // layers look faded.
                    textPaint.setAlpha((int) (180.0f + 37.5f * (2 - i)));
                    ColorFilter oldColorFilter = textPaint.getColorFilter();
                    if (useColorFilter) {
                        textPaint.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.icon_color_filter_for_drawer_folder), PorterDuff.Mode.SRC_ATOP));
                    }
                    // Drawn directly rather than through drawBitmapWithFilter, so the dragOver red
                    // tint does not reach the stacked icons. The old alpha and filter are restored
                    // because textPaint also draws the title.
                    canvas.drawBitmap(icon, srcRect, dstRect, textPaint);

                    textPaint.setAlpha(oldAlpha);
                    textPaint.setColorFilter(oldColorFilter);
                }
                canvas.restore();
            }
        }

        drawTitle(canvas, textPaint);

        if (folderInfo != null && folderInfo.expanded) {
            if (bgBitmapLight != null) {

                srcRect.top = 0;
                srcRect.left = 0;
                srcRect.bottom = bgBitmapLight.getHeight();
                srcRect.right = bgBitmapLight.getWidth();
                Paint p = PaintCache.getFilterPaint(alpha);

                if (useAndroidStyle) {
                    drawBitmapWithFilter(canvas, bgBitmapLight, srcRect, androidRect, p);
                } else {
                    drawBitmapWithFilter(canvas, bgBitmapLight, srcRect, previewRect, p);
                }
            }
        }
    }

    // 绘制Android 3*3布局图标
    private void drawNinePreview(Canvas canvas) {
        if (bgBitmapPlain != null) {
            srcRect.top = 0;
            srcRect.left = 0;
            srcRect.bottom = bgBitmapPlain.getHeight();
            srcRect.right = bgBitmapPlain.getWidth();

            // Also skipped during closingAnim, since drawCloseAnimation then draws the animated
            // drawable instead.
            if (!closingAnim && !closing) {
                Paint p = PaintCache.getFilterPaint(alpha);
                drawBitmapWithFilter(canvas, bgBitmapPlain, null, previewRect, p);
            }
        }

        float s = (float) previewSize / iconSize;

        boolean androidStyle;
        if (isInDock()) {
            androidStyle = false;
        } else {
            androidStyle = useAndroidStyle;
        }

        float cellSize;

        if (androidStyle) {
            cellSize = (previewSize - gridGapY * s * 2.0f) / 3.0f - gridGapX * 2 * s;
        } else {
            // Integer arithmetic. For example, iconSize 90, gridGapY 6 and gridGapX 4 give
            // 78/3-8=18 px cells. Column 2 then starts at iconLeft+36+6+20=iconLeft+62 and ends 10
            // px before the right edge.
            cellSize = (iconSize - gridGapY * 2) / 3 - gridGapX * 2;
        }

        float iconScale = cellSize / iconSize;
        for (int i = 0; i < 9; i++) {
            int gridY;
            int gridX = i % 3;
            // Up to nine items, also hidden entirely while hideAllIcons is set.
            if (i < folderInfo.contents.size() && i != hiddenIndex && !hideAllIcons
                    && (maxVisibleIcons < 0 || i < maxVisibleIcons)) {
                /** X坐标计算 */
                float x;
                if (androidStyle) {
                    x = gridX * cellSize + (previewLeft + gridGapY * s + gridGapX * s * (gridX * 2 + 1));
                } else {
                    x = gridX * cellSize + (iconLeft + gridGapY + gridGapX * (gridX * 2 + 1));
                }
                /** Y坐标计算 */
                float y;
                if (androidStyle) {
                    gridY = i / 3;
                    y = previewTop + gridGapY * s + gridGapX * s * (gridY * 2 + 1) + gridY * cellSize;
                } else {
                    gridY = i / 3;
                    y = iconTop + gridGapY + gridGapX * (gridY * 2 + 1) + gridY * cellSize;
                }


                canvas.save();
                /**
                 * 1px偏移，只针对Android 3*3布局，第一列加1;最后一列减1;
                 */
                if (i % 3 == 0) {
                    x += DisplayUtils.dipToPx(getContext(), 1f);
                } else if ((i + 1) % 3 == 0) {
                    x -= DisplayUtils.dipToPx(getContext(), 1f);
                }
                canvas.translate(x, y);
                canvas.scale(iconScale, iconScale);
                AppInfo appInfo = ((AppInfo) folderInfo.contents.get(i));

                Bitmap icon = appInfo.icon;

                if (icon != null && !icon.isRecycled()) {
                    srcRect.top = 0;
                    srcRect.left = 0;
                    srcRect.bottom = icon.getHeight();
                    srcRect.right = icon.getWidth();
                    drawBitmapWithFilter(canvas, icon, srcRect, dstRect, textPaint);
                }
                canvas.restore();
            }
        }


        drawTitle(canvas, textPaint);

        if (folderInfo != null && folderInfo.expanded) { // 文件夹图标点击展开时绘制border
            if (bgBitmapAlt != null) {
                srcRect.top = 0;
                srcRect.left = 0;
                srcRect.bottom = bgBitmapAlt.getHeight();
                srcRect.right = bgBitmapAlt.getWidth();
                Paint p = PaintCache.getFilterPaint(alpha);
                if (useAndroidStyle) {
                    drawBitmapWithFilter(canvas, bgBitmapAlt, srcRect, androidRect, p);
                } else {
                    drawBitmapWithFilter(canvas, bgBitmapAlt, srcRect, previewRect, p);
                }
            }
        }
    }


    /**
     * The baseline sits titleHeight below the preview square in Android style, or below the icon
     * plus textPadding otherwise. The background is drawn first because it also resets the shadow
     * state of the paints.
     */
    protected void drawTitle(Canvas canvas, Paint textPaint) {
        if (shouldDrawTitle()) {
            drawTitleBackground(canvas, 150);
            if (useAndroidStyle) {
                canvas.drawText(displayTitle.toString(), getTitleX(), previewTop + previewSize + titleHeight,
                        textPaint);
            } else {
                canvas.drawText(displayTitle.toString(), getTitleX(), iconTop + iconSize + textPadding + titleHeight,
                        textPaint);
            }
        }
    }

    /**
     * Applies the drawer tint or, when dragOver is set, the red filter and default alpha. It then
     * restores the paint's filter and alpha so shared paints such as textPaint and PaintCache
     * paints are left as found.
     */
    protected void drawBitmapWithFilter(Canvas canvas, Bitmap bitmap, Rect src, Rect dst, Paint p) {
        ColorFilter oldColorFilter = p.getColorFilter();
        int oldAlpha = p.getAlpha();

        if (useColorFilter) {
            p.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.icon_color_filter_for_drawer_folder), PorterDuff.Mode.SRC_ATOP));
        }

        if (dragOver) {
            p.setColorFilter(PaintCache.getRedColorFilter());
            p.setAlpha(PaintCache.getDefaultAlpha());
        }

        canvas.drawBitmap(bitmap, src, dst, p);

        p.setColorFilter(oldColorFilter);
        p.setAlpha(oldAlpha);
    }

    /**
     * Places the badge near the top-right of the preview. Its x is the centred preview's left edge
     * plus 80% of its width minus 6dp. For example, width 100, preview width 60 and d=9 give
     * 20+48-9=59. The count text is centred in the badge, with its baseline a third of the line
     * height below the badge's middle.
     */
    private void drawBadgeCount(Canvas canvas) {
        int count = -1;
        // countOverride wins when positive. Otherwise a null folderInfo draws nothing, and an
        // empty folder gives count 0, which draws nothing either.
        if (countOverride > 0)
            count = countOverride;
        else {
            if (folderInfo == null)
                return;
            count = folderInfo.contents.size();
        }
        if (count > 0) {
            int d = DisplayUtils.dipToPx(getContext(), 6);
            int t = fontTop < LauncherConfig.minTextHeight ? LauncherConfig.minTextHeight : fontTop;
            Bitmap badge = DefaultIconBitmaps.getInstance().getBadgeBitmap();
            // Despite its name, this is the badge's top, 6dp above the preview.
            int left = previewRect.top - d;
            canvas.drawBitmap(badge, (getWidth() - previewRect.width()) / 2 + previewRect.width() * 0.8f - d, left, null);
            float textLeft = (getWidth() - previewRect.width()) / 2 + previewRect.width() * 0.8f - d + (badge.getWidth() - countPaint.measureText(String.valueOf(count)))
                    / 2;
            int textTop = (badge.getHeight() / 2) + left;
            float textBottom = t / 3 + textTop;
            canvas.drawText(String.valueOf(count), textLeft, textBottom, countPaint);
        }
    }

    /**
     * 判断文件夹名称是否应该绘制
     *
     * @return
     */
    private boolean shouldDrawTitle() {
        // Requires the drag animation not to be hiding the title, a non-empty display title and
        // the configuration check in isTitleVisible.
        return titleVisible && !StringUtils.isEmpty(displayTitle) && isTitleVisible();
    }

    private void drawTitleBackground(Canvas canvas, int bgAlpha) {
        // With title backgrounds on, draws a rounded rect 5dp wider than the text on each side,
        // clamped to the view, from 1dp to titleHeight+4dp below the text top. Shadows are then
        // cleared because the background gives the contrast.
        if (showTitle && LauncherSettings.getInstance().isIconTitleBackground()) {
            titleBgPaint.setAlpha(bgAlpha);
            float bgStart = getTitleX() - DisplayUtils.dipToPx(getContext(), 5);
            float bgEnd = titleWidth > getWidth() ? (getTitleX() + getWidth()) : (getTitleX() + titleWidth + DisplayUtils.dipToPx(getContext(), 5));
            float left = bgStart < 0 ? 0f : bgStart;
            float right = bgEnd > getWidth() ? getWidth() : bgEnd;
            float top;
            if (useAndroidStyle) {
                top = previewTop + previewSize;
            } else {
                top = iconTop + iconSize + textPadding;
            }

            titleRect.set(left, (top + DisplayUtils.dipToPx(getContext(), 1f)), right, top + titleHeight
                    + DisplayUtils.dipToPx(getContext(), 4f));
            canvas.drawRoundRect(titleRect, 8f, 8f, titleBgPaint);
            textPaint.clearShadowLayer();
            titlePaint.clearShadowLayer();
        } else {
            // 不带背景时字体
            if (BaseLauncher.textShadowEnabled) {
                textPaint.setShadowLayer(1.0f, 1.0f, 1.0f, shadowColor); // 设置字体阴影描边
                titlePaint.setShadowLayer(1.0f, 1.0f, 1.0f, shadowColor); // 设置字体阴影描边
            } else {
                textPaint.clearShadowLayer();
                titlePaint.clearShadowLayer();
            }
        }
    }

    /**
     * Centres the title with integer division and clamps it at 0 for titles wider than the view.
     * Before layout, when width is 0, it returns 0 without caching.
     */
    private float getTitleX() {
        if (getWidth() != 0) {
            titleX = (getWidth() - titleWidth) / 2;
            if (titleX < 0)
                titleX = 0;
            return titleX;
        } else {
            return 0;
        }
    }

    /**
     * 获取文件夹名称
     */
    public CharSequence getTitle() {
        return title;
    }

    /**
     * 设置文件夹名称，超出控件宽度时截断。
     *
     * @param title
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        this.displayTitle = title;
        if (StringUtils.isEmpty(displayTitle)) {
            titleWidth = 0;
        } else {
            titleWidth = (int) textPaint.measureText(displayTitle.toString());
            if (getWidth() != 0 && (titleWidth > getWidth())) {
                int i = 0;
                for (; i < displayTitle.length(); i++) {
                    int measureWidth = (int) textPaint.measureText(displayTitle, 0, i);
                    if (measureWidth > getWidth())
                        break;
                }
                if (i == displayTitle.length()) {
                    i = 0; // 没有找到超出宽度的位置
                }

                if (i != 0) {
                    displayTitle = displayTitle.subSequence(0, i - 1);
                } else {
                    displayTitle = title;
                }
                // After truncation the width counts as the full view width, so getTitleX returns 0
                // and the background spans the view.
                titleWidth = getWidth();
            }
        }
    }

    /**
     * 往文件夹中添加应用程序图标
     *
     * @param info
     */
    public void addItem(AppInfo info) {
        info.cellX = 1;
        info.cellY = 1;
        info.spanX = 1;
        info.spanY = 1;

        info.screen = folderInfo.itemCount();
        info.container = folderInfo.itemId;
        BaseLauncherModel.saveItem(launcher, info, false);
        folderInfo.addItem(info);
    }

    /**
     * 往文件夹中添加多个应用程序图标
     *
     * @param list
     * @see #addItem(AppInfo)
     */
    public void addItems(ArrayList list) {
        // Each item's index is read from itemCount() just before that item is added, so the list
        // order decides the indexes. Spans are not touched here, and all items are written to the
        // database in one call after the loop. A null list does nothing.
        if (list != null) {
            for (AppInfo info : (ArrayList<AppInfo>) list) {
                info.cellX = 1;
                info.cellY = 1;
                info.container = folderInfo.itemId;
                info.screen = folderInfo.itemCount();
                folderInfo.addItem(info);
            }
            BaseLauncherModel.addItemsToDatabase(launcher, list);
        }
    }

    public boolean canAcceptDrop(final Object dragInfo) {
        // Accepts only app items, and only when the folder has no custom icon.
        return dragInfo instanceof AppInfo && dragInfo != folderInfo && !folderInfo.customIcon;
    }

    @Override
    public void onDragEnd(DragView dragView) {
        alpha = 255;
        titleVisible = true;
        opening = false;
        closing = false;
        invalidate();
    }

    @Override
    public void onDragStart(DragView dragView) {
        // An item that cannot go into a folder turns on the red tint. Any other item starts the
        // open animation with the background hidden and the title off, and tells the drag view to
        // switch to scale state 1.
        if (getVisibility() == VISIBLE) {
            if (isValidDragView(dragView.getSourceView())) { // 不可将文件夹投放到文件夹内
                setDragOver();
            } else { // 应用程序图标的展开效果
                alpha = 0;
                titleVisible = false;
                opening = true;
                closing = false;
                dragView.setScaleState(1);
                animStartTime = System.currentTimeMillis();
                invalidate();
            }
        }
    }

    @Override
    public void onDragMove(DragView dragView) {
        if (getVisibility() == VISIBLE) {
            // An item that cannot go into a folder clears the red tint. Any other item starts the
            // 255 ms closing animation; each call stamps a new animStartTime, so repeated moves
            // restart it.
            if (isValidDragView(dragView.getSourceView())) { // 不可将文件夹投放到文件夹内
                clearDragOver();
            } else {
                alpha = 255;
                titleVisible = true;
                opening = false;
                closing = true;
                if (dragView != null) {
                    dragView.setScaleState(0);
                }
                animStartTime = System.currentTimeMillis();
                invalidate();
            }
        }
    }


    private boolean isValidDragView(View view) {
        // True when the view's tag is not an app item, or when the workspace reports the item as
        // not droppable into folders. A null view gives false.
        return (view != null) && (!(view.getTag() instanceof AppInfo) || launcher.workspace.isUndroppableToFolder((ItemInfo) view.getTag()));
    }

    @Override
    public boolean isDragEnabled() {
        // Reports true only while the drag open or close animation is active.
        return opening || closing;
    }

    /**
     * 如果文件夹中只有一个图标时，将其解散
     */
    public void unpackSingleItem() {
        int count = folderInfo.itemCount();
        if (count <= 1) {
            if (count == 0) {
                removeIfEmpty();
            } else {
                FolderInfo info = folderInfo;

                AppInfo child = (AppInfo) folderInfo.contents.get(0);
                child.container = info.container;
                child.screen = info.screen;
                child.cellX = info.cellX;
                child.cellY = info.cellY;

                // The child's span is fitted to a 1x1 cell before its new view is added.
                int[] spanXY = CellMetrics.fitSpanToCells(1, 1, child);
                child.spanX = spanXY[0];
                child.spanY = spanXY[1];
                if (isInDock()) { // Dock区的文件夹解散时需要，绘制图标
                    ((ViewGroup) launcher.getDockbar().getChildAt(info.screen)).removeView(this);
                    int cellX = child.cellX;
                    // In the dock, the position from DockbarCellLayout layout params takes
                    // precedence over the child's cellX.
                    if (getLayoutParams() instanceof DockbarCellLayout.LayoutParams) {
                        cellX = ((DockbarCellLayout.LayoutParams) getLayoutParams()).position;
                    }
                    launcher.getDockbar().addItemView(
                            IconViewFactory.createDockbarIconView(launcher, child), child.screen, cellX, true);
                } else {
                    final CellLayout layout = launcher.workspace.getCellLayoutAt(info.screen);

                    // Returns early if the screen is missing. The database changes and the
                    // listener call are then skipped.
                    if (layout == null)
                        return;

                    CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();

                    // Before Ice Cream Sandwich, a view that is still animating or just dropped
                    // has its animation cleared, and its removal is posted to run later rather
                    // than done at once.
                    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                            && (lp.animating || lp.dropped)) {
                        clearAnimation();
                        launcher.workspace.post(new Runnable() {
                            public void run() {
                                layout.removeView(FolderIconTextView.this);
                            }
                        });
                    } else {
                        layout.removeView(FolderIconTextView.this);
                    }
                    LauncherItemManager.getInstance().onFolderUnpacked(FolderIconTextView.this, child, spanXY);

                    View newView = IconViewFactory.createIconView(
                            launcher, child);
                    launcher.workspace.addInScreen(newView, child.screen, child.cellX, child.cellY, child.spanX, child.spanY,
                            false, true);
                }
                BaseLauncherModel.updateItemInDatabase(getContext(), child);
                // Remove the folder from the database.
                BaseLauncherModel.deleteFolderFromDatabase(getContext(), info);

            }
            // Also reached for an empty folder, after removeIfEmpty.
            folderListener.onUnpacked(this);
        }
    }

    /**
     * Does nothing unless the folder has no items. It then removes the view from the dock slot or
     * workspace screen and deletes the folder record.
     */
    public void removeIfEmpty() {
        if (folderInfo.itemCount() == 0) {
            if (isInDock()) {
                ((ViewGroup) launcher.getDockbar().getChildAt(folderInfo.screen)).removeView(this);
                launcher.getDockbar().onItemRemoved(folderInfo.screen);
            } else {
                CellLayout cl = launcher.workspace.getCellLayoutAt(folderInfo.screen);
                if (cl != null)
                    cl.removeView(this);
            }
            BaseLauncherModel.deleteFolderFromDatabase(getContext(), folderInfo);
        }
    }

    /**
     * 根据主题配置，刷新文件夹图标、字体颜色等
     */
    @Override
    public void applyTheme() {
        // Reloads text colors, all six bitmaps, the animation drawable and the style flag, then
        // recomputes the layout. Text size and font are left alone; refreshTextStyle updates
        // those.
        textColor = LauncherSettings.getInstance().getAppColor();
        shadowColor = ColorUtils.invertColor(255, textColor);
        textPaint.setColor(textColor);
        if (BaseLauncher.textShadowEnabled) {
            textPaint.setShadowLayer(1.0f, 1.0f, 1.0f, shadowColor);
        } else {
            textPaint.clearShadowLayer();
        }

        badgeBitmap = DefaultIconBitmaps.getInstance().getGridFolderCover(getContext().getResources());
        bgBitmap = DefaultIconBitmaps.getInstance().getGridFolderBackground(getContext().getResources());
        bgBitmapDark = DefaultIconBitmaps.getInstance().getStackFolderBackground(getContext().getResources());
        bgBitmapLight = DefaultIconBitmaps.getInstance().getStackFolderCover(getContext().getResources());
        bgBitmapPlain = DefaultIconBitmaps.getInstance().getNineGridFolderBackground(getContext().getResources());
        bgBitmapAlt = DefaultIconBitmaps.getInstance().getNineGridFolderCover(getContext().getResources());

        if (LauncherSettings.getInstance().getFolderStyle() == 0) {
            previewDrawable = new BitmapDrawable(getContext().getResources(), bgBitmap);
        } else if (LauncherSettings.getInstance().getFolderStyle() == 1) {
            previewDrawable = new BitmapDrawable(getContext().getResources(), bgBitmapDark);
        } else { // 新9宫格
            previewDrawable = new BitmapDrawable(getContext().getResources(), bgBitmapPlain);
        }
        useAndroidStyle = LauncherConfig.isAndroidStyleFolder();

        // Docked folders take their size from DockbarCellLayout layout params rather than the
        // view's current size.
        if (isInDock()) {
            DockbarCellLayout.LayoutParams layoutParams = (DockbarCellLayout.LayoutParams) getLayoutParams();
            computeLayout(layoutParams.width, layoutParams.height);
        } else {
            computeLayout(getWidth(), getHeight());
        }
        registerObserver();
    }

    private void registerReceiver2() {
        // Each attach creates a fresh receiver for the icon-refresh, app-name-refresh and
        // folder-refresh actions. The field keeps it so onDetachedFromWindow can unregister it.
        receiver = new FolderIconRefreshReceiver(this);
        IntentFilter intentFilter = new IntentFilter(HiBroadcastReceiver.ACTION_REFRESH_ICON);
        intentFilter.addAction("nd.panda.action.internal.refresh.app.name");
        intentFilter.addAction(HiBroadcastReceiver.ACTION_REFRESH_FOLDER);
        getContext().registerReceiver(receiver, intentFilter);
    }

    /**
     * 刷新图标标题风格
     */
    public void refreshTextStyle() {
        // Re-applies color, shadow, size and font to textPaint, then re-runs setTitle on the full
        // title, because the measured width and the truncation depend on the font.
        textColor = LauncherSettings.getInstance().getAppColor();
        shadowColor = ColorUtils.invertColor(255, textColor);
        textPaint.setColor(textColor);
        if (BaseLauncher.textShadowEnabled) {
            textPaint.setShadowLayer(1.0f, 1.0f, 1.0f, shadowColor); // 设置字体阴影描边
        } else {
            textPaint.clearShadowLayer();
        }

        textPaint.setTextSize(LauncherSettings.getInstance().getAppNameSize()); // 设置文件夹图标字体大小
        FontUtils.applyFont(textPaint);
        setTitle(getTitle()); // 按新字体重新计算标题宽度
    }

    public FolderInfo getFolderInfo() {
        return folderInfo;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The touch effect sees every event first; the base class decides the return value.
        dragHelper.onTouch(this, event);

        return super.onTouchEvent(event);
    }

    private boolean isTitleVisible() { // 控制文件夹标题是否显示
        // Non-adaptive launcher: docked folders follow the dock label setting and all others
        // always show the title. Adaptive launcher: only desktop folders (container -100) follow
        // the desktop title setting. This path casts the view tag to ItemInfo.
        ItemInfo item = (ItemInfo) getTag();
        return !LauncherConfig.isAdaptiveLauncher() ? isInDock() ? LauncherItemManager.getInstance().isDockbarIconShown() : true /* 非自适应Launcher */
                : item.container != -100L ? true /* 自适应Launcher，不在桌面的文件夹均可显示标题 */
                : LauncherItemManager.getInstance().isDesktopTitleShown(); /* 自适应Launcher，桌面文件夹直接读取标题显示配置 */
    }

    /**
     * Used for adaptive desktop folders: it scales paddings to the shorter side of the cell, then
     * fills the cell with the preview. For example, with baseSize 60 and size 120, innerPadding
     * becomes 6, outerMargin 8 and textPadding twice the resource value. iconSize is the size
     * minus three textPaddings.
     */
    private void computeFolderLayout(int w, int h) {
        boolean vertical = false;
        ItemInfo item = (ItemInfo) getTag();
        if (LauncherItemManager.getInstance().isAdaptiveFolder(this) && item.container == -100L) {
            // Turns on the dragging path, which disables canvas scaling in onDraw and caps
            // animations at previewRect.
            dragging = true;
            useAndroidStyle = false;

            vertical = w > h;
            int size = vertical ? h : w;

            int textPadding = getResources().getDimensionPixelSize(R.dimen.text_drawpadding);

            int baseSize = LauncherUtils.getSmallSize(getContext());

            this.textPadding = (int) (textPadding * ((float) size / baseSize));
            this.innerPadding = (int) (3 * ((float) size / baseSize));
            this.outerMargin = (int) (4 * ((float) size / baseSize));

            iconSize = size - this.textPadding * 3;

            computeLayout(w, h);
            // 大图标文件夹用图片绘制
            if (LauncherItemManager.getInstance().isLargeIconFolder(this)) {
                // Large-icon folders use the whole size square as previewRect, with the icons
                // starting after textPadding plus innerPadding.
                previewRect = new Rect(0, 0, size, size);
                iconTop = this.textPadding + this.innerPadding;
                iconLeft = this.textPadding + this.innerPadding;
            } else {

                computeLayout(w, h);

                // Other adaptive folders fill the whole cell inset by outerMargin. Only the icon
                // offset along the shorter axis is replaced (iconTop when w > h, otherwise
                // iconLeft).
                previewRect = new Rect(0, 0, w, h);
                previewRect.inset(outerMargin, outerMargin);
                if (vertical) {
                    iconTop = this.innerPadding + this.textPadding;
                } else {
                    iconLeft = this.innerPadding + this.textPadding;
                }
            }
        } else {
            computeLayout(w, h);
        }
    }

    public boolean isRemoveButtonVisible() {
        return removeButtonVisible;
    }

    public void setRemoveButtonVisible(boolean removeButtonVisible) {
        this.removeButtonVisible = removeButtonVisible;
    }

    /**
     * Despite the name, reports whether the count badge should show, based on needsRefresh.
     */
    public boolean hasContents() {
        return folderInfo != null && folderInfo.needsRefresh;
    }

    /**
     * Shows or hides the count badge; it is hidden once the folder has been opened.
     */
    public void setHintVisible(boolean visible) {
        // Stores the flag on the folder model so it persists beyond this view, then redraws.
        if (folderInfo != null) {
            folderInfo.needsRefresh = visible;
        }
        invalidate();
    }

    /**
     * Returns a new Rect so callers cannot move the view's own rectangles. In style 2 it is
     * narrowed by 1dp on each side, matching the nudged 3*3 columns.
     */
    public Rect getPreviewBounds() {
        Rect r;
        if (useAndroidStyle) { // Android风格需要
            r = new Rect(androidRect);
            if (LauncherSettings.getInstance().getFolderStyle() == 2) {
                // 3*3布局左右各收缩1px
                r.left += DisplayUtils.dipToPx(getContext(), 1);
                r.right -= DisplayUtils.dipToPx(getContext(), 1);
            }
        } else {
            r = new Rect(previewRect);
            if (LauncherSettings.getInstance().getFolderStyle() == 2) {
                // 3*3布局左右各收缩1px
                r.left += DisplayUtils.dipToPx(getContext(), 1);
                r.right -= DisplayUtils.dipToPx(getContext(), 1);
            }
        }
        return r;
    }

    /**
     * Runs the 155 ms closing animation: the drawable shrinks from 1.13 to 1.0 times the size
     * while the title fades in. For example, at 77 ms scale is 1.13-77*0.13/155, about 1.065, and
     * the title alpha is 77. After 155 ms it clears closingAnim and draws nothing.
     */
    private void drawCloseAnimation(Canvas canvas) {
        if (closingAnim) {
            animElapsed = System.currentTimeMillis() - animStartTime;
            float scale = 1.13f - animElapsed * 0.13f / 155.0f;

            if (animElapsed >= 155) {
                if (closingAnim) {
                    closingAnim = false;
                    return;
                } else {
                    if (dragging) {
                        previewDrawable.setBounds(previewRect);
                    } else {
                        // End of animation: 120% of icon size
                        if (useAndroidStyle) {
                            previewDrawable.setBounds(DrawableConverter.getCenteredRect(centerX,
                                    centerY, previewSize * 1.2f,
                                    previewSize * 1.2f));
                        } else {
                            previewDrawable.setBounds(DrawableConverter.getCenteredRect(centerX,
                                    centerY, iconSize * 1.2f,
                                    iconSize * 1.2f));
                        }
                    }
                }
            } else {
                if (closingAnim) {
                    float size;
                    if (useAndroidStyle) {
                        size = previewSize * scale;
                    } else {
                        size = iconSize * scale;
                    }
                    Rect r = DrawableConverter.getCenteredRect(centerX, centerY, size, size);
                    if (dragging && r.width() > previewRect.width()) {
                        previewDrawable.setBounds(previewRect);
                    } else {
                        previewDrawable.setBounds(r);
                    }
                    titlePaint.setAlpha((int) animElapsed);
                    if (isTitleVisible()) {
                        // The background alpha uses a 255 divisor while the animation lasts only
                        // 155 ms, so it peaks at about 91 rather than 150.
                        drawTitleBackground(canvas, (int) (150f * animElapsed / 255f));
                        if (useAndroidStyle) {
                            canvas.drawText(displayTitle.toString(), getTitleX(), previewTop + previewSize
                                    + titleHeight, titlePaint);
                        } else {
                            canvas.drawText(displayTitle.toString(), getTitleX(), iconTop + iconSize + textPadding
                                    + titleHeight, titlePaint);
                        }
                    }

                    invalidate();
                }
            }
            if ((getScrollX() | getScrollY()) == 0) {
                previewDrawable.draw(canvas);
            } else {
                canvas.translate(getScrollX(), getScrollY());
                previewDrawable.draw(canvas);
                canvas.translate(-getScrollX(), -getScrollY());
            }
        }
    }

    /**
     * Does nothing for an invisible view. Otherwise it restores the full alpha and the title and
     * starts the timer that drawCloseAnimation reads.
     */
    public void startClosingAnimation() {
        if (getVisibility() == VISIBLE) {
            closingAnim = true;
            alpha = 255;
            titleVisible = true;
            animStartTime = System.currentTimeMillis();
            invalidate();
        }
    }

    /**
     * 隐藏文件夹中的所有图标，编辑文件夹内图标时候的处理
     *
     * @param isHide 是否隐藏
     */
    public void setHideAllIcons(boolean isHide) {
        // Does not redraw by itself; the caller has to invalidate for the change to show.
        hideAllIcons = isHide;
    }

    public void setLayoutFlag(boolean layoutFlag) {
        this.layoutFlag = layoutFlag;
    }

    /**
     * Turns on the red tint used by drawBitmapWithFilter and redraws.
     */
    public void setDragOver() {
        this.dragOver = true;
        invalidate();
    }

    public void clearDragOver() {
        this.dragOver = false;
        invalidate();
    }
}
