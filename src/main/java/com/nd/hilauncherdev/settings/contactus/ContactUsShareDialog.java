/*
 * Shows a contact-us dialog from a lazily created singleton, offering Facebook, email and Google+
 * community actions through AppActions. The last dialog built is kept in a field. A tap on any
 * option cancels and clears it before running the action. The dismiss listener clears the field
 * only if it still refers to the dialog that was dismissed.
 */
package com.nd.hilauncherdev.settings.contactus;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.CommonDialogBuilder;
import com.nd.hilauncherdev.framework.view.dialog.CustomAlertDialog;
import com.nd.hilauncherdev.kitset.util.AppActions;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/**
 * 联系我们弹框控制实现类
 */
public class ContactUsShareDialog implements ContactUsPage {

    private static ContactUsShareDialog instance = null;
    private ContactUsShareDialog() {}

    /**
     * 获取单例模式对象
     */
    public static ContactUsShareDialog getInstance(){
        // Creation happens under the class lock so concurrent callers share one instance; the
        // dialog field is therefore shared by every caller.
        synchronized (ContactUsShareDialog.class) {
            if (instance == null) {
                instance = new ContactUsShareDialog();
            }
        }
        return instance;
    }

    CustomAlertDialog dialog;


    @Override
    public void showShareDialog(final Context context) {
        View.OnClickListener shareListener =  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first on every tap, then the tapped view's id picks the
                // action; an unmatched id only closes it.
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                    dialog = null;
                }

                if (v.getId() == R.id.contact_share_facebook) {
                    AppActions.openFacebookPage(context);
                } else if (v.getId() == R.id.contact_share_email) {
                    AppActions.sendFeedbackEmail(context);
                } else if (v.getId() == R.id.contact_share_google_plus) {
                    AppActions.openGooglePlusCommunity(context);
                }
            }
        };

        LayoutInflater _LayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout contactView = (LinearLayout) _LayoutInflater.inflate(R.layout.view_contactus_share_dialog, null);
        contactView.findViewById(R.id.contact_share_facebook).setOnClickListener(shareListener);
        contactView.findViewById(R.id.contact_share_email).setOnClickListener(shareListener);
        contactView.findViewById(R.id.contact_share_google_plus).setOnClickListener(shareListener);

        TextView tvText = (TextView) contactView.findViewById(R.id.contact_share_facebook_text);
        // The Facebook description format takes the app name as its argument.
        tvText.setText(String.format(context.getString(R.string.dialog_contact_us_facebook_des), context.getString(R.string.app_name)));

        CommonDialogBuilder builder = new CommonDialogBuilder(context);
        builder.setTitle(R.string.dialog_contact_us_title);
        builder.setContentView(contactView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Right and bottom margins of 20 dp, converted to pixels; left and top stay 0.
        params.setMargins(0, 0, DisplayUtils.dipToPx(context, 20.0F), DisplayUtils.dipToPx(context, 20.0F));
        builder.setCustomLayoutParams(params);
        dialog = builder.create();
        // Example: if a second call replaces the field with dialog B before dialog A is dismissed,
        // A's listener sees dialog != shown and leaves B in place.
        final CustomAlertDialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == shown) {
                    dialog = null;
                }
            }
        });
        dialog.show();
        // Looked up after show(), once the dialog's views exist; the builder's button row is
        // hidden since the three options act as the buttons, and the null check covers layouts
        // without that row.
        View view = dialog.findViewById(R.id.dialog_content_button_container);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
