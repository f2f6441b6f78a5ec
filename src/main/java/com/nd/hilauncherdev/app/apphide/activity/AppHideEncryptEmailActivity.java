/*
 * Binds a recovery mailbox to the hidden-apps pattern. The header's save action checks the typed
 * address against a regular expression, then shows a terms dialog. Accepting encrypts the address
 * with DesCipher on a background thread, stores it through AppHideSettings, records an analytics
 * event and closes the screen. AppHideEncryptActivity later reads this stored address to offer its
 * forgot-pattern link.
 */
package com.nd.hilauncherdev.app.apphide.activity;

import com.bd.android.mobolauncher.R;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.hilauncherdev.app.AppHideSettings;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.OnActionListener;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.commonview.ToastHelper;
import com.nd.hilauncherdev.kitset.util.DesCipher;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.appslist.search.TextHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppHideEncryptEmailActivity extends BaseActivity {
    public static final String TAG = AppHideEncryptEmailActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_hide_encript_email_address_activity);

        final EditText editText = (EditText) findViewById(R.id.email_address);
        final HeaderView headerView = (HeaderView) this.findViewById(R.id.headerView);
        headerView.setVisibility(View.VISIBLE);
        // Back in the header only closes the screen, leaving any previously stored address
        // unchanged.
        headerView.setBackListener(new HeaderBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });

        headerView.setActionType(0);
        headerView.setActionText(R.string.common_button_save);
        headerView.setActionListener(new OnActionListener() {
            @Override
            public void onAction() {
                // Concatenating with an empty string turns the Editable into a String.
                String inputText = editText.getText() + "";
                // Empty input gets the same toast as a malformed address.
                if (TextHelper.isEmptyString(inputText)) {
                	ToastHelper.showToast(AppHideEncryptEmailActivity.this, R.string.encript_email_wrong, Toast.LENGTH_LONG);
                } else {
                    //Verify that the mail box address format is correct
                    String check = "^[A-Za-zd0-9_-]+([-_.][A-Za-zd0-9_-]+)*@([A-Za-zd0-9]+[-.])+[A-Za-zd]{2,5}$";
                    Pattern regex = Pattern.compile(check);
                    Matcher matcher = regex.matcher(inputText);
                    // Copied into a final local so the dialog and background callbacks can capture
                    // it.
                    final String s = inputText;
                    if (matcher.matches()) {
                        CommonDialog dialog = CommonDialog.createFull(AppHideEncryptEmailActivity.this,  -1, getString(R.string.common_button_tips),
                                getString(R.string.apphide_sendemal_clause_content, getString(R.string.application_name)), null,
                                getString(R.string.common_button_accept),getString(R.string.common_button_refuse),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // store mailbox
                                        ThreadPools.executeCached(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Encryption and storage run off the UI thread; a
                                                // failure in either is only logged.
                                                try {
                                                    String code = DesCipher.encrypt(DesCipher.defaultKeyA, DesCipher.defaultKeyB, s.getBytes());// encrypted string
                                                    AppHideSettings.getInstance().setEmailAddress(code);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        // The event is sent and the screen finishes at once,
                                        // without waiting for the background store to complete.
                                        HiAnalytics.submitEvent(AppHideEncryptEmailActivity.this, AnalyticsConstant.APP_HIDE_SETTING_NOTNULL_PWD_EMAIL,	"3");
                                        // close the current activity
                                        finish();
                                    }
                                }, null);
                        dialog.show();
                    } else {
                        //Format error
                        ToastHelper.showToast(AppHideEncryptEmailActivity.this, R.string.encript_email_wrong, Toast.LENGTH_LONG);
                    }
                }
            }
        });
    }
}
