/*
 * Image view whose measured height is a set multiple of its width. An unset or zero scale counts
 * as 1, which gives a square.
 */
package com.nd.hilauncherdev.launcher.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PopularDuADImageView extends ImageView {

    private float mScale;

    public PopularDuADImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setHeightCompareWidthScale(float scale) {
        mScale = scale;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScale == 0) {
            mScale = 1;
        }
        // Height is taken from widthMeasureSpec as well: with an exact width of 400 px and a scale
        // of 0.5, the view measures 400 by 200.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec), (int) (mScale * getDefaultSize(
                getSuggestedMinimumHeight(), widthMeasureSpec)));
    }

}
