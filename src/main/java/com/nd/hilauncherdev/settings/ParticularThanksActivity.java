/*
 * Displays a static thanks page whose header back button closes the activity.
 */
package com.nd.hilauncherdev.settings;

import com.bd.android.mobolauncher.R;

import android.os.Bundle;

import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;

/**
 * 特别感谢页面
 */
public class ParticularThanksActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_particular_thanks);
        // The header is looked up only after setContentView, since it belongs to that layout; its
        // back listener is the only way out besides the system back key.
        HeaderView header = (HeaderView) findViewById(R.id.hilauncher_header);
        header.setBackListener(new HeaderBackListener() {
            @Override
            public void onBack()
            {
                finish();
            }
        });
    }
}
