/*
 * An ImageView that shows press feedback by scaling itself to 95 percent on touch down and back to
 * full size on up or cancel, using ViewHelper from NineOldAndroids. Each event is then passed to
 * ImageView's own handling.
 */
package com.nd.hilauncherdev.launcher.readme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

public class GoImageView extends ImageView {

    public GoImageView(Context context) {
        super(context);
    }

    public GoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Other actions, such as move, leave the scale unchanged, so the view stays shrunk until
        // up or cancel arrives.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewHelper.setScaleX(this, 0.95f);
                ViewHelper.setScaleY(this, 0.95f);
                break;
            case MotionEvent.ACTION_CANCEL:
                ViewHelper.setScaleX(this, 1f);
                ViewHelper.setScaleY(this, 1f);
                break;
            case MotionEvent.ACTION_UP:
                ViewHelper.setScaleX(this, 1f);
                ViewHelper.setScaleY(this, 1f);
                break;
        }
        // Returning the superclass result keeps normal click and long-press handling; the scaling
        // never consumes an event by itself.
        return super.onTouchEvent(event);
    }

}
