/*
 * When a grid child is tapped, opens the app chooser for the page's folder, building the intent
 * from the page and starting it from the launcher with request code 15 and a fast fade.
 */
package com.nd.hilauncherdev.integratefoler;

import com.bd.android.mobolauncher.R;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.IntentUtils;

class IntegrateFolderPageClickListener implements View.OnClickListener {
    final IntegrateFolderPage page;

    IntegrateFolderPageClickListener(IntegrateFolderPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Intent intent = page.buildChooseIntent();
        IntentUtils.startActivityForResult(page.launcher, intent, 15);
        page.launcher.overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
    }

}
