/*
 * Sends install-referrer broadcasts to the app and checks the channel id that AppPrefs keeps. The
 * first referrer is stored while the channel is not marked as set. Once it is marked set, a second
 * referrer leaves the stored value unchanged.
 */
package com.nd.hilauncherdev.analysis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nd.hilauncherdev.kitset.storage.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The install referrer's source is stored as the channel, once. */
@RunWith(RobolectricTestRunner.class)
public class GAInstallReportReceiverTest {

    private static void referrer(String referrer) {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // Idling the main looper delivers the broadcast to the registered receivers before the
        // assertion reads the preference.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storesTheReferrersChannelUntilTheChannelIsSet() {
        AppPrefs.getInstance().setGaChannelInited(false);
        // The referrer is URL-encoded: %3D and %26 decode to = and &, giving
        // utm_source=spring_promo&utm_medium=banner, whose source is expected as the channel.
        referrer("utm_source%3Dspring_promo%26utm_medium%3Dbanner");
        assertEquals("spring_promo", AppPrefs.getInstance().getGaChannelId());

        AppPrefs.getInstance().setGaChannelInited(true);
        referrer("utm_source%3Dother");
        assertEquals("spring_promo", AppPrefs.getInstance().getGaChannelId());
    }
}
