/*
 * Collects a feedback message and a contact (phone or email) and sends them through
 * FeedbackClient. A tap on the input container checks network, contact and content, shows a
 * loading dialog and runs the upload on a cached pool thread. The thread posts what=1 for success
 * or 2 for failure to resultHandler, which dismisses the dialog on the main thread and shows the
 * outcome. The destroyed flag, set when the window detaches, makes the worker skip the upload and
 * the handler skip the dialog once the page is gone.
 */
package com.nd.hilauncherdev.settings.contactus;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.LoadingDialog;
import com.nd.hilauncherdev.framework.view.MaterialLinearLayout;
import com.nd.hilauncherdev.framework.view.OnActionListener;
import com.nd.hilauncherdev.framework.view.OnMaterialClickListener;
import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.commonview.ToastHelper;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;

/**
 * 联系我们反馈界面
 */
public class ContactUsMainLandActivity extends Activity {
    private MaterialLinearLayout materialLayout;
	private EditText contentInput;
	private EditText contactInput;
	private TextView descriptionText;
	private TextView noticeText;
	private TextView footerText;
	
	/**
	 * Read by the UI thread and the worker; set true in onDetachedFromWindow.
	 */
	boolean destroyed;
	LoadingDialog progressDialog;
	FeedbackClient feedbackSender;

	/**
	 * Created on the thread that constructs the activity, the main thread, so results posted from
	 * the worker are handled there.
	 */
	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first for every message, whatever the result.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// With the window gone a dialog can no longer be shown, so success falls back to a
				// toast.
				if (destroyed) {
					ToastHelper.showToast(ContactUsMainLandActivity.this, getString(R.string.feedback_notify_share), Toast.LENGTH_SHORT);
					break;
				}
				// Confirming the success dialog closes the page.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				};
				ViewFactory.createConfirmDialog(ContactUsMainLandActivity.this,
						getString(R.string.ok), getString(R.string.feedback_notify_share), listener, true).show();
				break;
			case 2:
				ToastHelper.showToast(ContactUsMainLandActivity.this, getString(R.string.feedback_error_send_retry), Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
	};
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contactus_mainland);
		destroyed = false;
        feedbackSender = new FeedbackClient(this);
		initViews();
	}


	private void initViews() {
        materialLayout = (MaterialLinearLayout) findViewById(R.id.input_container);
		contentInput = (EditText)findViewById(R.id.content_input);
		contactInput = (EditText)findViewById(R.id.contact_input);
		descriptionText = (TextView)findViewById(R.id.des_text);
		noticeText = (TextView)findViewById(R.id.notice_text);
		footerText = (TextView)findViewById(R.id.footer_text);

        materialLayout.setClickListener(new OnMaterialClickListener() {
            @Override
            public void onMaterialClick(View clickView) {
                // Ignores taps while a submission's loading dialog is showing, so no second upload
                // starts.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    submitFeedback();
                }
            }
        });

        descriptionText.setText(Html.fromHtml(getString(R.string.mode_self_des_text)));
        noticeText.setText(Html.fromHtml(getString(R.string.mode_self_notice_text)));
        // The app name fills both arguments of the footer format.
        footerText.setText(String.format(getString(R.string.mode_land_footer_text), getString(R.string.app_name), getString(R.string.app_name)));

		HeaderView header = (HeaderView) findViewById(R.id.head_view);
		header.setTitle(getString(R.string.contact_us));
		header.setBackListener(new HeaderBackListener() {
			@Override
			public void onBack () {
				finish();
			}
		});

        header.setActionVisibility(View.VISIBLE);
        header.setActionText(R.string.mode_reply_action);
        header.setActionListener(new OnActionListener() {
            @Override
            public void onAction() {
                openReplyList();
            }
        });
	}

	final void submitFeedback() {
		if (!DeviceInfo.isNetworkAvailable(this)) {
			ToastHelper.showToast(this, getString(R.string.common_network_unavailable),
					Toast.LENGTH_SHORT);
			return;
		}

		final String contact = contactInput.getText().toString();
		final String content = contentInput.getText().toString();
		// Example: an empty contact, or text that is neither a mobile number nor an email, is
		// rejected before the content is checked.
		boolean isContactValid = !StringUtils.isEmpty((CharSequence) contact)
				&& (StringUtils.isMobileNumber(contact) || StringUtils.isEmail(contact));
		if (!isContactValid) {			
			ToastHelper.showToast(this, getString(R.string.invalidcontact), Toast.LENGTH_SHORT);
			return;
		}

		// Whitespace-only content counts as empty.
		if (content == null || content.trim().length() == 0) {
			ToastHelper.showToast(this, getString(R.string.feedback_contentempty), Toast.LENGTH_SHORT);
			return;
		}

		
		// Rechecked here so a direct call cannot start a second upload while one is showing its
		// dialog.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ViewFactory.showLoadingByIdWithCancel(this,
					R.string.feedback_submitting, false);
			progressDialog.show();
			ThreadPools.executeCached(new Runnable() {
				@Override
				public void run() {
					// Skips the network call if the page was torn down while the task waited in
					// the pool.
					if (!destroyed) {						
						boolean success = feedbackSender.submit(content, contact);
						Message msg = new Message();
						// Maps the result to the handler's codes: true becomes 1, false becomes 2.
						msg.what = success ? 1 : 2;
						resultHandler.sendMessage(msg);
					}
				}
			});
		}
	}

    final void openReplyList() {
        IntentUtils.startActivitySafely(this, new Intent(this, ContactUsMainLandModeReplyActivity.class));
        // Applied right after startActivity so the reply page enters with the contactus_reply_show
        // animation.
        overridePendingTransition(R.anim.contactus_reply_show, R.anim.push_none);
    }

	@Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyed = true;
    }

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_none, R.anim.pop_lefttoright);
	}
}
