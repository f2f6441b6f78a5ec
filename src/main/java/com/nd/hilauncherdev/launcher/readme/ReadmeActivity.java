package com.nd.hilauncherdev.launcher.readme;

import com.bd.android.mobolauncher.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nd.hilauncherdev.framework.activity.BaseActivity;

/**
 * 说明页: the welcome screen shown on a later start until it has been gone through. The go button
 * works while the user agreement is agreed to; it marks the readme done, announces it with
 * {@link #ACTION_README} and closes the screen.
 */
public class ReadmeActivity extends BaseActivity {

    /** Broadcast when the readme has been gone through. */
    public static final String ACTION_README = "com.nd.hilauncherdev.launcher.readme.ACTION_README";

    private boolean agreed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readme_activity);

        final ImageView agreeView = (ImageView) findViewById(R.id.user_agreement_view);
        final View goView = findViewById(R.id.readme_go_view);
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreed = !agreed;
                agreeView.setImageResource(agreed ? R.drawable.readme_user_agreement_agree
                        : R.drawable.readme_user_agreement_disagree);
                goView.setEnabled(agreed);
            }
        });
        findViewById(R.id.readme_agreement_terms_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReadmeActivity.this, UserAgreementActivity.class));
            }
        });
        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadmeState.markReadmeDone(ReadmeActivity.this);
                sendBroadcast(new Intent(ACTION_README));
                finish();
            }
        });
    }
}
