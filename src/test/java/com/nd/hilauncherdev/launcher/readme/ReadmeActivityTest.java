/*
 * The first test builds the readme screen and checks that its slogan text is not empty. It clicks
 * the agreement link and then the go view, checking the started activity, the first broadcast and
 * that the screen finishes. The second test checks that the agreement's web view loaded the
 * bundled asset page, and that the asset is HTML with a body tag.
 */
package com.nd.hilauncherdev.launcher.readme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The readme screen shows its text and links the user agreement, which shows its bundled page. */
@RunWith(RobolectricTestRunner.class)
public class ReadmeActivityTest {

    @Test
    public void readmeShowsItsTextOpensTheAgreementAndAnnouncesItsEnd() {
        ReadmeActivity readme = Robolectric.buildActivity(ReadmeActivity.class).setup().get();
        assertTrue(((TextView) readme.findViewById(R.id.readme_slogan_view)).getText().length() > 0);

        readme.findViewById(R.id.readme_agreement_terms_view).performClick();
        assertEquals(UserAgreementActivity.class.getName(),
                shadowOf(readme).getNextStartedActivity().getComponent().getClassName());

        readme.findViewById(R.id.readme_go_view).performClick();
        // get(0) is the first broadcast the application recorded in this test, the one the go
        // click sends.
        Intent announced = shadowOf(readme.getApplication()).getBroadcastIntents().get(0);
        assertEquals(ReadmeActivity.ACTION_README, announced.getAction());
        assertTrue(readme.isFinishing());
    }

    @Test
    public void userAgreementShowsTheBundledPage() throws Exception {
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        WebView page = agreement.findViewById(R.id.id_useragreement_webview);
        assertEquals("file:///android_asset/userAgreement.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = agreement.getAssets().open("userAgreement.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<body"));
        }
    }
}
