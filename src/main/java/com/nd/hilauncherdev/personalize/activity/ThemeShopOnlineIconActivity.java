/*
 * Hosts a NewestIconView for online icons inside the layout's container, loads it with refresh()
 * on create and releases it on destroy. It closes itself when a child activity launched with
 * request code 2000 returns result code 2001. The "fromDiy" extra is read into a field.
 */
package com.nd.hilauncherdev.personalize.activity;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.commonview.NewHeaderView;
import com.nd.hilauncherdev.personalize.theme.diy.view.NewestIconView;

public class ThemeShopOnlineIconActivity extends Activity {
    private Context context;

    private FrameLayout container;
    
    private NewHeaderView headerView;
    
    private NewestIconView iconView;
    
    private boolean fromDiy = false; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.layout_activity_onlineicon);

        // If there is no intent, neither views nor iconView are set up.
        if (getIntent() != null) {
        	fromDiy  = getIntent().getBooleanExtra("fromDiy", false);
            initViews();
            initIconView();
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        headerView = (NewHeaderView) findViewById(R.id.theme_shop_common_header);
        container = (FrameLayout) findViewById(R.id.view_container);
        headerView.setTitle(getString(R.string.layout_skinlist_online_title));
        headerView.setBackListener(new HeaderBackListener() {

            @Override
            public void onClick() {
                finish();
            }
        });
    }
    
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on the result code first; the request code is then checked inside the
		// case, so both values must match before finish runs.
		switch(resultCode){
		case 2001:
			if(requestCode == 2000){
				finish();
			}
			break;
		}
	}
    
    @Override
    public void finish() {
        super.finish();
    }
    
    private void initIconView() {
        iconView = new NewestIconView(this);
        // Clears the container so that only the newly created icon view is left in it.
        container.removeAllViews();
        container.addView(iconView);
        iconView.refresh();
    }
    
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view created in initIconView.
        iconView.release();
    }
}
