/*
 * Draws an optional icon and the text side by side as one group centred in a CheckedTextView.
 * setIcon stores the drawable. onDraw paints it at the left edge of the centred group, then shifts
 * the canvas right so the normal text drawing lands after it. drawableStateChanged keeps the
 * icon's state matched to the view's own state.
 */
package com.nd.hilauncherdev.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckedTextView;

/**
 * 可将文字和图标一起居中的CheckedTextView
 */
public class DrawableCenterCheckedTextView extends CheckedTextView {

	public DrawableCenterCheckedTextView(Context context) {
		super(context);
	}

	public DrawableCenterCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Set only through setIcon, which does not invalidate, so a new icon appears on the next
	 * redraw.
	 */
	private Drawable icon;

    @Override
    protected void onDraw(Canvas canvas) {
        if (icon != null) {
            float textWidth = getPaint().measureText(getText().toString());
            // The group is icon, padding and text laid end to end. Example: view width 300, text
            // 80, padding 10, icon 30 gives 120, so the icon's left edge is (300 - 120) / 2 = 90.
            float aroundWidth = getCompoundDrawablePadding() + textWidth + icon.getIntrinsicWidth();
            int top = 0;
            // 0x70 is the vertical gravity mask, so only the vertical part of the gravity picks
            // the icon's top; any vertical value not listed below leaves top at 0.
            int retailGravity = getGravity() & 0x00000070;
            int iconHeight = icon.getIntrinsicHeight();

            switch (retailGravity) {
            case Gravity.CENTER_VERTICAL:
                top = (getHeight() - iconHeight) / 2;
                break;
            case Gravity.BOTTOM:
                // Bottom alignment honours bottom padding, while the centred case uses the full
                // height.
                top = getHeight() - iconHeight - getPaddingBottom();
                break;
            case Gravity.TOP:
            case Gravity.FILL_VERTICAL:
                top = 0;
                break;
            }
            icon.setBounds((int) ((getWidth() - aroundWidth)/2), top,//必须设置图标大小，否则看不到
                (int) ((getWidth() - aroundWidth)/2) + icon.getIntrinsicWidth(), top +iconHeight);
            icon.draw(canvas);

            // Shifting by half of icon plus padding moves horizontally centred text right of the
            // icon. In the example above, text spanning 110..190 moves by 20 to 130..210, just
            // after the icon at 90..120 and its 10 px padding.
            int extraSpace = getCompoundDrawablePadding() + icon.getIntrinsicWidth();
            canvas.translate(extraSpace/2, 0);//画布位移
        }
        super.onDraw(canvas);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
    
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (icon != null) {
            int[] myDrawableState = getDrawableState();
            // Copies the view's state, such as checked or pressed, into the icon so a state-list
            // drawable shows the matching image.
            icon.setState(myDrawableState);
            invalidate();
        }
    }

}
