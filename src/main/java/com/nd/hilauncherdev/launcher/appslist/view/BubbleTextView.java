/*
 * Draws one app in an all-apps row: an icon centred at the top, an optional badge over its upper
 * right, and a title below, cut to fit the view width. The width limit is unknown until layout. A
 * one-shot pre-draw listener records it on the first draw and truncates any text set before then.
 * Text set after that is truncated at once in setText.
 */
package com.nd.hilauncherdev.launcher.appslist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.appslist.AppslistActivity;

public class BubbleTextView extends View {

    private CharSequence text = "";
    private Drawable icon;
    private Drawable badge;
    private Paint paint;
    int maxTextWidth;
    private int iconSize, iconLeft;
    /**
     * Set once the pre-draw listener has taken the width; it is never reset, so a later size
     * change leaves maxTextWidth as it was.
     */
    boolean measured;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        icon = context.getResources().getDrawable(R.drawable.app_empty);
        icon.setCallback(null);
    }

    public BubbleTextView(Context context) {
        super(context);
        init(context);
        icon = context.getResources().getDrawable(R.drawable.app_empty);
        icon.setCallback(null);
    }

    private void init(Context context) {
        // size, measured width is 0
        iconSize = DisplayUtils.dipToPx(context, 45.0F);
        measured = false;
        this.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        if (!measured) {
                            maxTextWidth = BubbleTextView.this.getMeasuredWidth()
                                    - AppslistActivity.padding;
                            BubbleTextView.this.truncateText();
                            measured = true;
                        }
                        BubbleTextView.this.getViewTreeObserver().removeOnPreDrawListener(this);

                        return true;
                    }
                });

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextAlign(Align.CENTER);
        paint.setTextSize(AppslistActivity.textSize);
    }

    final void truncateText() {
        // Zero width means layout has not run yet; the pre-draw listener calls this again once it
        // has.
        if (maxTextWidth == 0 || StringUtils.isEmpty(text)) {
            return;
        }

        int length = (int) paint.measureText(text.toString());
        if (maxTextWidth == 0 || length <= maxTextWidth) {
            return;
        } else {
            int p = 0;
            // Finds the shortest prefix wider than the limit and keeps one character less, which
            // is the longest prefix that fits: with 15-pixel characters and a 100-pixel limit, 7
            // characters measure 105, so 6 are kept.
            while (p < text.length()) {
                if ((int) paint.measureText(text, 0, p) > maxTextWidth) {
                    break;
                }
                p++;
            }
            // No shorter prefix was too wide: only the full text is, so the last char is dropped
            if (p >= text.length()) {
                p = text.length();
            }
            if (p != 0) {
                text = text.subSequence(0, p - 1);
            }
        }

    }

    public void setText(String t) {
        this.text = t;
        truncateText();
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon is 45 dp square, centred across the width and one padding below the top.
        iconLeft = (this.getWidth() - iconSize) / 2;
        icon.setBounds(iconLeft, AppslistActivity.padding, iconLeft + iconSize, AppslistActivity.padding
                + iconSize);
        icon.draw(canvas);
        if (badge != null) {
            // The badge spans from a third of the width to the right edge and from the top to half
            // the width down, overlapping the icon's upper right.
            badge.setBounds(this.getWidth() / 3, 0, this.getWidth(), this.getWidth() / 2);
            badge.draw(canvas);
        }
        // The baseline sits one and a half text sizes below the bottom of the icon.
        canvas.drawText(text.toString(), this.getWidth() / 2, AppslistActivity.padding + iconSize
                + (int) (1.5F * AppslistActivity.textSize), paint);
        super.onDraw(canvas);
    }

    public void setIcon(Drawable drawable) {
        // A null drawable keeps the current icon, which starts as the app_empty placeholder.
        if (drawable != null) {
            icon = drawable;
        }

        this.invalidate();
    }

    public void setBadge(Drawable drawable) {
        this.badge = drawable;
        this.invalidate();
    }

}
