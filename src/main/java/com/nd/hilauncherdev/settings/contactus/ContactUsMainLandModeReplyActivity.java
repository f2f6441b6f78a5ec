/*
 * Shows the replies to the user's feedback in a WebView with JavaScript off. The address comes
 * from FeedbackClient.buildUrl applied to a locale-dependent list address. It is loaded only when
 * a network is available; otherwise a toast is shown and the view stays empty.
 */
package com.nd.hilauncherdev.settings.contactus;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.LoadingDialog;
import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.commonview.ToastHelper;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;

/**
 * 反馈回复信息界面
 */
public class ContactUsMainLandModeReplyActivity extends Activity {
    private WebView webView;
    private HeaderView header;
    private FeedbackClient urlProvider;
    LoadingDialog loadingDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contactus_mainland_reply);
        urlProvider = new FeedbackClient(this);
        // Created before initWebView starts the load, and kept in a package-visible field.
        loadingDialog = ViewFactory.showLoadingByIdWithCancel(this, R.string.loading_content, false);
        initWebView();
    }

    private void initWebView() {
        header = (HeaderView) findViewById(R.id.head_view);
        // The title reuses the reply action label from the feedback form's header, so both name
        // the page alike.
        header.setTitle(getString(R.string.mode_reply_action));
        header.setBackListener(new HeaderBackListener() {
            @Override
            public void onBack () {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.activity_feedback_content_web);
        webView.getSettings().setJavaScriptEnabled(false);
        FeedbackWebViewClient webViewClient = new FeedbackWebViewClient(this);
        webView.setWebViewClient(webViewClient);

        if (!DeviceInfo.isNetworkAvailable(this)) {
            ToastHelper.showToast(this, getString(R.string.common_network_unavailable),
                    Toast.LENGTH_SHORT);
        } else {
            webView.loadUrl(urlProvider.buildUrl(null, null, getFeedbackUrl()));
        }
    }

    private String getFeedbackUrl() {
        // Chinese locales get the list with lan=zh, every other locale lan=en.
        return AppContextProvider.isChineseLocale() ? "http://feedback.example/FeedBackList.aspx?lan=zh" :
                "http://feedback.example/FeedBackList.aspx?lan=en";
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish so the page leaves with the same
        // push_none/pop_lefttoright pair as the feedback form.
        overridePendingTransition(R.anim.push_none, R.anim.pop_lefttoright);
    }
}
