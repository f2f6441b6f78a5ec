/*
 * Builds and serves the rectangles and scale factors used to place an icon and its label inside a
 * cell. updateSizeCompat does one of two things. When normalized is true it hands off to the
 * superclass's updateSize. Otherwise it fills a new IconLayoutSet with small, medium and large
 * icon rects fitted by IconRectCache.computeFitRect, a padded label rect derived from each, and a
 * full-cell and a square custom rect, then marks the data measured. getIconBounds, getTitleBounds
 * and getIconScale read that layout, choosing the custom rects when the custom style is on and the
 * renderer asks for the custom layout, and otherwise choosing by large mode and the icon size type
 * setting.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.content.Context;
import android.graphics.Rect;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

public class DefaultIconData extends LauncherIconData {

    public DefaultIconData(Context context) {
        super(context);
    }

    @Override
    public void updateSizeCompat(int width, int height, boolean normalized) {
        // With normalized set, the superclass sizing is the only work done; layout, width and
        // measured are left to it.
        if (normalized) {
            super.updateSize(width, height);
            return;
        }

        this.layout = new IconLayoutSet();
        // With textHeight forced to 0, each area height is the icon size plus two minPadding: for
        // iconSize 48 and minPadding 4 the area is 56, so in a 60-pixel-high cell computeFitRect
        // puts the top at (60 - 56) / 2 = 2 and the bottom at 2 + 48 = 50.
        this.textHeight = 0;

        int smallIconSize = iconCache.iconSize;
        int smallIconAreaHeight = iconCache.iconSize + iconCache.minPadding + iconCache.minPadding + this.textHeight;
        // The same size serves as area width and ideal size, so in a cell 80 wide a 48 icon sits
        // at left (80 - 48) / 2 = 16, right 64, and the scale stays 1 unless the cell is narrower
        // or shorter than the area.
        this.layout.smallIcon = IconRectCache.computeFitRect(width, height, smallIconSize, smallIconAreaHeight, iconCache.iconSize);
        if (this.layout.smallLabel == null) {
            this.layout.smallLabel = new ScaledRect();
        }
        // Each label rect is derived from the icon rect just computed, so the icon rect for a size
        // must be fitted before its label.
        this.layout.smallLabel.bounds = IconRectCache.padRectForIcon(this.layout.smallIcon.bounds);

        int themeIconSize = iconCache.iconSizeMode1;
        int themeIconAreaHeight = iconCache.iconSizeMode1 + iconCache.minPadding + iconCache.minPadding + this.textHeight;
        this.layout.mediumIcon = IconRectCache.computeFitRect(width, height, themeIconSize, themeIconAreaHeight, iconCache.iconSizeMode1);
        if (this.layout.mediumLabel == null) {
            this.layout.mediumLabel = new ScaledRect();
        }
        this.layout.mediumLabel.bounds = IconRectCache.padRectForIcon(this.layout.mediumIcon.bounds);

        int largeIconSize = iconCache.iconSizeAlt;
        int largeIconAreaHeight = iconCache.iconSizeAlt + iconCache.minPadding + iconCache.minPadding + this.textHeight;
        this.layout.largeIcon = IconRectCache.computeFitRect(width, height, largeIconSize, largeIconAreaHeight, iconCache.iconSizeAlt);
        if (this.layout.largeLabel == null) {
            this.layout.largeLabel = new ScaledRect();
        }
        this.layout.largeLabel.bounds = IconRectCache.padRectForIcon(this.layout.largeIcon.bounds);

        // The custom icon rect covers the whole cell; the highlight rect is a square of the
        // shorter side at the origin, so an 80 by 100 cell gives 80 by 80.
        this.layout.customIcon = IconRectCache.createRect(width, height, false);
        this.layout.customHighlight = IconRectCache.createRect(width, height, true);

        this.width = width;
        // Both bounds methods return an empty Rect until this flag is true.
        this.measured = true;
    }

    @Override
    public Rect getIconBounds(IconHost renderer) {
        // Only this method consults customLayoutEnabled; getTitleBounds and getIconScale go
        // straight to the layout.
        if (!BaseLauncher.customLayoutEnabled) {
            return super.getIconBounds(renderer);
        }

        Rect rect = new Rect();
        if (this.measured) {
            // Custom style applies only when both the global style and this renderer agree; the
            // rects returned are the layout's own objects, so a caller that changes them changes
            // the stored layout.
            if (LauncherConfig.isCustomStyle() && renderer.useCustomLayout()) {
                if (renderer.isHighlighted()) {
                    rect = this.layout.customHighlight.bounds;
                } else {
                    rect = this.layout.customIcon.bounds;
                }
            } else {
                // Large mode, size type 1 and any type other than 0 and 1 all take the medium
                // rect; only type 0 takes the small one.
                if (renderer.isLargeMode()) {
                    rect = this.layout.mediumIcon.bounds;
                } else if (LauncherSettings.getInstance().getIconSizeType() == 1) {
                    rect = this.layout.mediumIcon.bounds;
                } else if (LauncherSettings.getInstance().getIconSizeType() == 0) {
                    rect = this.layout.smallIcon.bounds;
                } else {
                    rect = this.layout.mediumIcon.bounds;
                }
            }
        }
        return rect;
    }

    @Override
    public Rect getTitleBounds(IconHost renderer) {
        Rect rect = new Rect();
        if (this.measured) {
            // In the custom layout the title shares the icon's custom rect rather than having a
            // padded label rect of its own.
            if (LauncherConfig.isCustomStyle() && renderer.useCustomLayout()) {
                if (renderer.isHighlighted()) {
                    rect = this.layout.customHighlight.bounds;
                } else {
                    rect = this.layout.customIcon.bounds;
                }
            } else {
                if (renderer.isLargeMode()) {
                    rect = this.layout.mediumLabel.bounds;
                } else if (LauncherSettings.getInstance().getIconSizeType() == 1) {
                    rect = this.layout.mediumLabel.bounds;
                } else if (LauncherSettings.getInstance().getIconSizeType() == 0) {
                    rect = this.layout.smallLabel.bounds;
                } else {
                    rect = this.layout.mediumLabel.bounds;
                }
            }
        }
        return rect;
    }

    @Override
    public float getIconScale(IconHost renderer) {
        float result = 1.0f;
        // The scale stays 1.0 without a renderer or layout, and also when any exception occurs
        // while reading. Size types other than 0 and 1 use the medium scale.
        if (renderer != null && layout != null) {
            try {
                if (LauncherConfig.isCustomStyle() && renderer.useCustomLayout()) {
                    if (renderer.isHighlighted()) {
                        result = this.layout.customHighlight.scale;
                    } else {
                        result = this.layout.customIcon.scale;
                    }
                } else {
                    if (renderer.isLargeMode()) {
                        result = this.layout.mediumIcon.scale;
                    } else if (LauncherSettings.getInstance().getIconSizeType() == 1) {
                        result = this.layout.mediumIcon.scale;
                    } else if (LauncherSettings.getInstance().getIconSizeType() == 0) {
                        result = this.layout.smallIcon.scale;
                    } else {
                        result = this.layout.mediumIcon.scale;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public int getIconGravity(IconHost renderer) {
        // Gravity is 0 whatever the renderer or layout state.
        return 0;
    }
}
