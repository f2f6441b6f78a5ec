/*
 * Abstract base view for one launcher icon that ties an IconHost renderer, a LauncherIconData
 * layout and an IconBehavior together. Subclasses supply initAttributes, which every constructor
 * calls, createIconData and setIconSize. setTag derives the item info and behavior from the tag.
 * Attaching to a window registers a broadcast receiver when allowed and loads the icon, and
 * detaching unregisters it. onLayout sizes the data from the view's bounds and marks the view laid
 * out, and drawIcon draws the renderer's overlays and then the behavior's own drawing using bounds
 * from the data.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.ColorUtils;
import com.nd.hilauncherdev.kitset.util.FontUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.support.ModelHelper;
import com.nd.hilauncherdev.launcher.view.icon.behavior.IconBehavior;
import com.nd.hilauncherdev.launcher.view.icon.receiver.ReceiverRegistrar;
import com.nd.hilauncherdev.launcher.view.icon.receiver.IconViewListener;
import com.nd.hilauncherdev.launcher.view.icon.receiver.LauncherIconViewReceiver;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.OverlayBase;
import com.nd.hilauncherdev.launcher.view.icon.ui.provider.IconUtils;

public abstract class LauncherIconView extends View implements IconViewListener {

    /**
     * Renderer and data are handed to every overlay and to the behavior during drawIcon.
     */
    protected IconHost iconRenderer;
    protected LauncherIconData iconData;
    protected IconBehavior iconLoader;
    protected LauncherIconViewReceiver receiver;

    protected AppInfo tagInfo;

    /**
     * Last non-empty title passed to setTitle; onLayout applies it to the data again.
     */
    protected String title;

    public Bitmap iconBitmap;

    protected boolean laidOut;

    /**
     * Clearing this before attach stops receiver registration, while loadIcon still runs.
     */
    protected boolean receiverEnabled = true;

    public LauncherIconView(Context context) {
        super(context);
        // initAttributes runs after View's constructor and this class's field initializers, so
        // handler and receiverEnabled are already set, but before any subclass constructor body
        // and subclass field initializers, which can overwrite subclass fields it sets.
        this.initAttributes(null);
    }

    public LauncherIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(attrs);
    }

    public LauncherIconView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        this.initAttributes(attrs);
    }

    protected abstract void initAttributes(AttributeSet attrs);

    protected void initialize(AttributeSet attrs) {
        // Each part is created only when missing, so repeated calls keep the existing renderer and
        // data.
        if (this.iconRenderer == null) {
            this.iconRenderer = new IconHost(this.getContext());
        }

        if (this.iconData == null) {
            this.iconData = this.createIconData(attrs);
        }
    }

    protected abstract LauncherIconData createIconData(AttributeSet attrs);

    // Refreshes icon and title from the tag once the behavior signals a change
    protected Handler handler = new Handler() {
        // The handler binds to the looper of the thread that creates the view; messages other than
        // 0, or a 0 with no tag info, go to the default handling.
        public void handleMessage(Message msg) {
            if (msg.what == 0 && tagInfo != null) {
                setIcon(tagInfo.icon);
                setTitle(tagInfo.title);
                invalidate();
            } else {
                super.handleMessage(msg);
            }
        }
    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The view's own width and height become the cell size for the data's layout; the stored
        // title is then applied again to the resized data.
        this.setIconSize(right - left, bottom - top);
        this.iconData.setTitle(this.title);

        // getIconBounds returns an empty Rect until this flag is set.
        this.laidOut = true;
    }

    protected abstract void setIconSize(int width, int height);

    public void setIcon(Bitmap bitmap) {
        iconBitmap = bitmap;
        this.iconData.setIcon(bitmap);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Both fields derive from the tag; a null iconLoader turns off receiver registration and
        // makes loadIcon return early.
        this.tagInfo = IconUtils.asItemInfo(tag);
        this.iconLoader = IconUtils.resolveIcon(tag);
    }

    public void setTitle(CharSequence text) {
        // An empty title only hides it; the old title stays stored and is applied again on the
        // next layout.
        if (StringUtils.isEmpty(text)) {
            this.iconRenderer.setTitleVisible(false);
        } else {
            this.title = text.toString();
            this.iconData.setTitle(text);
            this.iconRenderer.setTitleVisible(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.receiverEnabled && this.iconLoader != null) {
            LauncherIconViewReceiver receiver = new LauncherIconViewReceiver(this);

            // receiver is kept only if registration succeeded, so detaching unregisters only a
            // receiver that was registered.
            if (ReceiverRegistrar.register(receiver, this.getContext(), this.iconLoader.getIntentFilters(this))) {
                this.receiver = receiver;
            }
        }
        // The icon is loaded on every attach, whether or not a receiver was registered.
        loadIcon();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.receiver != null) {
            ReceiverRegistrar.unregister(this.receiver, this);
            // Clearing the field makes a repeated detach skip unregistering.
            this.receiver = null;
        }
    }

    public void loadIcon() {
        Object info = this.getTag();
        if (info == null || iconLoader == null) {
            return;
        }

        // The behavior gets the handler so it can post message 0 later; a non-null bitmap returned
        // now is applied and drawn at once.
        Bitmap icon = iconLoader.loadIcon(this.iconRenderer, info, this.getContext(), handler);

        if (icon != null) {
            this.setIcon(icon);
            this.invalidate();
        }
    }

    /**
     * Re-runs setTag with the current tag to re-resolve tagInfo and iconLoader; it neither reloads
     * the icon nor re-registers the receiver.
     */
    public void refresh2() {
        Object info = this.getTag();
        this.setTag(info);
    }

    /**
     * Redraws the view after a theme or icon change, as refresh does.
     */
    public void refreshView() {
        refresh();
    }

    public IconBehavior getIconProvider() {
        return this.iconLoader;
    }

    protected void drawIcon(Canvas canvas, IconHost renderer, LauncherIconData data) {
        SparseArray overlays = renderer.getOverlays();
        // Bounds are computed once per draw and handed to every overlay.
        final Rect iconBounds = data.getIconBounds(renderer);
        final Rect titleBounds = data.getTitleBounds(renderer);
        boolean largeMode = renderer.isLargeMode();
        boolean boxMode = ModelHelper.isBoxMode(this.getContext());

        if (tagInfo != null) {
            renderer.setIconTheme(tagInfo.customIcon);
        }

        // SparseArray keeps keys in ascending order, so overlays with lower keys draw first, and
        // the behavior draws after all of them.
        for (int i = 0; i < overlays.size(); i++) {
            ((OverlayBase) overlays.get(overlays.keyAt(i)))
                    .draw(canvas, renderer, data,
                            iconBounds, titleBounds,
                            largeMode, boxMode);
        }

        if (iconLoader != null) {
            iconLoader.draw(getContext(), tagInfo,
                    canvas, this, renderer, data);
        }
    }

    public AppInfo getTagInfo() {
        return this.tagInfo;
    }

    public Rect getIconBounds() {
        if (this.laidOut) {
            // Large mode and size type 2 use the large rect; outside large mode, a size type other
            // than 0, 1 or 2 gives an empty Rect even after layout.
            if (this.iconRenderer.isLargeMode()) {
                return this.iconData.layout.largeIcon.bounds;
            } else if (LauncherSettings.getInstance().getIconSizeType() == 1) {
                return this.iconData.layout.mediumIcon.bounds;
            } else if (LauncherSettings.getInstance().getIconSizeType() == 0) {
                return this.iconData.layout.smallIcon.bounds;
            } else if (LauncherSettings.getInstance().getIconSizeType() == 2) {
                return this.iconData.layout.largeIcon.bounds;
            }
        }
        return new Rect();
    }

    /**
     * Title and highlight paints both take the app color; only the title paint gets the shadow,
     * colored by inverting the app color, and the font is applied after the text size is set.
     */
    public void updateTextPaint() {
        int appFontColor = LauncherSettings.getInstance().getAppColor();
        int appFontShadowColor = ColorUtils.invertColor(255, appFontColor);

        Paint titlePaint = iconData.titlePaint;
        titlePaint.setColor(appFontColor);
        iconData.titleHighlightPaint.setColor(appFontColor);
        if (BaseLauncher.textShadowEnabled) {
            titlePaint.setShadowLayer(1.0f, 1.0f, 1.0f, appFontShadowColor);
        } else {
            titlePaint.clearShadowLayer();
        }
        titlePaint.setTextSize(LauncherSettings.getInstance().getAppNameSize());

        FontUtils.applyFont(titlePaint);
    }

    public void setTextColor(int color) {
        // Only the title paint changes; the highlight paint keeps the color from updateTextPaint.
        if (iconData != null && iconData.titlePaint != null) {
            try {
                iconData.titlePaint.setColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTextShadow(boolean isSetShadow) {
        try {
            if (isSetShadow) {
                // The shadow color is derived from the title's current color, so call this after
                // setTextColor for the two to match.
                int color = iconData.titlePaint.getColor();
                iconData.titlePaint.setShadowLayer(1.0f, 1.0f, 1.0f, ColorUtils.invertColor(255, color));
            } else {
                iconData.titlePaint.clearShadowLayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
