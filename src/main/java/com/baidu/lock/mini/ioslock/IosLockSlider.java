/*
 * Moves a dragged View along one axis to follow a finger, and keeps the total shift so the view
 * can be snapped back. The caller sets startX or startY and exactly one drag flag before calling
 * moveView. If both flags are set, nothing moves. moveView acts on the View it is passed.
 */
package com.baidu.lock.mini.ioslock;

import android.view.View;

public class IosLockSlider {

    final IosLockView view;
    
    public int startX;  // 记录原始图标左边x坐标 本来中轴线的位置
    public int startY;  // 记录原始图片上边y坐标  本来中间线的位置
    public int offsetX; // 记录当前图标横向的偏移量

    public int offsetY; // 记录当前图标纵向的偏移量
    
    public boolean horizontalDrag;  // 记录当前是否在水平方向拖动
    public boolean verticalDrag;    // 记录当前是否在垂直方向拖动
    
    public IosLockSlider(IosLockView view) {
        this.view = view;
        startX = 0;
        startY = 0;
        offsetX = 0;
        offsetY = 0;
        
        horizontalDrag = false;
        verticalDrag = false;
    }
    
    
    /**
    * 滑动解锁按钮，按当前拖动方向横向或纵向移动
    * @param view：滑动的图像
    * @param x：手指滑动触摸到的点
    * @param y
     */
    public void moveView(View view, int x, int y) {
        
        if(horizontalDrag && verticalDrag) return; // 两个方向同时标记时不处理
        
        if(horizontalDrag) {
            if(startX < 0 && x < startX || startX > 0 && x > startX) {
                // 横向滑动距离大于0才允许开锁((startX<0)手势向左 或者 (startX>0)手势向右)
                int curOffset = x - startX - offsetX;
                view.offsetLeftAndRight(-curOffset);
                offsetX += curOffset;
            } else {
                // 若横向滑动距离小于0，将其归位
                if(offsetX != 0) {
                    // Shifting by +offsetX undoes every earlier -curOffset shift, so the view
                    // returns to where it started.
                    view.offsetLeftAndRight(offsetX);
                }
                offsetX = 0;
            }
            
            
        } else if(verticalDrag) {
            
            // Compares absolute values, not signs, so movement past startY counts in either
            // vertical direction.
            if(Math.abs(y)>Math.abs(startY)) {
                // 纵向滑动距离大于0才允许开锁
                int curOffset = y - startY - offsetY;
                view.offsetTopAndBottom(-curOffset);
                offsetY += curOffset;
            } else {
                // 若纵向滑动距离小于0，将其归位
                if(offsetY != 0) {
                    view.offsetTopAndBottom(offsetY);
                }
                offsetY = 0;
            }
            
        }
        
    }
    
}
