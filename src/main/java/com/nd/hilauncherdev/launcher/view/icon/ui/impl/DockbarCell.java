/*
 * Dock icon view that sizes its icon by theme and mask support and retries a missing icon bitmap.
 * It draws a touch effect under the icon. onDraw retries loading up to three times at 500 ms
 * intervals while iconBitmap is null. Otherwise it draws the touch effect, then the icon through
 * iconRenderer and iconData. updateTextPaint, setTitle and setBadgeCount push changes into
 * iconData and the renderer and then redraw.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.LauncherItemManager;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.view.TouchEffect;
import com.nd.hilauncherdev.launcher.view.icon.ui.DefaultIconData;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconData;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;

public class DockbarCell extends LauncherIconView {

    /**
     * Counts reload attempts. It is reset to 0 once a bitmap is drawn, and onDraw stops scheduling
     * retries when it reaches 3.
     */
    int retryCount = 0;

    private TouchEffect dragHelper;

    public DockbarCell(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        initialize(attrs);
        dragHelper = new TouchEffect();
    }

    @Override
    protected void setIconSize(int width, int height) {
        // Without theme icons, the mask and icon effect depend on mask support, and unsupported
        // devices use compat sizing. With theme icons, the style is applied after sizing. Either way
        // the title shows only when the dock shows titles.
        if(!LauncherConfig.isThemeIconEnabled()) {
            iconRenderer.setTitleVisible(LauncherItemManager.getInstance().isDockbarIconShown());
            if(LauncherItemManager.getInstance().isMaskSupported()) {
                iconRenderer.setIconEffectEnabled(true);
                iconRenderer.setMaskEnabled(LauncherSettings.getInstance().isIconMaskSwitch());
                iconData.updateSize(width, height);
            } else {
                iconRenderer.setIconEffectEnabled(false);
                iconRenderer.setMaskEnabled(false);
                iconData.updateSizeCompat(width, height, false);
            }
        } else {
            iconData.updateSize(width, height);
            LauncherItemManager.getInstance().applyIconStyle(this, iconRenderer, false);
        }
    }

    @Override
    protected LauncherIconData createIconData(AttributeSet attrs) {
        return new DefaultIconData(getContext());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw without a bitmap posts a retry while fewer than 3 have run. For example, after
        // three failed loads retryCount is 3 and no more are posted.
        if ( iconBitmap == null) {
            // retry loading the icon a few times
            if(retryCount < 3) {
                handler.postDelayed(retryRunnable, 500L);
            }
        }
        else {
            retryCount = 0;
            // The touch effect is centered at (width/2, width/2), which is the middle of a square
            // cell, and it is drawn before the icon so it sits underneath.
            dragHelper.draw(canvas, getWidth() / 2, getWidth() / 2);
            super.drawIcon(canvas, iconRenderer, iconData);
        }
    }

    /**
     * Loads the icon only if it is still missing and counts only those attempts. It always
     * invalidates, so onDraw re-checks and either draws or schedules the next retry.
     */
    private Runnable retryRunnable = new Runnable() {
        public void run() {
            if(iconBitmap == null) {
                loadIcon();
                retryCount ++;
            }
            invalidate();
        }
    };

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public void updateTextPaint() {
        super.updateTextPaint();
        // Reapplies the stored title and recomputes the size, because a new text paint can change
        // the title layout.
        setTitle(title);
        setIconSize(getWidth(),getHeight());
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        // The touch effect sees every event first, but the return value comes from the superclass.
        dragHelper.onTouch(this, ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public void setIcon(Bitmap iconBitmap) {
        // Both the field that onDraw checks and the data used for rendering are updated, with no
        // redraw requested here.
        this.iconBitmap = iconBitmap;
        this.iconData.setIcon(iconBitmap);
    }

    @Override
    public void setTitle(CharSequence title){
        // Empty titles are ignored, so the previous title stays in both iconData and the field.
        if (!StringUtils.isEmpty(title)) {
            iconData.setTitle(title);
            this.title = title.toString();
        }
    }

    @Override
    public void setBadgeCount(int count) {
        if(count > 0) {
            iconRenderer.setBadgeVisible(true);
            // The badge count is stored in badgeCount. A count of zero or less hides the badge
            // and leaves the old value there.
            iconData.badgeCount = count;
        }
        else {
            iconRenderer.setBadgeVisible(false);
        }
        invalidate();
    }
}
