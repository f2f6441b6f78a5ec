/*
 * Masked launcher icon that doubles as a drag target, showing a highlight or a fading mask while
 * an item is dragged over it. onDraw runs the renderer's overlay stages in key order and inserts
 * the mask fade right after the Prepare stage. Then iconLoader draws on top. The drag callbacks
 * decide, through isDropAllowed, whether to highlight or to start a fade. A fade starts on drag
 * start and switches to finishing on drag move, timed from a start stamp, and onDragEnd resets all
 * of this state. Missing bitmaps are retried up to three times, 500 ms apart.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.nd.hilauncherdev.framework.DragLifecycleListener;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.LauncherItemManager;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.support.ReflectionSupport;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.launcher.view.TouchEffect;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconFadeAnimator;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconData;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.launcher.view.icon.ui.draw.DrawStage;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.OverlayBase;

public class IconMaskTextView extends LauncherIconView implements DragLifecycleListener {

    /**
     * Draws the press effect under the icon and receives every touch event.
     */
    private TouchEffect touchHelper;

    /**
     * Fade animator built over the same iconData and iconRenderer this view draws with. It tracks
     * the running or finishing state and the start time.
     */
    private IconFadeAnimator maskHelper;

    /**
     * When false, isDropAllowed accepts every dragged source.
     */
    private boolean maskEnabled = true;

    /**
     * Reload attempts for a missing bitmap. onDraw stops posting retries at 3 and resets the count
     * to 0 once a bitmap is drawn.
     */
    int retryCount = 0;

    public IconMaskTextView(Context context) {
        super(context);
    }

    public IconMaskTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconMaskTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        // initialize must run first, because the animator is built from the iconData and
        // iconRenderer it sets up.
        initialize(attrs);
        maskHelper = new IconFadeAnimator(getContext(), iconData, iconRenderer);
        touchHelper = new TouchEffect();
    }

    @Override
    protected void setIconSize(int width, int height) {
        iconData.updateSize(width, height);
        if(LauncherConfig.isThemeIconEnabled()) {
            LauncherItemManager.getInstance().applyIconStyle(this, iconRenderer, true);
        }
    }

    @Override
    protected LauncherIconData createIconData(AttributeSet attrs) {
        return new LauncherIconData(getContext());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if ( iconBitmap == null) {
            // retry loading the icon a few times
            if(retryCount < 3) {
                handler.postDelayed(retryRunnable, 500L);
            }
            return;
        }

        retryCount = 0;
        touchHelper.draw(canvas, getWidth() / 2, getWidth() / 2);

        // prepare can adjust the renderer before the draw steps are read.
        if (iconLoader != null) {
            // prepare can adjust the renderer before the draw steps are read.
            iconLoader.prepare(getContext(), tagInfo, iconRenderer);
        }

        if(tagInfo!=null) {
            iconRenderer.setIconTheme(tagInfo.customIcon);
        }
        // Overlays are keyed by DrawStage ordinal. SparseArray.keyAt walks keys in ascending
        // order, so the stages draw in ordinal order.
        SparseArray dataArray = iconRenderer.getOverlays();

        Rect iconRect = iconData.getIconBounds(iconRenderer);
        Rect textRect = iconData.getTitleBounds(iconRenderer);
        boolean iconTextShadowEnabled = iconRenderer.isTextShadowEnabled();
        boolean isReflection = ReflectionSupport.isEnabled(getContext());

        // mask is drawn after Prepare,and restore state when drawing finished.
        int saved = -1;
        // The highlight flag set by the drag callbacks is handed to the renderer on every frame.
        iconRenderer.setDragHighlight(dragHighlight);
        for(int i = 0; i < dataArray.size(); i++) {
            int index = dataArray.keyAt(i);
            OverlayBase runnable = (OverlayBase) dataArray.get(index);
            runnable.draw(canvas,iconRenderer, iconData, iconRect, textRect, iconTextShadowEnabled, isReflection);
            // The mask fade is drawn immediately after the Prepare stage, so later stages paint
            // over it.
            if(index == DrawStage.Prepare.ordinal()) {
                saved = drawMask(canvas);
            }
        }
        if (saved != -1)
            canvas.restoreToCount(saved);
        if (iconLoader != null) {
            // The loader draws last, on top of all overlays and the mask.
            iconLoader.draw(getContext(), tagInfo, canvas, this, iconRenderer, iconData);
        }
    }

    /**
     * Draws the mask fade; returns the canvas save count to restore, -1 if none.
     */
    private int drawMask(Canvas canvas) {
        // Elapsed milliseconds since the fade began drive the alpha. Once 255 ms have passed,
        // finishFade ends the fade, and a true result skips the mask for this frame. Before that,
        // each frame advances the fade in or out and invalidates, so drawing repeats. For example,
        // a frame 100 ms after the start calls fadeIn and schedules the next frame.
        if(maskHelper.isRunning() || maskHelper.isFinishing()) {
            long time = System.currentTimeMillis() - maskHelper.getStartTime();
            maskHelper.setAlpha2(time);
            if(time >= 255L) {
                if(maskHelper.finishFade()) {
                    return -1;
                }
            } else if(maskHelper.isRunning()) {
                maskHelper.fadeIn();
                invalidate();
            }
            else if(maskHelper.isFinishing()) {
                maskHelper.fadeOut();
                invalidate();
            }

            // The OR is zero only when both scroll offsets are zero. Otherwise the canvas is
            // shifted by the scroll to draw the mask, then shifted back.
            if((getScrollX() | getScrollY()) == 0) {
                maskHelper.getDrawable().draw(canvas);
            } else {
                canvas.translate(getScrollX(), getScrollY());
                maskHelper.getDrawable().draw(canvas);
                canvas.translate(-getScrollX(), -getScrollY());
            }
        }
        return -1;
    }

    private Runnable retryRunnable = new Runnable() {
        public void run() {
            // Loads and counts an attempt only while the bitmap is still missing, then invalidates
            // so onDraw checks again.
            if(iconBitmap == null) {
                loadIcon();
                retryCount ++;
            }
            invalidate();
        }
    };

    public void setMaskEnabled(boolean enabled) {
        maskEnabled = enabled;
    }

    @Override
    public boolean isDragEnabled() {
        // Dragging is enabled only while the mask fade runs or is finishing.
        return maskHelper.isAnimating();
    }

    /**
     * With the mask disabled, every source is accepted. A null source or missing launcher is
     * refused. AppInfo tags are accepted when the workspace lets them into folders, and any other
     * tag is accepted.
     */
    private boolean isDropAllowed(View view) {
        if (!maskEnabled) {
            return true;
        }

        if (view == null || LauncherConfig.getLauncher() == null)
            return false;

        Object object = view.getTag();
        if (object instanceof AppInfo) {
            return !LauncherConfig.getLauncher().workspace.isUndroppableToFolder((ItemInfo) object);
        }

        return true;
    }

    @Override
    public void onDragEnd(DragView view) {
        iconData.iconPaint.setAlpha(255);
        iconRenderer.setIconEffectEnabled(true);
        maskHelper.setRunning(false);
        maskHelper.setFinishing(false);
        iconData.setPressed(false);
        dragHighlight = false;
        invalidate();
    }

    @Override
    public void onDragStart(DragView view) {
        // Hidden or gone icons ignore the drag.
        if(getVisibility()!=View.VISIBLE){
            return;
        }

        if (isDropAllowed(view.getSourceView())) {
            // An accepted source only gets the highlight.
            showDragHighlight();
        } else {
            // A refused source dims the icon to alpha 55 and starts the fade-in clock. It also
            // sets drop state 1 on the DragView.
            iconData.iconPaint.setAlpha(55);
            maskHelper.setRunning(true);
            maskHelper.setFinishing(false);
            view.setDropState(1);
            long time = System.currentTimeMillis();
            maskHelper.setStartTime(time);
            invalidate();
        }
    }

    @Override
    public void onDragMove(DragView dragview) {
        if(getVisibility()!=View.VISIBLE){
            return;
        }

        if (isDropAllowed(dragview.getSourceView())) {
           // An accepted source drops the highlight.
           hideDragHighlight();
        }
        else {
            // A refused source restores full alpha and shows the mask per the user setting. It
            // switches the animator to the finishing fade-out and resets drop state to 0. The
            // start time is restamped, so the fade-out runs its own 255 ms.
            iconData.iconPaint.setAlpha(255);
            iconRenderer.setMaskShown(LauncherSettings.getInstance().isIconMaskSwitch());
            maskHelper.setRunning(false);
            maskHelper.setFinishing(true);
            if (dragview != null) {
                dragview.setDropState(0);
            }
            long time = System.currentTimeMillis();
            maskHelper.setStartTime(time);
            iconData.pressed = false;
            invalidate();
        }
    }

    @Override
    public void refresh() {
        // Rereads the mask setting and resizes, then reloads the mask drawable so the change shows
        // on the next draw.
        iconRenderer.setMaskEnabled(LauncherSettings.getInstance().isIconMaskSwitch());
        setIconSize(getWidth(), getHeight());
        maskHelper.reloadDrawable(getContext());
        invalidate();
    }

    @Override
    public void setBadgeCount(int count) {
        // A count of zero or less only hides the badge and keeps the previous badgeCount.
        if(count > 0) {
            iconRenderer.setBadgeVisible(true);
            iconData.badgeCount = count;
        }
        else {
            iconRenderer.setBadgeVisible(false);
        }
        invalidate();
    }

    @Override
    public void updateTextPaint() {
        super.updateTextPaint();
        // Reapplies the stored title and size, because the new text paint can change the layout.
        setTitle(title);
        setIconSize(getWidth(),getHeight());
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        // The touch effect sees every event first, and the superclass supplies the return value.
        touchHelper.onTouch(this, ev);
        return super.onTouchEvent(ev);
    }

    /**
     * Set by showDragHighlight and cleared by hideDragHighlight and onDragEnd. onDraw passes it to
     * the renderer.
     */
    private boolean dragHighlight = false;

    public void showDragHighlight(){
        dragHighlight = true;
        invalidate();
    }

    public void hideDragHighlight(){
        dragHighlight = false;
        invalidate();
    }
}
