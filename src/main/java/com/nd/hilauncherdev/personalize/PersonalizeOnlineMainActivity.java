/*
 * Inherits the online shop screen unchanged and adds a static factory for the layout animation
 * used when list items appear.
 */
package com.nd.hilauncherdev.personalize;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * 换装商店在线主界面
 */
public class PersonalizeOnlineMainActivity extends ThemeShopOnlineMainActivity {

    /**
     * 设置排列动画
     */
    public static LayoutAnimationController createLayoutAnimation(int duration, float index) {
        // Each child fades from alpha index to fully opaque while sliding up from one of its own
        // heights below its slot, both over duration ms; for example index 0.3 starts it at 30%
        // opacity.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(index, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        // The 0.5 delay starts each child half a duration after the previous one, so with duration
        // 400 the children start at 0, 200, 400 ms and so on; ORDER_NORMAL runs them in layout
        // order.
        LayoutAnimationController LAC = new LayoutAnimationController(set, 0.5f);
        LAC.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return LAC;
    }

}
