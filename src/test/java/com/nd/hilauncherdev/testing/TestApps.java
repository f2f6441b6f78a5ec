package com.nd.hilauncherdev.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

import java.time.Duration;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Installs launchable apps into Robolectric's package manager, as a phone would have them; starts
 * the home screen and finds their icons on it.
 */
public final class TestApps {

    private TestApps() {
    }

    /** An app whose activity pkg.MainActivity answers MAIN/LAUNCHER, labelled label. */
    public static ComponentName install(String pkg, String label) {
        return install(pkg, label, Intent.CATEGORY_LAUNCHER);
    }

    /** An app whose main activity answers MAIN with the given category. */
    public static ComponentName install(String pkg, String label, String category) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 1;
        info.versionName = "1.0";
        info.firstInstallTime = System.currentTimeMillis();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".MainActivity");
        ActivityInfo activity = shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = info.applicationInfo;
        activity.exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return component;
    }

    /**
     * Starts the home screen with the HOME intent and runs the main looper until the desktop, which
     * the loader thread fills, holds an icon titled title (5 s at most).
     */
    public static ActivityController<Launcher> startHome(String title) throws InterruptedException {
        // Earlier tests may leave nineoldandroids animations in its static lists, which freeze new ones.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        for (int i = 0; i < 500 && icon(controller.get().getWorkspace(), title) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        return controller;
    }

    /** The icon view under root whose app is titled title, or null. */
    public static View icon(View root, String title) {
        return find(root, view -> view.getTag() instanceof AppInfo && title.contentEquals(((AppInfo) view.getTag()).title));
    }

    /** The first view of root's tree, root included, that match takes, or null. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses and releases the key on the activity's window. */
    public static void press(Activity activity, int keyCode) {
        View decor = activity.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
