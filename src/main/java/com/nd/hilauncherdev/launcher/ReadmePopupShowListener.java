/*
 * Records that the hidden-folder tip was shown, so StatHelper's popup returns early afterwards.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.framework.view.PopupShowListener;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;

class ReadmePopupShowListener implements PopupShowListener {
    @Override
    public void onShow() {
        AppPrefs.getInstance().setHideFolderTipShown(true);
    }
}
