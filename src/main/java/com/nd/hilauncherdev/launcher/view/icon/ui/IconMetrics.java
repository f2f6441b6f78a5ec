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

/**
 * Shared pixel sizes and paints, created once by IconRectCache from the first context. They do not
 * follow later settings changes.
 */
public class IconMetrics {

    final IconRectCache owner;
    public RectF iconBounds;
    public int iconSize;
    public int iconSizeAlt;
    public int iconSizeMode1;
    public int textPadding;
    public int smallSpacing;
    public int markSize;
    public int shadowColor;

    public int iconSizeMode3;
    public int minPadding;
    public int shadowAlpha;
    public Paint textPaint;
    public int fontHeight;
    public int outlineWidth;

    public int dotSize;
    public Paint fillPaint;
    public int arrowSize;
    public int strokeWidth;
    public int cornerRadius;
    public int largeSpacing;
    public int tabPadding;

    public IconMetrics(IconRectCache owner, Context context) {
        this.owner = owner;
        this.iconBounds = new RectF();
        // iconSize, iconSizeAlt and iconSizeMode1 feed the small, large and medium layouts in
        // DefaultIconData.
        this.iconSize = LauncherUtils.getSmallSize(context);
        this.iconSizeAlt = LauncherUtils.getLargeSize(context);
        this.iconSizeMode1 = LauncherUtils.getMediumSize(context);
        this.minPadding = context.getResources().getDimensionPixelSize(R.dimen.min_padding);
        this.textPadding = context.getResources().getDimensionPixelSize(R.dimen.text_drawpadding);
        this.iconSizeMode3 = LauncherUtils.getCellSpacing(context);
        this.shadowColor = LauncherSettings.getInstance().getAppColor();
        // This holds the inverted app color captured at creation time.
        this.shadowAlpha = ColorUtils.invertColor(255, this.shadowColor);
        this.textPaint = new Paint();
        this.textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.frame_viewpager_tab_textsize));
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setAntiAlias(true);
        // The font line height is floored at LauncherConfig.minTextHeight.
        int fontMetricsInt = this.textPaint.getFontMetricsInt(null);
        this.fontHeight = fontMetricsInt < LauncherConfig.minTextHeight ?
                LauncherConfig.minTextHeight : fontMetricsInt;
        this.fillPaint = new Paint();
        // These dp values are converted to pixels for the current density.
        this.largeSpacing = DisplayUtils.dip2px(context, 20.0f);
        this.smallSpacing = DisplayUtils.dip2px(context, 5.0F);
        this.strokeWidth = DisplayUtils.dip2px(context, 1.0f);
        this.arrowSize = DisplayUtils.dip2px(context, 3.0f);
        this.dotSize = DisplayUtils.dip2px(context, 3.0f);
        this.markSize = DisplayUtils.dip2px(context, 4.0f);
        this.outlineWidth = DisplayUtils.dip2px(context, 1.0f);
        this.cornerRadius = DisplayUtils.dip2px(context, 4.0f);
        this.tabPadding = DisplayUtils.dip2px(context, 4.0f);
    }
}
