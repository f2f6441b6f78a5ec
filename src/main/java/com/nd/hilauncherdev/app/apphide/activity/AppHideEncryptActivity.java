/*
 * Pattern-lock screen of the hidden-apps feature, opened by AppHideManager with STATUS and
 * needShowEmailAddress extras. onCreate sizes an AppEncryptGraphicGridView to the screen and
 * registers this activity as its PatternListener, so the grid's callbacks drive the rest of the
 * flow. A drawn pattern appears in the mini preview, and a confirmed or matched pattern leads to
 * email binding or to the hidden folder. A reset exposes a forgot-pattern link, which sends a
 * verification email on a background thread. handler brings that result back to the UI thread and
 * moves on to the verify-code screen on success.
 */
package com.nd.hilauncherdev.app.apphide.activity;

import com.bd.android.mobolauncher.R;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hilauncherdev.app.AppHideSettings;
import com.nd.hilauncherdev.app.apphide.AppHideManager;
import com.nd.hilauncherdev.app.apphide.view.AppEncryptGraphicGridView;
import com.nd.hilauncherdev.app.apphide.view.ApphideEncryptMini;
import com.nd.hilauncherdev.app.apphide.view.PatternListener;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.commonview.CommonLoadingView;
import com.nd.hilauncherdev.kitset.commonview.ToastHelper;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;

public class AppHideEncryptActivity extends BaseActivity implements PatternListener {
	/**
	 * Covers the screen while the verification email is being sent; onKeyDown blocks the back key
	 * while it is visible.
	 */
	CommonLoadingView loadingView;

    /**
     * Picks the destination after a confirmed or matched pattern: email binding when true, the
     * hidden folder when false.
     */
    public boolean showEmailAddress;
    private TextView titleView;
    private TextView emailView;
    private ApphideEncryptMini miniView;
    private AppEncryptGraphicGridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_hide_encript_entrance_activity);
		loadingView = (CommonLoadingView) findViewById(R.id.loadingview);
        miniView = (ApphideEncryptMini) findViewById(R.id.encrypt_mini);
        emailView = (TextView) findViewById(R.id.encrypt_forgot);

        // Defaults to true when the extra is absent, so a start without it leads to email binding.
        showEmailAddress = getIntent().getBooleanExtra(NEEDSHOWEMAIL, true);

        LinearLayout centerContainer = (LinearLayout)findViewById(R.id.hide_entrance);

        titleView = (TextView) findViewById(R.id.folder_title);

        // Determine the length and width of the pattern view in accordance with resolution
        Display display = getWindowManager().getDefaultDisplay();

        // The grid is square, with viewHeight used as both width and height. On screens 480 px
        // wide or less it is cut to 80 percent, truncated to an int by the compound assignment.
        int viewHeight = DisplayUtils.dipToPx(this, 300);
        if (display.getWidth() <= 480) { // width of 480 or less
            viewHeight *= 0.8;
        }

        // Centres the grid while also allowing for 20 dp. Example at 1080 px width and density 3:
        // viewHeight is 900 and 20 dp is 60, so the margin is (1080 - 900 - 60) / 2 = 60.
        int margin = (display.getWidth() - viewHeight - DisplayUtils.dipToPx(this, 20)) / 2;

        LinearLayout.LayoutParams gridParms = new LinearLayout.LayoutParams(viewHeight, viewHeight);

        // Narrow screens get left and right margins only; wider screens get the same margin on all
        // four sides.
        if (display.getWidth() <= 480) {
            gridParms.setMargins(margin, 0, margin, 0);  // width of 480 or less
        } else {
            gridParms.setMargins(margin, margin, margin, margin);
        }

        gridView = new AppEncryptGraphicGridView(this, gridParms);
        // Registering this activity as the listener is what routes the grid's pattern events to
        // the callbacks below.
        gridView.setListener(this);

        centerContainer.addView(gridView, gridParms);
	}

    @Override
    public void onPatternSet(String password) {
        // Shows the newly drawn pattern in the mini preview, skipped when the layout has no
        // encrypt_mini view.
        if (miniView != null) {
            miniView.setVisibility(View.VISIBLE);
            miniView.setPassword(password);
        }
    }

    @Override
    public void onPatternConfirmed(String password) {
        // The confirmed pattern becomes the stored password, which scheduleFolderCheck later tests
        // for emptiness.
        AppHideSettings.getInstance().setPassword(password);
        HiAnalytics.submitEvent(this, AnalyticsConstant.APP_HIDE_SETTING_NOTNULL_PWD_EMAIL,	"2");
        if (showEmailAddress) {
            //Open the bound mailbox login interface
            AppHideManager.getInstance().startEmailBinding(this);
        } else {
            //Open hidden application list interface
            AppHideManager.getInstance().openFolder(this);
        }

        // finish runs after the next screen is started, so this screen does not remain underneath
        // it.
        finish();
    }

    @Override
    public void onPatternMatched() {
        // Unlike onPatternConfirmed, a match stores nothing and records no event; it only moves
        // on.
        if (showEmailAddress) {
            //Open the bound mailbox login interface
            AppHideManager.getInstance().startEmailBinding(this);
        } else {
            //Open hidden application list interface
            AppHideManager.getInstance().openFolder(this);
        }
        finish();
    }

    @Override
    public void onPatternReset() {
        if (emailView != null) {
            // The forgot link is shown only when an email address is stored; with none, the link
            // stays as the layout left it.
            final String email = AppHideSettings.getInstance().getEmailAddress(true);
            if (!StringUtils.isEmpty((CharSequence) email)) {
                emailView.setVisibility(View.VISIBLE);
                emailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mask the middle of the mailbox name
                        String startStr = email.substring(0, email.indexOf("@"));
                        char[] startCharArray = startStr.toCharArray();
                        // Masks the middle of the part before @. A single character becomes *.
                        // Otherwise positions from length/2 - 1 up to, but not including, length/2
                        // + 1 are masked, with the end pulled back when it would pass the array.
                        // Examples: alice gives a**ce, abc gives **c, ab gives *b.
                        if (startCharArray.length == 1) {
                            char str = "*".charAt(0);
                            startCharArray [0] = str;
                        } else {
                            int mid = startCharArray.length / 2 - 1;
                            int midStart = mid < 0 ? 0 : mid;
                            int midEnd = startCharArray.length / 2 + 1;
                            if (midEnd >= startCharArray.length) {
                                midEnd = startCharArray.length / 2;
                            }
                            for (; startCharArray != null && startCharArray.length > 0 && midStart < midEnd; midStart ++) {
                                char str2 = "*".charAt(0);
                                startCharArray [midStart] = str2;
                            }
                        }
                        CommonDialog dialog = CommonDialog.createFromText(AppHideEncryptActivity.this, getString(R.string.reset_pwd),
                                String.format(getString(R.string.encrpt_findpwd), getString(R.string.application_name), String.valueOf(startCharArray) + email.substring(startStr.length())),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // show the loading view while the code is sent
                                        if (loadingView != null) {
                                            loadingView.setVisibility(View.VISIBLE);
                                        }
                                        // The email is sent on a cached thread pool because
                                        // sendVerifyCodeEmail blocks on the network; the outcome
                                        // is posted to handler rather than touching views from
                                        // that thread.
                                        ThreadPools.executeCached(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (AppHideManager.getInstance().sendVerifyCodeEmail(AppHideEncryptActivity.this)) {
                                                    handler.sendEmptyMessage(EMAILSEND_SUC);
                                                } else {
                                                    handler.sendEmptyMessage(EMAILSEND_ERROR);
                                                }
                                            }
                                        });
                                    }
                                }, null);
                        dialog.show();
                    }
                });
            }
        }
    }

    @Override
    public void onMessage(String message) {
        if (titleView != null) {
            titleView.setText(message);
        }
    }

    /**
     * Created on the main thread along with the activity, so handleMessage runs on the UI thread;
     * every message hides the loading view first.
     */
    Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
				switch (msg.what) {
				case EMAILSEND_SUC:
					// Success moves to code entry and closes this screen; failure leaves the user
					// here with a retry toast.
					AppHideManager.getInstance().startVerifyCodeActivity(AppHideEncryptActivity.this);
					finish();
					break;
				case EMAILSEND_ERROR:
					ToastHelper.showToast(AppHideEncryptActivity.this, R.string.launcher_search_browser_network_retry, Toast.LENGTH_LONG);
					break;
				}
			}
		};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is swallowed while the email is being sent, so the screen cannot be left
			// mid-request; in every other case the default key handling applies.
			if(loadingView != null && loadingView.getVisibility() == View.VISIBLE){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	} 


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
	/**
	 * Values for the STATUS intent extra, set by AppHideManager's start...Activity methods.
	 */
	public static final int STATUS_ENCRYPT = 2000;

	public static final int STATUS_RESET = 2001;

	/**
	 * Message codes that the sending thread posts to handler.
	 */
	private static final int EMAILSEND_SUC = 1;
	private static final int EMAILSEND_ERROR = 2;

	public static final int STATUS_AUTHENTICATION = 3001;

	public static final String STATUS = "status";
    public static final String NEEDSHOWEMAIL = "needShowEmailAddress";
}
