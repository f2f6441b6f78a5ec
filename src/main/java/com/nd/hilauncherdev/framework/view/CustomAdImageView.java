/*
 * ImageView whose measured height is its measured width times a settable ratio, so the picture
 * keeps its proportions on any screen width.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义视图
 * 继承自ImageView，
 * 功能是按比例对ImageView的高度进行自定义
 * 主要用于自定义广告多栏UI中的图片位（在多种尺寸的屏幕中图片高度应与其宽度成比例）
 */
public class CustomAdImageView extends ImageView {
    private float heightRatio = 0.5f;// 如果设置560x300的图片，那么高宽比为300/560=0.53571

    public CustomAdImageView(Context context) {
        super(context);
    }

    public CustomAdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAdImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     *设置高宽比率
     */
    public void setHeightRatio(float ratio) {
        // The new ratio is used on the next measure pass; nothing here requests a new layout.
        heightRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // 高度按宽度的测量规格计算
        int height = getDefaultSize(getSuggestedMinimumHeight(), widthMeasureSpec);

        // The cast truncates: width 560 with ratio 0.53571 gives 299.9976, so 299 px; with the
        // default 0.5 it gives 280.
        int realHeight = (int) (height * heightRatio);
        setMeasuredDimension(width, realHeight);
    }
}
