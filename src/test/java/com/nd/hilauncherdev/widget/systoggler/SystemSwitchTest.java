/*
 * Robolectric tests of the 3x3 switch panel, its brightness bar and the 4x1 switch widget. Each
 * tap clicks a view and advances the main looper 500 ms. The test then checks either a changed
 * system state through Android's shadows or the intent that was started, which nextStarted reduces
 * to a class name or action. Torch tests send the flash-toggle broadcast and read the static
 * SystemToggler.flashLightOn, which finally blocks reset because static state outlives a test.
 * setUp clears nineoldandroids animations; every test assigns controller for tearDown.
 */
package com.nd.hilauncherdev.widget.systoggler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.SeekBar;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.systoggler.BrightnessActivity;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;
import com.nd.hilauncherdev.widget.systoggler.flashlight.FlashLightToggleActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The switch panel (3x3 grid, brightness bar) and the 4x1 switch widget. */
@RunWith(RobolectricTestRunner.class)
public class SystemSwitchTest {

    /**
     * Set by every test and wound down in tearDown.
     */
    private ActivityController<? extends Activity> controller;

    /**
     * Half a second of looper time lets handlers posted by the click, including short delays, run
     * before the assertion.
     */
    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Each call pops one intent from the application's started list, so calls must follow the taps
     * in order. An explicit intent gives its class name, an implicit one gives its action, and no
     * start gives null. For example, cell 0 yields Settings.ACTION_WIRELESS_SETTINGS.
     */
    private String nextStarted(Activity activity) {
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Before
    public void setUp() {
        // animations left running by an earlier test in this sandbox stay in nineoldandroids' static lists
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    @After
    public void tearDown() {
        // Destroys whichever activity the test hosted.
        controller.pause().stop().destroy();
    }

    @Test
    public void panelSwitchesFlipTheirStateOrOpenSettings() throws Exception {
        // Each test builds its own panel so that state such as the ringer mode starts fresh.
        controller = Robolectric.buildActivity(SystemSwitchActivity.class).setup();
        Activity panel = controller.get();
        ContentResolver cr = panel.getContentResolver();
        AudioManager audio = panel.getSystemService(AudioManager.class);
        WifiManager wifi = panel.getSystemService(WifiManager.class);
        // The SIM is reported ready before any cell is tapped.
        shadowOf(panel.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        SystemSwitchGridView grid = panel.findViewById(R.id.toggle_view_grid);
        // Nine cells in the 3x3 grid. Indexes 0–8 are checked one by one below.
        assertEquals(9, grid.getChildCount());
        // Wi-Fi and Bluetooth taps flip the state rather than set it, so the starting values are
        // kept for comparison.
        boolean wifiWas = wifi.isWifiEnabled();
        boolean bluetoothWas = BluetoothAdapter.getDefaultAdapter().isEnabled();

        // Cell 0 opens the wireless settings instead of switching anything itself.
        tap(grid.getChildAt(0));
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted(panel));
        tap(grid.getChildAt(1));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // Cell 2 is checked after cell 1 set silent, so the ringer mode going to vibrate shows the
        // tap took effect.
        tap(grid.getChildAt(2));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        tap(grid.getChildAt(3));
        assertEquals(!bluetoothWas, BluetoothAdapter.getDefaultAdapter().isEnabled());
        tap(grid.getChildAt(4));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(panel));
        tap(grid.getChildAt(5));
        // Cell 5 writes 1 to the accelerometer-rotation system setting.
        assertEquals(1, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION));
        tap(grid.getChildAt(6));
        assertEquals(!wifiWas, wifi.isWifiEnabled());
        // Android 15 lets no app switch mobile data: the settings open
        tap(grid.getChildAt(7));
        // The literal equals Settings.ACTION_SETTINGS: the general settings open, not a data
        // switch.
        assertEquals("android.settings.SETTINGS", nextStarted(panel));
        tap(grid.getChildAt(8));
        // The torch cell hands off to its own activity.
        assertEquals(FlashLightToggleActivity.class.getName(), nextStarted(panel));
    }

    @Test
    public void panelTakesTheTorchStateFromTheTorchBroadcast() {
        controller = Robolectric.buildActivity(SystemSwitchActivity.class).setup();
        Activity panel = controller.get();
        try {
            // The broadcast carries flashToggle=true.
            panel.sendBroadcast(new Intent(SystemToggler.ACTION_FLASH_TOGGLE).putExtra("flashToggle", true));
            ShadowLooper.idleMainLooper();
            // Receiving the broadcast sets the static flag that the cells read.
            assertTrue(SystemToggler.flashLightOn);
            // the grid is built again and the torch cell reads its state
            SystemSwitchGridView grid = panel.findViewById(R.id.toggle_view_grid);
            // Cell 8 is the torch cell; its first child is the label whose colour reflects the
            // state.
            TextView torch = (TextView) ((ViewGroup) grid.getChildAt(8)).getChildAt(0);
            // The expected colour comes from a resource looked up by its raw id.
            assertEquals(panel.getResources().getColor(2131165249), torch.getCurrentTextColor());
            // With no extra, getBooleanExtra falls back to false, so this is an off broadcast.
            panel.sendBroadcast(new Intent(SystemToggler.ACTION_FLASH_TOGGLE));
            ShadowLooper.idleMainLooper();
            assertEquals(false, SystemToggler.flashLightOn);
        } finally {
            // Reset even on failure, because the static flag would otherwise carry into later
            // tests.
            SystemToggler.flashLightOn = false;
        }
    }

    @Test
    public void panelBrightnessBarSetsTheLevelAndMainToggleSwitchesAuto() throws Exception {
        controller = Robolectric.buildActivity(SystemSwitchActivity.class).setup();
        Activity panel = controller.get();
        ContentResolver cr = panel.getContentResolver();
        // Starting in automatic mode lets the test see the bar switch the mode to manual.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        SeekBar bar = panel.findViewById(R.id.activity_brightness_bar);
        // 255 is the top of the SCREEN_BRIGHTNESS setting's range.
        assertEquals(255, bar.getMax());
        bar.setProgress(128);
        // The window brightness follows the bar while dragging, before anything is saved: progress
        // 128 must give 0.5 ± 0.001.
        assertEquals(0.5f, panel.getWindow().getAttributes().screenBrightness, 0.001f);
        // The setting is written only when tracking stops, and the mode goes to manual at the same
        // time.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(128, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));

        // The main toggle hands the auto switch to BrightnessActivity with automatic_switch=true.
        tap(panel.findViewById(R.id.main_toggle));
        Intent next = shadowOf(panel.getApplication()).getNextStartedActivity();
        assertEquals(BrightnessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("automatic_switch", false));
    }

    @Test
    public void widgetButtonsToggleAndMoreOpensThePanel() {
        // The widget layout is hosted in a bare Activity; no launcher is needed.
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity host = controller.get();
        View widget = LayoutInflater.from(host).inflate(R.layout.widget_settings_4x1, null);
        host.setContentView(widget);
        AudioManager audio = host.getSystemService(AudioManager.class);
        // on screen every row shows its icon, and its label (the more row's stays empty on a small screen)
        for (int row : new int[] {R.id.mobile_data_item_layout, R.id.wireless_item_layout, R.id.sound_toggle_item_layout,
                R.id.display_item_layout, R.id.ringer_item_layout, R.id.more_item_layout}) {
            // Child 0 of each row is its icon, and child 1 is its label.
            ViewGroup layout = widget.findViewById(row);
            assertNotNull(((ImageView) layout.getChildAt(0)).getDrawable());
            // Only the more row may have an empty label.
            assertTrue(row == R.id.more_item_layout || ((TextView) layout.getChildAt(1)).length() > 0);
        }

        // the rows carry the commands as the widget pairs them (see SystemSwitchWidgetView.bindActions)
        tap(widget.findViewById(R.id.sound_toggle_item_layout));
        // The sound_toggle row sets silent mode.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // After silent mode, the ringer icon is not the vibration-on drawable.
        assertTrue(icon(widget, R.id.ringer_item_icon) != R.drawable.widget_btn_vibration_on);
        tap(widget.findViewById(R.id.ringer_item_layout));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // Vibrate mode swaps the ringer icon to vibration-on.
        assertEquals(R.drawable.widget_btn_vibration_on, icon(widget, R.id.ringer_item_icon));
        tap(widget.findViewById(R.id.display_item_layout));
        assertEquals(BrightnessActivity.class.getName(), nextStarted(host));
        // Row ids don't match their commands: the mobile_data row opens the torch screen.
        tap(widget.findViewById(R.id.mobile_data_item_layout));
        assertEquals(FlashLightToggleActivity.class.getName(), nextStarted(host));
        tap(widget.findViewById(R.id.wireless_item_layout));
        // The wireless row opens the general settings (Settings.ACTION_SETTINGS).
        assertEquals("android.settings.SETTINGS", nextStarted(host));
        tap(widget.findViewById(R.id.more_item_layout));
        // The more row opens the full switch panel.
        assertEquals(SystemSwitchActivity.class.getName(), nextStarted(host));

        // the torch lit elsewhere shows on its row
        try {
            host.sendBroadcast(new Intent(SystemToggler.ACTION_FLASH_TOGGLE).putExtra("flashToggle", true));
            ShadowLooper.idleMainLooper();
            // The torch state shows on the mobile_data row's icon.
            assertEquals(R.drawable.widget_btn_flash_on, icon(widget, R.id.mobile_data_item_icon));
        } finally {
            // The static torch flag is reset whatever happens.
            SystemToggler.flashLightOn = false;
        }
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, taken from
     * Robolectric's drawable shadow, so icons can be compared by id.
     */
    private static int icon(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
