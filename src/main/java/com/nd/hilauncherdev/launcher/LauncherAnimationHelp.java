package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面在弹出层（主菜单、隐藏应用文件夹、分享框）出现时退后、消失时复原的动画
 * <p>
 * Stepping back dims and shrinks the screens (workspace layer and dock) a little; coming back
 * restores them. visible tells whether the screens stay shown once the animation ends; with
 * keepState the screens keep their look and only that end state is applied.
 */
public class LauncherAnimationHelp {

    /**
     * Animation types handed back to finishAnimation.
     */
    static final int TYPE_STEP_BACK = 0;
    static final int TYPE_COME_BACK = 1;

    private static final float BACK_ALPHA = 0.6f;
    private static final float BACK_SCALE = 0.95f;

    private static long duration = 250;

    /**
     * Takes the platform's short animation time as the duration.
     */
    public static void initAnimations() {
        duration = LauncherConfig.getContext().getResources()
                .getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * The home menu comes up: the screens step back.
     */
    public static void animateIn(BaseLauncher launcher, boolean visible, boolean keepState) {
        animate(launcher, TYPE_STEP_BACK, visible, keepState);
    }

    /**
     * The home menu goes away: the screens come back.
     */
    public static void animateOut(BaseLauncher launcher, boolean visible, boolean keepState) {
        animate(launcher, TYPE_COME_BACK, visible, keepState);
    }

    /**
     * A folder opens over the screens: they step back.
     */
    public static void animateOpen(BaseLauncher launcher, boolean visible, boolean keepState) {
        animate(launcher, TYPE_STEP_BACK, visible, keepState);
    }

    /**
     * The folder closes: the screens come back.
     */
    public static void animateClose(BaseLauncher launcher, boolean visible, boolean keepState) {
        animate(launcher, TYPE_COME_BACK, visible, keepState);
    }

    /**
     * A popup was dismissed: the screens come back.
     */
    public static void restoreLauncherScreen(BaseLauncher launcher, boolean visible, boolean keepState) {
        animate(launcher, TYPE_COME_BACK, visible, keepState);
    }

    private static void animate(BaseLauncher launcher, int type, boolean visible, boolean keepState) {
        if (keepState) {
            finishAnimation(type, launcher, visible);
            return;
        }
        float alpha = type == TYPE_STEP_BACK ? BACK_ALPHA : 1f;
        float scale = type == TYPE_STEP_BACK ? BACK_SCALE : 1f;
        List<Animator> animators = new ArrayList<Animator>();
        for (View view : getScreens(launcher)) {
            animators.add(ObjectAnimator.ofFloat(view, "alpha", alpha));
            animators.add(ObjectAnimator.ofFloat(view, "scaleX", scale));
            animators.add(ObjectAnimator.ofFloat(view, "scaleY", scale));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.addListener(new LauncherAnimationListener(launcher, visible, type, keepState));
        set.start();
    }

    /**
     * The end of an animation: the screens are shown or hidden as visible says.
     */
    static void finishAnimation(int type, BaseLauncher launcher, boolean visible) {
        if (visible) {
            launcher.showLauncherContent();
        } else {
            launcher.hideLauncherContent();
        }
    }

    /**
     * A new wallpaper is shown with the screens at their full look.
     */
    public static void onWallpaperChanged() {
        BaseLauncher launcher = LauncherConfig.getLauncher();
        if (launcher == null) {
            return;
        }
        for (View view : getScreens(launcher)) {
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }

    private static List<View> getScreens(BaseLauncher launcher) {
        List<View> views = new ArrayList<View>();
        if (launcher.getWorkspaceLayer() != null) {
            views.add(launcher.getWorkspaceLayer());
        }
        if (launcher.getDockbarContainer() != null) {
            views.add(launcher.getDockbarContainer());
        }
        return views;
    }

    /**
     * A blurred copy of bitmap, as a backdrop: drawn at an eighth of its size and scaled back with
     * filtering.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / 8),
                Math.max(1, height / 8), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
