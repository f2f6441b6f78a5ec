/*
 * A tab strip drawn above MyPhoneViewPager that shows one label per page, highlights the selected
 * one, and moves an underline in step with the pager's scroll. setTabs fills the label list.
 * onMeasure then works out slot positions, with three slots spanning three-fifths of the view
 * width, and stores them in each TabInfo. onDraw, findTabAt and the indicator code all read those
 * values. The pager pushes its scroll offset in through onPagerScrolled and its selection through
 * setSelectedIndex. Tapping another tab calls back into the pager through scrollToPage, so
 * setPager must be called first.
 */
package com.nd.hilauncherdev.framework.view;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.nd.hilauncherdev.kitset.util.ColorUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPhoneViewPagerTab extends View {
    private MyPhoneViewPager pager;

    /**
     * Each label is a key mapped to an empty string.
     */
    private Map labelMap;

    private TextPaint textPaint;

    private List items;

    private Context context;

    private Paint linePaint;

    /**
     * The width of the tab area, fixed at 3/5 of the measured width.
     */
    private int totalWidth;

    private float maxLabelWidth = 0.0F;

    private int fontHeight;

    private int textBaselineY;

    private int textOffset;

    private int tabWidth;

    private int underlineWidth;

    private int underlineY;

    private int indicatorStartX;

    /**
     * The indicator's movement per pixel of pager scroll, before the 3/5 scaling in
     * onPagerScrolled.
     */
    private float indicatorStep;

    private int indicatorX;

    private PopupWindow popupWindow;

    private boolean showArrow;

    int activeColor;

    private int normalColor;

    private int horizontalPadding;

    private Drawable indicatorDrawable;

    private Drawable arrowDrawable;

    private boolean clickable;

    private int indicatorY;

    public MyPhoneViewPagerTab(Context context) {
        super(context);
        // -1 means unset, which lets setTabs pick the middle tab.
        selectedIndex = -1;
        labelMap = new HashMap();
        textPaint = new TextPaint();
        items = new ArrayList();
        clickable = true;
        init(context);
    }

    public MyPhoneViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedIndex = -1;
        labelMap = new HashMap();
        textPaint = new TextPaint();
        items = new ArrayList();
        clickable = true;
        init(context);
    }

    public MyPhoneViewPagerTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        selectedIndex = -1;
        labelMap = new HashMap();
        textPaint = new TextPaint();
        items = new ArrayList();
        clickable = true;
        init(context);
    }

    private int selectedIndex;

    private void init(Context context) {
        normalColor = context.getResources().getColor(R.color.theme_shop_tab_text_normal);
        activeColor = ColorUtils.invertColor(255, normalColor);
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.theme_shop_bottom_text_pressed));
        underlineWidth = DisplayUtils.dipToPx(context, 3F);
        linePaint.setStrokeWidth(underlineWidth);
        textPaint.setAntiAlias(true);
        textPaint.setColor(normalColor);
        textPaint.setTextSize(DisplayUtils.spToPx(context, 14F));
        // The returned value is the font's recommended line spacing. The text offset is a quarter
        // of it.
        fontHeight = textPaint.getFontMetricsInt(null);
        textOffset = fontHeight / 4;
        indicatorDrawable = context.getResources().getDrawable(R.drawable.tab_scroll_tip);
        arrowDrawable = context.getResources().getDrawable(R.drawable.myphone_common_tab_more);
        this.context = context;
        horizontalPadding = DisplayUtils.dipToPx(this.context, 10F);
    }

    /**
     * Labels are appended, so each call adds to the existing list.
     */
    public void setTabs(String asString[]) {
        int length = asString.length;
        for (int i = 0; i < length; i++) {
            labelMap.put(asString[i], "");
            TabInfo tabInfo = new TabInfo(this);
            tabInfo.label = asString[i];
            // Before measuring, startX and endX both hold the text width. onMeasure later replaces
            // endX with the slot width.
            tabInfo.startX = textPaint.measureText(tabInfo.label);
            tabInfo.endX = textPaint.measureText(tabInfo.label);
            items.add(tabInfo);
            if (tabInfo.endX > maxLabelWidth)
                maxLabelWidth = tabInfo.endX;
        }

        if (selectedIndex == -1)
            selectedIndex = (length - 1) / 2;
    }

    public void setSelectedIndex(int i) {
        if (i != selectedIndex) {
            selectedIndex = i;
            invalidate();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = items.size();
        // With zero or one tab nothing is laid out or drawn, and indicatorStep needs a second tab.
        if (size > 1) {//有多个标签时
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            totalWidth = widthSize * 3 / 5;//标签区占宽度的 3/5
            // The slot width assumes three visible tabs. For example, width 1080 gives a tab area
            // of 648 and slots of 216, so the gap is 0 and tab i spans 216*i to 216*i+216.
            maxLabelWidth = totalWidth / 3;
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            underlineY = heightSize - underlineWidth / 2;
            // Centres a block of two font heights plus the offset vertically, then puts the
            // baseline below the first font height. For example, height 120, font 40 and offset 10
            // give (120-90)/2 + 50 = 65.
            textBaselineY = (heightSize - (fontHeight * 2 + textOffset)) / 2 + fontHeight
                    + textOffset;
            indicatorY = textBaselineY + textOffset;
            float gap = (totalWidth - maxLabelWidth * 3) / 3.0F;
            for (int index = 0; index < size; index++) {
                TabInfo tabInfo = (TabInfo) items.get(index);
                // endY gets the slot's left edge and currentY its centre. currentX gets the text
                // baseline, and startY gets an x that centres the measured text 5 px left of the
                // slot centre.
                tabInfo.endX = maxLabelWidth;
                tabInfo.endY = ((maxLabelWidth + gap) * index) + ((maxLabelWidth - tabInfo.endX) / 2.0F);
                tabInfo.currentY = tabInfo.endY + maxLabelWidth / 2;
                tabInfo.currentX = textBaselineY;
                tabInfo.startY = tabInfo.endY + (maxLabelWidth / 2) - (tabInfo.startX / 2.0F) - 5.0F;
            }

            tabWidth = totalWidth / 3;
            indicatorStartX = (int) (((TabInfo) items.get(0)).currentY - tabWidth / 2);
            // With slots 216 apart and a tab area of 648, the step is 1/3.
            indicatorStep = (((TabInfo) items.get(1)).currentY - ((TabInfo) items.get(0)).currentY)
                    / totalWidth;
            // The underline starts at the selected slot's left edge. selectedIndex must be below
            // the tab count here.
            indicatorX = (int) (((TabInfo) items.get(selectedIndex)).currentY - tabWidth / 2);

            // The indicator drawable gets a 20 px wide box centred on the slot.
            // syncIndicatorWithSelection tests tab centres against this box.
            indicatorDrawable.setBounds(indicatorX + (tabWidth / 2) - 10, indicatorY,
                    indicatorX + (tabWidth / 2) + 10,
                    indicatorY + indicatorDrawable.getIntrinsicHeight());
        }
    }

    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size > 1) {
            for (int index = 0; index < size; index++) {
                TabInfo tabInfo = (TabInfo) items.get(index);
                if (index == selectedIndex) {
                    textPaint.setColor(getResources().getColor(
                            R.color.theme_shop_tab_text_pressed));
                } else {
                    textPaint.setColor(normalColor);
                }
                int x,y;
                if (tabInfo.icon != null) {
                    // The icon sits left of the slot's left edge, offset by the padding and the
                    // tab text-size dimension.
                    x = ((int) tabInfo.endY) - horizontalPadding - context.getResources().getDimensionPixelSize(R.dimen.frame_viewpager_tab_textsize);
                    y = (textBaselineY - (tabInfo.icon.getIntrinsicHeight() / 2) - 8);
                    tabInfo.icon.setBounds(x, y, x + tabInfo.icon.getIntrinsicWidth(), y + tabInfo.icon.getIntrinsicHeight());
                    tabInfo.icon.draw(canvas);
                }

                canvas.drawText(tabInfo.label, tabInfo.startY, tabInfo.currentX, textPaint);
                if (showArrow && index == selectedIndex) {
                    x = ((int) tabInfo.endY) -  context.getResources().getDimensionPixelSize(R.dimen.frame_viewpager_tab_textsize);
                    y = textBaselineY - (arrowDrawable.getIntrinsicHeight() / 2) - 8;
                    arrowDrawable.setBounds(x, y, x + arrowDrawable.getIntrinsicWidth(), y + arrowDrawable.getIntrinsicHeight());
                    arrowDrawable.draw(canvas);
                }
            }

            // The underline spans one slot width starting at indicatorX.
            canvas.drawLine(indicatorX, underlineY, indicatorX + tabWidth, underlineY, linePaint);
        }
    }

    public void onPagerScrolled(int scrollX) {
        // The pager scroll is scaled by 3/5, matching the tab area's share of the width, which
        // assumes the pager and the strip are the same width. For example, scrollX 1080 gives 648
        // * 1/3 = 216, exactly one slot.
        indicatorX = indicatorStartX + (int) (3 * scrollX / 5 * indicatorStep); 

        indicatorDrawable.setBounds(indicatorX + (tabWidth / 2) - 10, indicatorY,
                indicatorX + (tabWidth / 2) + 10,
                indicatorY + indicatorDrawable.getIntrinsicHeight());
        invalidate();
    }

    public void syncIndicatorWithSelection() {
        Rect bounds = indicatorDrawable.getBounds();

        int pointY = bounds.top + (bounds.bottom - bounds.top) / 2;

        for (int pos = 0; pos < items.size(); pos++) {
            int pointX = (int) ((TabInfo) items.get(pos)).currentY;

            // The first tab whose centre lies in the indicator box at its mid height becomes
            // selected. If no centre is inside, the selection is left unchanged.
            if (bounds.contains(pointX, pointY)) {
                selectedIndex = pos;
                invalidate();
                return;
            }
        }

    }

    public void setPager(MyPhoneViewPager pager) {
        this.pager = pager;
    }

    public void setTabsClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // When tabs are not clickable, touches are still consumed so they do not reach views
        // beneath.
        if (!clickable)
            return true;
        switch (event.getAction()) {
            // CANCEL only redraws.
            case MotionEvent.ACTION_CANCEL:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                TabInfo clickedTab = findTabAt(event);
                if (clickedTab != null) {
                    int tabIndex = items.indexOf(clickedTab);
                    // Tapping the tab that is already selected opens its menu instead of
                    // scrolling.
                    if (tabIndex == selectedIndex) {
                        showTabMenu(clickedTab);
                    } else {
                        pager.scrollToPage(items.indexOf(clickedTab));
                        // The selection is set here without waiting for the pager's animation.
                        // computeScroll overwrites it with the nearest page on each frame.
                        selectedIndex = tabIndex;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                clickedTab = findTabAt(event);
                if (clickedTab != null) {
                    //按在标签上时重绘
                    invalidate();
                }
                break;
        }
        return true;
    }

    private void showTabMenu(TabInfo info) {
        if (popupWindow != null) {
            popupWindow.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.frame_viewpager_tab_popup_bg));
            popupWindow.setFocusable(true);
            // The popup is centred under the indicator and clamped so it never starts left of the
            // view.
            int x = indicatorX + (tabWidth / 2) - (popupWindow.getWidth() / 2);
            if (x < 0) {
                x = 0;
            }
            popupWindow.showAsDropDown(this, x, getTop());
            popupWindow.update();
        }
    }

    private TabInfo findTabAt(MotionEvent event) {
        int rx = Math.round(event.getX());
        int ry = Math.round(event.getY());
        TabInfo tab;
        for (int i = 0; i < items.size(); i++) {
            tab = (TabInfo) items.get(i);
            // The hit box is the tab's slot horizontally, for example x 300 falls in slot 1 when
            // slots are 216 wide. Vertically it runs from one font height plus the offset above
            // the baseline to the offset below it.
            if (new Rect((int) (i * tab.endX),
                    (int) (tab.currentX - fontHeight - textOffset),
                    (int) ((i + 1) * tab.endX),
                    (int) (tab.currentX + textOffset)).contains(rx, ry)) {
                return tab;
            }
        }
        return null;
    }

    /**
     * No redraw is requested, so the change shows only at the next invalidate.
     */
    public void setSelectedIndexSilently(int index) {
        selectedIndex = index;
    }
}
