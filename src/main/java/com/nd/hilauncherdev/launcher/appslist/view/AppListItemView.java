/*
 * Holds one all-apps row: four BubbleTextView slots and an AlphalBetLabel, found by id once the
 * layout is inflated.
 */
package com.nd.hilauncherdev.launcher.appslist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bd.android.mobolauncher.R;

public class AppListItemView extends LinearLayout {

    private String title = null;

    private AlphalBetLabel label;

    /**
     * Filled only in onFinishInflate, so the view has to come from a layout that has the four
     * bubble ids; if it is built in code, every slot stays null.
     */
    private BubbleTextView[] bubbleViews = new BubbleTextView[4];

    public AppListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bubbleViews[0] = (BubbleTextView) findViewById(R.id.bubble_title1);
        bubbleViews[1] = (BubbleTextView) findViewById(R.id.bubble_title2);
        bubbleViews[2] = (BubbleTextView) findViewById(R.id.bubble_title3);
        bubbleViews[3] = (BubbleTextView) findViewById(R.id.bubble_title4);
        label = (AlphalBetLabel) findViewById(R.id.label);
    }

    public void setExpanded(boolean expanded) {

    }

    public BubbleTextView getBubbleView(int index) {
        // Indexes outside 0 to 3 give null instead of an array exception.
        if (index < 0 || index > 3) {
            return null;
        } else {
            return bubbleViews[index];
        }
    }

    public AlphalBetLabel getLabel() {
        return label;
    }
}
