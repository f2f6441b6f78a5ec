/*
 * Tests the torch activity, its white-screen fallback and the brightness-stepping activity. All of
 * them work through static fields of SystemToggler, which the tests read and reset by reflection.
 * Torch state is observed through the ACTION_FLASH_TOGGLE broadcasts that the application shadow
 * records; torchBroadcasts turns them into a string such as "on off". tearDown puts flashSupport
 * back to -1 and clears flashing and wakeLock, so no test inherits camera state from another.
 */
package com.nd.hilauncherdev.widget.systoggler.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.PowerManager;
import android.provider.Settings;

import com.nd.hilauncherdev.kitset.systoggler.BrightnessActivity;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

/** The torch screen, its white-screen fallback and the invisible brightness step. */
@RunWith(RobolectricTestRunner.class)
public class FlashLightAndBrightnessTest {

    /**
     * Broadcasts and started activities are read from this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // -1 is the starting value each test expects flashSupport to have.
        ReflectionHelpers.setStaticField(SystemToggler.class, "flashSupport", -1);
        ReflectionHelpers.setStaticField(SystemToggler.class, "flashing", false);
        ReflectionHelpers.setStaticField(SystemToggler.class, "wakeLock", null);
    }

    /** The flashToggle extras of the torch broadcasts sent so far. */
    private String torchBroadcasts() {
        // Joins one word per torch broadcast, in the order sent: on then off gives "on off", and
        // none gives "".
        StringBuilder states = new StringBuilder();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (Intent intent : sent) {
            if (SystemToggler.ACTION_FLASH_TOGGLE.equals(intent.getAction())) {
                // A missing extra reads as off.
                states.append(intent.getBooleanExtra("flashToggle", false) ? "on " : "off ");
            }
        }
        return states.toString().trim();
    }

    @Test
    public void torchGoesOnAndScreenOffClosesItAndPutsItOut() throws Exception {
        // Reporting the flash feature and back camera 0 steers the activity to the camera torch
        // instead of the screen fallback.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ActivityController<FlashLightToggleActivity> controller = Robolectric.buildActivity(FlashLightToggleActivity.class).setup();
        // The camera is opened off the main thread. Idling 300 ms and then polling for up to 10 s
        // waits for the first broadcast.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 500 && torchBroadcasts().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Exactly one broadcast so far, and it is on.
        assertEquals("on", torchBroadcasts());
        // The static camera's parameters confirm torch mode was set.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH,
                ReflectionHelpers.<Camera>getStaticField(SystemToggler.class, "camera").getParameters().getFlashMode());

        // A screen-off broadcast is enough to make the activity finish.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
        // Destroying the activity puts the torch out, which sends the off broadcast.
        controller.pause().stop().destroy();
        assertEquals("on off", torchBroadcasts());
    }

    @Test
    public void closedBeforeTheTorchLightsItStaysOutAndTheScreenMayDim() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The activity is destroyed right after setup, before the torch could light.
        Robolectric.buildActivity(FlashLightToggleActivity.class).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Both virtual and real time pass, so background or delayed work would have had its chance
        // to run.
        Thread.sleep(300);
        // Neither on nor off was broadcast.
        assertEquals("", torchBroadcasts());
        PowerManager.WakeLock lock = ReflectionHelpers.getStaticField(SystemToggler.class, "wakeLock");
        // The wake lock was either never created or has been released, so the screen may dim.
        assertTrue(lock == null || !lock.isHeld());
    }

    @Test
    public void withoutFlashTheWhiteScreenLights() {
        // Without the flash feature, which stays unset here, the activity starts the screen
        // fallback and finishes.
        ActivityController<FlashLightToggleActivity> torch = Robolectric.buildActivity(FlashLightToggleActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FlashLightByScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(torch.get().isFinishing());
        torch.pause().stop().destroy();

        // The fallback is built from the very intent that the torch activity started.
        ActivityController<FlashLightByScreenActivity> screen = Robolectric.buildActivity(FlashLightByScreenActivity.class, next).setup();
        // The window is forced to full brightness, 1.0.
        assertEquals(1f, screen.get().getWindow().getAttributes().screenBrightness, 0f);
        // The view found by raw id shows a white ColorDrawable.
        assertEquals(Color.WHITE, ((ColorDrawable) screen.get().findViewById(2131296401).getBackground()).getColor());
        // A wake lock is held while the white screen shows and released on destroy.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        screen.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /**
     * Runs one step: the activity acts when it gets window focus, must finish itself, and is then
     * destroyed. It returns the finished activity.
     */
    private BrightnessActivity brightness(boolean automaticSwitch) {
        Intent intent = new Intent(app, BrightnessActivity.class).putExtra("automatic_switch", automaticSwitch);
        ActivityController<BrightnessActivity> controller = Robolectric.buildActivity(BrightnessActivity.class, intent).setup();
        controller.get().onWindowFocusChanged(true);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        return controller.get();
    }

    @Test
    public void brightnessStepsTheLevelOrSwitchesAutoThenFinishes() throws Exception {
        ContentResolver cr = app.getContentResolver();
        // Starts in manual mode at 77.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 77);
        brightness(false);
        // Each run moves to the next level: 77 → 153 → 255, which are 30%, 60% and 100% of 255,
        // rounded.
        assertEquals(153, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        brightness(false);
        assertEquals(255, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        // past the top step it goes back to automatic
        brightness(false);
        // One more step from 255 switches the mode to automatic.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));

        // the auto switch: automatic goes to manual at 30%
        brightness(true);
        // With automatic_switch=true, automatic mode goes to manual.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(77, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        // The 30% level, 77, is both applied and stored under the "brightness" preference.
        assertEquals(77, SystemToggler.getPrefs(app).getInt("brightness", 0));
    }
}
