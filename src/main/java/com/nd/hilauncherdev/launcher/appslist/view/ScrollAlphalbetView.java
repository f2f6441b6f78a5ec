/*
 * Draws the side alphabet bar for the all-apps list and scrolls the list when the bar is touched.
 * setData stores the section titles, copies the section offsets, and rebuilds the same
 * four-per-row start table the section indexer uses. The bar is hidden when any of these is empty.
 * On a touch or drag, the finger's height picks a section and the hint view shows its character.
 * The section's offset is then matched against the row table to find the list row to select.
 * setVisibleRange dims the letters of sections that are not on screen.
 */
package com.nd.hilauncherdev.launcher.appslist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.appslist.AppslistActivity;

import java.util.ArrayList;
import java.util.List;

public class ScrollAlphalbetView extends ImageView {

    private Paint paint = null;

    private String[] sections = null;

    private int[] sectionPositions = null;

    private int[] itemPositions = null;

    private int sectionCount = 0;

    private ListView listView = null;

    private int firstVisible = 0;

    private int lastVisible = 0;

    /**
     * Section under the finger, or -1; it is drawn at full opacity whatever the visible range.
     */
    private int selected = -1;

    /**
     * Static, so every instance shares it; it is set false on each touch, set again by
     * setVisibleRange, and read through isTouchEnabled.
     */
    private static boolean touchEnabled = true;

    /**
     * True until setData receives usable data, and again after pause; while true, touches still
     * set the selected letter and hint but do not move the list.
     */
    private boolean paused = true;

    private ChoseCharTextView charHint;

    private Drawable marker;

    public ScrollAlphalbetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setTextSize(AppslistActivity.textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);

        paint.setStrokeWidth(2);
        paint.setTextAlign(Align.CENTER);

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Align.CENTER);
        this.marker = context.getResources().getDrawable(R.drawable.strand_letter_selected);
    }

    public void pause() {
        paused = true;
    }

    public void setListView(ListView lv, TextView header) {
        listView = lv;
    }

    public void setData(String[] sections, int[] positions, int[] counts,
                        boolean visible) {
        // A null sections array leaves the previous titles and count in place.
        if (sections != null) {
            this.sections = sections;
            sectionCount = sections.length;
        }

        if (positions == null
                || positions.length == 0
                || sections == null
                || sections.length == 0
                || counts == null
                || counts.length == 0) {
            setVisibility(View.GONE);

        } else {
            if (visible) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }

            sectionPositions = new int[positions.length];
            System.arraycopy(positions, 0, sectionPositions, 0, positions.length);

            List<Integer> pos = new ArrayList<Integer>();
            int total = 0;
            int base = 0;

            // Uses the same rounding as the indexer: counts {5, 3} give row starts {0, 4, 5}.
            for (int i = 0; i < counts.length; i++) {
                int ia = 0;
                if (counts[i] % 4 == 0) {
                    ia = counts[i] / 4;
                } else {
                    ia = counts[i] / 4 + 1;
                }

                total += ia;

                for (int j = 0; j < ia; j++) {
                    pos.add(base + j * 4);
                }

                base += counts[i];
            }

            int[] res = new int[total];
            for (int i = 0; i < res.length; i++) {
                res[i] = pos.get(i).intValue();
            }

            itemPositions = res;
            paused = false;
        }
    }

    public void setVisibleRange(int first, int last, boolean touchEnabled) {
        firstVisible = first;
        lastVisible = last;
        ScrollAlphalbetView.touchEnabled = touchEnabled;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (sections == null || sections.length == 0) {
            return;
        }

        // The height is split into equal cells, one per section, with each letter centred in its
        // cell; 26 sections on 520 pixels give 20-pixel cells, and letter 3 is centred at 70.
        float cellHeight = (float) (this.getHeight()) / (float) sections.length;

        for (int i = 0; i < sections.length; i++) {
            // Sections inside the visible range draw at full alpha, and the others at 100 of 255.
            if (firstVisible <= i && lastVisible >= i) {
                paint.setAlpha(255);
            } else {
                paint.setAlpha(100);
            }

            if (selected == i) {
                paint.setAlpha(255);
            }

            int marginTop = (int) (cellHeight * i + cellHeight / 2.0F);

            // The "@" section draws the marker image, one text size square, instead of text.
            if ("@".equals(sections[i])) {
                marker.setBounds((this.getWidth() - AppslistActivity.textSize) / 2,
                        marginTop - AppslistActivity.textSize / 2, (this.getWidth()
                        + AppslistActivity.textSize) / 2, marginTop + AppslistActivity.textSize / 2);
                marker.draw(canvas);
                marker.setAlpha(paint.getAlpha());
            } else {
                canvas.drawText(sections[i], this.getWidth() / 2, i * cellHeight + cellHeight
                        / 2.0f, paint);
            }
        }
    }

    public void setCharHint(ChoseCharTextView charHint) {
        this.charHint = charHint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int sectionIndex;
        float y = event.getY();

        // Only down and move select a section; any other action does nothing, yet every event is
        // consumed by returning true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                sectionIndex = indexForY(y);
                if (sectionIndex >= 0 && sectionIndex <= sectionCount) {
                    selected = sectionIndex;
                    if (charHint != null && sections.length > sectionIndex) {
                        charHint.showChar(sections[sectionIndex].toString());
                    }
                    touchEnabled = false;
                    scrollToSection(sectionIndex);
                }
                break;
            default:
                break;
        }

        return true;
    }

    public static boolean isTouchEnabled() {
        return touchEnabled;
    }

    public int indexForY(float y) {
        // Scales y by the section count and truncates: at 520 pixels high with 26 sections, y =
        // 130 gives section 6.
        return (int) ((y / (float) (this.getHeight())) * sections.length);
    }

    private void scrollToSection(int position) {
        // A section maps to its starting app offset and then to a row index, which is what
        // setSelection needs because the list's items are rows of four apps.
        int listposition = getListPosition(position);
        if (listposition != -1 && !paused) {
            listView.setSelection(listposition);
        }

    }

    private int getListPosition(int position) {
        int listPosition = -1;
        if (sectionPositions != null
                && position >= 0
                && position < sectionPositions.length) {
            listPosition = getSectionIndex(sectionPositions[position]);
        }
        return listPosition;
    }

    /**
     * Looks for the row whose start plus one equals the given offset, returning -1 if none
     * matches: with row starts {0, 4, 5}, an offset of 6 gives row 2.
     */
    public int getSectionIndex(int listPosition) {
        int index = -1;
        int my = listPosition;
        int len = itemPositions.length;

        for (int i = 0; i <= len - 1; i++) {
            if (my == itemPositions[i] + 1) {
                index = i;
                break;
            }
        }

        return index;
    }

    public void setSelectedIndex(int idx) {
        selected = idx;
    }

    public int getSelectedIndex() {
        return selected;
    }
}
