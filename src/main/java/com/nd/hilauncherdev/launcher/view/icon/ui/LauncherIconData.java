/*
 * Holds the drawing state of one launcher icon: bitmap, title, badge count, pressed flag, paints
 * and the rectangles for each icon size. The constructors build the paints from launcher settings.
 * updateSize or updateSizeCompat must run next, because they fill layout and set measured, which
 * the bounds getters and title truncation both check. setTitle then fits the label to the cell
 * width, and the getters pick a rectangle or scale from the host's drag, highlight and alt-style
 * state and the icon size setting.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.ColorUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.FontUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

/**
 * 数据载入
 * 
 */
public class LauncherIconData {
	protected Context context;

    /**
     * 图形
     */
    protected Bitmap icon;

    /**
     * 文字
     */
    public CharSequence title;

    /**
     * 提示
     */
    public int badgeCount;

    /**
     * 是否点击
     */
    public boolean pressed;

    public float scaleMin = 0;

    public float scaleMax = 1;

    /**
	 * 图标尺寸
	 */
	public IconMetrics iconCache;
	
	public Paint titlePaint;
	
	public Paint titleHighlightPaint;
	
	public Paint badgePaint;

	public Paint iconPaint;

	/**
	 * Null until a size update. When it comes from IconRectCache, every data object measured at
	 * that screen size shares the same instance, so its rects must not be changed in place.
	 */
	public IconLayoutSet layout;
	
	public int width;
	
	/**
	 * Set by either size update and never cleared; until then bounds are empty and titles are not
	 * truncated.
	 */
	protected boolean measured;

	/**
	 * The title line height in pixels. The default style raises it to
	 * LauncherConfig.minTextHeight; the custom style and updateSizeCompat do not.
	 */
	public int textHeight;

	/**
	 * 使用自定义文字大小
	 */
	private boolean useCustomStyle = false;
	/**
	 * 文字宽度
	 */
	protected int titleWidth;

	/**
	 * Builds the paints from current settings. The title and highlight share the app text color,
	 * the title shadow uses the inverted color, and the badge paint is black at alpha 150 of 255.
	 */
	public LauncherIconData(Context context) {
		this.context = context;
		iconCache = IconRectCache.getInstance().getMetrics(context);
		
		iconPaint = new Paint();
		iconPaint.setDither(true);
		iconPaint.setAntiAlias(true);
		
		titlePaint = new Paint();
		titlePaint.setDither(true);
		titlePaint.setAntiAlias(true);
		
		int textColor = LauncherSettings.getInstance().getAppColor();
		int innerColor = ColorUtils.invertColor(255, textColor);
		titlePaint.setColor(textColor);
		// The shadow has radius 1 and a 1px offset right and down, and is set only when text
		// shadows are on globally.
		if (BaseLauncher.textShadowEnabled) {
			titlePaint.setShadowLayer(1, 1, 1, innerColor);
		}
		titlePaint.setTextSize(LauncherSettings.getInstance().getAppNameSize());
		FontUtils.applyFont(titlePaint);

		titleHighlightPaint = new Paint();
		titleHighlightPaint.setDither(true);
		titleHighlightPaint.setAntiAlias(true);
		titleHighlightPaint.setColor(textColor);
		if (BaseLauncher.textShadowEnabled) {
			titleHighlightPaint.setShadowLayer(1, 1, 1, Color.BLACK);
		}
		titleHighlightPaint.setTextSize(LauncherSettings.getInstance().getAppNameSize());
		
		badgePaint = new Paint();
		badgePaint.setDither(true);
		badgePaint.setAntiAlias(true);
		badgePaint.setColor(Color.BLACK);
		badgePaint.setAlpha(150);
	}
	
	/**
	 * Works like the other constructor, except that the highlight text is white, the badge paint
	 * stays fully opaque, and layout XML can override the title color, shadow color and size.
	 */
	public LauncherIconData(Context context, AttributeSet attrs) {
		this.context = context;
		this.iconCache = IconRectCache.getInstance().getMetrics(context);

		iconPaint = new Paint();
		iconPaint.setDither(true);
		iconPaint.setAntiAlias(true);
		
		titlePaint = new Paint();
		titlePaint.setDither(true);
		titlePaint.setAntiAlias(true);
		
		int textColor = LauncherSettings.getInstance().getAppColor();
		int innerColor = ColorUtils.invertColor(255, textColor);
		titlePaint.setColor(textColor);
		if (BaseLauncher.textShadowEnabled) {
			titlePaint.setShadowLayer(1, 1, 1, innerColor);
		}
		titlePaint.setTextSize(LauncherSettings.getInstance().getAppNameSize());
		FontUtils.applyFont(titlePaint);
		
		titleHighlightPaint = new Paint();
		titleHighlightPaint.setDither(true);
		titleHighlightPaint.setAntiAlias(true);
		titleHighlightPaint.setColor(Color.WHITE);
		if (BaseLauncher.textShadowEnabled) {
			titleHighlightPaint.setShadowLayer(1, 1, 1, Color.BLACK);
		}
		titleHighlightPaint.setTextSize(LauncherSettings.getInstance().getAppNameSize());
		
		badgePaint = new Paint();
		badgePaint.setDither(true);
		badgePaint.setAntiAlias(true);
		badgePaint.setColor(Color.BLACK);

		if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LauncherIconView);
            titlePaint.setColor(a.getColor(R.styleable.LauncherIconView_custom_text_color, textColor));
            if (BaseLauncher.textShadowEnabled) {
            	titlePaint.setShadowLayer(1, 1, 1, a.getColor(R.styleable.LauncherIconView_custom_shadow_color, innerColor));
            }
    		// useCustomStyle stays false, so the next updateSize or setTitle resets this size to
    		// the settings value.
    		titlePaint.setTextSize(iconCache.iconSizeMode3);
            a.recycle();
        }
	}

	public void updateSize(int screenWidth, int screenHeight) {
		
		// Layouts are cached per screen size, so only the first data object measured at a given
		// size computes them.
		layout = IconRectCache.getInstance().getCachedIcon(screenWidth, screenHeight);
		if (layout == null) {
			layout = new IconLayoutSet();
			int lineHeight = titlePaint.getFontMetricsInt(null);
			if (lineHeight < LauncherConfig.minTextHeight) lineHeight = LauncherConfig.minTextHeight;
			textHeight = lineHeight;

			int width;
			int height;
			
			width  = iconCache.iconSize;
			// Each size fits a box of text height, padding, icon and padding. With textHeight 20,
			// minPadding 4 and iconSize 48, the box is 48 wide and 76 tall.
			height = textHeight + iconCache.minPadding + iconCache.iconSize + iconCache.minPadding;
			layout.smallIcon = IconRectCache.computeFitRect(
					screenWidth, screenHeight, width, height, iconCache.iconSize);
			if (layout.smallLabel == null) layout.smallLabel = new ScaledRect();
			layout.smallLabel.bounds = IconRectCache.padRectForIcon(layout.smallIcon.bounds);
			
			width  = iconCache.iconSizeMode1;
			height = textHeight + iconCache.minPadding + iconCache.iconSizeMode1 + iconCache.minPadding;
			layout.mediumIcon = IconRectCache.computeFitRect(
					screenWidth, screenHeight, width, height, iconCache.iconSizeMode1);
			if (layout.mediumLabel == null) layout.mediumLabel = new ScaledRect();
			layout.mediumLabel.bounds = IconRectCache.padRectForIcon(layout.mediumIcon.bounds);
	
			width  = iconCache.iconSizeAlt;
			height = textHeight + iconCache.minPadding + iconCache.iconSizeAlt + iconCache.minPadding;
			layout.largeIcon = IconRectCache.computeFitRect(
					screenWidth, screenHeight, width, height, iconCache.iconSizeAlt);
			if (layout.largeLabel == null) layout.largeLabel = new ScaledRect();
			layout.largeLabel.bounds = IconRectCache.padRectForIcon(layout.largeIcon.bounds);
			
			// These are the drag-style rects, the second for the highlighted case; the bounds
			// getters return them while the host is dragging.
			layout.customIcon    = IconRectCache.createRect(screenWidth, screenHeight, false);
			layout.customHighlight = IconRectCache.createRect(screenWidth, screenHeight, true);
			
			IconRectCache.getInstance().putCachedIcon(screenWidth, screenHeight, layout);
		}
		
		this.width = screenWidth;
		
		measured = true;
		
		// 文字大小
		if (!useCustomStyle) {
			// The size is reset on each call, cache hit or not, so the line height below matches
			// the current settings value.
			titlePaint.setTextSize(LauncherSettings.getInstance().getAppNameSize());
			int lineHeight = titlePaint.getFontMetricsInt(null);
			if (lineHeight < LauncherConfig.minTextHeight) lineHeight = LauncherConfig.minTextHeight;
			textHeight = lineHeight;
		} else {
			// The custom style uses iconSizeMode3 as the text size and applies no minimum line
			// height.
			titlePaint.setTextSize(iconCache.iconSizeMode3);
			int lineHeight = titlePaint.getFontMetricsInt(null);
			textHeight = lineHeight;
		}
	}
	
	/**
	 * useMode为false时不计文字高度，且不使用缓存
	 */
	public void updateSizeCompat(int screenWidth, int screenHeight, boolean useMode) {

		if (useMode) {
			updateSize(screenWidth, screenHeight);
		} else {
		
			// A fresh layout is built on each call and is never read from or stored in the cache,
			// so it is not shared with other icons.
			layout = new IconLayoutSet();
			// A zero text height makes each box only padding, icon and padding. With minPadding 4
			// and iconSize 48, the small box passed to computeFitRect is 48 wide and 56 tall, and
			// textHeight stays 0 afterwards.
			int lineHeight = 0;
			textHeight = lineHeight;
	
			int width;
			int height;
			
			width  = iconCache.iconSize;
			height = textHeight + iconCache.minPadding + iconCache.iconSize + iconCache.minPadding;
			layout.smallIcon = IconRectCache.computeFitRect(
					screenWidth, screenHeight, width, height, iconCache.iconSize);
			if (layout.smallLabel == null) layout.smallLabel = new ScaledRect();
			layout.smallLabel.bounds = IconRectCache.padRectForIcon(layout.smallIcon.bounds);
			
			width  = iconCache.iconSizeMode1;
			height = textHeight + iconCache.minPadding + iconCache.iconSizeMode1 + iconCache.minPadding;
			layout.mediumIcon = IconRectCache.computeFitRect(
					screenWidth, screenHeight, width, height, iconCache.iconSizeMode1);
			if (layout.mediumLabel == null) layout.mediumLabel = new ScaledRect();
			layout.mediumLabel.bounds = IconRectCache.padRectForIcon(layout.mediumIcon.bounds);
	
			width  = iconCache.iconSizeAlt;
			height = textHeight + iconCache.minPadding + iconCache.iconSizeAlt + iconCache.minPadding;
			layout.largeIcon = IconRectCache.computeFitRect(
					screenWidth, screenHeight, width, height, iconCache.iconSizeAlt);
			if (layout.largeLabel == null) layout.largeLabel = new ScaledRect();
			layout.largeLabel.bounds = IconRectCache.padRectForIcon(layout.largeIcon.bounds);
			
			layout.customIcon    = IconRectCache.createRect(screenWidth, screenHeight, false);
			layout.customHighlight = IconRectCache.createRect(screenWidth, screenHeight, true);
			
			// Unlike updateSize, this leaves the title paint size as it is.
			this.width = screenWidth;
			
			measured = true;
		}
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

    /**
     * Stores the title and its pixel width, cutting the title to fit width minus 7dp once
     * measured. An empty or null title gets width 0 and is kept as given.
     */
    public void setTitle(CharSequence title) {
		this.title = title;
		if (StringUtils.isEmpty(title)) {
            titleWidth = 0;
			return;
		}
		if (!measured) {
            titleWidth = 0;
		}
		// 文字大小
		if (useCustomStyle) {
			titlePaint.setTextSize(iconCache.iconSizeMode3);
		} else {
			titlePaint.setTextSize(LauncherSettings.getInstance().getAppNameSize());
		}
        titleWidth = (int) titlePaint.measureText(title.toString());
        // The limit is the cell width minus 7dp. Before measuring, the title is kept whole.
        int ellipsisWidth = width - DisplayUtils.dipToPx(context, 7.0F);
		// Gating on measured keeps titles whole while width is still its initial 0.
		if (measured && titleWidth > ellipsisWidth) {
            CharSequence titleStrEllipsis = null;
			int nCharEllipsis = 1;
			// 截取到刚好不超出可用宽度的长度
			for (; nCharEllipsis <= title.length(); nCharEllipsis++) {
				// The first prefix wider than the limit is backed off by one character, and no
				// ellipsis is added. With a 100px limit and prefixes of 30, 60, 90 and 120px, the
				// title becomes its first 3 characters, 90px wide. If the first character alone is
				// too wide, the title becomes empty.
				if ((int) titlePaint.measureText(title, 0, nCharEllipsis) > ellipsisWidth) {
                    titleStrEllipsis = title.subSequence(0, --nCharEllipsis);
                    break;
                }
            }
            // This is reached only if no prefix exceeded the limit, and it keeps the full title.
            if (titleStrEllipsis == null)
                titleStrEllipsis = title;
            this.title = titleStrEllipsis;
            titleWidth = (int) titlePaint.measureText(this.title.toString());
        }
    }

	public Bitmap getIcon() {
		return icon;
	}

    public CharSequence getTitle() {
        return title;
    }

    public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public Paint getTitleHighlightPaint() {
		return titleHighlightPaint;
	}

    public int getTitleWidth() {
        return titleWidth;
    }

	/**
	 * Returns the cached Rect itself. Dragging with drag style on picks the custom rects.
	 * Otherwise alt style picks large, size type 1 picks medium, and 0 or any other type picks
	 * small. Before measurement each call returns a new empty Rect.
	 */
	public Rect getIconBounds(IconHost iconHost) {
		Rect rect;
		if (measured) {
			if (LauncherConfig.isDragStyleEnabled() && iconHost.isDragging()) {
				if (iconHost.isHighlighted()) {
					rect = layout.customHighlight.bounds;
				} else {
					rect = layout.customIcon.bounds;
				}
			} else {
				if (iconHost.isAltStyle()) {
					rect = layout.largeIcon.bounds;
				} else if (LauncherSettings.getInstance().getIconSizeType() == 1) {
					rect = layout.mediumIcon.bounds;
				} else if (LauncherSettings.getInstance().getIconSizeType() == 0) {
					rect = layout.smallIcon.bounds;
				} else {
					rect = layout.smallIcon.bounds;
				}
			}
		} else {
			rect = new Rect();
		}
		return rect;
	}

	/**
	 * Uses the same selection as getIconBounds but with the label rects; while dragging it returns
	 * the same custom rect as the icon bounds.
	 */
	public Rect getTitleBounds(IconHost iconHost) {
		Rect rect;
		if (measured) {
			if (LauncherConfig.isDragStyleEnabled() && iconHost.isDragging()) {
				if (iconHost.isHighlighted()) {
					rect = layout.customHighlight.bounds;
				} else {
					rect = layout.customIcon.bounds;
				}
			} else {
				if (iconHost.isAltStyle()) {
					rect = layout.largeLabel.bounds;
				} else if (LauncherSettings.getInstance().getIconSizeType() == 1) {
					rect = layout.mediumLabel.bounds;
				} else if (LauncherSettings.getInstance().getIconSizeType() == 0) {
					rect = layout.smallLabel.bounds;
				} else {
					rect = layout.smallLabel.bounds;
				}
			}
		} else {
			rect = new Rect();
		}
		return rect;
	}
	
	/**
	 * The scale follows the same choice as getIconBounds. The drag branch reads layout directly,
	 * so a size update must come first; the other branch returns 1 when layout is null.
	 */
	public float getIconScale(IconHost iconHost) {
		if (LauncherConfig.isDragStyleEnabled() && iconHost.isDragging()) {
			if (iconHost.isHighlighted()) {
				return layout.customHighlight.scale;
			} else {
				return layout.customIcon.scale;
			}
		} else {
			if (layout != null) {
				if (iconHost.isAltStyle()) {
					return layout.largeIcon.scale;
				} else if (LauncherSettings.getInstance().getIconSizeType() == 1) {
					return layout.mediumIcon.scale;
				} else if (LauncherSettings.getInstance().getIconSizeType() == 0) {
					return layout.smallIcon.scale;
				} else {
					// Size types other than 0 and 1 use the default scale, matching the default rect
					// used by the bounds.
					return layout.smallIcon.scale;
				}
			}
		}
		return 1f;
	}

	/**
	 * Returns iconCache.textPadding, except for alt-style hosts without fixed padding, which get
	 * 0; fixed padding takes precedence over alt style.
	 */
	public int getIconGravity(IconHost iconHost) {
		if (iconHost.hasFixedPadding()) {
			return iconCache.textPadding;
		} else if (iconHost.isAltStyle()) {
			return 0;
		} else {
			return iconCache.textPadding;
		}
	}
}
