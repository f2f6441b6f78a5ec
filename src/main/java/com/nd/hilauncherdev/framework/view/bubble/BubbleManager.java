package com.nd.hilauncherdev.framework.view.bubble;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the tip bubbles on the launcher's screens. A tap or long press on a bubble hides it.
 */
public class BubbleManager {

    private static BubbleManager instance;

    private final List<LauncherBubbleView> bubbles = new ArrayList<LauncherBubbleView>();

    public static synchronized BubbleManager getInstance() {
        if (instance == null) {
            instance = new BubbleManager();
        }
        return instance;
    }

    final void add(LauncherBubbleView bubble) {
        if (!bubbles.contains(bubble)) {
            bubbles.add(bubble);
        }
    }

    final void remove(LauncherBubbleView bubble) {
        bubbles.remove(bubble);
    }

    /**
     * Called for every click on the launcher; a click on a bubble hides it.
     */
    public void handleClick(View v) {
        hideBubble(v);
    }

    public void hideBubble(View v) {
        if (v instanceof LauncherBubbleView) {
            ((LauncherBubbleView) v).dismiss();
        }
    }

    /**
     * Redraws the bubbles on screen, e.g. after a theme change.
     */
    public void refresh() {
        for (LauncherBubbleView bubble : new ArrayList<LauncherBubbleView>(bubbles)) {
            bubble.invalidate();
        }
    }
}
