/*
 * One Robolectric test of ViewFactory's dialogs and views on a bare Activity. It checks the
 * confirm dialog's texts and buttons, the listener getting BUTTON_POSITIVE, cancel closing without
 * calling it, and the confirm-only and listener-less variants. It also checks the loading dialog,
 * the no-connection error view and LoadingDialog2 running its work and closing. The clicks list
 * collects the which value of every listener call, so its size shows how often confirm fired.
 */
package com.nd.hilauncherdev.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewFactoryTest {

    @Test
    public void dialogsAndLoadingViewsShowWithTheAppsResources() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        // Records only the button code each call passes.
        DialogInterface.OnClickListener confirm = (d, which) -> clicks.add(which);

        // Confirm dialog: title, message, and the app's button labels, cancel on the left.
        CommonDialog dialog = ViewFactory.createDialog(activity, "Delete", "Really?", confirm);
        dialog.show();
        assertEquals("Delete", text(dialog, R.id.common_dialog_top_title));
        assertEquals("Really?", text(dialog, R.id.common_dialog_content));
        assertEquals(activity.getString(R.string.common_button_cancel), text(dialog, R.id.common_dialog_left_button));
        assertEquals(activity.getString(R.string.common_button_confirm), text(dialog, R.id.common_dialog_right_button));
        dialog.findViewById(R.id.common_dialog_right_button).performClick();
        // Exactly one call, with BUTTON_POSITIVE, and the right button also closed the dialog.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isShowing());
        // Cancel only closes; a confirm-only dialog has no cancel button.
        dialog = ViewFactory.createDialog(activity, "Delete", "Really?", confirm);
        dialog.show();
        dialog.findViewById(R.id.common_dialog_left_button).performClick();
        assertFalse(dialog.isShowing());
        // Still one entry, so the cancel button did not reach the listener.
        assertEquals(1, clicks.size());
        // The trailing true gives the confirm-only form, whose left button is GONE even before the
        // dialog is shown.
        dialog = ViewFactory.createDialog(activity, "Note", "Done", confirm, true);
        assertEquals(View.GONE, dialog.findViewById(R.id.common_dialog_left_button).getVisibility());
        // Without a listener, OK still closes the dialog.
        dialog = ViewFactory.createDialog(activity, "Note", "Done", null, true);
        dialog.show();
        dialog.findViewById(R.id.common_dialog_right_button).performClick();
        assertFalse(dialog.isShowing());

        // Loading dialog with the message from its resource id.
        LoadingDialog loading = ViewFactory.showLoadingById(activity, R.string.common_loading);
        loading.show();
        // The shadow's latest dialog confirms this is the one that was shown.
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.common_loading), text(loading, R.id.messageView));
        loading.dismiss();

        // Error view for "no connection", placed in its parent.
        LinearLayout parent = new LinearLayout(activity);
        // Type 2 gives the no-connection view, which is attached to the given parent and shows the
        // network settings button.
        View error = ViewFactory.createErrorView(activity, parent, 2);
        assertSame(parent, error.getParent());
        assertEquals(activity.getString(R.string.frame_viewfacotry_net_break_text),
                ((TextView) error.findViewById(R.id.common_viewfactory_err_textview)).getText().toString());
        assertEquals(View.VISIBLE, error.findViewById(R.id.common_viewfactory_settingNet).getVisibility());

        // LoadingDialog2 shows at once, runs its work off the main thread and closes when done.
        final List<String> work = new ArrayList<>();
        LoadingDialog2 progress = new LoadingDialog2(activity, "Wait", "Working", v -> work.add("done"));
        // The constructor shows the dialog itself, with no separate show call.
        assertTrue(progress.isShowing());
        // Polls up to 500 × 20 ms, 10 s, idling the main looper each round so the close posted
        // after the work can run.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, work.size());
        assertFalse(progress.isShowing());
    }

    /**
     * Reads a TextView's text from a dialog by view id.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
