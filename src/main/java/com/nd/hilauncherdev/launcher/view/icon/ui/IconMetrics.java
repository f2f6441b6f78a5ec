/*
 * Computes, once per instance, the pixel sizes, offsets and paints used for icon layout and badges
 * from a Context and the current launcher settings. The three icon sizes come from LauncherUtils,
 * the paddings from dimension resources, and the insets and offsets from dp values through
 * DisplayUtils.dip2px. IconRectCache creates a single instance lazily and keeps it, so later
 * changes to settings such as the app color are not picked up by that instance.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.ColorUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.LauncherUtils;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

public class IconMetrics {

    final IconRectCache owner;
    public RectF titleRect;
    public int iconSize;
    public int iconSizeAlt;
    public int iconSizeMode1;
    public int textPadding;
    public int leftInset;
    public int bottomInset;
    public int shadowColor;

    public int iconSizeMode3;
    public int minPadding;
    public int shadowAlpha;
    public Paint countPaint;
    public int textBaseline;
    public int topInset;

    public int dotSize;
    public Paint fillPaint;
    public int arrowSize;
    public int strokeWidth;
    public int cornerRadius;
    public int largeSpacing;
    public int tabPadding;
    public int badgeOffset;
    public int centerOffset;
    public int iconTopOffset;

    public IconMetrics(IconRectCache owner, Context context) {
        this.owner = owner;
        this.titleRect = new RectF();
        // iconSize holds the small size, iconSizeAlt the large size and iconSizeMode1 the medium
        // size; iconSizeMode3 below holds cell spacing, not an icon size.
        this.iconSize = LauncherUtils.getSmallSize(context);
        this.iconSizeAlt = LauncherUtils.getLargeSize(context);
        this.iconSizeMode1 = LauncherUtils.getMediumSize(context);
        this.minPadding = context.getResources().getDimensionPixelSize(R.dimen.min_padding);
        this.textPadding = context.getResources().getDimensionPixelSize(R.dimen.text_drawpadding);
        this.iconSizeMode3 = LauncherUtils.getCellSpacing(context);
        this.shadowColor = LauncherSettings.getInstance().getAppColor();
        // shadowAlpha gets the same invertColor(255, ...) result that
        // LauncherIconView.updateTextPaint uses as the title shadow color.
        this.shadowAlpha = ColorUtils.invertColor(255, this.shadowColor);
        this.countPaint = new Paint();
        // The text size must be set before textBaseline is read below, because
        // getFontMetricsInt(null) returns the font's recommended line spacing in whole pixels for
        // the current size.
        this.countPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.frame_viewpager_tab_textsize));
        this.countPaint.setColor(Color.WHITE);
        this.countPaint.setAntiAlias(true);
        // The font line height is floored at LauncherConfig.minTextHeight.
        int fontMetricsInt = this.countPaint.getFontMetricsInt(null);
        this.textBaseline = fontMetricsInt < LauncherConfig.minTextHeight ?
                LauncherConfig.minTextHeight : fontMetricsInt;
        this.fillPaint = new Paint();
        // Each dp value is converted once here; a density change after construction is not
        // reflected in these fields.
        this.largeSpacing = DisplayUtils.dip2px(context, 20.0f);
        this.leftInset = DisplayUtils.dip2px(context, 5.0F);
        this.strokeWidth = DisplayUtils.dip2px(context, 1.0f);
        this.arrowSize = DisplayUtils.dip2px(context, 3.0f);
        this.dotSize = DisplayUtils.dip2px(context, 3.0f);
        this.bottomInset = DisplayUtils.dip2px(context, 4.0f);
        this.topInset = DisplayUtils.dip2px(context, 1.0f);
        this.cornerRadius = DisplayUtils.dip2px(context, 4.0f);
        this.tabPadding = DisplayUtils.dip2px(context, 4.0f);
        // The count badge overlaps the icon's top edge by 6dp, as on folder icons; the new-app
        // mark straddles the icon's right edge, 4dp from the top of the cell.
        this.badgeOffset = DisplayUtils.dip2px(context, 6.0f);
        this.centerOffset = DisplayUtils.dip2px(context, 12.0f);
        this.iconTopOffset = DisplayUtils.dip2px(context, 4.0f);
    }
}
