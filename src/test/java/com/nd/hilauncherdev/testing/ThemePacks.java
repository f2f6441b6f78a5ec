package com.nd.hilauncherdev.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nd.hilauncherdev.personalize.util.ClickThrottle;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.nineoldandroids.animation.ValueAnimator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Theme packages (a zip with panda_theme.xml at its root) and pictures, as bytes; downloads; waiting for background work. */
public final class ThemePacks {

    private ThemePacks() {
    }

    /** Set once System.exit is called while exits are refused. */
    public static volatile boolean exitCalled;

    /**
     * ActivityStack.finishAll ends the process once a wallpaper is applied. While refused, the call
     * is recorded in exitCalled and thrown back as a SecurityException, which await takes.
     */
    public static void refuseExit(boolean refuse) {
        exitCalled = false;
        System.setSecurityManager(refuse ? new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitCalled = true;
                throw new SecurityException("exit " + status);
            }
        } : null);
    }

    /**
     * Downloads go through the download service the manifest declares, to mounted storage. Earlier
     * tests leave the download manager bound to their application and the time of their last tap
     * on the clock each test starts again (a tap within 1 s of it is dropped): both are dropped.
     */
    public static void startDownloads() {
        ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastCheckTime", 0L);
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Whether the app has broadcast the action; background threads add to the list, so it is read under its lock. */
    public static boolean sent(String action) {
        List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        synchronized (intents) {
            return intents.stream().anyMatch(intent -> action.equals(intent.getAction()));
        }
    }

    /** Runs the main looper until the condition holds (20 s at most) and asserts it. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (SecurityException e) {
                if (!exitCalled) {
                    throw e;
                }
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Presses an apply button, which acts when its press animation ends, then runs the main looper
     * in small clock steps until done holds (20 s at most): the confirm dialog's worker waits up to
     * 3 s of the clock for LocalThemeService, so the clock must not jump past that.
     */
    public static void pressApply(View button, BooleanSupplier done) throws InterruptedException {
        // Animations earlier tests left keep nineoldandroids from starting the press animation.
        ValueAnimator.clearAllAnimations();
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    /** A theme named name; extra entries are pairs of path and bytes. */
    public static byte[] theme(String name, Object... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("panda_theme.xml"));
            out.write(("<theme><name>" + name + "</name><en_name>" + name + "</en_name><version>1.0</version></theme>")
                    .getBytes("UTF-8"));
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                out.write((byte[]) entries[i + 1]);
            }
        }
        return bytes.toByteArray();
    }
}
