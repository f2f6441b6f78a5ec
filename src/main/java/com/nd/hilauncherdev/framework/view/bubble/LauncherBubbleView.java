package com.nd.hilauncherdev.framework.view.bubble;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.BaseLauncher;

/**
 * Tip bubble shown on a launcher screen, with an arrow pointing at the item it tells about. The
 * arrow joins the bubble's parent when the bubble is attached; BubbleManager knows the bubbles
 * on screen.
 */
public class LauncherBubbleView extends TextView {

    private ImageView arrow;

    public LauncherBubbleView(BaseLauncher launcher) {
        super(launcher);
    }

    public void setArrow(ImageView arrow) {
        this.arrow = arrow;
    }

    /**
     * Takes the bubble and its arrow off the screen.
     */
    public void dismiss() {
        if (arrow != null && arrow.getParent() instanceof ViewGroup) {
            ((ViewGroup) arrow.getParent()).removeView(arrow);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BubbleManager.getInstance().add(this);
        if (arrow != null && arrow.getParent() == null && getParent() instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) getParent();
            // Added after the bubble's own attach has finished.
            post(new Runnable() {
                public void run() {
                    if (arrow.getParent() == null) {
                        parent.addView(arrow);
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BubbleManager.getInstance().remove(this);
    }
}
