/*
 * Keeps a single process-wide instance that caches IconLayoutSets by cell size and lazily holds
 * one IconMetrics. It also offers static helpers that turn cell and icon sizes into rectangles.
 * computeFitRect and padRectForIcon produce the icon and label rects for each size, createRect the
 * full-cell and square custom rects, and scaleRect grows or shrinks a rect about its center. The
 * instance is built on the first getInstance call.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.content.Context;
import android.graphics.Rect;

import com.nd.hilauncherdev.launcher.LauncherConfig;

import java.util.HashMap;

public class IconRectCache {

    /**
     * Maps a width|height string to an IconLayoutSet; nothing in this class removes entries, so
     * they live as long as the instance.
     */
    private HashMap cache;
    private IconMetrics metrics;
    private static IconRectCache instance;
    private int lastIndex;

    public static IconRectCache getInstance() {
        if (instance == null) {
            instance = new IconRectCache();
        }
        return instance;
    }

    private IconRectCache() {
        this.cache = new HashMap();
        this.lastIndex = -1;
    }

    public IconLayoutSet getCachedIcon(int width, int height) {
        // An 80 by 100 cell uses the key 80|100; a size never stored returns null.
        String key = width + "|" + height;
        return (IconLayoutSet) this.cache.get(key);
    }

    public void putCachedIcon(int width, int height,
                              IconLayoutSet projection) {
        String key = width + "|" + height;
        this.cache.put(key, projection);
    }

    public IconMetrics getMetrics(Context context) {
        // The context matters only on the first call; later calls return the stored metrics
        // whatever context is passed.
        if (this.metrics == null) {
            this.metrics = new IconMetrics(this, context);
        }
        return this.metrics;
    }

    /**
     * The two axes fit differently: across, the rect is centered on idealIconSize, but down it is
     * centered on the full area height, and its bottom is top plus idealIconSize, so the rect is
     * always idealIconSize square. When the area exceeds the cell, the rect is pinned at left 0 or
     * top minPadding and the overflow shows only in scale, the smaller of the two ratios; a
     * 40-wide cell with width 48 gives left 0, right 48 and scale 40 / 48, about 0.83.
     */
    public static ScaledRect computeFitRect(int totalWidth,
                                            int totalHeight,
                                            int maxIconWidth,
                                            int maxIconHeight,
                                            int idealIconSize) {
        // The metrics are read with the application context only when the area is taller than the
        // cell; that read creates them if none exist yet.
        Context context = LauncherConfig.getAppContext();

        ScaledRect result = new ScaledRect();
        result.bounds = new Rect();
        float scaleX = 1;
        if (maxIconWidth > totalWidth) {
            scaleX = 1.0F * totalWidth / maxIconWidth;
            result.bounds.left = 0;
        } else {
            result.bounds.left = (totalWidth - idealIconSize) / 2;
        }
        result.bounds.right = (result.bounds.left + idealIconSize);
        float scaleY = 1;
        if (maxIconHeight > totalHeight) {
            scaleY = 1.0F * totalHeight / maxIconHeight;
            result.bounds.top = getInstance().getMetrics(context).minPadding;
        } else {
            result.bounds.top = (totalHeight - maxIconHeight) / 2;
        }
        result.bounds.bottom = (result.bounds.top + idealIconSize);
        result.scale = (scaleX < scaleY ? scaleX : scaleY);
        return result;
    }

    public static ScaledRect createRect(int width, int height,
                                        boolean highlight) {
        ScaledRect result = new ScaledRect();
        result.bounds = new Rect();
        int newWidth;
        int newHeight;
        // The highlight rect is a square of the shorter side; otherwise the rect matches the cell.
        // Both start at the origin.
        if (highlight) {
            newWidth = (width >= height ? height : width);
            newHeight = newWidth;
        } else {
            newHeight = height;
            newWidth = width;
        }
        result.bounds.left = 0;
        result.bounds.top = 0;
        result.bounds.right = newWidth;
        result.bounds.bottom = newHeight;
        return result;
    }

    public static Rect scaleRect(Rect orig, float scale) {
        Rect result = new Rect();
        int iconSize = orig.height();
        // The margin is half the change in height, applied to all four sides: height 48 at scale
        // 1.5 gives (72 - 48) / 2 = 12, and a scale below 1 gives a negative margin that shrinks
        // the rect.
        int iconMargin = ((int) (iconSize * scale) - iconSize) / 2;
        result.top = (orig.top - iconMargin);
        result.left = (orig.left - iconMargin);
        result.right = (orig.right + iconMargin);
        result.bottom = (orig.bottom + iconMargin);
        return result;
    }

    // Widens the icon rect to 148/120 and makes it 151/120 of the icon height, keeping the top
    public static Rect padRectForIcon(Rect icon) {
        Rect rect = new Rect();
        // For a 48-pixel icon at left 16: width 48 * 148 / 120 = 59 with integer division, margin
        // (59 - 48) / 2 = 5, so left 11 and right 69; the height becomes 48 * 151 / 120 = 60.
        int width = icon.width() * 148 / 120;
        int iconMargin = (width - icon.width()) / 2;
        rect.left = (icon.left - iconMargin);
        rect.right = (icon.right + iconMargin);
        rect.top = icon.top;
        rect.bottom = (rect.top + icon.height() * 151 / 120);
        return rect;
    }
}
