/*
 * Tests the feedback screen against a ReplacementServer that starts before each test and stops
 * after it. send fills the content and contact fields and taps the send container. A valid form
 * reaches the server as a JSON array whose first object carries content, contact and the install
 * id. Whitespace-only content or a contact the screen does not accept gets a toast and no request.
 * The header action opens the reply page, whose web view loads this install's feedback list.
 */
package com.nd.hilauncherdev.settings.contactus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.settings.Taps;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServer;

/** The feedback form sends its text and contact to the feedback server; the reply page shows its list. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsMainLandActivityTest {

    private ReplacementServer server;
    private ContactUsMainLandActivity activity;

    @Before
    public void start() throws Exception {
        // The server is started before the activity is built, and stop runs after every test, even
        // one that fails.
        server = new ReplacementServer().start();
        activity = Robolectric.buildActivity(ContactUsMainLandActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void send(String content, String contact) {
        ((EditText) activity.findViewById(R.id.content_input)).setText(content);
        ((EditText) activity.findViewById(R.id.contact_input)).setText(contact);
        // Taps.tap clears leftover animations and idles the looper for 3 s, so the send button's
        // ripple reaches its click.
        Taps.tap(activity.findViewById(R.id.input_container));
    }

    /**
     * Reads the text of the latest toast's own layout; if no toast has been shown, this fails with
     * an exception.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview_toast)).getText()
                .toString();
    }

    @Test
    public void sendsTheFeedbackAndTheServerKeepsIt() throws Exception {
        send("The dock hides my icons", "someone@mail.example");
        // The request arrives from a background thread, so this polls in real time for up to 500 ×
        // 100 ms = 50 s.
        for (int i = 0; i < 500 && server.get("feedback") == null; i++) {
            Thread.sleep(100);
        }
        JSONObject kept = new JSONArray(server.get("feedback").toString()).getJSONObject(0);
        assertEquals("The dock hides my icons", kept.getString("content"));
        assertEquals("someone@mail.example", kept.getString("contact"));
        assertEquals(DeviceInfo.getInstallId(activity), kept.getString("uid"));

        // The progress dialog closes only after the reply is handled on the main looper, so each
        // pass sleeps and then idles it, for up to 25 s.
        for (int i = 0; i < 500 && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyTextOrABadContactIsRefusedWithItsMessage() {
        // A content of only spaces counts as empty, so the contact check is never reached here.
        send("   ", "someone@mail.example");
        assertEquals(activity.getString(R.string.feedback_contentempty), toastText());
        send("Hello", "not a contact");
        assertEquals(activity.getString(R.string.invalidcontact), toastText());
        assertNull(server.get("feedback"));
        // The check covers every request to the feedback host, not only the stored entry.
        assertTrue(server.received().stream().noneMatch(r -> r.host.equals("feedback.example")));
    }

    @Test
    public void replyPageLoadsThisInstallationsFeedbackList() {
        Taps.tap(activity.findViewById(R.id.head_view).findViewById(R.id.header_action_text));
        ContactUsMainLandModeReplyActivity reply = Robolectric.buildActivity(ContactUsMainLandModeReplyActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView page = (WebView) reply.findViewById(R.id.activity_feedback_content_web);
        String url = shadowOf(page).getLastLoadedUrl();
        // The trailing "&" requires more parameters after the uid, so the uid must be the whole
        // install id.
        assertTrue(url, url.startsWith("http://feedback.example/FeedBackList.aspx?lan=en&uid="
                + DeviceInfo.getInstallId(reply) + "&"));
    }
}
