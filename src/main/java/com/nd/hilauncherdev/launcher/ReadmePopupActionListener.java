/*
 * Closes the hidden-folder readme popup when its action fires; StatHelper attaches it to the
 * popup's right-hand action.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.framework.view.MoboPopupView;
import com.nd.hilauncherdev.framework.view.OnActionListener;

class ReadmePopupActionListener implements OnActionListener {

    private final MoboPopupView view;

    ReadmePopupActionListener(MoboPopupView view) {
        this.view = view;
    }

    @Override
    public void onAction() {
        view.dismiss();
    }
}
