/*
 * Checks the four-digit recovery code the user received by email. On the header's verify action,
 * it reads the GridPasswordView entry and compares it with the code AppHideManager stored. A match
 * within 30 minutes of generation opens the pattern screen in STATUS_ENCRYPT mode without the
 * email prompt, so a new pattern can be set, and then closes this screen.
 */
package com.nd.hilauncherdev.app.apphide.activity;

import com.bd.android.mobolauncher.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.nd.hilauncherdev.app.apphide.AppHideManager;
import com.nd.hilauncherdev.app.apphide.view.gridpasswordview.GridPasswordView;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.OnActionListener;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.launcher.appslist.search.TextHelper;

public class AppHideVerifyCodeActivity extends BaseActivity {
    public static final String TAG = AppHideVerifyCodeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_hide_encript_veryficode_activity);

        final GridPasswordView verifyCodeView = (GridPasswordView) findViewById(R.id.verifycode);
        final HeaderView headerView = (HeaderView) this.findViewById(R.id.headerView);
        headerView.setVisibility(View.VISIBLE);
        headerView.setBackListener(new HeaderBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });

        headerView.setActionType(0);
        headerView.setActionText(R.string.pwd_verify);
        headerView.setActionListener(new OnActionListener() {
            @Override
            public void onAction() {
                // Concatenation with an empty string turns a null entry into the text "null"
                // instead of throwing.
                String inputCode = verifyCodeView.getPassword() + "";// get the verification code input by the user
                if (TextHelper.isEmptyString(inputCode)) {
                    Toast.makeText(AppHideVerifyCodeActivity.this, getString(R.string.encript_verify_wrong), Toast.LENGTH_LONG).show();
                } else {
                    // check the verification code
                    String[] codeInfo = AppHideManager.getInstance().readVerifyCode();
                    // An empty entry, a missing or malformed stored record, a wrong code and an
                    // expired code all show the same error toast.
                    if (codeInfo != null) {
                        String identifyCode = codeInfo[0];// verification code
                        String getTime = codeInfo[1];// time
                        // The code must match exactly and be at most 1800 * 1000 ms, i.e. 30
                        // minutes, old; a correct code generated 31 minutes ago is rejected.
                        if (identifyCode.equals(inputCode) && System.currentTimeMillis() - Long.parseLong(getTime) <= 1800 * 1000) {
                            // Passing false means that after the new pattern is confirmed the
                            // folder opens, instead of the email-binding screen.
                            AppHideManager.getInstance().startEncryptActivity(AppHideVerifyCodeActivity.this, false);
                            finish();
                        } else {
                            Toast.makeText(AppHideVerifyCodeActivity.this, getString(R.string.encript_verify_wrong), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(AppHideVerifyCodeActivity.this, getString(R.string.encript_verify_wrong), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

}
