/*
 * Shows the user agreement by loading a bundled HTML asset into a WebView with JavaScript enabled,
 * under a visible HeaderView whose back action closes the activity. Every close path, including
 * that back action, goes through the overridden finish, which applies the zoom transition.
 */
package com.nd.hilauncherdev.launcher.readme;

import com.bd.android.mobolauncher.R;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;

/**
 * 用户协议.
 */
public class UserAgreementActivity extends BaseActivity {

    private HeaderView headerView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.user_agreement);
        WebView webview = (WebView) findViewById(R.id.id_useragreement_webview);
        // 启用javascript
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("file:///android_asset/userAgreement.html");
        headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setVisibility(View.VISIBLE);
        headerView.setBackListener(new HeaderBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so that zoom_enter and zoom_exit replace the default
        // exit transition.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }
}
